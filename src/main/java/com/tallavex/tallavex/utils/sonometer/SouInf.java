package com.tallavex.tallavex.utils.sonometer;

import com.tallavex.tallavex.utils.luxometer.LuxInf;

/**
 * Information on the sound meter: the light meter's info screen with the sound meter's texts.
 */
public class SouInf extends LuxInf {

    @Override
    protected String meter() {
        return "sonometro";
    }
}
