package com.tallavex.tallavex.utils.activarecorda;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallavex.tallavex.TallaVex_;
import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.Font.TypefaceUtil;
import com.tallavex.tallavex.R;
import com.tallavex.tallavex.utils.Angle.AngleActiva;
import com.tallavex.tallavex.utils.luxometer.ActivaLuxometer;
import com.tallavex.tallavex.utils.sonometer.ActivaSoundMeter;

/**
 * Menu screen that lists the utility tools; each row opens its own activity and this screen stays
 * underneath it.
 */
public class ListUtils extends AppCompatActivity {
    LinearLayout LActivaRecorda, LActivaLuxometer, LActivaSoundmeter, LActivaAngleMeter, main_l, main_c, general_back_r, main_r, general_title_c;
    TextView general_title_tv_c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Override Fonts
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", TallaVex_.nameFontStatic);
        // Called ahead of setContentView, so the layout inflated next is built after the language
        // setting is applied.
        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, getApplicationContext());

        /** Inicia vista */
        setContentView(R.layout.activity_list_utils);
        /** Funcion configuración de IU */
        init();

        //Llama a la función de boton totales para el conteo invisible
        ConfigActiva.totalClicks(this, ConfigActiva.utilities_);
    }

    public void ListUtilsB() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on create, so the toolbar, title and up arrow are set
        // again each time the user comes back from one of the tools.
        setToolbar();
    }

    private void setToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Stays null if the layout gives no toolbar, in which case the title and up arrow are
        // skipped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true); // for enable action button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); // for display action button
            getSupportActionBar().setDisplayShowTitleEnabled(true); // for display title
            getSupportActionBar().setTitle(getString(R.string.inicio_utilidades));
        }
    }

    public void init() {
        /** Llama a la función Custom para Personalizar interfaz Grafica global */
        new ConfigActiva().totalConfigFull(this, android.R.id.content);

        // Both flags are reset to false and committed synchronously every time this list is built,
        // so the stored values are already written before any of the meter activities below can be
        // started.
        SharedPreferences usePref = getSharedPreferences("LuxPref", MODE_PRIVATE);
        SharedPreferences usePref2 = getSharedPreferences("SoundPref", MODE_PRIVATE);
        SharedPreferences.Editor use = usePref.edit();
        SharedPreferences.Editor use2 = usePref2.edit();
        use.putBoolean("supportControlOfState", false);
        use2.putBoolean("supportControlOfState2", false);
        use.commit();
        use2.commit();

        LActivaRecorda = (LinearLayout) findViewById(R.id.LActivaRecorda);
        LActivaLuxometer = (LinearLayout) findViewById(R.id.LActivaLuxometer);
        LActivaSoundmeter = (LinearLayout) findViewById(R.id.LActivaSoundmeter);
        LActivaAngleMeter = (LinearLayout) findViewById(R.id.LActivaAngleMeter);

        /** Establece el comportamiento onClick para cada Monitor según las necesidades
         y caracteristícas del mismo */
        LActivaRecorda.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Creara el activity que es la vista, el orden es: Activity actual, nombre de la clase
                Intent intent = new Intent(ListUtils.this, ActivaRecorda.class);
                // Ahora iniciar la nueva activity
                startActivity(intent);

            }
        });

        LActivaLuxometer.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Creara el activity que es la vista, el orden es: Activity actual, nombre de la clase
                Intent intent = new Intent(ListUtils.this, ActivaLuxometer.class);
                // Ahora iniciar la nueva activity
                startActivity(intent);
            }
        });

        LActivaSoundmeter.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Creara el activity que es la vista, el orden es: Activity actual, nombre de la clase
                Intent intent = new Intent(ListUtils.this, ActivaSoundMeter.class);
                // Ahora iniciar la nueva activity
                startActivity(intent);
            }
        });

        LActivaAngleMeter.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Creara el activity que es la vista, el orden es: Activity actual, nombre de la clase
                Intent intent = new Intent(ListUtils.this, AngleActiva.class);
                // Ahora iniciar la nueva activity
                startActivity(intent);
            }

        });
    }

    /**
     * Takes a View because that is the signature needed for a method named in a layout's
     * android:onClick; the no-argument overload above cannot be bound that way.
     */
    public void ListUtilsB(View view) {
        finish();
    }

    public void removeActionBar() {
        getActionBar().hide();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar up arrow behaves like the back button and leaves this screen, which is
            // what the home button enabled in setToolbar relies on.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);

    }

}
