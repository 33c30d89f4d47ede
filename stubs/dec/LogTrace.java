// Stand-in for the host framework that loads this validator (the real one is not available here).
package dec;

public class LogTrace {

	public static void log(String message, int level) {
		System.err.println("[" + level + "] " + message);
	}
}
