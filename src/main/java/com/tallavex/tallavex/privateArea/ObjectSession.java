/*
 * Keeps the logged-in user's profile as plain string fields, with a one-dimensional array for
 * GESTOR_CTA, a two-dimensional array for CODIGOS, a password and a profile type, all reached
 * through getters and setters that store and return references unchanged. The full constructor
 * fills every field and then makes the new object the static instance that getInstance returns, so
 * getInstance gives null until it has run at least once. The no-argument constructor leaves the
 * fields null and the static instance as it was. getPassword ties the two together: an object
 * whose own password is null answers with the static instance's password.
 */
package com.tallavex.tallavex.privateArea;

import android.content.SharedPreferences;

public class ObjectSession {

    // Store the singleton instance
    private static ObjectSession sInstance = null;
    // The shared preferences
    private SharedPreferences mPref;

    /**
     * Returns the stored session instance: the last one made with the full constructor (the login's).
     */
    public static ObjectSession getInstance() {
        return sInstance;
    }
    /**
     * Leaves every field null and does not register itself, so making a blank object never
     * replaces the session that getInstance returns.
     */
    public ObjectSession(){}
    /**
     * Arguments are positional and all strings except GESTOR_CTA and CODIGOS, and their order
     * differs from the order of the assignments below and of the fields, so a caller must follow
     * this signature: the two arrays come after TIPO_CODIGO, then Password, then TypePerfil.
     */
    public ObjectSession(String IDUSUARIO, String LOGIN, String USUNIVEL, String NOMBRE, String APELL1, String APELL2, String IPF, String EMAIL, String CARGO, String SEXO, String CIF, String RAZON, String DOMICILIO, String CP, String POBLACION, String PROVINCIA, String TEL, String FAX, String FALTA, String FBAJA, String MOTIVOBAJA, String FCLAVE, String ESTADO, String OBSERVA, String FMODI, String IDIOMA, String AREA, String FWEB2, String LOPD, String TIPO_CODIGO, String[] GESTOR_CTA, String[][] CODIGOS, String Password, String TypePerfil){
        //params
        this.IDUSUARIO=IDUSUARIO;
        this.GESTOR_CTA=GESTOR_CTA;
        this.LOGIN=LOGIN;
        this.CODIGOS=CODIGOS;
        this.USUNIVEL=USUNIVEL;
        this.NOMBRE=NOMBRE;
        this.APELL1=APELL1;
        this.APELL2=APELL2;
        this.IPF=IPF;
        this.EMAIL=EMAIL;
        this.POBLACION=POBLACION;
        this.CP=CP;
        this.DOMICILIO=DOMICILIO;
        this.RAZON=RAZON;
        this.CIF=CIF;
        this.SEXO=SEXO;
        this.CARGO=CARGO;
        this.PROVINCIA=PROVINCIA;
        this.TEL=TEL;
        this.FAX=FAX;
        this.FALTA=FALTA;
        this.FBAJA=FBAJA;
        this.MOTIVOBAJA=MOTIVOBAJA;
        this.FCLAVE=FCLAVE;
        this.ESTADO=ESTADO;
        this.OBSERVA=OBSERVA;
        this.FMODI=FMODI;
        this.IDIOMA=IDIOMA;
        this.AREA=AREA;
        this.LOPD=LOPD;
        this.FWEB2=FWEB2;
        this.TIPO_CODIGO=TIPO_CODIGO;
        this.password=Password;
        this.TypePerfil=TypePerfil;
        // Registration comes last, after all fields are set; each new full construction replaces
        // the previous instance, so getInstance and the getPassword fallback in every other object
        // switch to the newest one while older objects keep their own values.
        sInstance=this;
    }
    /**
     * Array fields are kept by reference: the constructor, getters and setters neither copy nor
     * check them, so changing an element through a returned array changes this session's data.
     */
    String[] GESTOR_CTA;
    String IDUSUARIO;
    /**
     * Nothing here checks the shape of this array, which may be null or have rows of different
     * lengths, so callers must check lengths before indexing.
     */
    String[][] CODIGOS;
    String LOGIN;
    // transient: Gson leaves it out of the JSON the screens store, so the password stays in memory
    transient String password;
    /**
     * The remaining profile fields are stored as given, with no parsing, trimming or validation,
     * so null and empty strings pass through to the getters unchanged.
     */
    String USUNIVEL;
    String NOMBRE;
    String TypePerfil;
    String APELL1;
    String APELL2;
    String IPF;
    String EMAIL;
    String POBLACION;
    String CP;
    String DOMICILIO;
    String RAZON;
    String CIF;
    String SEXO;
    String CARGO;
    String PROVINCIA;
    String TEL;
    String FAX;
    String FALTA;
    String FBAJA;
    String MOTIVOBAJA;
    String FCLAVE;
    String ESTADO;
    String OBSERVA;
    String FMODI;
    String IDIOMA;
    String AREA;
    String LOPD;
    String FWEB2;
    String TIPO_CODIGO;

    public String[] getGESTOR_CTA() { return GESTOR_CTA;}
    public String getIDUSUARIO() {
        return IDUSUARIO;
    }
    public String[][] getCODIGOS() {
        return CODIGOS;
    }
    public String getLOGIN() {
        return LOGIN;
    }
    // A copy read back from the stored JSON has none and takes the login's.
    public String getPassword() { return password == null && sInstance != null ? sInstance.password : password; }

