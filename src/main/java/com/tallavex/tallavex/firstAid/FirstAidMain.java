/*
 * Applies the chosen font and forced language first, then inflates the layout, stores the PAS
 * heading in the static Pas and runs ConfigActiva's full configuration on the content view. After
 * that it sets the toolbar and wires each of the four menu rows to its own screen through open().
 * Up behaves like the back key.
 */
package com.tallavex.tallavex.firstAid;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.Font.TypefaceUtil;
import com.tallavex.tallavex.R;

/**
 * The first-aid menu (opened from the home screen): PAS, heatstroke, trauma and hypothermia.
 * Pas is the large "PAS" of its first row, which ConfigActiva sizes.
 */
public class FirstAidMain extends AppCompatActivity {

    public static TextView Pas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The font override and the language are set before setContentView, so the layout is
        // inflated after both are in place.
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", ConfigActiva.nameFontStatic);
        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, getApplicationContext());
        setContentView(R.layout.activity_first_aid_main);
        // Pas is assigned before totalConfigFull runs, because ConfigActiva sizes that view. PAS
        // keeps its own static Pas, and each screen sets it before the same call.
        Pas = (TextView) findViewById(R.id.Pas);
        new ConfigActiva().totalConfigFull(this, android.R.id.content);
        setToolbar();

        open(R.id.first_aid_pas, PAS.class);
        open(R.id.first_aid_heatstroke, Heatstroke.class);
        open(R.id.first_aid_trauma, Trauma.class);
        open(R.id.first_aid_hypothermia, Hypothermia.class);
    }

    /**
     * Wires one menu row to start the given activity. screen is final so the listener can capture
     * it. A viewId missing from the layout makes findViewById return null and the call throw.
     */
    private void open(int viewId, final Class<?> screen) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(FirstAidMain.this, screen));
            }
        });
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.home_first_aid));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts as back, returning to the screen that opened this one. The event then still
            // falls through to super instead of returning true.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
