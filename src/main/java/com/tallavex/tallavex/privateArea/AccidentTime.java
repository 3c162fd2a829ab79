package com.tallavex.tallavex.privateArea;

/**
 * One period of the accident statistics (the periods reply's P_ABSENTISMO rows): year, month code
 * (01-12 months, 41-44 quarters), the month's description and the label shown in the list.
 */
public class AccidentTime {

    String ANYO;
    String MES;
    String DMES;
    String label;

    public AccidentTime() {
    }

    public AccidentTime(String ANYO, String MES, String DMES, String label) {
        this.ANYO = ANYO;
        this.MES = MES;
        this.DMES = DMES;
        this.label = label;
    }

    public String getMES() {
        return MES;
    }

    public String getANYO() {
        return ANYO;
    }
}
