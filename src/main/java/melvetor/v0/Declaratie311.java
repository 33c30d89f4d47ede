/*
 * Holds one 311 declaration read from the input and checks it. checkTag reads the attributes in a
 * fixed sequence through the validator. For each attribute it keeps the raw string, an OK flag
 * and, for most attributes, a parsed value. aggregation then applies cross-field rules over those
 * fields and records one error per broken rule. initialization resets every field, and
 * DbAccessImpl reads these package-private fields to bind query and procedure parameters and to
 * store the count of earlier declarations.
 */
package melvetor.v0;

import dec.DECConst;

import java.util.Date;

public class Declaratie311 extends DataObjectRoot {

	public final static int TAG_COUNT = 1;

	public final static int ID_INT_DECLARATIE311 =  0;

	// calculated and linked fields / attributes

	long _countOldDec;

	/**
	 * Each attribute is kept as the raw string (null when absent), the parsed value in the _f
	 * field, and the _ok flag copied from the validator after the read.
	 */
	String _luna;
	long _luna_f;
	boolean _luna_ok;

	String _an;
	long _an_f;
	boolean _an_ok;

	String _d_rec;
	long _d_rec_f;
	boolean _d_rec_ok;

	String _d_anulare;
	long _d_anulare_f;
	boolean _d_anulare_ok;

	String _temei;
	long _temei_f;
	boolean _temei_ok;

	/**
	 * Attributes without an _f field are read as plain text or as a CIF, so only the string and
	 * the flag are stored.
	 */
	String _cifS;
	boolean _cifS_ok;

	String _nume_declar;
	boolean _nume_declar_ok;

	String _prenume_declar;
	boolean _prenume_declar_ok;

	String _functie_declar;
	boolean _functie_declar_ok;

	String _cui;
	boolean _cui_ok;

	String _den;
	boolean _den_ok;

	String _adresa;
	boolean _adresa_ok;

	String _telefon;
	boolean _telefon_ok;

	String _fax;
	boolean _fax_ok;

	String _mail;
	boolean _mail_ok;

	
	/**
	 * Date attributes store their parsed value as a Date taken from the validator's _dateValue
	 * instead of a long.
	 */
	String _Data_A;
	Date _Data_A_f;
	boolean _Data_A_ok;

	String _d_anul1;
	long _d_anul1_f;
	boolean _d_anul1_ok;

	String _d_anul2;
	long _d_anul2_f;
	boolean _d_anul2_ok;

	String _Data_I;
	Date _Data_I_f;
	boolean _Data_I_ok;

	String _totalPlata_A;
	long _totalPlata_A_f;
	boolean _totalPlata_A_ok;

	String _OB_11;
	long _OB_11_f;
	boolean _OB_11_ok;

	String _OB_12;
	long _OB_12_f;
	boolean _OB_12_ok;

	String _OB_21;
	long _OB_21_f;
	boolean _OB_21_ok;

	String _OB_22;
	long _OB_22_f;
	boolean _OB_22_ok;

	String _OB_31;
	long _OB_31_f;
	boolean _OB_31_ok;

	String _OB_32;
	long _OB_32_f;
	boolean _OB_32_ok;

	String _OB_41;
	long _OB_41_f;
	boolean _OB_41_ok;

	String _OB_42;
	long _OB_42_f;
	boolean _OB_42_ok;

	String _OB_51;
	long _OB_51_f;
	boolean _OB_51_ok;

	String _OB_52;
	long _OB_52_f;
	boolean _OB_52_ok;

	String _OB_61;
	long _OB_61_f;
	boolean _OB_61_ok;

	String _OB_62;
	long _OB_62_f;
	boolean _OB_62_ok;

	/**
	 * Passes TAG_COUNT to the base class together with the validator and parent; the fields start
	 * at Java defaults, which match the values that initialization sets.
	 */
	public Declaratie311(ValidatorImpl validator, DataObjectRoot parent) {

		super(validator, parent, TAG_COUNT);
	}

