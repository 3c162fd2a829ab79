/*
 * Shows the logged-in user's profile and offers logout. onCreate applies font and language,
 * inflates the layout, then runs preInit for the toolbar and screen configuration and init to fill
 * the fields. init reads the session JSON stored in LogInOut.mPrefs and turns it into an
 * ObjectSession with Gson. Logout clears both the in-memory and the stored session, then returns
 * to MainActivity.
 */
package com.tallavex.tallavex.privateArea;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.Font.TypefaceUtil;
import com.tallavex.tallavex.R;
import com.tallavex.tallavex.helpers.SharedPreferencesHelper;
import com.tallavex.tallavex.ui.MainActivity;
import com.google.gson.Gson;

public class PerfilPrivateArea extends AppCompatActivity {

    TextView nif;
    TextView reason;
    TextView nameAgent;
    TextView mail;
    LinearLayout exitApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Font and language are set before setContentView, so the layout is inflated only after
        // both are applied.
        super.onCreate(savedInstanceState);

        // Set Font external
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", ConfigActiva.nameFontStatic);
        //Set languajeCustom
        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, getApplicationContext());
        setContentView(R.layout.activity_perfil_private_area);

        preInit();

        init();
    }



    public void preInit() {
        setToolbar();
        // The root content view id is passed, so the configuration acts on the whole screen.
        new ConfigActiva().totalConfigFull(this, android.R.id.content);

    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Setting and titling the bar is skipped if no support action bar came from the toolbar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.area_privada_perfil));
        }
    }

    /**
     * The View parameter matches the signature Android needs for onClick handlers declared in a
     * layout.
     */
    public void back(View view){
        finish();
    }

    public void removeActionBar() {
        getActionBar().hide();
    }

    public void init() {

        nif = (TextView) findViewById(R.id.nif);
        reason = (TextView) findViewById(R.id.reason);
        nameAgent = (TextView) findViewById(R.id.nameAgent);
        mail = (TextView) findViewById(R.id.mail);
        exitApp = (LinearLayout) findViewById(R.id.exitApp);

        // Restore the stored session to fill in the profile fields
        Gson gson = new Gson();
        // The session is stored under the key "MyObject2", and an empty string is returned when
        // nothing is saved.
        String json = LogInOut.mPrefs.getString("MyObject2", "");
        ObjectSession objectSession = gson.fromJson(json, ObjectSession.class);

        nif.setText(objectSession.IPF);
        reason.setText(objectSession.RAZON);
        // The full name joins first name and both surnames with single spaces, for example "NOMBRE
        // APELL1 APELL2".
        nameAgent.setText(objectSession.NOMBRE + " " +objectSession.getAPELL1() + " " + objectSession.getAPELL2());
        mail.setText(objectSession.EMAIL);

        exitApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the static session object and the saved user are cleared, so neither copy
                // survives logout.
                LogInOut.objSession = null;
                SharedPreferencesHelper.saveUser(PerfilPrivateArea.this, "");
                Intent intent = new Intent(PerfilPrivateArea.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes the profile screen, so Back from MainActivity does not return
                // to it.
                finish();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // There is no break or return, so the home case still falls through to the
                // superclass call.
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


}
