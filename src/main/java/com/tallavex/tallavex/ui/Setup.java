/*
 * Lets the user pick the app's language. onCreate sets the font and language before inflating,
 * publishes the heading in tv, and then lets totalConfigFull run over the content view. Each
 * language radio button starts checked when its code equals ConfigActiva.getCurrentLanguage. A tap
 * counts the click, changes the language, opens the home screen and closes this screen.
 */
package com.tallavex.tallavex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.Font.TypefaceUtil;
import com.tallavex.tallavex.R;

/**
 * Settings, opened from the home screen: the app's language. A choice is counted, stored and set
 * by ConfigActiva.changeLang ("es", "ca" or "gl", read back by ConfigActiva.languageCustom), and the
 * home screen opens again in it. tv is the language heading, which ConfigActiva sizes.
 */
public class Setup extends AppCompatActivity {

    public static TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", ConfigActiva.nameFontStatic);
        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, this);
        setContentView(R.layout.activity_setup);
        // tv is assigned before totalConfigFull runs over the layout.
        tv = (TextView) findViewById(R.id.tv);
        new ConfigActiva().totalConfigFull(this, android.R.id.content);
        setToolbar();

        language(R.id.setup_language_es, "es", ConfigActiva.languageCast_);
        language(R.id.setup_language_ca, "ca", ConfigActiva.languageCat_);
        language(R.id.setup_language_gl, "gl", ConfigActiva.languageGa_);
    }

    private void language(int viewId, final String code, final String clickId) {
        RadioButton button = (RadioButton) findViewById(viewId);
        button.setChecked(code.equals(ConfigActiva.getCurrentLanguage));
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ConfigActiva.totalClicks(Setup.this, clickId);
                ConfigActiva.changeLang(Setup.this, code);
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities stacked above an existing home
                // screen, so the user lands back on a single home screen after the change.
                startActivity(new Intent(Setup.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                // Closing this screen keeps Setup from staying behind the home screen.
                finish();
            }
        });
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.home_settings));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like the back key.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
