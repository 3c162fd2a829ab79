/*
 * Holds one location record as string fields plus a numeric weight and coordinates, and can be
 * handed to the Maps clustering library as a ClusterItem. Its text form is a province name chosen
 * by ConfigActiva.getCurrentLanguage: Catalan when the language is neither ca nor es, while
 * getProLanguage gives an empty string in that case. GoogleComparator in this package orders these
 * records by PROV_ES. Fields are package-private, so classes in this package can assign them
 * without the setters.
 */
package com.tallavex.tallavex.ui;

import com.tallavex.tallavex.ConfigActiva;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class GoogleLocationCustom implements ClusterItem{

  /**
   * Every descriptive value, including codes such as CP and the columns from HOS to U24, is a
   * String, so comparisons on them are textual; each stays null until a constructor or setter
   * fills it.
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
  * Public as well as exposed through a getter and setter, so it can be changed either way; it is
  * 0.0 unless set.
  */
 public double PONDERACIO;

    public double getPONDERACIO() {
        return PONDERACIO;
    }

    public void setPONDERACIO(double PONDERACIO) {
        this.PONDERACIO = PONDERACIO;
    }

    /**
     * Latitude and longitude are the last two parameters of the full constructor and default to
     * 0.0.
     */
    double LAT;

 double LON;

    /**
     * Leaves every field at its default, null strings and 0.0 numbers, for filling through the
     * setters.
     */
    public GoogleLocationCustom(){

    }


    /**
     * Parameters follow the field order with the coordinates last; the lower-case u24 is stored in
     * U24.
     */
    public GoogleLocationCustom(String FAX, String HORARI, String TELF1, String TIPUS_REGISTRE, String ID, String TIPUS, String NAME, String ADDRESS, String POBLE, String CP, String PROV_ES, String PROV_CA, String COMUNITAT_ES, String COMUNITAT_CA, String HOS, String CMD, String TRA, String OFT, String RHB, String ECO, String RES, String TAC, String AMB, String u24, String DESTACAT, String TIPUS_OPERACIO, double LAT, double LON) {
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
          

        String res="";

        // getCurrentLanguage is read as a static field, not called; if it is null, the equals call
        // throws NullPointerException.
        if (ConfigActiva.getCurrentLanguage.equals("ca"))
        {
            res = this.getPROV_CA();
        }

        else if (ConfigActiva.getCurrentLanguage.equals("es"))
        {
            res = this.getPROV_ES();
        }

        else
        res= this.getPROV_CA();

        // Example: with language "en" neither branch matches and the else picks PROV_CA; with "es"
        // the result is PROV_ES, which is null if never set.
        return res;
    }

    public Object toString2(){

        return this;
    }


    @Override
    public LatLng getPosition() {
        return null;
    }

    /**
     * The accessor pair for FAX is named getFax and setFax, unlike the upper-case names used for
     * the other fields.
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

    /**
     * Unlike toString, a language other than es or ca yields the empty string here: with "en",
     * toString returns PROV_CA but this returns "".
     */
    public String getProLanguage() {
        String res="";

        if (ConfigActiva.getCurrentLanguage.equals("es"))
        {
            res = this.getPROV_ES();
        }
        else if (ConfigActiva.getCurrentLanguage.equals("ca"))
        {
            res= this.getPROV_CA();
        }

        return res;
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
     * Coordinates are stored exactly as given, with no range check.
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
}