    public String getUSUNIVEL() {
        return USUNIVEL;
    }

    public String getNOMBRE() {
        return NOMBRE;
    }

    public String getTypePerfil() {return TypePerfil;}

    public String getAPELL1() {
        return APELL1;
    }
    public String getAPELL2() {
        return APELL2;
    }
    public String getIPF() {
        return IPF;
    }
    public String getEMAIL() {
        return EMAIL;
    }
    public String getPOBLACION() {
        return POBLACION;
    }
    public String getCP() {
        return CP;
    }
    public String getDOMICILIO() {
        return DOMICILIO;
    }
    public String getRAZON() {
        return RAZON;
    }
    public String getCIF() {
        return CIF;
    }
    public String getSEXO() {
        return SEXO;
    }
    public String getCARGO() {
        return CARGO;
    }
    public String getPROVINCIA() {
        return PROVINCIA;
    }
    public String getTEL() {
        return TEL;
    }
    public String getFAX() {
        return FAX;
    }
    public String getFALTA() {
        return FALTA;
    }
    public String getFBAJA() {
        return FBAJA;
    }
    public String getMOTIVOBAJA() {
        return MOTIVOBAJA;
    }
    public String getFCLAVE() {
        return FCLAVE;
    }
    public String getESTADO() {
        return ESTADO;
    }
    public String getOBSERVA() {
        return OBSERVA;
    }
    public String getFMODI() {
        return FMODI;
    }
    public String getIDIOMA() {
        return IDIOMA;
    }
    public String getAREA() {
        return AREA;
    }
    public String getLOPD() {
        return LOPD;
    }
    public String getFWEB2() {
        return FWEB2;
    }
    public String getTIPO_CODIGO() {
        return TIPO_CODIGO;
    }

    /**
     * Setters accept null and replace the field outright; the array setters store the caller's
     * array itself.
     */
    public void setGESTOR_CTA(String[] GESTOR_CTA) {
        this.GESTOR_CTA = GESTOR_CTA;
    }
    public void setIDUSUARIO(String IDUSUARIO) {
        this.IDUSUARIO = IDUSUARIO;
    }
    public void setCODIGOS(String[][] CODIGOS) {
        this.CODIGOS = CODIGOS;
    }
    public void setLOGIN(String LOGIN) {
        this.LOGIN = LOGIN;
    }
    /**
     * Setting null on an object other than the static instance makes getPassword return the
     * instance's password instead, and setting a value on the static instance changes what every
     * such null-password object reports. Example: a copy with password null while the instance
     * holds "abc" gives getPassword() = "abc"; with no instance it gives null.
     */
    public void setPassword(String password) { this.password=password;}
    public void setUSUNIVEL(String USUNIVEL) {
        this.USUNIVEL = USUNIVEL;
    }
    public void setNOMBRE(String NOMBRE) {
        this.NOMBRE = NOMBRE;
    }
    public void setTypePerfil(String TypePerfil) { this.TypePerfil = TypePerfil; }
    public void setAPELL1(String APELL1) {
        this.APELL1 = APELL1;
    }
    public void setAPELL2(String APELL2) {
        this.APELL2 = APELL2;
    }
    public void setIPF(String IPF) {
        this.IPF = IPF;
    }
    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }
    public void setPOBLACION(String POBLACION) {
        this.POBLACION = POBLACION;
    }
    public void setCP(String CP) {
        this.CP = CP;
    }
    public void setDOMICILIO(String DOMICILIO) {
        this.DOMICILIO = DOMICILIO;
    }
    public void setRAZON(String RAZON) {
        this.RAZON = RAZON;
    }
    public void setCIF(String CIF) {
        this.CIF = CIF;
    }
    public void setSEXO(String SEXO) {
        this.SEXO = SEXO;
    }
    public void setCARGO(String CARGO) {
        this.CARGO = CARGO;
    }
    public void setPROVINCIA(String PROVINCIA) {
        this.PROVINCIA = PROVINCIA;
    }
    public void setTEL(String TEL) {
        this.TEL = TEL;
    }
    public void setFAX(String FAX) {
        this.FAX = FAX;
    }
    public void setFALTA(String FALTA) {
        this.FALTA = FALTA;
    }
    public void setFBAJA(String FBAJA) {
        this.FBAJA = FBAJA;
    }
    public void setMOTIVOBAJA(String MOTIVOBAJA) {
        this.MOTIVOBAJA = MOTIVOBAJA;
    }
    public void setFCLAVE(String FCLAVE) {
        this.FCLAVE = FCLAVE;
    }
    public void setESTADO(String ESTADO) {
        this.ESTADO = ESTADO;
    }
    public void setOBSERVA(String OBSERVA) {
        this.OBSERVA = OBSERVA;
    }
    public void setFMODI(String FMODI) {
        this.FMODI = FMODI;
    }
    public void setIDIOMA(String IDIOMA) {
        this.IDIOMA = IDIOMA;
    }
    public void setAREA(String AREA) {
        this.AREA = AREA;
    }
    public void setLOPD(String LOPD) {
        this.LOPD = LOPD;
    }
    public void setFWEB2(String FWEB2) {
        this.FWEB2 = FWEB2;
    }
    public void setTIPO_CODIGO(String TIPO_CODIGO) {
        this.TIPO_CODIGO = TIPO_CODIGO;
    }


}
