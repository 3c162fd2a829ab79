/*
 * Runs the private area's home screen. It reads the logged-in session from preferences, shows the
 * user's full name, wires each entry view to the screen it opens, and fires two requests for the
 * periods that have figures. Each request first clears its own pair of static lists, then refills
 * them from the reply, turning each year and month code into a label through periodLabel. The
 * lists are public and static, so they outlive this screen, and they stay empty while a request is
 * pending and partial if its reply fails midway.
 */
package com.tallavex.tallavex.privateArea;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.Font.TypefaceUtil;
import com.tallavex.tallavex.R;
import com.tallavex.tallavex.TaskLoadActivity;
import com.tallavex.tallavex.ui.AppController;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The private area's hub after login: the user's name and an entry for each of the area's screens.
 * It loads the periods with figures for common ("CC") and work ("AT") contingencies, which
 * Accidents offers: myListDate/accidentTimes for "CC", myListDate2/accidentTimes2 for "AT".
 */
public class PrivateArea extends AppCompatActivity {

    /**
     * Each label list runs in step with its AccidentTime list: entry i of myListDate is the label
     * of accidentTimes.get(i), because both are added in the same loop pass.
     */
    public static ArrayList<String> myListDate = new ArrayList<String>();
    public static ArrayList<String> myListDate2 = new ArrayList<String>();
    public static ArrayList<AccidentTime> accidentTimes = new ArrayList<AccidentTime>();
    public static ArrayList<AccidentTime> accidentTimes2 = new ArrayList<AccidentTime>();

    /**
     * Indexed by month number minus one, so "03" picks MARZO.
     */
    static final String[] MESES = {"ENERO", "FEBRERO", "MARZO", "ABRIL", "MAYO", "JUNIO", "JULIO",
            "AGOSTO", "SEPTIEMBRE", "OCTUBRE", "NOVIEMBRE", "DICIEMBRE"};
    /**
     * Indexed by quarter code minus 41, so "43" picks TERCER.
     */
    static final String[] TRIMESTRES = {"PRIMER", "SEGUNDO", "TERCER", "CUARTO"};

    /**
     * Set in init() before loadPeriods runs, since building each request's URL reads the login and
     * password from it.
     */
    ObjectSession obj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", ConfigActiva.nameFontStatic);
        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, getApplicationContext());
        setContentView(R.layout.activity_private_area);
        setToolbar();
        new ConfigActiva().totalConfigFull(this, android.R.id.content);
        init();
        ConfigActiva.totalClicks(this, ConfigActiva.privateArea_);
    }

    private void setToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.area_privada));
        }
    }

    public void init() {
        // The trim in the next statement removes the space left by an empty last surname, so
        // "Ana", "García" and "" show as "Ana García".
        obj = new Gson().fromJson(LogInOut.mPrefs.getString(LogInOut.MyObject, ""), ObjectSession.class);
        ((TextView) findViewById(R.id.privateUser)).setText(
                (obj.getNOMBRE() + " " + obj.getAPELL1() + " " + obj.getAPELL2()).trim());

        // Each entry view opens its screen with a plain Intent that carries no extras.
        entry(R.id.paAccidents, Accidents.class);
        entry(R.id.paNotDeclared, AccidentsNotDeclared.class);
        entry(R.id.paLow, ManagementLow.class);
        entry(R.id.paDuplicate, ManagementDuplicate.class);
        entry(R.id.paPersonal, PersonalArea.class);
        entry(R.id.paPla, Pla.class);
        entry(R.id.paProfile, PerfilPrivateArea.class);

        // Both requests run at once and may finish in either order, and each one writes only its
        // own pair of lists.
        loadPeriods("CC", myListDate, accidentTimes);
        loadPeriods("AT", myListDate2, accidentTimes2);
    }

    private void entry(int viewId, final Class<?> screen) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PrivateArea.this, screen));
            }
        });
    }

    /**
     * Web service: the periods that have figures for the contingency, as labels and AccidentTimes.
     */
    private void loadPeriods(String contingencia, final ArrayList<String> labels, final ArrayList<AccidentTime> times) {
        // Cleared before the request so a repeat call doesn't append to old periods; the lists
        // stay empty until the reply arrives.
        labels.clear();
        times.clear();
        // Only the login and password are encoded, since contingencia is one of the fixed codes
        // passed from init.
        String url = "https://services.example/intranet/webservices.php?u=API_USER_PLACEHOLDER&c=API_KEY_PLACEHOLDER&operacion=periodos&contingencia="
                + contingencia + "&usuario=" + Uri.encode(obj.getLOGIN()) + "&contrasena=" + Uri.encode(obj.getPassword());
        CustomRequest request = new CustomRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The reply must nest exactly like this; a missing level, or a single
                            // object where the array should be, throws and lands in the catch.
                            JSONArray data = response.getJSONObject("P_ABSENTISMO_REG").getJSONObject("REG_P_ABSENTISMO")
                                    .getJSONObject("TAB_PERIODOS").getJSONArray("P_ABSENTISMO");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject period = data.getJSONObject(i);
                                String ANYO = period.getString("ANYO");
                                String MES = period.getString("MES");
                                String label = periodLabel(ANYO, MES);
                                // DMES is read before either add, so a missing DMES throws before
                                // both lists grow and they stay aligned.
                                times.add(new AccidentTime(ANYO, MES, period.getString("DMES"), label));
                                labels.add(label);
                            }
                        } catch (JSONException e) {
                            // Periods read before the failing one stay in the lists.
                            Toast.makeText(PrivateArea.this, "Error " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers network failures and replies that couldn't be parsed as a JSON object.
                Toast.makeText(PrivateArea.this, " \n- " + "Error ", Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * The label Accidents gives a period: months 01-12 run from January, 41-44 are quarters.
     */
    static String periodLabel(String ANYO, String MES) {
        // Codes 01 to 12 count from January, so "03" gives "ENERO a MARZO " followed by the year;
        // a one-digit "3" fails the pattern and falls through to the end.
        if (MES.matches("0[1-9]|1[0-2]")) {
            return "ENERO a " + MESES[Integer.parseInt(MES) - 1] + " " + ANYO;
        }
        if (MES.matches("4[1-4]")) {
            // For example, "42" gives "SEGUNDO TRIMESTRE " followed by the year.
            return TRIMESTRES[Integer.parseInt(MES) - 41] + " TRIMESTRE " + ANYO;
        }
        // Any other code, such as "13" or "45", is shown as the raw code.
        return MES;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screens opened from here show the loading dialog as they close.
        TaskLoadActivity.hidepDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
