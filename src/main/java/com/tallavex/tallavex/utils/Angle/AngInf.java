/*
 * Shows the information screen for the angle tool. onCreate sets the app font and forced language
 * and inflates the layout. preInit then passes the root content view to a new ConfigActiva.
 * Finally init installs the toolbar and fills three text views through
 * ConfigActiva.noJustifyCustom, using named string resources and color names.
 */
package com.tallavex.tallavex.utils.Angle;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallavex.tallavex.TallaVex_;
import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.Font.TypefaceUtil;
import com.tallavex.tallavex.R;

public class AngInf extends AppCompatActivity {


    ConfigActiva cfg;
    private TextView tv1, tv2, tv3, tv4;



    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", TallaVex_.nameFontStatic);
        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, getApplicationContext());
        setContentView(R.layout.activity_ang_inf);

        preInit();
        init();
    }


    /**
     * Must follow setContentView, because android.R.id.content has no layout children before the
     * layout is set.
     */
    public void preInit(){
        cfg = new ConfigActiva();
        cfg.totalConfigFull(this, android.R.id.content);
    }

    public void back(View view) {
        finish();
    }

    @SuppressLint("NewApi")
    public void removeActionBar(){
        getActionBar().hide();
    }

    public void init() {
        setToolbar();
        //Posa els textos

        ConfigActiva.noJustifyCustom(this, tv2, "text2", "angulos_info_advertencia_texto", "white");

        ConfigActiva.noJustifyCustom(this, tv3, "text3", "angulos_info_instrucciones", "blau_fosc");

        ConfigActiva.noJustifyCustom(this, tv4, "text4", "angulos_info_sin_calibrar", "blau_fosc");


    }

    /**
     * Installs the layout's Toolbar as the action bar with an up arrow and the informacion title;
     * setup is skipped if no bar results.
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.informacion));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The up arrow goes back through onBackPressed; every item, handled or not, still reaches
        // the superclass, whose result is returned.
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:

                break;

        }

        return super.onOptionsItemSelected(item);
    }
}
