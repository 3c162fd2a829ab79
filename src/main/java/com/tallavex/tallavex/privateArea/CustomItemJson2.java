/*
 * A read-only record of five strings (CIF, CCC, company name, province and situation), set only by
 * the full constructor; the empty constructor leaves them all null.
 */
package com.tallavex.tallavex.privateArea;

/**
 * One CCC of a CIF as the filtroNIFRAOCCC reply lists it.
 */
public class CustomItemJson2 {

    String CIF;
    String CCC;
    String RAO_SOCIAL;
    String PROVINCIA;
    String SITUACION;

    public CustomItemJson2() {
    }

    /**
     * Arguments are stored as given, with no check for null or empty values.
     */
    public CustomItemJson2(String CIF, String CCC, String RAO_SOCIAL, String PROVINCIA, String SITUACION) {
        this.CIF = CIF;
        this.CCC = CCC;
        this.RAO_SOCIAL = RAO_SOCIAL;
        this.PROVINCIA = PROVINCIA;
        this.SITUACION = SITUACION;
    }

    public String getCIF() {
        return CIF;
    }

    public String getCCC() {
        return CCC;
    }

    public String getRAO_SOCIAL() {
        return RAO_SOCIAL;
    }

    public String getPROVINCIA() {
        return PROVINCIA;
    }

    public String getSITUACION() {
        return SITUACION;
    }
}
