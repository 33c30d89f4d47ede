/*
 * Builds the d311 validator by handing the declaration name and the version table to the inherited
 * initialize when the object is constructed.
 */
package melvetor;

import dec.ValidatorRoot;

public class Validator extends ValidatorRoot {

	public final static String DECLARATION_name = "d311";

	private static String[] _dateVersionTable = {
		"2016-01 J1.1.0 0 0 2018-02-01",
		"2020-01 J2.0.0 0 0 2021-01-26",
 };
	
	public Validator() {

		initialize(DECLARATION_name, _dateVersionTable);
	}
}
