/*
 * Builds the home screen. onCreate applies the forced language before inflating, then wires each
 * entry and profile button so that a tap opens a screen or stores a preference, counting the click
 * through ConfigActiva. It then fills the slider and starts the daily analytics alarm and the
 * notification registration. onResume refreshes the unread counter in the static not_id_number
 * view, which onCreate must have found first. The slider shows rows from DatabaseQueries at once
 * and is replaced when WSConnect's answer arrives.
 */
package com.tallavex.tallavex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.Notifications.Notifications;
import com.tallavex.tallavex.R;
import com.tallavex.tallavex.database.DatabaseQueries;
import com.tallavex.tallavex.empresaSaludable.EmpresaSaludable;
import com.tallavex.tallavex.firstAid.FirstAidMain;
import com.tallavex.tallavex.informacion.Informacion;
import com.tallavex.tallavex.listaCentros.ListaCentros;
import com.tallavex.tallavex.miSalud.MiSalud;
import com.tallavex.tallavex.privateArea.LogInOut;
import com.tallavex.tallavex.sqlite.DBHelper;
import com.tallavex.tallavex.theMutua.Disease;
import com.tallavex.tallavex.utils.activarecorda.ListUtils;
import com.tallavex.tallavex.webservice.WSConnect;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: the launcher, with the user's profile and an entry for each area of the app.
 */
public class MainActivity extends AppCompatActivity {

    /** The count of unread notifications, on the notifications entry. */
    public static TextView not_id_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied before setContentView so that the inflated layout's strings use
        // it.
        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, this);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        entry(R.id.home_centros, ListaCentros.class, ConfigActiva.medicalCenter_);
        entry(R.id.home_informacion, Informacion.class, ConfigActiva.acivaMutua_);
        entry(R.id.home_empresa, EmpresaSaludable.class);
        not_id_number = (TextView) findViewById(R.id.not_id_number);

        // The four profile buttons store "1" to "4". Only the button whose value equals the stored
        // preference starts checked.
        profile(R.id.home_perfil_empresa, "1", ConfigActiva.empresa_);
        profile(R.id.home_perfil_trabajador, "2", ConfigActiva.treballador_);
        profile(R.id.home_perfil_autonomo, "3", ConfigActiva.autonom_);
        profile(R.id.home_perfil_asesor, "4", ConfigActiva.assesor_);

        entry(R.id.home_private_area, LogInOut.class, ConfigActiva.privateArea_);
        // Notifications and ListUtils count their own visits (notifications_, utilities_).
        entry(R.id.home_notifications, Notifications.class);
        entry(R.id.home_utilities, ListUtils.class);
        entry(R.id.home_settings, Setup.class, ConfigActiva.setup_);
        entry(R.id.home_mi_salud, MiSalud.class);
        entry(R.id.home_first_aid, FirstAidMain.class, ConfigActiva.firstAid_);
        entry(R.id.home_disease, Disease.class, ConfigActiva.whatToDo_);
        entry(R.id.home_video_tutorial, Activity_demo2.class, ConfigActiva.videoTutorial_);
        setSlider();
        // the daily alarm that sends the visit counts, and this device's registration for notifications
        ConfigActiva.sendEvery24HoursAnalitics(this);
        ConfigActiva.autoCallGCM(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The counter shows 0 when no session is open.
        int unread = 0;
        // the notifications kept here belong to the logged-in user
        if (LogInOut.objSession != null) {
            DBHelper db = new DBHelper(this);
            db.open();
            // The count is the size of the list returned by getNotificationsRead, and the database
            // is opened just for this read and closed straight after.
            unread = db.getNotificationsRead().size();
            db.close();
        }
        // Concatenating with "" turns the number into text, because setText with a plain int would
        // be taken as a string resource id.
        not_id_number.setText("" + unread);
    }

    /** The profile's button stores its value as the default pref "typeperfil", read by Disease and LogInOut. */
    private void profile(int viewId, final String value, final String clickId) {
        RadioButton button = (RadioButton) findViewById(viewId);
        // The literal value is the receiver of equals, so a missing preference simply leaves the
        // button unchecked.
        button.setChecked(value.equals(ConfigActiva.getPref(this, "typeperfil")));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigActiva.putPref(value, MainActivity.this, "typeperfil");
                ConfigActiva.totalClicks(MainActivity.this, clickId);
            }
        });
    }

    /**
     * The slider shows the stored items at once, then the web service's, which replace them in
     * RotadorTable. Without an answer the stored ones stay.
     */
    private void setSlider() {
        // The adapter starts with the stored rows so that the slider has content while the request
        // is in flight.
        final CustomPagerAdapter adapter = new CustomPagerAdapter(this, DatabaseQueries.getInstance().getAllRotadores());
        ((ViewPager) findViewById(R.id.slider)).setAdapter(adapter);
        WSConnect.getRotadores(this, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Any missing key or wrong type throws before the table is touched, so the
                    // whole batch is dropped and the stored rows stay.
                    JSONArray data = response.getJSONArray("data");
                    final List<Rotador> items = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject json = data.getJSONObject(i);
                        Rotador item = new Rotador();
                        item.setId(json.getInt("id"));
                        item.setPos(json.getInt("position"));
                        item.setTitulo(json.getString("name"));
                        item.setUrl_image(json.getString("url_image"));
                        item.setLink(json.getString("link"));
                        items.add(item);
                    }
                    // The rows are replaced only after every item has parsed: delete, insert, then
                    // hand the same list to the adapter.
                    DatabaseQueries.getInstance().deleteAllRotadores();
                    DatabaseQueries.getInstance().insertAllRotadores(items);
                    adapter.setData(items);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error is only logged, so the slider keeps the stored items.
                error.printStackTrace();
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
                // clickId is null for entries that are not counted here.
                if (clickId != null) {
                    ConfigActiva.totalClicks(MainActivity.this, clickId);
                }
                // Each tap starts a fresh intent for the entry's screen class.
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
