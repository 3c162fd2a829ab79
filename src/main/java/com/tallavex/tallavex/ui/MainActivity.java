package com.tallavex.tallavex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.Notifications.Notifications;
import com.tallavex.tallavex.R;
import com.tallavex.tallavex.informacion.Informacion;
import com.tallavex.tallavex.empresaSaludable.EmpresaSaludable;
import com.tallavex.tallavex.listaCentros.ListaCentros;
import com.tallavex.tallavex.firstAid.FirstAidMain;
import com.tallavex.tallavex.privateArea.LogInOut;
import com.tallavex.tallavex.sqlite.DBHelper;
import com.tallavex.tallavex.theMutua.Disease;
import com.tallavex.tallavex.utils.activarecorda.ListUtils;

/**
 * The home screen: the launcher, with the user's profile and an entry for each area of the app.
 */
public class MainActivity extends AppCompatActivity {

    /** The count of unread notifications, on the notifications entry. */
    public static TextView not_id_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, this);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        entry(R.id.home_centros, ListaCentros.class, ConfigActiva.medicalCenter_);
        entry(R.id.home_informacion, Informacion.class, ConfigActiva.acivaMutua_);
        entry(R.id.home_empresa, EmpresaSaludable.class);
        not_id_number = (TextView) findViewById(R.id.not_id_number);

        profile(R.id.home_perfil_empresa, "1", ConfigActiva.empresa_);
        profile(R.id.home_perfil_trabajador, "2", ConfigActiva.treballador_);
        profile(R.id.home_perfil_autonomo, "3", ConfigActiva.autonom_);
        profile(R.id.home_perfil_asesor, "4", ConfigActiva.assesor_);

        entry(R.id.home_private_area, LogInOut.class, ConfigActiva.privateArea_);
        // Notifications and ListUtils count their own visits (notifications_, utilities_).
        entry(R.id.home_notifications, Notifications.class);
        entry(R.id.home_utilities, ListUtils.class);
        entry(R.id.home_settings, Setup.class, ConfigActiva.setup_);
        entry(R.id.home_first_aid, FirstAidMain.class, ConfigActiva.firstAid_);
        entry(R.id.home_disease, Disease.class, ConfigActiva.whatToDo_);
    }

    @Override
    protected void onResume() {
        super.onResume();
        int unread = 0;
        // the notifications kept here belong to the logged-in user
        if (LogInOut.objSession != null) {
            DBHelper db = new DBHelper(this);
            db.open();
            unread = db.getNotificationsRead().size();
            db.close();
        }
        not_id_number.setText("" + unread);
    }

    /** The profile's button stores its value as the default pref "typeperfil", read by Disease and LogInOut. */
    private void profile(int viewId, final String value, final String clickId) {
        RadioButton button = (RadioButton) findViewById(viewId);
        button.setChecked(value.equals(ConfigActiva.getPref(this, "typeperfil")));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigActiva.putPref(value, MainActivity.this, "typeperfil");
                ConfigActiva.totalClicks(MainActivity.this, clickId);
            }
        });
    }

    /** The entry (a view in home_entries) opens the area's screen. */
    private void entry(int viewId, final Class<?> screen) {
        entry(viewId, screen, null);
    }

    /** Same, counting the visit with ConfigActiva.totalClicks under clickId, if given. */
    private void entry(int viewId, final Class<?> screen, final String clickId) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickId != null) {
                    ConfigActiva.totalClicks(MainActivity.this, clickId);
                }
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
