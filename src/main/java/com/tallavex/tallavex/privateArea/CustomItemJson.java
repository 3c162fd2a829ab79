/*
 * Holds one company account of the not-declared accidents report: its CIF, CCC, company name, town
 * and the list of accidents under it, set once through the constructor and read through getters.
 */
package com.tallavex.tallavex.privateArea;

import com.tallavex.tallavex.AdaptersPro.CustomOBJNoDeclared;

import java.util.ArrayList;

/**
 * One company account (CIF and CCC) of the not-declared accidents report, with its accidents.
 */
public class CustomItemJson {

    String CIF;
    String CCC;
    String RAO_SOCIAL;
    String POBLACIO;
    /**
     * Stored as passed in, so the caller and this object share the same list.
     */
    ArrayList<CustomOBJNoDeclared> ACCIDENT_LIST;

    /**
     * Leaves every field null, and no setters exist to fill them later.
     */
    public CustomItemJson() {
    }

    public CustomItemJson(String CIF, String CCC, String RAO_SOCIAL, String POBLACIO,
                          ArrayList<CustomOBJNoDeclared> ACCIDENT_LIST) {
        this.CIF = CIF;
        this.CCC = CCC;
        this.RAO_SOCIAL = RAO_SOCIAL;
        this.POBLACIO = POBLACIO;
        this.ACCIDENT_LIST = ACCIDENT_LIST;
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

    public String getPOBLACIO() {
        return POBLACIO;
    }

    public ArrayList<CustomOBJNoDeclared> getACCIDENT_LIST() {
        return ACCIDENT_LIST;
    }
}
