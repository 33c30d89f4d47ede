/*
 * Database access for loading declarations. connectDB prepares two stored-procedure calls on the
 * inherited _connection: insertDeclaratie311 sends one declaration's values to the insert
 * procedure, and endDeclaratie calls the end procedure for a declaration id. connectDB2 opens a
 * secondary connection through reflection and prepares a count query there. getCountDec runs that
 * query and stores the count in the declaration, which insertDeclaratie311 then passes as
 * parameter 31. Each call needs its setup method to have run first, because the statement fields
 * stay null until then, and each method catches every Throwable and turns it into a message
 * instead of throwing it.
 */
package melvetor.v0;

import dec.DECDbAccessRoot;
import dec.LogTrace;

import java.lang.reflect.Method;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;

public class DbAccessImpl extends DECDbAccessRoot {

	// dynamic SQL requests
	private CallableStatement cstmtEndDeclaratie;
	/**
	 * Prepared in connectDB with 35 placeholders: positions 1 and 2 are out parameters, and
	 * positions 3 to 35 take declaration fields in insertDeclaratie311.
	 */
	private CallableStatement cstmtDeclaratie311;

	// secondary connection
	private Connection _connection2;
	/**
	 * Bound to _connection2 and null until connectDB2 succeeds, so getCountDec needs connectDB2 to
	 * have run first.
	 */
	private PreparedStatement pstmtCountOldDec;
	
	@Override
	public String connectDB(Connection con) {
		
		String message = null;
		try {
			
			// The prepareCall lines below use the inherited _connection, so this base call must
			// come first; its message is returned when both statements prepare without error.
			message = super.connectDB(con);
			
			// create static and pre-compile statements
			cstmtEndDeclaratie = _connection.prepareCall("{? = call d311_loader.end_declaratie(?, ?)}");
			cstmtDeclaratie311 = _connection.prepareCall("{? = call d311_loader.insert_declaratie311(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
					 + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
					 + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
					 + "?, ?, ?, ?)}");
			return message;
			
		} catch (Throwable e) {
			
			// A failure in the base call or in either prepareCall ends up here as text; any
			// statement prepared before the failure stays assigned.
			message = e.toString();
		}

		return message;
	}

	/**
	 * Opens the secondary connection at most once; a later call returns at once when _connection2
	 * is set. If getConnection returns null or throws, or the count statement cannot be prepared,
	 * _connection2 stays null, so a later call tries again.
	 */
	public void connectDB2(long declarationId) {
		
		if (_connection2 != null)
			return;

		try {
			// connector is loaded by reflection
			Class connectionClass = Class.forName("validator.DECConnection");
			Method method = connectionClass.getMethod("getConnection", String.class);
			// getConnection is invoked as a static method with a null target, passing the
			// connection name conD311.
			_connection2 = (Connection) method.invoke(null, "conD311");
			if (_connection2 == null) {
				// The connector's own error text is used when no connection comes back; a null,
				// blank or one-character text is replaced by a default message.
				method = connectionClass.getMethod("getEroareConectare");
				String message = (String) method.invoke(null);
				if (message == null || message.trim().length() <= 1)
					message = "eroare conexiune secundara";
				establishResults(message, 4,"conectare la BD secundara");
				return;
			}
			pstmtCountOldDec = _connection2.prepareStatement("select count(*) from DECLARATII_311 where "
					+ "cif=? and tdd_an=? and tdd_luna=?");
					
		} catch(Throwable e) {
			_connection2 = null;
			establishResults(e.toString(), 4, "conectare la BD secundara");
		}
	}
	
	/**
	 * Calls the end procedure for declarationId and returns its message output, logging it at
	 * level 2 when the returned code is above 1.
	 */
	public String endDeclaratie(int declarationId) {

		String message = null;
		int code = 0;
		try {

			// Position 1 receives the message and position 2 the result code, and both must be
			// registered before execute; the id goes in position 3.
			cstmtEndDeclaratie.registerOutParameter(1, Types.VARCHAR);
			cstmtEndDeclaratie.registerOutParameter(2, Types.INTEGER);
			cstmtEndDeclaratie.setInt(3, declarationId);
			cstmtEndDeclaratie.execute();
			// A separate try lets a failure while reading the outputs be reported with code 4,
			// just like a failure in execute.
			try {
				message = cstmtEndDeclaratie.getString(1);
				code = cstmtEndDeclaratie.getInt(2);
			} catch (Throwable e) {
				code = 4;
				message = e.toString();
			}

		} catch (Throwable e) {

			code = 4; // eroare SQL
			message = e.toString();
		}

		// Example: a returned code of 0 or 1 is not logged, while 2 or more is logged; the message
		// is returned either way.
		if (code > 1)
			LogTrace.log("eroare endDeclaratie: " + message, 2);

		return message;
	}
	
