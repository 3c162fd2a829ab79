/*
 * Application subclass that, at startup, swaps the Typeface SERIF field for a font loaded from the
 * app's assets.
 */
package com.tallavex.tallavex.Font;

import android.app.Application;

public class MyApp extends Application {

    /**
     * Android runs this before any activity starts, so every screen sees the swapped font.
     */
    @Override
    public void onCreate() {
        // cambia tipografia
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/horrendo.ttf");

    }



}
