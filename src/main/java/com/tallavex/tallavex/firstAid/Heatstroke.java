/*
 * Shows a first-aid text screen whose toolbar title comes from R.string.auxilios_calor. onCreate
 * applies the app-wide font override and forced language, then inflates the layout. preInit and
 * init then configure views inside it, and a click total for this screen is recorded last. init
 * fills four text fields through ConfigActiva and sets up the toolbar. The toolbar's home arrow is
 * routed to back navigation in onOptionsItemSelected.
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
import com.tallavex.tallavex.TaskLoadActivity;

public class Heatstroke extends AppCompatActivity {

    ConfigActiva cfg;
    TextView text1, text2, text3, text4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Font and language are set before setContentView, so both are in place before the layout
        // is inflated.
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", ConfigActiva.nameFontStatic);
        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, getApplicationContext());
        setContentView(R.layout.activity_heatstroke);
        preInit();
        init();

        // Runs last, once the screen is built, with this screen's own ConfigActiva constant; each
        // sibling screen passes a different one.
        ConfigActiva.totalClicks(this, ConfigActiva.heatStroke_);
    }

    public void preInit() {
        cfg = new ConfigActiva();
        // Must follow setContentView because it receives android.R.id.content, the root that holds
        // the inflated layout.
        cfg.totalConfigFull(this, android.R.id.content);
    }

    public void back(View v) {
        // Shows the loading dialog before finishing; the Hypothermia and Trauma screens finish
        // without it.
        TaskLoadActivity.showpDialog(this);
        finish();
    }

    public void removeActionBar() {
        getActionBar().hide();
    }

    /* AUXILIARY  FUNCTIONS INIT APP */

    public void init() {
        setToolbar();

        // All four calls share the same final argument, so changing it means editing each call.
        ConfigActiva.noJustifyCustom(this, text1, "text1", "auxilios_calor_quehacer", "blau_fosc");
        ConfigActiva.noJustifyCustom(this, text2, "text2", "auxilios_calor_quehacer_texto", "blau_fosc");
        ConfigActiva.noJustifyCustom(this, text3, "text3", "auxilios_calor_quenohacer", "blau_fosc");
        ConfigActiva.noJustifyCustom(this, text4, "text4", "auxilios_calor_quenohacer_texto", "blau_fosc");

    }


    // Otros //
    private void setToolbar() {
        // Add Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar has to be installed as the support action bar before getSupportActionBar can
        // return it; the null check covers the case where none was set.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled( true );
            getSupportActionBar().setDisplayHomeAsUpEnabled( true );
            getSupportActionBar().setDisplayShowTitleEnabled( true );
            getSupportActionBar().setTitle(getString(R.string.auxilios_calor));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            // The up arrow enabled in setToolbar acts like the system back button, and the
            // superclass result is still returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
