// Stand-in for the host framework that loads this validator (the real one is not available here).
package dec;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of a declaration's validator: runs one pass over an XML document, hands each tag of the
 * declaration's namespace to validareStartTag / validareEndTag, reads and checks the current
 * tag's attributes and collects the document's errors.
 */
public abstract class DECValidatorRoot {

	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd.MM.uuuu")
			.withResolverStyle(ResolverStyle.STRICT);
	private static final String CIF_WEIGHTS = "753217532";

	// value and validity of the attribute read last
	public long _integerValue;
	public Date _dateValue;
	public boolean _attributeOK;

	/** 1: a pass that reads only the period */
	public int _extractValuesFlag;
	/** a pass that writes the declaration into the database */
	public boolean _writeDB;
	public Info _info;

	private DECTag[] _tags;
	private String _namespace;
	private Attributes _attributes;
	private final List<String> _errors = new ArrayList<>();

	public abstract void initializareDocument();

	public abstract void finalizareDocument(Info info);

	public abstract int validareStartTag(int uid);

	public abstract int validareEndTag(int uid);

	protected abstract DECDbAccessRoot getDbAccess();

	protected abstract void endDeclaratie(int typeErr);

	/**
	 * The stand-in keeps the tags and the namespace; it does not check the order of the tags.
	 */
	protected void init(DECTag[] tags, long[] precedence, String namespace) {
		_tags = tags;
		_namespace = namespace;
	}

	/** entry of the precedence table: the tag may start the document */
	protected static long start(int id) {
		return (-1L << 32) | id;
	}

	/** entry of the precedence table: the tag next may start after the tag id has ended */
	protected static long endStart(int id, int next) {
		return ((long) id << 32) | next;
	}

	/**
	 * One pass over a document. Returns its errors, as "code: message (detail)".
	 */
	public List<String> parseDocument(File xml, Info info) {
		_errors.clear();
		_info = info;
		int[] seen = new int[_tags.length];
		initializareDocument();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(xml, new DefaultHandler() {
				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) {
					int index = tagIndex(uri, localName);
					if (index < 0)
						return;
					seen[index]++;
					_attributes = attributes;
					validareStartTag(_tags[index]._id);
				}

				@Override
				public void endElement(String uri, String localName, String qName) {
					int index = tagIndex(uri, localName);
					if (index >= 0)
						validareEndTag(_tags[index]._id);
				}
			});
		} catch (SAXException | IOException | ParserConfigurationException e) {
			addError(1, "XML", "", e.getMessage());
			return _errors;
		}
		for (int i = 0; i < _tags.length; i++)
			if (seen[i] < _tags[i]._minOccurs || seen[i] > _tags[i]._maxOccurs)
				addError(1, "XML", _tags[i]._name, fillParams("tagul apare de @0@ ori in loc de @1@ pana la @2@ ori",
						new Object[] {seen[i], _tags[i]._minOccurs, _tags[i]._maxOccurs}));
		finalizareDocument(info);
		return _errors;
	}

	private int tagIndex(String uri, String localName) {
		for (int i = 0; uri.equals(_namespace) && i < _tags.length; i++)
			if (_tags[i]._name.equals(localName))
				return i;
		return -1;
	}

	public void addError(int level, String code, String detail, String message) {
		_errors.add(code + ": " + message + (detail.isEmpty() ? "" : " (" + detail + ")"));
	}

	/** @i@ in text becomes params[i] */
	public String fillParams(String text, Object[] params) {
		for (int i = 0; i < params.length; i++)
			text = text.replace("@" + i + "@", String.valueOf(params[i]));
		return text;
	}

	/** an absent value becomes empty text */
	public String adjustString(String value) {
		return value == null ? "" : value.trim();
	}

	/** an integer attribute within [min, max] */
	public String nextAttributeInInterval(long min, long max, String name, int position, int type, int mandatory) {
		String value = readAttribute(name, mandatory);
		if (value != null && check(name, value, value.matches("-?\\d{1,18}")
				&& Long.parseLong(value) >= min && Long.parseLong(value) <= max))
			_integerValue = Long.parseLong(value);
		return value;
	}

	/** type 3: a date dd.MM.yyyy; type 4: a text of at most length characters */
	public String nextAttribute(String name, int length, int type, int mandatory) {
		String value = readAttribute(name, mandatory);
		if (value == null)
			return null;
		if (type == 3) {
			try {
				_dateValue = java.sql.Date.valueOf(LocalDate.parse(value, DATE));
			} catch (DateTimeParseException e) {
				// checked below
			}
			check(name, value, _dateValue != null);
		} else
			check(name, value, value.length() <= length);
		return value;
	}

	/** a fiscal code: 2 to 10 digits, the last one the control digit of the others */
	public String nextAttributeAsCif(String name, int mandatory) {
		String value = readAttribute(name, mandatory);
		if (value != null)
			check(name, value, value.matches("\\d{2,10}")
					&& cifControlDigit(value) == value.charAt(value.length() - 1) - '0');
		return value;
	}

	private static int cifControlDigit(String cif) {
		int digits = cif.length() - 1;
		int sum = 0;
		for (int i = 0; i < digits; i++)
			sum += (cif.charAt(i) - '0') * (CIF_WEIGHTS.charAt(CIF_WEIGHTS.length() - digits + i) - '0');
		return sum * 10 % 11 % 10;
	}

	private String readAttribute(String name, int mandatory) {
		_integerValue = 0;
		_dateValue = null;
		_attributeOK = false;
		String value = _attributes.getValue(name);
		if (value != null && !value.isEmpty())
			return value;
		if (mandatory == 1)
			addError(1, name, "", "atributul " + name + " este obligatoriu");
		return null;
	}

	private boolean check(String name, String value, boolean ok) {
		_attributeOK = ok;
		if (!ok)
			addError(1, name, value, "atributul " + name + " nu are o valoare valida");
		return ok;
	}
}
