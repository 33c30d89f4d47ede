// Stand-in for the host framework that loads this validator (the real one is not available here).
package dec;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * Base of a declaration's entry class: the host's run of one XML document through the validator
 * version that covers the declaration's period.
 */
public class ValidatorRoot {

	protected String _name;
	/** rows "yyyy-mm label package ...": from that period on, the version label in that package */
	protected String[] _dateVersionTable;

	/** the version label picked by the last run, null when none */
	public String _version;

	public void initialize(String name, String[] dateVersionTable) {
		_name = name;
		_dateVersionTable = dateVersionTable;
	}

	public List<String> run(String xmlFile, Info info) throws ReflectiveOperationException, SQLException {
		return run(xmlFile, info, null, 0);
	}

	/**
	 * Reads the period, picks the version for it and validates the document with that version,
	 * filling info. Returns the document's errors. A document with no error is then written over
	 * connection, when one is given, under declarationId: the failures of the write are returned,
	 * and none means it was written.
	 */
	public List<String> run(String xmlFile, Info info, Connection connection, int declarationId)
			throws ReflectiveOperationException, SQLException {
		File xml = new File(xmlFile);
		_version = null;
		String[] newest = _dateVersionTable[_dateVersionTable.length - 1].split(" ");
		DECValidatorRoot periodPass = newValidator(newest[2]);
		periodPass._extractValuesFlag = 1;
		List<String> errors = periodPass.parseDocument(xml, info);
		if (info._an == null) // the document could not be read
			return errors;
		String period = info._an.matches("\\d{4}") && info._luna.matches("\\d{1,2}")
				? String.format("%s-%02d", info._an, Integer.parseInt(info._luna)) : "";
		String[] row = null;
		for (String line : _dateVersionTable) {
			String from = line.substring(0, 7);
			if (from.compareTo(period) <= 0 && (row == null || from.compareTo(row[0]) > 0))
				row = line.split(" ");
		}
		if (row == null)
			return List.of("perioada: nicio versiune a validatorului " + _name + " pentru perioada declaratiei ("
					+ period + ")");
		_version = row[1];
		errors = newValidator(row[2]).parseDocument(xml, info);
		if (!errors.isEmpty() || connection == null)
			return errors;

		DECValidatorRoot writer = newValidator(row[2]);
		writer._writeDB = true;
		info._decId = declarationId;
		DECDbAccessRoot dbAccess = writer.getDbAccess();
		String message = dbAccess.connectDB(connection);
		if (message != null)
			return List.of("conectare la BD: " + message);
		connection.setAutoCommit(false);
		writer.parseDocument(xml, info);
		writer.endDeclaratie(declarationId);
		if (dbAccess._failures.isEmpty())
			connection.commit();
		else
			connection.rollback();
		return dbAccess._failures;
	}

	private DECValidatorRoot newValidator(String implementation) throws ReflectiveOperationException {
		return (DECValidatorRoot) Class.forName(getClass().getPackageName() + ".v" + implementation + ".ValidatorImpl")
				.getDeclaredConstructor().newInstance();
	}
}
