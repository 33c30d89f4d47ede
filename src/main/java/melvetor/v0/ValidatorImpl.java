package melvetor.v0;

import dec.DECDbAccessRoot;
import dec.DECTag;
import dec.DECValidatorRoot;
import dec.Info;

public class ValidatorImpl extends DECValidatorRoot
{
    static final String DEC_NAMESPACE   = "mfp:anaf:dgti:d311:declaratie:v1";

    // ID pentru TAG-uri principale ale declaratiei
    static final int ID_DECLARATIE311     = 0;

    private static DECTag[]  _taguri =
    {
        new DECTag("declaratie311",    ID_DECLARATIE311,       1, 1, false)
    };

  /**
   * Start and end entries for the single declaratie311 tag, passed to init along with _taguri.
   */
  private static long[] _tabelPrecedenta =
  {
    start(ID_DECLARATIE311),            endStart(ID_DECLARATIE311, 0)
  };

  /*
   *  *** Instantele OBLIGATORII clasei ***
   */
  private DbAccessImpl      _dbObj = null;      //Clasa din pachetul "*.db"

    /*  INSTANTELE declaratiilor      */
    Declaratie311           _declaratie311 = null;

    /*
    *   Constructor (IMPLICIT)
    */
    public ValidatorImpl() {
      init(_taguri, _tabelPrecedenta, DEC_NAMESPACE);
    }



    /*
    *   UMPLEREA O SINGURA DATA cu informatii a INSTANTELOR declaratiilor
    */
    public void initializareDocument() {
        // The Declaratie311 instance is built once and reused. Later documents only reset it
        // through setParams instead of building a new one.
        if(_declaratie311 == null)
            _declaratie311 = new Declaratie311(this, null);
        else
            _declaratie311.setParams();

    }

    /*
    *   UMPLEREA PERIODICA cu informatii a INSTANTEI Info DECUnmarshaller-ului
    *   in functie de continutul declaratiilor
    */
    public void finalizareDocument(Info info) {
      // getDbAccess sets _dbObj, so a non-null value marks the DB insert pass. Info is then left
      // untouched there.
      if(_dbObj != null)        //Daca sunt in partea de inserare a documentului in DB, ies din functie
        return;

      info._tipPerioada         = "L";
      info._luna                = adjustString(_declaratie311._luna);
      // _perioada gets the same month value as _luna, so both always match.
      info._perioada            = adjustString(_declaratie311._luna);
      info._an                  = adjustString(_declaratie311._an);

      // Any nonzero _extractValuesFlag stops here, after only the period fields (type, month,
      // year) are filled.
      if(_extractValuesFlag != 0)
        return;

      //Valorile din continuare fac parte din TAG-ul "info" al declaratiei
      //obligatorii la insertii in DB a declaratiilor !!!

      info._rec                 = adjustString(_declaratie311._d_rec);
      info._cif                 = adjustString(_declaratie311._cui);
      info._denumire            = adjustString(_declaratie311._den);
      info._adresa              = adjustString(_declaratie311._adresa);
      info._telefon             = adjustString(_declaratie311._telefon);
      info._fax                 = adjustString(_declaratie311._fax);
      info._mail                = adjustString(_declaratie311._mail);
      // The control sum is taken from _totalPlata_A, so changing that field changes the checksum
      // recorded in Info.
      info._sumaControl         = adjustString(_declaratie311._totalPlata_A);
      info._numeDeclar          = adjustString(_declaratie311._nume_declar);
      info._prenumeDeclar       = adjustString(_declaratie311._prenume_declar);
      info._functieDeclar       = adjustString(_declaratie311._functie_declar);

      //Valorile din continuare sunt optionale
        info.setValue("d_anulare", adjustString(_declaratie311._d_anulare));   //valoare pentru inregistrare in Info
        info.setValue("temei", adjustString(_declaratie311._temei));   //valoare pentru inregistrare in Info
        info.setValue("cifS", adjustString(_declaratie311._cifS));   //valoare pentru inregistrare in Info
        info.setValue("Data_A", adjustString(_declaratie311._Data_A));   //valoare pentru inregistrare in Info
        info.setValue("d_anul1", adjustString(_declaratie311._d_anul1));   //valoare pentru inregistrare in Info
        info.setValue("d_anul2", adjustString(_declaratie311._d_anul2));   //valoare pentru inregistrare in Info
        info.setValue("Data_I", adjustString(_declaratie311._Data_I));   //valoare pentru inregistrare in Info
        info.setValue("OB_11", adjustString(_declaratie311._OB_11));   //valoare pentru inregistrare in Info
        info.setValue("OB_12", adjustString(_declaratie311._OB_12));   //valoare pentru inregistrare in Info
        info.setValue("OB_21", adjustString(_declaratie311._OB_21));   //valoare pentru inregistrare in Info
        info.setValue("OB_22", adjustString(_declaratie311._OB_22));   //valoare pentru inregistrare in Info
        info.setValue("OB_31", adjustString(_declaratie311._OB_31));   //valoare pentru inregistrare in Info
        info.setValue("OB_32", adjustString(_declaratie311._OB_32));   //valoare pentru inregistrare in Info
        info.setValue("OB_41", adjustString(_declaratie311._OB_41));   //valoare pentru inregistrare in Info
        info.setValue("OB_42", adjustString(_declaratie311._OB_42));   //valoare pentru inregistrare in Info
        info.setValue("OB_51", adjustString(_declaratie311._OB_51));   //valoare pentru inregistrare in Info
        info.setValue("OB_52", adjustString(_declaratie311._OB_52));   //valoare pentru inregistrare in Info
        info.setValue("OB_61", adjustString(_declaratie311._OB_61));   //valoare pentru inregistrare in Info
        info.setValue("OB_62", adjustString(_declaratie311._OB_62));   //valoare pentru inregistrare in Info
    }