	/**
	 * Counts rows in the secondary database with the same cui, year and month as the declaration
	 * and stores the result in _countOldDec; returns null on success or the establishResults
	 * message on failure.
	 */
	public String getCountDec(Declaratie311 declaratie) {
		
		String message = null;
		try {

			pstmtCountOldDec.setString(1, declaratie._cui);
			// The numeric year and month come from the values parsed in checkTag, not from the raw
			// strings.
			pstmtCountOldDec.setLong(2, declaratie._an_f);
			pstmtCountOldDec.setLong(3, declaratie._luna_f);
			ResultSet rs = pstmtCountOldDec.executeQuery();
			// A count(*) query returns one row, so the result of next() is not checked.
			rs.next();
			declaratie._countOldDec = rs.getLong(1);
			
		} catch (Throwable e) {
			
			message = establishResults(e.toString(),
					4,
					"obtinere declaratii depuse altfel decat prin DeDoc");
		}
		
		return message;
	}

	/**
	 * Binds the declaration fields in a fixed order that must stay aligned with the placeholder
	 * list prepared in connectDB, then returns the outcome that establishResults derives from the
	 * executed statement.
	 */
	public String insertDeclaratie311(Declaratie311 declaratie) {

		String message = null;
		String operation = "declaratie311";
		try {

			cstmtDeclaratie311.registerOutParameter(1, Types.VARCHAR);
			cstmtDeclaratie311.registerOutParameter(2, Types.INTEGER);
						
			cstmtDeclaratie311.setString(3, declaratie._luna);
			cstmtDeclaratie311.setString(4, declaratie._an);
			cstmtDeclaratie311.setString(5, declaratie._d_rec);
			cstmtDeclaratie311.setString(6, declaratie._d_anulare);
			cstmtDeclaratie311.setString(7, declaratie._temei);
			cstmtDeclaratie311.setString(8, declaratie._nume_declar);
			cstmtDeclaratie311.setString(9, declaratie._prenume_declar);
			cstmtDeclaratie311.setString(10, declaratie._functie_declar);
			cstmtDeclaratie311.setString(11, declaratie._cui);
			cstmtDeclaratie311.setString(12, declaratie._den);
			cstmtDeclaratie311.setString(13, declaratie._adresa);
			cstmtDeclaratie311.setString(14, declaratie._telefon);
			cstmtDeclaratie311.setString(15, declaratie._fax);
			cstmtDeclaratie311.setString(16, declaratie._mail);
			cstmtDeclaratie311.setString(17, declaratie._Data_A);
			cstmtDeclaratie311.setString(18, declaratie._d_anul1);
			cstmtDeclaratie311.setString(19, declaratie._d_anul2);
			cstmtDeclaratie311.setString(20, declaratie._totalPlata_A);
			cstmtDeclaratie311.setString(21, declaratie._OB_11);
			cstmtDeclaratie311.setString(22, declaratie._OB_12);
			cstmtDeclaratie311.setString(23, declaratie._OB_21);
			cstmtDeclaratie311.setString(24, declaratie._OB_22);
			cstmtDeclaratie311.setString(25, declaratie._OB_31);
			cstmtDeclaratie311.setString(26, declaratie._OB_32);
			cstmtDeclaratie311.setString(27, declaratie._OB_41);
			cstmtDeclaratie311.setString(28, declaratie._OB_42);
			cstmtDeclaratie311.setString(29, declaratie._OB_51);
			cstmtDeclaratie311.setString(30, declaratie._OB_52);
			// This is the only numeric bind: the count set by getCountDec, or 0 when that method
			// has not run since initialization.
			cstmtDeclaratie311.setLong(31, declaratie._countOldDec);
			// Positions 32 to 35 come after the count, so cifS, Data_I, OB_61 and OB_62 are sent
			// last and not in the order the fields are declared.
			cstmtDeclaratie311.setString(32, declaratie._cifS);
			cstmtDeclaratie311.setString(33, declaratie._Data_I);
			cstmtDeclaratie311.setString(34, declaratie._OB_61);
			cstmtDeclaratie311.setString(35, declaratie._OB_62);
						
			cstmtDeclaratie311.execute();

			message = establishResults(cstmtDeclaratie311, operation);

		} catch (Throwable e) {

			message = establishResults(e.toString(),
										4,
										operation);
		}

		return message;
	}
	
}
