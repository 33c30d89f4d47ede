/*
 * Runs a valid declaration through the validator with a database connection and checks the row
 * written, or that none is written when the secondary connection cannot be opened. Both tests need
 * the database named by the setting conD311Loader.
 */
package melvetor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dec.Info;
import validator.DECConnection;

/** Needs the settings conD311 and conD311Loader, which the README's test command gives. */
class WriteDeclarationTest {

	@Test
	void validDeclarationIsWrittenWithCountOfEarlierOnes(@TempDir Path dir) throws Exception {
		try (Connection connection = DECConnection.getConnection("conD311Loader")) {
			// One earlier declaration for the same cui, year and month is stored first, so the
			// written row should count one.
			connection.createStatement().executeUpdate("insert into DECLARATII_311 values ('1234565', 2020, 1)");
			assertEquals(List.of(), new Validator().run(ValidatorTest.declaration(dir), new Info(), connection, 7));
			ResultSet row = connection.createStatement()
					.executeQuery("select * from d311_loader.declaratie311 where id_declaratie = 7");
			assertTrue(row.next());
			assertEquals("1", row.getString("luna"));
			assertEquals("2020", row.getString("an"));
			assertEquals("1234565", row.getString("cui"));
			assertEquals("15.01.2020", row.getString("data_a"));
			assertEquals("150", row.getString("totalplata_a"));
			assertEquals("40", row.getString("ob_21"));
			assertEquals("50", row.getString("ob_52"));
			assertEquals(1, row.getLong("count_old_dec"));
			// An absent optional value is stored as SQL null, not as the empty text Info holds.
			assertEquals(null, row.getString("ob_61"));
			assertFalse(row.next());
		}
	}

	@Test
	void missingSecondaryConnectionIsReportedAndNothingIsWritten(@TempDir Path dir) throws Exception {
		// conD311 must also be missing from the environment, which the connection provider falls
		// back to; finally restores the property.
		String secondary = System.clearProperty("conD311");
		try (Connection connection = DECConnection.getConnection("conD311Loader")) {
			List<String> failures = new Validator().run(ValidatorTest.declaration(dir), new Info(), connection, 8);
			assertEquals("conectare la BD secundara: setarea conD311 lipseste", failures.get(0));
			ResultSet count = connection.createStatement()
					.executeQuery("select count(*) from d311_loader.declaratie311 where id_declaratie = 8");
			count.next();
			// A failed write is rolled back, so no row exists for the id.
			assertEquals(0, count.getInt(1));
		} finally {
			System.setProperty("conD311", secondary);
		}
	}
}