    /*
    *   OBTINEREA INSTANTEI clasei db generata pentru declaratii (extensie a DECDbAccessRoot)
    */
    protected DECDbAccessRoot getDbAccess() {
        // Each call replaces _dbObj with a new instance, and that instance is the one used for all
        // later DB calls.
        _dbObj = new DbAccessImpl();
        return _dbObj;
    }

  /*
   *   Functia implicita de verificare si extragere in instantele claselor declaratiilor
   */
  public int validareStartTag(int uid) {
    switch(uid){
      case ID_DECLARATIE311:       //Verificare si/sau extragere campuri declaratie tip TAG
                       // Requires getDbAccess to have run whenever _writeDB is set, since _dbObj
                       // stays null until then. The connection opens before the tag is initialized
                       // and checked.
                       if(_writeDB)
                           _dbObj.connectDB2(_info._decId);      //inainte de primul TAG al declaratiei se conecteaza la DB-ul declaratiilor
                       _declaratie311.initialization();
                       _declaratie311.checkTag(ID_DECLARATIE311);
                       // After the first declaratie311 start tag, flag 1 becomes 2. Other values
                       // are left as they are.
                       if(_extractValuesFlag == 1)
                           _extractValuesFlag = 2;
                       break;
      default:
    }
    return 0;

  }

  /*
   *   Functia implicita de inserare in DB-ul declaratiilor
   */
  public int validareEndTag(int uid) {
      switch(uid){
        case ID_DECLARATIE311:
                 // Aggregation and its checks run before any DB call, so the counts and inserts
                 // see the aggregated values.
                 _declaratie311.aggregation(ID_DECLARATIE311);    //Functia de agregare si verificri pentru "declaratia311"

                // Inserare datele in tabelul Declaratii
                 if(_writeDB)
                    _dbObj.getCountDec(_declaratie311);
                // getCountDec runs before the insert. Both are skipped when _writeDB is false.
                if(_writeDB)          //Apel inserare in DB daca este cazul
                    _dbObj.insertDeclaratie311(_declaratie311);
      }
      // Always returns 0, whatever the tag.
      return 0;
    }

  protected void endDeclaratie(int typeErr){
      // Needs _dbObj to be set by getDbAccess first; otherwise this throws NullPointerException.
      _dbObj.endDeclaratie(typeErr);
  }

}
