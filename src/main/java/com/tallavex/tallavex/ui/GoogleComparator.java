package com.tallavex.tallavex.ui;

import java.util.Comparator;

public class GoogleComparator implements Comparator<GoogleLocationCustom> {

    @Override
    public int compare(GoogleLocationCustom o1, GoogleLocationCustom o2) {

        // Orders by PROV_ES read as an integer. Both values must parse as decimal ints, otherwise
        // a NumberFormatException is thrown.
        return Integer.valueOf(o1.getPROV_ES()).compareTo(Integer.valueOf(o2.getPROV_ES()));
    }
}