	/**
	 * Reads every attribute in order. After each read, the validator's shared fields
	 * _integerValue, _dateValue and _attributeOK are copied into this object before the validator
	 * is called again, so reordering the lines would pair values with the wrong attribute.
	 */
	public void checkTag(int index) {

		// startValidation and endValidation bracket the reads for this index; the early return
		// below skips endValidation.
		startValidation(index);

		// get next tag value and validate it
		_luna = _validator.nextAttributeInInterval(1L, 12L, 
							                  	"luna",
							                  	0,
							                  	1,
							                  	1);
		_luna_f = _validator._integerValue;
		_luna_ok = _validator._attributeOK;

		// The year is accepted in the range 2016 to 2100 and the month, read just above, in the
		// range 1 to 12.
		_an = _validator.nextAttributeInInterval(2016L, 2100L, 
							                  	"an",
							                  	0,
							                  	1,
							                  	1);
		_an_f = _validator._integerValue;
		_an_ok = _validator._attributeOK;

		// When _extractValuesFlag is 1, only the month and year are read, and every later field
		// keeps the value it held before this call.
		if (_validator._extractValuesFlag == 1)
			return;
		
		// d_rec and d_anulare accept only 0 or 1, and temei accepts 1 or 2.
		_d_rec = _validator.nextAttributeInInterval(0L, 1L, 
							                  	"d_rec",
							                  	0,
							                  	1,
							                  	1);
		_d_rec_f = _validator._integerValue;
		_d_rec_ok = _validator._attributeOK;

		_d_anulare = _validator.nextAttributeInInterval(0L, 1L, 
							                  	"d_anulare",
							                  	0,
							                  	1,
							                  	1);
		_d_anulare_f = _validator._integerValue;
		_d_anulare_ok = _validator._attributeOK;

		_temei = _validator.nextAttributeInInterval(1L, 2L, 
							                  	"temei",
							                  	0,
							                  	1,
							                  	0);
		_temei_f = _validator._integerValue;
		_temei_ok = _validator._attributeOK;

		_cifS = _validator.nextAttributeAsCif("cifS", 0);
		_cifS_ok = _validator._attributeOK;

		_nume_declar = _validator.nextAttribute(
							                  "nume_declar",
							                  75,
							                  4,
							                  1);
		_nume_declar_ok = _validator._attributeOK;

		_prenume_declar = _validator.nextAttribute(
							                  "prenume_declar",
							                  75,
							                  4,
							                  1);
		_prenume_declar_ok = _validator._attributeOK;

		_functie_declar = _validator.nextAttribute(
							                  "functie_declar",
							                  50,
							                  4,
							                  1);
		_functie_declar_ok = _validator._attributeOK;

		_cui = _validator.nextAttributeAsCif ("cui", 1);
		_cui_ok = _validator._attributeOK;

		_den = _validator.nextAttribute(
							                  "den",
							                  200,
							                  4,
							                  1);
		_den_ok = _validator._attributeOK;

		_adresa = _validator.nextAttribute(
							                  "adresa",
							                  1000,
							                  4,
							                  1);
		_adresa_ok = _validator._attributeOK;

		_telefon = _validator.nextAttribute(
							                  "telefon",
							                  15,
							                  4,
							                  0);
		_telefon_ok = _validator._attributeOK;

		_fax = _validator.nextAttribute(
							                  "fax",
							                  15,
							                  4,
							                  0);
		_fax_ok = _validator._attributeOK;

		_mail = _validator.nextAttribute(
							                  "mail",
							                  200,
							                  4,
							                  0);
		_mail_ok = _validator._attributeOK;

		
		// Data_A and Data_I take their parsed value from _dateValue, not from _integerValue.
		_Data_A = _validator.nextAttribute("Data_A",
						                  0,
						                  3,
						                  0);
		_Data_A_f = _validator._dateValue;
		_Data_A_ok = _validator._attributeOK;

		_d_anul1 = _validator.nextAttributeInInterval(0L, 1L, 
							                  	"d_anul1",
							                  	0,
							                  	1,
							                  	0);
		_d_anul1_f = _validator._integerValue;
		_d_anul1_ok = _validator._attributeOK;

		_d_anul2 = _validator.nextAttributeInInterval(0L, 1L, 
							                  	"d_anul2",
							                  	0,
							                  	1,
							                  	0);
		_d_anul2_f = _validator._integerValue;
		_d_anul2_ok = _validator._attributeOK;

		_Data_I = _validator.nextAttribute("Data_I",
						                  0,
						                  3,
						                  0);
		_Data_I_f = _validator._dateValue;
		_Data_I_ok = _validator._attributeOK;

		// totalPlata_A is bounded by DECConst.M_LONG_16 and LONG_16, while OB_11 to OB_52 use
		// M_LONG_15 and LONG_15.
		_totalPlata_A = _validator.nextAttributeInInterval(DECConst.M_LONG_16, DECConst.LONG_16, 
							                  	"totalPlata_A",
							                  	0,
							                  	1,
							                  	1);
		_totalPlata_A_f = _validator._integerValue;
		_totalPlata_A_ok = _validator._attributeOK;

		_OB_11 = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15, 
							                  	"OB_11",
							                  	0,
							                  	1,
							                  	0);
		_OB_11_f = _validator._integerValue;
		_OB_11_ok = _validator._attributeOK;

