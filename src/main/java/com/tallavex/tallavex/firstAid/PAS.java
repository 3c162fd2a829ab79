/*
 * Builds the screen in the same order as the first-aid menu: font and language, then the layout,
 * the static Pas, the full ConfigActiva configuration and the toolbar. It then fills six text
 * views in title and body pairs for protect, alert and help through ConfigActiva.noJustifyCustom,
 * all in the colour named blau_fosc. Last, it calls ConfigActiva.totalClicks with PAS_.
 */
package com.tallavex.tallavex.firstAid;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.Font.TypefaceUtil;
import com.tallavex.tallavex.R;

/**
 * The PAS steps of first aid (protect, alert, help), each a title and its text, under the large
 * "PAS" (Pas) that ConfigActiva sizes.
 */
public class PAS extends AppCompatActivity {

    public static TextView Pas;
    /**
     * Each of these is passed to noJustifyCustom together with its id name as a string, for
     * example text1 with "text1".
     */
    TextView text1, text2, text3, text4, text5, text6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", ConfigActiva.nameFontStatic);
        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, getApplicationContext());
        setContentView(R.layout.activity_pas);
        // Assigned before totalConfigFull, which sizes this view. It shares its name, but not its
        // field, with FirstAidMain.Pas.
        Pas = (TextView) findViewById(R.id.Pas);
        new ConfigActiva().totalConfigFull(this, android.R.id.content);
        setToolbar();

        // The arguments are the view, its id name, the string resource name and the colour name.
        // The pairs run title then body: proteger, avisar, socorrer.
        ConfigActiva.noJustifyCustom(this, text1, "text1", "auxilios_pas_proteger", "blau_fosc");
        ConfigActiva.noJustifyCustom(this, text2, "text2", "auxilios_pas_proteger_texto", "blau_fosc");
        ConfigActiva.noJustifyCustom(this, text3, "text3", "auxilios_pas_avisar", "blau_fosc");
        ConfigActiva.noJustifyCustom(this, text4, "text4", "auxilios_pas_avisar_texto", "blau_fosc");
        ConfigActiva.noJustifyCustom(this, text5, "text5", "auxilios_pas_socorrer", "blau_fosc");
        ConfigActiva.noJustifyCustom(this, text6, "text6", "auxilios_pas_socorrer_texto", "blau_fosc");

        // Called last, after the layout and texts are set up.
        ConfigActiva.totalClicks(this, ConfigActiva.PAS_);
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.auxilios_pas));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts as back, returning to the first-aid menu or whatever opened this screen. The
            // event still goes on to super.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
