package com.tallavex.tallavex.privateArea;

/**
 * One person of the board plan (Pla), stored with Gson under "pla" for SendPlaEmail.
 */
public class CustomPla {

    String name;
    String surName;
    String area;

    public String getName() {
        return name;
    }

    public String getSurName() {
        return surName;
    }

    public String getArea() {
        return area;
    }
}
