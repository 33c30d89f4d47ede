// Stand-in for the host framework that loads this validator (the real one is not available here).
package dec;

/**
 * One tag of a declaration: its element name, its id and how often it may occur in a document.
 */
public class DECTag {

	final String _name;
	final int _id;
	final int _minOccurs;
	final int _maxOccurs;
	final boolean _flag;

	public DECTag(String name, int id, int minOccurs, int maxOccurs, boolean flag) {
		_name = name;
		_id = id;
		_minOccurs = minOccurs;
		_maxOccurs = maxOccurs;
		_flag = flag;
	}
}
