/*
 * Holds the same location record as GoogleLocationCustom, but without the weight and without map
 * clustering, and declares itself Comparable. Its text form is always the Catalan province name,
 * whatever the app language, and toString2 gives the town held in POBLE. All values except LAT and
 * LON are strings set through the full constructor or the setters; fields are package-private, so
 * this package can also assign them directly.
 */
package com.tallavex.tallavex.ui;

 public class GoogleLocationCustom3 implements Comparable<GoogleLocationCustom3>{

    /**
     * Each of these strings is null until set, and codes such as CP compare as text, so "08001"
     * and "8001" are different values.
     */
    String FAX;
    String HORARI;
    String TELF1;
    String TIPUS_REGISTRE;
    String ID;
    String TIPUS;
    String NAME;
    String ADDRESS;
    String POBLE;
    String CP;
    String PROV_ES;
    String PROV_CA;
    String COMUNITAT_ES;
    String COMUNITAT_CA;
    String HOS;
    String CMD;
    String TRA;
    String OFT;
    String RHB;
    String ECO;
    String RES;
    String TAC;
    String AMB;
    String U24;
    String DESTACAT;
    String TIPUS_OPERACIO;
     /**
      * Latitude and longitude default to 0.0 and are the last two constructor parameters.
      */
     double LAT;

     double LON;

    /**
     * Starts with null strings and 0.0 coordinates, to be filled through the setters.
     */
    public GoogleLocationCustom3(){

    }

     /**
      * Argument order matches GoogleLocationCustom's full constructor, so the same list of values
      * builds either class; u24 is stored in U24.
      */
     public GoogleLocationCustom3(String FAX, String HORARI, String TELF1, String TIPUS_REGISTRE, String ID, String TIPUS, String NAME, String ADDRESS, String POBLE, String CP, String PROV_ES, String PROV_CA, String COMUNITAT_ES, String COMUNITAT_CA, String HOS, String CMD, String TRA, String OFT, String RHB, String ECO, String RES, String TAC, String AMB, String u24, String DESTACAT, String TIPUS_OPERACIO, double LAT, double LON) {
         this.FAX = FAX;
         this.HORARI = HORARI;
         this.TELF1 = TELF1;
         this.TIPUS_REGISTRE = TIPUS_REGISTRE;
         this.ID = ID;
         this.TIPUS = TIPUS;
         this.NAME = NAME;
         this.ADDRESS = ADDRESS;
         this.POBLE = POBLE;
         this.CP = CP;
         this.PROV_ES = PROV_ES;
         this.PROV_CA = PROV_CA;
         this.COMUNITAT_ES = COMUNITAT_ES;
         this.COMUNITAT_CA = COMUNITAT_CA;
         this.HOS = HOS;
         this.CMD = CMD;
         this.TRA = TRA;
         this.OFT = OFT;
         this.RHB = RHB;
         this.ECO = ECO;
         this.RES = RES;
         this.TAC = TAC;
         this.AMB = AMB;
         U24 = u24;
         this.DESTACAT = DESTACAT;
         this.TIPUS_OPERACIO = TIPUS_OPERACIO;
         this.LAT = LAT;
         this.LON = LON;
     }

     @Override
     public String toString(){
         // No language check here, unlike GoogleLocationCustom; the result is null when PROV_CA is
         // unset.
         return this.getPROV_CA();
    }

     public String toString2(){
         // Returns a String, whereas GoogleLocationCustom.toString2 returns the object itself.
         return this.getPOBLE();
     }
    /**
     * The getter and setter for FAX use the name Fax; the other accessors mirror the field names.
     */
    public String getFax() {
        return FAX;
    }

    public void setFax(String FAX) {
        this.FAX = FAX;
    }

    public String getHORARI() {
        return HORARI;
    }

    public void setHORARI(String HORARI) {
        this.HORARI = HORARI;
    }

    public String getTELF1() {
        return TELF1;
    }

    public void setTELF1(String TELF1) {
        this.TELF1 = TELF1;
    }

    public String getTIPUS_REGISTRE() {
        return TIPUS_REGISTRE;
    }

    public void setTIPUS_REGISTRE(String TIPUS_REGISTRE) {
        this.TIPUS_REGISTRE = TIPUS_REGISTRE;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTIPUS() {
        return TIPUS;
    }

    public void setTIPUS(String TIPUS) {
        this.TIPUS = TIPUS;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getPOBLE() {
        return POBLE;
    }

    public void setPOBLE(String POBLE) {
        this.POBLE = POBLE;
    }

    public String getCP() {
        return CP;
    }

    public void setCP(String CP) {
        this.CP = CP;
    }

    public String getPROV_ES() {
        return PROV_ES;
    }

    public void setPROV_ES(String PROV_ES) {
        this.PROV_ES = PROV_ES;
    }

    public String getPROV_CA() {
        return PROV_CA;
    }

    public void setPROV_CA(String PROV_CA) {
        this.PROV_CA = PROV_CA;
    }

    public String getCOMUNITAT_ES() {
        return COMUNITAT_ES;
    }

    public void setCOMUNITAT_ES(String COMUNITAT_ES) {
        this.COMUNITAT_ES = COMUNITAT_ES;
    }

    public String getCOMUNITAT_CA() {
        return COMUNITAT_CA;
    }

    public void setCOMUNITAT_CA(String COMUNITAT_CA) {
        this.COMUNITAT_CA = COMUNITAT_CA;
    }

    public String getHOS() {
        return HOS;
    }

    public void setHOS(String HOS) {
        this.HOS = HOS;
    }

    public String getCMD() {
        return CMD;
    }

    public void setCMD(String CMD) {
        this.CMD = CMD;
    }

    public String getTRA() {
        return TRA;
    }

    public void setTRA(String TRA) {
        this.TRA = TRA;
    }

    public String getOFT() {
        return OFT;
    }

    public void setOFT(String OFT) {
        this.OFT = OFT;
    }

    public String getRHB() {
        return RHB;
    }

    public void setRHB(String RHB) {
        this.RHB = RHB;
    }

    public String getECO() {
        return ECO;
    }

    public void setECO(String ECO) {
        this.ECO = ECO;
    }

    public String getRES() {
        return RES;
    }

    public void setRES(String RES) {
        this.RES = RES;
    }

    public String getTAC() {
        return TAC;
    }

    public void setTAC(String TAC) {
        this.TAC = TAC;
    }

    public String getAMB() {
        return AMB;
    }

    public void setAMB(String AMB) {
        this.AMB = AMB;
    }

    public String getU24() {
        return U24;
    }

    public void setU24(String u24) {
        U24 = u24;
    }

    public String getDESTACAT() {
        return DESTACAT;
    }

    public void setDESTACAT(String DESTACAT) {
        this.DESTACAT = DESTACAT;
    }

    public String getTIPUS_OPERACIO() {
        return TIPUS_OPERACIO;
    }

    public void setTIPUS_OPERACIO(String TIPUS_OPERACIO) {
        this.TIPUS_OPERACIO = TIPUS_OPERACIO;
    }

    /**
     * Stored exactly as given, with no range check on latitude or longitude.
     */
    public double getLAT() {
        return LAT;
    }

    public void setLAT(double LAT) {
        this.LAT = LAT;
    }

    public double getLON() {
        return LON;
    }

    public void setLON(double LON) {
        this.LON = LON;
    }

    @Override
    public int compareTo(GoogleLocationCustom3 googleLocationCustom3) {
        return 0;
    }


}
