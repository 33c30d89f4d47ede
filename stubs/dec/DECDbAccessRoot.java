// Stand-in for the host framework that loads this validator (the real one is not available here).
package dec;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of a declaration's database access: keeps the primary connection and records failures.
 */
public class DECDbAccessRoot {

	protected Connection _connection;

	/** the failures recorded by establishResults, as "operation: message" */
	public final List<String> _failures = new ArrayList<>();

	public String connectDB(Connection con) {
		_connection = con;
		return null;
	}

	/**
	 * A code above 1 is a failure: it is recorded and logged. Returns the message.
	 */
	public String establishResults(String message, int code, String operation) {
		if (code > 1) {
			_failures.add(operation + ": " + message);
			LogTrace.log("eroare " + operation + ": " + message, 2);
		}
		return message;
	}

	/**
	 * Takes the message from out-parameter 1 and the code from out-parameter 2.
	 */
	public String establishResults(CallableStatement statement, String operation) throws SQLException {
		return establishResults(statement.getString(1), statement.getInt(2), operation);
	}
}
