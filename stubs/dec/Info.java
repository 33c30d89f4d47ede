// Stand-in for the host framework that loads this validator (the real one is not available here).
package dec;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a validation pass extracts from a declaration: the period, the filer and its values.
 */
public class Info {

	public String _tipPerioada;
	public String _luna;
	public String _perioada;
	public String _an;
	public String _rec;
	public String _cif;
	public String _denumire;
	public String _adresa;
	public String _telefon;
	public String _fax;
	public String _mail;
	public String _sumaControl;
	public String _numeDeclar;
	public String _prenumeDeclar;
	public String _functieDeclar;
	public long _decId;

	/** the optional values, by name */
	public final Map<String, String> _values = new LinkedHashMap<>();

	public void setValue(String name, String value) {
		_values.put(name, value);
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		try {
			for (Field field : Info.class.getFields())
				text.append(field.getName()).append(" = ").append(field.get(this)).append('\n');
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return text.toString();
	}
}
