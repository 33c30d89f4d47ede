// Stand-in for the host framework that loads this validator (the real one is not available here).
package dec;

public class DECConst {

	public final static long LONG_0 = 0L;
	public final static long LONG_15 = 999999999999999L;
	public final static long M_LONG_15 = -LONG_15;
	public final static long LONG_16 = 9999999999999999L;
	public final static long M_LONG_16 = -LONG_16;
}
