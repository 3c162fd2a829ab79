/*
 * Shows a meter's information screen: after the usual font, language, layout, theme and toolbar
 * setup, it fills three texts from string resources whose names start with what meter() returns. A
 * subclass shows another meter's texts by overriding meter() alone, as SouInf does.
 */
package com.tallavex.tallavex.utils.luxometer;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.Font.TypefaceUtil;
import com.tallavex.tallavex.R;

/**
 * Information on the light meter: warning, instructions and how to read the result (same screen as
 * Angle/AngInf).
 */
public class LuxInf extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", ConfigActiva.nameFontStatic);
        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, getApplicationContext());
        setContentView(R.layout.activity_ang_inf);
        new ConfigActiva().totalConfigFull(this, android.R.id.content);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.informacion));
        }
        // Resource names are built at run time, e.g. "luxometro_info_instrucciones", so each
        // prefix meter() returns needs strings of these three names.
        ConfigActiva.noJustifyCustom(this, null, "text2", meter() + "_info_advertencia_texto", "white");
        ConfigActiva.noJustifyCustom(this, null, "text3", meter() + "_info_instrucciones", "blau_fosc");
        ConfigActiva.noJustifyCustom(this, null, "text4", meter() + "_info_resultado", "blau_fosc");
    }

    /** The start of the names of the meter's info strings. */
    protected String meter() {
        return "luxometro";
    }

    /**
     * Takes a View, the form a layout's onClick attribute calls; it closes the screen.
     */
    public void back(View view) {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
