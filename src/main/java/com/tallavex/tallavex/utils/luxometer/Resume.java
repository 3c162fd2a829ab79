/*
 * Shows a measurement result: after toolbar and theme setup, a colour band and an advice text are
 * filled from the extras of the starting intent.
 */
package com.tallavex.tallavex.utils.luxometer;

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
 * Result of a light or sound measurement: a band in the verdict's colour (extra "COLOR") and the
 * advice of the string resource named by extra "text"; with no such name only the band shows.
 */
public class Resume extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", ConfigActiva.nameFontStatic);
        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, getApplicationContext());
        setContentView(R.layout.activity_lux_resume);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.resultado));
        }
        new ConfigActiva().totalConfigFull(this, android.R.id.content);

        // Without a COLOR extra the default 0 is fully transparent, so the band shows nothing.
        findViewById(R.id.resumeColor).setBackgroundColor(getIntent().getIntExtra("COLOR", 0));
        String name = getIntent().getStringExtra("text");
        // getIdentifier looks the name up among string resources at run time and returns 0 when
        // none exists; a null or empty name skips the lookup and also gives 0. E.g. text="foo"
        // with no string "foo" hides the text.
        int textId = name == null || name.length() == 0 ? 0 : getResources().getIdentifier(name, "string", getPackageName());
        TextView text = findViewById(R.id.resumeText);
        if (textId != 0) {
            text.setText(textId);
        } else {
            // GONE rather than INVISIBLE, so the missing text takes no room.
            text.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
