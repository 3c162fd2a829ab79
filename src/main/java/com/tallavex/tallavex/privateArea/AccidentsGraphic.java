/*
 * Shows a company's absenteeism figures for one contingency and period. It reads the picked CIF,
 * CCC, contingency, period label, year and month from the Intent, prints the fixed fields, then
 * posts a query that carries the session's login to the web service. When the reply arrives,
 * show() fills the figure fields and sets up the SpeedometerView, whose scale and coloured ranges
 * come from the company and sector indexes. A failed or unreadable reply raises a dialog whose
 * only button closes the screen.
 */
package com.tallavex.tallavex.privateArea;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The company's absenteeism figures for the contingency and period picked in Accidents (extras cif,
 * ccc, dataI, commune "CC" or laboral "AT", mes, anyo), with the company's index on the gauge,
 * green up to the sector's index and red above it.
 */
public class AccidentsGraphic extends AppCompatActivity {

    SpeedometerView speedometer;
    /**
     * The fields fill in two stages: cif, ccc, period and contingency come from the Intent in
     * init(), and the rest come from the reply in show().
     */
    TextView reason, cif, ccc, period, contingency, index, sector, workers, processes, days;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", ConfigActiva.nameFontStatic);
        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, getApplicationContext());
        setContentView(R.layout.activity_accidents_graphic);
        setToolbar();
        new ConfigActiva().totalConfigFull(this, android.R.id.content);
        init();
    }

    private void setToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.area_privada_siniestralidad));
        }
    }

    public void init() {
        speedometer = (SpeedometerView) findViewById(R.id.speedometer);
        reason = (TextView) findViewById(R.id.gReason);
        cif = (TextView) findViewById(R.id.gCif);
        ccc = (TextView) findViewById(R.id.gCcc);
        period = (TextView) findViewById(R.id.gPeriod);
        contingency = (TextView) findViewById(R.id.gContingency);
        index = (TextView) findViewById(R.id.gIndex);
        sector = (TextView) findViewById(R.id.gSector);
        workers = (TextView) findViewById(R.id.gWorkers);
        processes = (TextView) findViewById(R.id.gProcesses);
        days = (TextView) findViewById(R.id.gDays);

        Intent i = getIntent();
        String cifExtra = i.getStringExtra("cif");
        // Accidents puts ccc only when one was picked, and one of commune / laboral.
        String cccExtra = i.hasExtra("ccc") ? i.getStringExtra("ccc") : "";
        // commune is checked first, so it wins if both extras are present.
        String contingencia = i.hasExtra("commune") ? i.getStringExtra("commune") : i.getStringExtra("laboral");

        cif.setText(getString(R.string.area_privada_perfil_nifcif) + ": " + cifExtra);
        ccc.setText(getString(R.string.area_privada_ccc) + ": " + cccExtra);
        period.setText(getString(R.string.area_privada_siniestralidad_periodo) + ": " + i.getStringExtra("dataI"));
        // "CC".equals is used so that a null contingency picks the laboral string instead of
        // throwing.
        contingency.setText(getString("CC".equals(contingencia) ? R.string.area_privada_siniestralidad_comuna
                : R.string.area_privada_siniestralidad_laboral));

        // The session saved under LogInOut.MyObject is read back from preferences as JSON, and its
        // login and password go into the query.
        ObjectSession obj = new Gson().fromJson(LogInOut.mPrefs.getString(LogInOut.MyObject, ""), ObjectSession.class);
        // CIF, CCC and the credentials are percent-encoded with Uri.encode, while contingencia,
        // anyo and mes go in as they are.
        String url = "https://services.example/intranet/webservices.php?u=API_USER_PLACEHOLDER&c=API_KEY_PLACEHOLDER&operacion=absentismo&idioma=ESP&nif="
                + Uri.encode(cifExtra) + "&ccc=" + Uri.encode(cccExtra) + "&contingencia=" + contingencia
                + "&anyo=" + i.getStringExtra("anyo") + "&mes=" + i.getStringExtra("mes")
                + "&usuario=" + Uri.encode(obj.getLOGIN()) + "&contrasena=" + Uri.encode(obj.getPassword());
        // The request runs asynchronously, so the figure fields keep the layout's text until the
        // reply is shown.
        makeJsonObjectRequest(url);
    }

    /**
     * Web service: reply {"ABSENTISMO_REG":{"REG_ABSENTISMO":{CIF, CCC, RAZON_SOCIAL, TRABAJADORES,
     * PROCESOS, DIAS_BAJA, INDICE, INDICE_SECTOR}}}, the indexes in percent.
     */
    private void makeJsonObjectRequest(String url) {
        // The loading dialog stays up until one of the two listeners hides it.
        TaskLoadActivity.showpDialog(this);
        // A POST with null params sends no body, so every argument travels in the URL.
        CustomRequest request = new CustomRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        TaskLoadActivity.hidepDialog();
                        try {
                            // A missing level or field, including those read inside show(), lands
                            // in this catch and shows the server-feedback alert.
                            show(response.getJSONObject("ABSENTISMO_REG").getJSONObject("REG_ABSENTISMO"));
                        } catch (JSONException e) {
                            alert(getString(R.string.area_servidor_feedback_texto));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                TaskLoadActivity.hidepDialog();
                // Both network failures and replies that CustomRequest couldn't parse as a JSON
                // object arrive here.
                alert("Error");
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * INDICE and INDICE_SECTOR must be readable as numbers, while the labels print the reply's raw
     * strings, so the shown indexes keep the server's own format.
     */
    void show(JSONObject figures) throws JSONException {
        double companyIndex = figures.getDouble("INDICE");
        double sectorIndex = figures.getDouble("INDICE_SECTOR");
        reason.setText(figures.getString("RAZON_SOCIAL"));
        workers.setText(getString(R.string.area_privada_siniestralidad_trabajadores) + ": " + figures.getString("TRABAJADORES"));
        processes.setText(getString(R.string.area_privada_siniestralidad_procesos) + ": " + figures.getString("PROCESOS"));
        days.setText(getString(R.string.area_privada_siniestralidad_dias) + ": " + figures.getString("DIAS_BAJA"));
        index.setText(getString(R.string.area_privada_siniestralidad_indice) + ": " + figures.getString("INDICE") + " %");
        sector.setText(getString(R.string.area_privada_siniestralidad_indice_sector) + ": " + figures.getString("INDICE_SECTOR") + " %");

        // The dial reaches half again past the higher of the two indexes, and 10 % at least.
        double max = Math.max(10, Math.ceil(Math.max(companyIndex, sectorIndex) * 1.5));
        // For a company index of 4.2 and a sector index of 6.8, the higher value is 6.8, times 1.5
        // gives 10.2, rounded up to 11, so the dial runs to 11. With both indexes at or under
        // about 6.67, it stays at 10.
        speedometer.setMaxSpeed(max);
        // Five major steps put a tick at each fifth of the maximum, for example 2.2 apart when the
        // maximum is 11.
        speedometer.setMajorTickStep(max / 5);
        // Ranges from an earlier call are dropped so they don't stack if show runs again.
        speedometer.clearColoredRanges();
        // With a sector index of 0, the green range would have no width, so only the red range
        // from 0 to the maximum is drawn.
        if (sectorIndex > 0) {
            speedometer.addColoredRange(0, sectorIndex, getResources().getColor(R.color.privado_bien));
        }
        // Red covers everything from the sector index up to the end of the dial, so a company
        // index above the sector's sits in red.
        speedometer.addColoredRange(sectorIndex, max, getResources().getColor(R.color.privado_mal));
        speedometer.setSpeed(companyIndex);
    }

    void alert(String title) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(title);
        // Not cancelable, so the neutral button, which finishes the screen, is the only way out.
        alertDialog.setCancelable(false);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.aceptar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
