package com.tallavex.tallavex.ui;

import java.util.Comparator;

public class GoogleComparator implements Comparator<GoogleLocationCustom> {

    @Override
    public int compare(GoogleLocationCustom o1, GoogleLocationCustom o2) {

        // Orders by the province name in PROV_ES.
        return o1.getPROV_ES().compareTo(o2.getPROV_ES());
    }
}
