// Stand-in for the host's connection provider (the real one is not available here): opens the
// connection named by a setting, a system property or environment variable holding a JDBC URL.
package validator;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DECConnection {

	private static String _eroareConectare;

	/**
	 * Answers null on failure; getEroareConectare then tells why.
	 */
	public static Connection getConnection(String name) {
		String url = System.getProperty(name, System.getenv(name));
		if (url == null) {
			_eroareConectare = "setarea " + name + " lipseste";
			return null;
		}
		try {
			return DriverManager.getConnection(url);
		} catch (SQLException e) {
			_eroareConectare = e.getMessage();
			return null;
		}
	}

	public static String getEroareConectare() {
		return _eroareConectare;
	}
}
