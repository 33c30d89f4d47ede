/*
 * Runs the declaration 311 validator end to end on generated XML files and checks the errors it
 * returns, the Info it fills and the version it picks. Each test starts from one valid attribute
 * set and changes only the attributes it names, so every expected error code traces back to those
 * changes.
 */
package melvetor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dec.Info;

class ValidatorTest {

	/** a valid declaration; changes give an attribute a value, or remove it with null */
	static String declaration(Path dir, String... changes) throws IOException {
		// A LinkedHashMap keeps a changed attribute in its place and appends a new one after the
		// valid set; a null change keeps the entry, which the writing loop then skips.
		Map<String, String> attributes = new LinkedHashMap<>();
		// The cui passes the control-digit check: its first six digits weighted 2,1,7,5,3,2 sum to
		// 72, and 720 mod 11 mod 10 is 5, its last digit.
		String[] valid = {"luna", "1", "an", "2020", "d_rec", "0", "d_anulare", "0", "nume_declar", "Popescu",
				"prenume_declar", "Ion", "functie_declar", "administrator", "cui", "1234565", "den", "Firma SRL",
				"adresa", "Str. Mare 1", "Data_A", "15.01.2020", "d_anul1", "1", "d_anul2", "0", "OB_11", "60",
				"OB_12", "30", "OB_21", "40", "OB_22", "20", "OB_31", "100", "OB_32", "50", "OB_41", "0",
				"OB_42", "0", "OB_51", "100", "OB_52", "50", "totalPlata_A", "150"};
		for (int i = 0; i < valid.length; i += 2)
			attributes.put(valid[i], valid[i + 1]);
		for (int i = 0; i < changes.length; i += 2)
			attributes.put(changes[i], changes[i + 1]);
		StringBuilder xml = new StringBuilder("<declaratie311 xmlns=\"mfp:anaf:dgti:d311:declaratie:v1\"");
		attributes.forEach((name, value) -> {
			// Values go between double quotes unescaped, so a change must not contain a quote, <
			// or &.
			if (value != null)
				xml.append(' ').append(name).append("=\"").append(value).append('"');
		});
		// Each call writes a new file, so one test can run several documents.
		Path file = Files.createTempFile(dir, "d311", ".xml");
		Files.writeString(file, xml.append("/>").toString());
		return file.toString();
	}

	static List<String> codes(List<String> errors) {
		// Keeps the error code, the text before the first colon of "code: message (detail)"; an
		// error with no colon makes substring throw.
		return errors.stream().map(error -> error.substring(0, error.indexOf(':'))).collect(Collectors.toList());
	}

	@Test
	void validDeclarationFillsInfo(@TempDir Path dir) throws Exception {
		Info info = new Info();
		assertEquals(List.of(), new Validator().run(declaration(dir), info));
		assertEquals("L", info._tipPerioada);
		assertEquals("1", info._luna);
		assertEquals("2020", info._an);
		assertEquals("1234565", info._cif);
		assertEquals("Firma SRL", info._denumire);
		assertEquals("Popescu", info._numeDeclar);
		assertEquals("150", info._sumaControl);
		assertEquals("15.01.2020", info._values.get("Data_A"));
		assertEquals("40", info._values.get("OB_21"));
		// An optional value absent from the document is still put into Info, as empty text.
		assertEquals("", info._values.get("OB_61"));
	}

	@Test
	void versionFollowsPeriod(@TempDir Path dir) throws Exception {
		Validator validator = new Validator();
		// One validator is reused, and _version follows each run's period.
		assertEquals(List.of(), validator.run(declaration(dir, "an", "2019", "luna", "12"), new Info()));
		assertEquals("J1.1.0", validator._version);
		assertEquals(List.of(), validator.run(declaration(dir), new Info()));
		assertEquals("J2.0.0", validator._version);
		// no period: one error and no validation
		assertEquals(List.of("perioada"), codes(validator.run(declaration(dir, "luna", null), new Info())));
		assertNull(validator._version);
	}

	@Test
	void crossFieldRulesReportEachBrokenRule(@TempDir Path dir) throws Exception {
		Validator validator = new Validator();
		// Errors are compared in the order the validator reports them, each broken rule once.
		assertEquals(List.of("R6", "R17.1", "R25", "R26", "R29", "R30"), codes(validator.run(declaration(dir,
				"d_anulare", "1", "d_anul2", "1", "OB_31", "99", "OB_32", "49"), new Info())));
		assertEquals(List.of("R17", "R31.1", "R19"), codes(validator.run(declaration(dir,
				"d_anul2", null, "OB_61", "5"), new Info())));
		List<String> errors = validator.run(declaration(dir, "Data_A", null, "Data_I", "15.01.2020"), new Info());
		assertEquals(List.of("R17.2", "R31.1"), codes(errors));
		// The second error's message names each amount it relies on, with its value.
		assertTrue(errors.get(1).contains("OB_21 (40), OB_22 (20)"), errors.get(1));
		assertEquals(List.of("R18a", "R32"), codes(validator.run(declaration(dir, "Data_A", null, "d_anul1", null,
				"d_anul2", null, "OB_11", null, "OB_12", null, "OB_21", null, "OB_22", null, "OB_31", null,
				"OB_32", null, "OB_41", null, "OB_42", null, "OB_51", null, "OB_52", null, "totalPlata_A", "0"),
				new Info())));
	}

	@Test
	void missingMandatoryAttributeIsReported(@TempDir Path dir) throws Exception {
		List<String> errors = new Validator().run(declaration(dir, "cui", null), new Info());
		// Exactly one error, with no parenthesised detail because the value is absent, and no
		// cross-field rule reports on top of it.
		assertEquals(List.of("cui: atributul cui este obligatoriu"), errors);
	}
}