		_OB_12 = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15, 
							                  	"OB_12",
							                  	0,
							                  	1,
							                  	0);
		_OB_12_f = _validator._integerValue;
		_OB_12_ok = _validator._attributeOK;

		_OB_21 = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15, 
							                  	"OB_21",
							                  	0,
							                  	1,
							                  	0);
		_OB_21_f = _validator._integerValue;
		_OB_21_ok = _validator._attributeOK;

		_OB_22 = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15, 
							                  	"OB_22",
							                  	0,
							                  	1,
							                  	0);
		_OB_22_f = _validator._integerValue;
		_OB_22_ok = _validator._attributeOK;

		_OB_31 = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15, 
							                  	"OB_31",
							                  	0,
							                  	1,
							                  	0);
		_OB_31_f = _validator._integerValue;
		_OB_31_ok = _validator._attributeOK;

		_OB_32 = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15, 
							                  	"OB_32",
							                  	0,
							                  	1,
							                  	0);
		_OB_32_f = _validator._integerValue;
		_OB_32_ok = _validator._attributeOK;

		_OB_41 = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15, 
							                  	"OB_41",
							                  	0,
							                  	1,
							                  	0);
		_OB_41_f = _validator._integerValue;
		_OB_41_ok = _validator._attributeOK;

		_OB_42 = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15, 
							                  	"OB_42",
							                  	0,
							                  	1,
							                  	0);
		_OB_42_f = _validator._integerValue;
		_OB_42_ok = _validator._attributeOK;

		_OB_51 = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15, 
							                  	"OB_51",
							                  	0,
							                  	1,
							                  	0);
		_OB_51_f = _validator._integerValue;
		_OB_51_ok = _validator._attributeOK;

		_OB_52 = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15, 
							                  	"OB_52",
							                  	0,
							                  	1,
							                  	0);
		_OB_52_f = _validator._integerValue;
		_OB_52_ok = _validator._attributeOK;

		// OB_61 and OB_62 take DECConst.LONG_0 as the lower bound instead of the M_LONG_15 used by
		// OB_11 to OB_52.
		_OB_61 = _validator.nextAttributeInInterval(DECConst.LONG_0, DECConst.LONG_15, 
							                  	"OB_61",
							                  	0,
							                  	1,
							                  	0);
		_OB_61_f = _validator._integerValue;
		_OB_61_ok = _validator._attributeOK;

		_OB_62 = _validator.nextAttributeInInterval(DECConst.LONG_0, DECConst.LONG_15, 
							                  	"OB_62",
							                  	0,
							                  	1,
							                  	0);
		_OB_62_f = _validator._integerValue;
		_OB_62_ok = _validator._attributeOK;

		endValidation(index);
	}
	
	public void aggregation(int index) {

		//Daca d_anulare=1 => atributul temei trebuie completat. 
		if (_d_anulare_f == 1 && _temei == null)
			_validator.addError(1, "R6", "", 
					"daca d_anulare este 1 atunci campul temei trebuie completat");

		//Daca Data_A este completat atunci campurile d_anul1 si d_anul2 se completeaza cu valoarea 1 sau 0, dar in mod obligatoriu una dintre ele cu 1 si cealalta cu 0 (ori d_anul = 0 si d_anul2 = 1 ori invers).
		//Daca Data_A nu este completat atunci campurile d_anul1 si d_anul2 nu trebuie completate.
		if (_Data_A != null) {
			
			// When both flags are present, R17.1 rejects equal values. For example d_anul1=0 with
			// d_anul2=1 passes, while 1 with 1 or 0 with 0 fails.
			if (_d_anul1 != null && _d_anul2 != null) {
				if ((_d_anul1_f == 0 && _d_anul2_f == 0) ||
					(_d_anul1_f == 1 && _d_anul2_f == 1)) {

					_validator.addError(1, "R17.1", "", 
							_validator.fillParams("atributele d_anul1 (@0@) si d_anul2 (@1@) nu pot avea simultan aceeasi valoare",
							new Object[] {_d_anul1, _d_anul2}));
				}
			} else {
				// With Data_A present, a missing d_anul1, a missing d_anul2 or both missing are
				// reported as the single error R17.
				_validator.addError(1, "R17", "", 
						_validator.fillParams("daca Data_A este completat atunci campurile d_anul1 (@0@) si d_anul2 (@1@) trebuie completate",
						new Object[] {_d_anul1, _d_anul2}));

			}

			// With Data_A present, OB_61 and OB_62 must both be absent. This check uses the code
			// R31.1, the same code as the Data_I check further down.
			if (_OB_61 != null || _OB_62 != null) {
				_validator.addError(1, "R31.1", "", 
						_validator.fillParams("daca Data_A este completat atunci campurile OB_61 (@0@) si OB_62 (@1@) nu trebuie completate",
						new Object[] {_OB_61, _OB_62}));
			}

		} else if (_d_anul1 != null || _d_anul2 != null) {

			// With Data_A absent, either flag being present raises R17.2.
			_validator.addError(1, "R17.2", "", 
					_validator.fillParams("daca Data_A nu este completat atunci campurile d_anul1 (@0@) si d_anul2 (@1@) nu trebuie completate",
					new Object[] {_d_anul1, _d_anul2}));

		}

		//Atributele Data_A si Data_I sunt complementare.
		if ( (_Data_A == null && _Data_I == null) ||
			 (_Data_A != null && _Data_I != null) ) {
			// Exactly one of the two dates must be present. For example only Data_I set passes,
			// while both set or both missing raises R18a.
			_validator.addError(1, "R18a", "", 
					_validator.fillParams("atributele Data_A (@0@) si Data_I (@1@) nu pot fi simultan completate sau necompletate",
					new Object[] {_Data_A, _Data_I}));
		}

		//TotalPlata_A = OB_51+OB_52+OB_61+OB_62
		if (_totalPlata_A_f != _OB_51_f + _OB_52_f + _OB_61_f + _OB_62_f) {
			// Example: OB_51=100, OB_52=20, OB_61=0 and OB_62=5 require totalPlata_A=125. The
			// message shows the computed sum as text next to the declared total.
			_validator.addError(1, "R19", "", 
					_validator.fillParams(" TotalPlata_A (@0@) este diferit de suma campurilor OB_51 + OB_52 + OB_61 + OB_62 (@1@)",
							new Object[] {_totalPlata_A, Long.toString(_OB_51_f + _OB_52_f + _OB_61_f + _OB_62_f)}));

		}

		//Daca Data_I este completat atunci campurile OB_11 .. OB_52 nu trebuie completate
		if (_Data_I != null) {
			
			// If Data_I is present and any of these ten strings is also present, a single R31.1
			// error is raised that lists all ten values, including the absent ones.
			if (_OB_11 != null || _OB_12 != null || _OB_21 != null || _OB_22 != null ||
				_OB_31 != null || _OB_32 != null || _OB_41 != null || _OB_42 != null ||
				_OB_51 != null || _OB_52 != null) {
				_validator.addError(1, "R31.1", "", 
						_validator.fillParams("daca Data_I este completat atunci campurile OB_11 (@0@), OB_12 (@1@), OB_21 (@2@), OB_22 (@3@), OB_31 (@4@), OB_32 (@5@), OB_41 (@6@), OB_42 (@7@), OB_51 (@8@), OB_52 (@9@) nu trebuie completate",
						new Object[] {_OB_11, _OB_12, _OB_21, _OB_22, _OB_31, _OB_32, _OB_41, _OB_42, _OB_51, _OB_52}));
			}
		}

		//OB_31  = OB_11 + OB_21
		if (_OB_31_f != _OB_11_f + _OB_21_f) {
			// The sum rules form a chain: OB_31=OB_11+OB_21 and OB_32=OB_12+OB_22 feed
			// OB_51=OB_31+OB_41 and OB_52=OB_32+OB_42, which in turn feed the total check above.
			// Each level is compared on its own, so one wrong input can raise several errors. For
			// example OB_11=10 and OB_21=5 need OB_31=15, and with OB_41=3, OB_51 must be 18.
			_validator.addError(1, "R25", "", 
					_validator.fillParams(" OB_31 (@0@) este diferit de suma campurilor OB_11 si OB_21 (@1@)",
							new Object[] {_OB_31, Long.toString(_OB_11_f + _OB_21_f)}));

		}

		//OB_32  = OB_12 + OB_22
		if (_OB_32_f != _OB_12_f + _OB_22_f) {
			// Same pattern for the second column: OB_12=7 with OB_22=2 needs OB_32=9.
			_validator.addError(1, "R26", "", 
					_validator.fillParams(" OB_32 (@0@) este diferit de suma campurilor OB_12 si OB_22 (@1@)",
							new Object[] {_OB_32, Long.toString(_OB_12_f + _OB_22_f)}));

		}

		//OB_51 = OB_31 + OB_41
		if (_OB_51_f != _OB_31_f + _OB_41_f) {
			// Compares against the declared OB_31, not the recomputed OB_11+OB_21, so an error in
			// OB_31 does not by itself break this rule.
			_validator.addError(1, "R29", "", 
					_validator.fillParams(" OB_51 (@0@) este diferit de suma campurilor OB_31 si OB_41 (@1@)",
							new Object[] {_OB_51, Long.toString(_OB_31_f + _OB_41_f)}));

		}

		//OB_52 = OB_32 + OB_42
		if (_OB_52_f != _OB_32_f + _OB_42_f) {
			// Compares against the declared OB_32 and OB_42.
			_validator.addError(1, "R30", "", 
					_validator.fillParams(" OB_52 (@0@) este diferit de suma campurilor OB_32 si OB_42 (@1@)",
							new Object[] {_OB_52, Long.toString(_OB_32_f + _OB_42_f)}));

		}

		// Declaratiile initiale trebuie sa aiba suma nenula, daca au atributul d_rec = 0.
		if (_d_rec_f==0 && 0==_OB_51_f + _OB_52_f + _OB_61_f + _OB_62_f) {
			// R32 applies only when d_rec is 0 and tests the sum of the four amounts rather than
			// each amount, so a declaration passes as long as that sum is non-zero.
			_validator.addError(1, "R32", "", 
					_validator.fillParams("Declaratiile initiale trebuie sa aiba suma suma atributelor OB_51 + OB_52 + OB_61 + OB_62 (@0@) nenula",
							new Object[] {Long.toString(_OB_51_f + _OB_52_f + _OB_61_f + _OB_62_f)}));

		}

	}



	/**
	 * Date fields are reset to null rather than 0, and the count is cleared as well, so
	 * getCountDec must run again after each reset for insertDeclaratie311 to send a real count.
	 */
	public void initialization() {

		// set fields / attributes to initial values

		_luna = null;
		_luna_f = 0;
		_luna_ok = false;

		_an = null;
		_an_f = 0;
		_an_ok = false;

		_d_rec = null;
		_d_rec_f = 0;
		_d_rec_ok = false;

		_d_anulare = null;
		_d_anulare_f = 0;
		_d_anulare_ok = false;

		_temei = null;
		_temei_f = 0;
		_temei_ok = false;

		_cifS = null;
		_cifS_ok = false;

		_nume_declar = null;
		_nume_declar_ok = false;

		_prenume_declar = null;
		_prenume_declar_ok = false;

		_functie_declar = null;
		_functie_declar_ok = false;

		_cui = null;
		_cui_ok = false;

		_den = null;
		_den_ok = false;

		_adresa = null;
		_adresa_ok = false;

		_telefon = null;
		_telefon_ok = false;

		_fax = null;
		_fax_ok = false;

		_mail = null;
		_mail_ok = false;

		
		_Data_A = null;
		_Data_A_f = null;
		_Data_A_ok = false;

		_d_anul1 = null;
		_d_anul1_f = 0;
		_d_anul1_ok = false;

		_d_anul2 = null;
		_d_anul2_f = 0;
		_d_anul2_ok = false;

		_Data_I = null;
		_Data_I_f = null;
		_Data_I_ok = false;

		_totalPlata_A = null;
		_totalPlata_A_f = 0;
		_totalPlata_A_ok = false;

		_OB_11 = null;
		_OB_11_f = 0;
		_OB_11_ok = false;

		_OB_12 = null;
		_OB_12_f = 0;
		_OB_12_ok = false;

		_OB_21 = null;
		_OB_21_f = 0;
		_OB_21_ok = false;

		_OB_22 = null;
		_OB_22_f = 0;
		_OB_22_ok = false;

		_OB_31 = null;
		_OB_31_f = 0;
		_OB_31_ok = false;

		_OB_32 = null;
		_OB_32_f = 0;
		_OB_32_ok = false;

		_OB_41 = null;
		_OB_41_f = 0;
		_OB_41_ok = false;

		_OB_42 = null;
		_OB_42_f = 0;
		_OB_42_ok = false;

		_OB_51 = null;
		_OB_51_f = 0;
		_OB_51_ok = false;

		_OB_52 = null;
		_OB_52_f = 0;
		_OB_52_ok = false;

		_OB_61 = null;
		_OB_61_f = 0;
		_OB_61_ok = false;

		_OB_62 = null;
		_OB_62_f = 0;
		_OB_62_ok = false;

		_countOldDec = 0;
	}

}
