/*
 * Shows a first-aid text screen titled from R.string.auxilios_traumatismo, following the same
 * steps as the other two first-aid screens. onCreate applies the font override and forced
 * language, and only then inflates the layout. preInit and init work on the inflated views, and a
 * click total keyed to this screen is recorded last. The toolbar's home arrow maps to a back
 * press.
 */
package com.tallavex.tallavex.firstAid;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.Font.TypefaceUtil;
import com.tallavex.tallavex.R;

public class Trauma extends AppCompatActivity {

    ConfigActiva cfg;
    TextView text1, text2, text3, text4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ordered ahead of setContentView so the inflated layout is created with this font and
        // language.
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", ConfigActiva.nameFontStatic);
        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, getApplicationContext());
        setContentView(R.layout.activity_trauma);
        preInit();
        init();

        // Recorded after the screen is fully configured, under the trauma constant.
        ConfigActiva.totalClicks(this, ConfigActiva.trauma_);
    }

    public void preInit() {
        cfg = new ConfigActiva();
        // The content root passed here contains the layout only because setContentView has already
        // run.
        cfg.totalConfigFull(this, android.R.id.content);
    }

    public void back(View v) {
        // Finishes at once; unlike the heatstroke screen, no loading dialog is shown.
        finish();
    }

    public void removeActionBar() {
        getActionBar().hide();
    }

    /* AUXILIARY  FUNCTIONS INIT APP */

    public void init() {
        setToolbar();

        // The four calls pair each field with a matching text id name and two resource-name
        // strings; the last argument is shared by all four.
        ConfigActiva.noJustifyCustom(this, text1, "text1", "auxilios_traumatismo_quehacer", "blau_fosc");
        ConfigActiva.noJustifyCustom(this, text2, "text2", "auxilios_traumatismo_quehacer_texto", "blau_fosc");
        ConfigActiva.noJustifyCustom(this, text3, "text3", "auxilios_traumatismo_quenohacer", "blau_fosc");
        ConfigActiva.noJustifyCustom(this, text4, "text4", "auxilios_traumatismo_quenohacer_texto", "blau_fosc");
    }


    // Otros //
    private void setToolbar() {
        // Add Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Installing the toolbar first is what lets getSupportActionBar return it; if none is set,
        // the title setup is skipped.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled( true );
            getSupportActionBar().setDisplayHomeAsUpEnabled( true );
            getSupportActionBar().setDisplayShowTitleEnabled( true );
            getSupportActionBar().setTitle(getString(R.string.auxilios_traumatismo));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            // The up arrow enabled above leads to the same path as the system back button.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
