/*
 * Collects an accident-report query and starts AccidentsGraphic with it as Intent extras: a
 * company NIF/CIF, an optional CCC, a company name, a contingency type (common "CC" or labour
 * "AT") and a period. onCreate builds the screen, and init restores the saved ObjectSession, whose
 * profile type picks the flow. Profile "4" starts with empty dropdowns that fill from filter web
 * queries typed into fields 1 and 3. Other profiles list the session's codes and fetch the CCCs of
 * the picked NIF. A contingency button calls preCharged, which binds the period spinner to
 * PrivateArea's matching lists; Volley responses rebuild shared collections, several public
 * static, and swap the three fields' adapters.
 */
package com.tallavex.tallavex.privateArea;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallavex.tallavex.AdaptersPro.BaseAdapterGlovalPro;
import com.tallavex.tallavex.AdaptersPro.CustomOBJNoDeclared;
import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.Font.TypefaceUtil;
import com.tallavex.tallavex.R;
import com.tallavex.tallavex.TaskLoadActivity;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are shared by the view listeners and the Volley response handlers, which Volley
 * delivers on the main thread, so each handler sees the state the previous one left.
 */
public class Accidents extends AppCompatActivity {

    /**
     * Session restored in init from the JSON stored under LogInOut.MyObject; its profile type,
     * code table, login and password drive the branches and queries below.
     */
    ObjectSession obj;
    /**
     * Non-cancelable wait dialog created by makeJsonObjectRequestAssesor; it is kept in a field so
     * the response and error listeners, which run later, can dismiss it.
     */
    AlertDialog alertDialog;
    /**
     * myList1 holds NIFs for field 1 and myList1_1 the matching names, filled in the same order
     * from the session codes; for profile 4, myList1 is emptied and refilled by the filter query.
     */
    private ArrayList<String> myList1, myList1_1;
    /**
     * myList2 backs the CCC field, myList3 the company names for profile 4, and myListDate the
     * period labels; preCharged makes myListDate point at a PrivateArea list, so its positions
     * match the accident-time list chosen there.
     */
    private ArrayList<String> myList2, myList3, myListDate;
    /**
     * Field 1 takes the NIF/CIF, field 2 the CCC and field 3 the company name.
     */
    InstantAutoComplete autoCompleteTextView1, autoCompleteTextView2, autoCompleteTextView3;
    LinearLayout l_commune, l_labor, l_buttons, l_pre_tittle_buttons, send;
    ImageView i_commune, i_labor;
    TextView t_commune, t_labor;
    public static TextView tv;
    /**
     * One-shot flags read by repeat1 and repeat2: a button click sets its own flag to true, the
     * matching repeat method clears it after highlighting, and it sets the other button's flag.
     */
    boolean enter1 = false, enter2 = false;
    /**
     * Values sent to AccidentsGraphic; each goes into the Intent only when non-empty. commune and
     * laboral are set by repeat1 and repeat2 to "CC" or "AT", with the other one cleared.
     */
    String reason = "", dataI = "", dataF = "", commune = "", laboral = "", down = "", up = "",
            nodownup = "", slight = "", serious = "", moreSerious = "", dead = "";
    ArrayAdapter<String> adapter1, adapter2, adapter3, dateAdapter, dateAdapter2;
    /**
     * Number of characters inserted by the latest edit of each field (the count argument of
     * onTextChanged), not the text length; a click reopens that field's dropdown only when it is
     * 0.
     */
    int currentCharacters = 0, currentCharacters2 = 0, currentCharacters3 = 0;
    ArrayList<CustomItemJson> customItems = new ArrayList<CustomItemJson>();
    ArrayList<CustomOBJNoDeclared> noDeclared = new ArrayList<CustomOBJNoDeclared>();
    CustomItemJson json;
    CustomItemJson2 json2;
    /**
     * Public static, so visible outside this activity; jsonx2 is replaced by a new list holding
     * one CustomItemJson2 per CCC row on each makeJsonObjectRequest response.
     */
    public static ArrayList<CustomItemJson> jsonx = new ArrayList<CustomItemJson>();
    public static ArrayList<CustomItemJson2> jsonx2 = new ArrayList<CustomItemJson2>();

    /**
     * Recreated empty at the start of each response handler.
     */
    HashMap<String, String> map = new HashMap<String, String>();
    /**
     * Periods parsed by makeJsonObjectRequest2, appended in the same order as the labels it adds
     * to myListDate, so one spinner position indexes both lists.
     */
    ArrayList<AccidentTime> accidentTimes = new ArrayList<AccidentTime>();
    /**
     * Period chosen in the spinner; it starts as a blank AccidentTime and is replaced on each
     * selection, and its MES and ANYO become the "mes" and "anyo" extras.
     */
    AccidentTime accidentText = new AccidentTime();
    /**
     * values maps NIF to name and values2 name to NIF for the session codes; valuesAssesorSup maps
     * a company name to its CIF for profile 4 results and is recreated for each filter query.
     */
    HashMap<String, String> values, values2, values3, valuesAssesorSup;
    /**
     * CIF to its rows, each {CIF, company name, CCC}. Unlike the other filter maps it is created
     * once, so entries from earlier searches stay, and a CIF that comes back again is overwritten
     * with the new rows.
     */
    HashMap<String, ArrayList<String[]>> valuesAssesorSup2 = new HashMap<>();
    /**
     * Row key to the latest parsed CCC row; both CCC queries rebuild it empty before sending, and
     * each response stores every row under the same key, so only the last row remains.
     */
    public static HashMap<String, String[]> cccRowByKey;
    private static final String[] GESTOR_ID = new String[0];
    /**
     * CCC identifiers and company names from the latest query, both recreated at the start of each
     * CCC query; after a profile 4 filter, myList3 is this same companyNames list object.
     */
    public static ArrayList<String> cccCodes, companyNames;
    ArrayList sup1, sup2;
    /**
     * Field showing the chosen period label; its support layout is the surrounding container that
     * also opens the period spinner once preCharged has run.
     */
    private InstantAutoComplete tvDataI;
    private LinearLayout tvDataI_layout_support;

    /**
     * Spinner holding the period labels; a selection writes the label into tvDataI and picks the
     * matching AccidentTime.
     */
    public Spinner spDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before preInit and init, since both look up views by id.
        super.onCreate(savedInstanceState);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", ConfigActiva.nameFontStatic);
        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, getApplicationContext());
        /** load layout */
        setContentView(R.layout.activity_accidents);
        preInit();
        init();
        ConfigActiva.totalClicks(this, ConfigActiva.accidents_);

    }

    public void preInit() {
        // The toolbar is installed first, then ConfigActiva applies its settings to the whole
        // content view (android.R.id.content).
        setToolbar();
        ConfigActiva cfa = new ConfigActiva();
        cfa.totalConfigFull(this, android.R.id.content);
    }

    /**
     * Establece una toolbar como la barra de acción de la actividad
     */
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            // Home-as-up shows the back arrow whose click reaches onOptionsItemSelected as
            // android.R.id.home.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.area_privada_siniestralidad));
        }
    }

    /**
     * Has the public (View) signature that an android:onClick attribute in a layout requires; it
     * only closes the screen.
     */
    public void back(View v) {
        finish();
    }

    public void removeActionBar() {
        // Uses the platform action bar, not the support action bar installed in setToolbar.
        getActionBar().hide();
    }

    public void init() {
        // init looks up the views, sizes them, loads the session codes into lists and adapters,
        // and installs the item-click and send handlers; its steps depend on the order of the
        // lookups.
        tv = (TextView) findViewById(R.id.tv);
        autoCompleteTextView1 = (InstantAutoComplete) findViewById(R.id.autoCompleteTextView1);
        autoCompleteTextView2 = (InstantAutoComplete) findViewById(R.id.autoCompleteTextView2);
        autoCompleteTextView3 = (InstantAutoComplete) findViewById(R.id.autoCompleteTextView3);
        send = (LinearLayout) findViewById(R.id.send);
        l_pre_tittle_buttons = (LinearLayout) findViewById(R.id.l_pre_tittle_buttons);
        l_buttons = (LinearLayout) findViewById(R.id.l_buttons);
        // Called after send and l_pre_tittle_buttons are found, since resize passes both to
        // ConfigActiva.
        resize();
        spDate = (Spinner) findViewById(R.id.spDate);
        tvDataI = (InstantAutoComplete) findViewById(R.id.tvDataI);
        tvDataI_layout_support = (LinearLayout) findViewById(R.id.tvDataI_layout_support);
        i_commune = (ImageView) findViewById(R.id.i_commune);
        i_labor = (ImageView) findViewById(R.id.i_labor);
        l_commune = (LinearLayout) findViewById(R.id.l_commune);
        l_labor = (LinearLayout) findViewById(R.id.l_labor);
        t_commune = (TextView) findViewById(R.id.t_commune);
        t_labor = (TextView) findViewById(R.id.t_labor);

        ScrollView scrollView21 = (ScrollView) findViewById(R.id.scrollView21);
        // Every non-autocomplete view inside the scroll view gets a touch listener that hides the
        // keyboard and clears field focus.
        setupUI(scrollView21);
        myList1 = new ArrayList<String>();
        myList2 = new ArrayList<String>();
        myList3 = new ArrayList<String>();
        myListDate = new ArrayList<String>();
        myList1_1 = new ArrayList<String>();
        values = new HashMap<>();
        values2 = new HashMap<String, String>();
        Gson gson = new Gson();
        // Precondition: a login must already have stored the session JSON under LogInOut.MyObject,
        // because Gson returns null for an empty string and obj is used right away.
        obj = gson.fromJson(LogInOut.mPrefs.getString(LogInOut.MyObject, ""), ObjectSession.class);

        // Each code row is {NIF, name}: column 0 goes to myList1 and column 1 to myList1_1 at the
        // same index, and the two maps link them both ways. E.g. row {"N1", "Name1"} gives values
        // N1 to Name1 and values2 Name1 to N1; a name repeated under two NIFs keeps only the last
        // NIF in values2.
        for (int i = 0; i < obj.getCODIGOS().length; i++) {
            myList1.add(obj.getCODIGOS()[i][0]);
            myList1_1.add(obj.getCODIGOS()[i][1]);
            values.put("" + obj.getCODIGOS()[i][0], "" + obj.getCODIGOS()[i][1]);
            values2.put("" + obj.getCODIGOS()[i][1], "" + obj.getCODIGOS()[i][0]);
        }
        adapter1 = new ArrayAdapter<String>(this, R.layout.custom_textview, myList1);

        // Profile 4 starts with empty NIF and period lists; its NIFs come later from the filter
        // query fired from the editor action of field 1 or 3.
        if (obj.getTypePerfil().equals("4")) {
            myList1.clear();
            myListDate.clear();
            adapter1 = new ArrayAdapter<String>(this, R.layout.custom_textview, myList1);
            dateAdapter = new ArrayAdapter<String>(this, R.layout.custom_textview, myListDate);
        }

        autoCompleteTextView1.setAdapter(adapter1);
        autoCompleteTextView1.setThreshold(0);

        // The period adapter is created for every profile and bound to myListDate as it is now,
        // before preCharged points that field at a PrivateArea list and installs its own spinner
        // adapter.
        dateAdapter = new ArrayAdapter<String>(this, R.layout.custom_textview, myListDate);
        tvDataI.setAdapter(dateAdapter);
        tvDataI.setThreshold(0);
        // Until a contingency button runs preCharged, clicking the period field only warns when
        // there are no periods; preCharged then replaces this listener with one that opens the
        // spinner.
        tvDataI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myListDate.size() == 0) {
                    ConfigActiva.MessageToast(Accidents.this, "" + getResources().getString(R.string.area_privada_siniestralidad_conting), "" + getResources().getString(R.string.aceptar), "", "", "noFinish", "Cancelable");
                }
            }
        });

        // Picking a NIF always clears the CCC field first, then refills its suggestions either
        // from a server lookup or from the cached filter results.
        autoCompleteTextView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                autoCompleteTextView2.setText("");
                if (!obj.getTypePerfil().equals("4")) {

                    // Non-4 profiles ask the server for the CCCs of the picked NIF, sending the
                    // session login; the response handler replaces adapter2 with the returned
                    // identifiers.
                    String url = "https://www.services.example/intranet/webservices.php?u=API_USER_PLACEHOLDER&c=API_KEY_PLACEHOLDER&operacion=filtroNIFRAOCCC&idioma=ESP&nif=" +
                            adapter1.getItem(position).toString() + "&ccc=&sensebaixa=Y&ambbaixa=Y&usuario=" +
                            obj.getLOGIN() + "&contrasena=" + obj.getPassword();
                    myList2.clear();
                    // The NIF is passed as the row key, so cccRowByKey ends up keyed by it, and
                    // "NIF" tags the call.
                    makeJsonObjectRequest(adapter1.getItem(position).toString(), url, "NIF");

                    // Prints every key of values to standard output.
                    for (String key : values.keySet()) {
                        System.out.println(key);
                    }
                    autoCompleteTextView1.setText(adapter1.getItem(position).toString());
                    // Fills the name field from the session map; a NIF missing from values returns
                    // null, which a TextView shows as empty.
                    autoCompleteTextView3.setText(values.get(adapter1.getItem(position).toString()));
                } else {
                    // Profile 4: the rows cached for the CIF now in field 1 give the company name
                    // (column 1 of the first row) and the CCC list (column 2 of each row).
                    if (myList1.size() != 0) {
                        ArrayList companyRows = valuesAssesorSup2.get(autoCompleteTextView1.getText().toString());
                        String[] firstRow = (String[]) companyRows.get(0);
                        String razonSocial = firstRow[1];
                        ArrayList<String> cccs = new ArrayList<>();
                        // Wrapped so a CIF without cached rows leaves cccs empty instead of ending
                        // the handler.
                        try {
                            for (int l = 0; l < valuesAssesorSup2.get(autoCompleteTextView1.getText().toString()).size(); l++) {
                                cccs.add(valuesAssesorSup2.get(autoCompleteTextView1.getText().toString()).get(l)[2]);
                            }
                        } catch (Exception ex) {
                        }
                        // A fresh adapter is built instead of updating the old one, so field 2
                        // offers exactly these CCCs.
                        adapter2 = new ArrayAdapter<String>(Accidents.this, R.layout.custom_textview, cccs);
                        autoCompleteTextView2.setAdapter(adapter2);
                        autoCompleteTextView3.setText(razonSocial);
                    }
                }
            }
        });

        // For non-4 profiles myList2 is still empty here; makeJsonObjectRequest fills field 2
        // later with a new adapter.
        adapter2 = new ArrayAdapter<String>(this, R.layout.custom_textview, myList2);
        if (obj.getTypePerfil().equals("4")) {
            myList2.clear();
            adapter2 = new ArrayAdapter<String>(this, R.layout.custom_textview, myList2);
        }
        autoCompleteTextView2.setAdapter(adapter2);
        autoCompleteTextView2.setThreshold(0);

        // Non-4 profiles suggest the session's company names in field 3; profile 4 starts with an
        // empty list filled by the filter queries.
        adapter3 = new ArrayAdapter<String>(this, R.layout.custom_textview, myList1_1);
        if (obj.getTypePerfil().equals("4")) {
            myList3.clear();
            adapter3 = new ArrayAdapter<String>(this, R.layout.custom_textview, myList3);
        }
        autoCompleteTextView3.setAdapter(adapter3);
        autoCompleteTextView3.setThreshold(0);
        // Picking a name clears the CCC field and syncs field 1 with the NIF that belongs to that
        // name.
        autoCompleteTextView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                autoCompleteTextView2.setText("");
                if (!obj.getTypePerfil().equals("4")) {
                    // values2 maps the name back to its NIF; the request below uses that NIF in
                    // the query and passes the name itself as the row key.
                    autoCompleteTextView1.setText(values2.get("" + adapter3.getItem(position).toString()));
                    autoCompleteTextView3.setText(adapter3.getItem(position).toString());

                    myList2.clear();
                    String url = "https://www.services.example/intranet/webservices.php?u=API_USER_PLACEHOLDER&c=API_KEY_PLACEHOLDER&operacion=filtroNIFRAOCCC&idioma=ESP&nif=" +
                            values2.get("" + adapter3.getItem(position).toString()) + "&ccc=&sensebaixa=Y&ambbaixa=Y&usuario=" +
                            obj.getLOGIN() + "&contrasena=" + obj.getPassword();
                    // The name is the row key and "REASON" tags the call; the response replaces
                    // field 2's adapter with the NIF's CCCs.
                    makeJsonObjectRequest(adapter3.getItem(position).toString(), url, "REASON");
                } else {
                    if (obj.getTypePerfil().equals("4")) {
                        // Profile 4: the CIF comes from valuesAssesorSup; an unknown name gives
                        // null, shown as empty, so the CCC list is rebuilt only when a CIF was
                        // found.
                        autoCompleteTextView1.setText(valuesAssesorSup.get("" + adapter3.getItem(position).toString()));
                        if (autoCompleteTextView1.getText().toString().length() > 0) {

                            ArrayList<String> cccs = new ArrayList<>();
                            try {
                                for (int l = 0; l < valuesAssesorSup2.get(autoCompleteTextView1.getText().toString()).size(); l++) {
                                    cccs.add(valuesAssesorSup2.get(autoCompleteTextView1.getText().toString()).get(l)[2]);
                                }
                            } catch (Exception ex) {
                            }
                            adapter2 = new ArrayAdapter<String>(Accidents.this, R.layout.custom_textview, cccs);
                            autoCompleteTextView2.setAdapter(adapter2);
                        }
                    }
                }
            }
        });

        setListeners();

        new ArrayAdapter<String>(this, R.layout.custom_textview, myList2).setDropDownViewResource(R.layout.custom_textview);
        initButtons();

        // Builds the Intent and checks three inputs: NIF, period and a contingency type. Each
        // missing one adds a line to msgErrors; with all three present the graph screen starts,
        // otherwise the lines appear in a dialog. E.g. an empty NIF plus no contingency gives " -
        // " and the NIF label, then "\n - " and the two contingency labels joined by " / ".
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Accidents.this, AccidentsGraphic.class);
                String msgErrors = "";
                if (autoCompleteTextView1.length() > 0 && autoCompleteTextView1 != null) {
                    intent.putExtra("cif", autoCompleteTextView1.getText().toString());
                } else {
                    msgErrors += " - " + getResources().getString(R.string.area_privada_perfil_nifcif);
                }

                if (autoCompleteTextView2.length() > 0 && autoCompleteTextView2 != null) {
                    // The CCC is optional; without it no "ccc" extra is sent and no message is
                    // added.
                    intent.putExtra("ccc", autoCompleteTextView2.getText().toString());
                }

                if (reason.length() > 0 && reason != null) {
                    intent.putExtra("reason", reason);
                }

                if (tvDataI.length() > 0 && tvDataI != null) {
                    intent.putExtra("dataI", tvDataI.getText().toString());
                } else {
                    msgErrors += "\n - " + getResources().getString(R.string.area_privada_siniestralidad_periodo);
                }
                if (dataF.length() > 0 && dataF != null) {
                    intent.putExtra("dataF", dataF);
                }
                if (commune.length() > 0 && commune != null) {
                    intent.putExtra("commune", commune);
                }
                if (laboral.length() > 0 && laboral != null) {
                    intent.putExtra("laboral", laboral);
                }
                if (down.length() > 0 && down != null) {
                    intent.putExtra("down", down);
                }
                if (up.length() > 0 && up != null) {
                    intent.putExtra("up", up);
                }
                if (nodownup.length() > 0 && nodownup != null) {
                    intent.putExtra("nodownup", nodownup);
                }
                if (slight.length() > 0 && slight != null) {
                    intent.putExtra("slight", slight);
                }
                if (serious.length() > 0 && serious != null) {
                    intent.putExtra("serious", serious);
                }
                if (moreSerious.length() > 0 && moreSerious != null) {
                    intent.putExtra("moreSerious", moreSerious);
                }
                if (dead.length() > 0 && dead != null) {
                    intent.putExtra("dead", dead);
                }
                // Sends the month and year of the chosen period; before any selection they come
                // from the blank AccidentTime the field was created with.
                if (accidentText != null) {
                    intent.putExtra("mes", accidentText.getMES());
                    intent.putExtra("anyo", accidentText.getANYO());
                }
                if (commune.length() == 0 && laboral.length() == 0) {
                    msgErrors += "\n - " + getResources().getString(R.string.area_privada_siniestralidad_comuna) + " / " + getResources().getString(R.string.area_privada_siniestralidad_laboral);
                }

                // Same three checks that produced the messages above; extras already put into the
                // Intent are discarded when it is not started.
                if (autoCompleteTextView1.getText().length() > 0 && tvDataI.length() > 0 && (commune.length() > 0 || laboral.length() > 0)) {
                    startActivity(intent);
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(Accidents.this).create();
                    alertDialog.setMessage(msgErrors);
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.aceptar),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The button only closes the dialog and keeps the form as it
                                    // is.
                                    return;
                                }
                            });
                    alertDialog.show();
                }
            }
        });
    }

    /**
     * Resize layouts and buttons for responsive design
     */
    public void resize() {
        // PORTRAIT
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Also runs from onConfigurationChanged. Portrait and landscape pass different values
            // for the title row, the button row and the send button; any other orientation value
            // leaves the views untouched. ConfigActiva.divisible and ConfigActiva.weitght are set
            // on ConfigActiva right before the calls that follow them.
            ConfigActiva.awesomeAutoResizeControl(this, l_pre_tittle_buttons, R.id.l_pre_tittle_buttons,
                    ConfigActiva.getWigthHeightScreen(this)[0], 14.0, Gravity.NO_GRAVITY);
            ConfigActiva.divisible = "H";
            ConfigActiva.awesomeAutoResizeControl(this, l_pre_tittle_buttons, R.id.l_buttons,
                    ConfigActiva.getWigthHeightScreen(this)[0], 8.0, Gravity.NO_GRAVITY);
            ConfigActiva.divisible = "H";
            ConfigActiva.weitght = (float)0.2;
            ConfigActiva.awesomeAutoResizeControl(this, send, R.id.send,
                    0., 10.0, Gravity.NO_GRAVITY);
        }
        // LAND
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ConfigActiva.awesomeAutoResizeControl(this, l_pre_tittle_buttons, R.id.l_pre_tittle_buttons,
                    ConfigActiva.getWigthHeightScreen(this)[0], 8.0, Gravity.NO_GRAVITY);

            ConfigActiva.divisible = "H";
            ConfigActiva.awesomeAutoResizeControl(this, l_pre_tittle_buttons, R.id.l_buttons,
                    ConfigActiva.getWigthHeightScreen(this)[0], 5.0, Gravity.NO_GRAVITY);
            ConfigActiva.divisible = "H";
            ConfigActiva.weitght = (float)0.2;
            ConfigActiva.awesomeAutoResizeControl(this, send, R.id.send,
                    0., 7.0, Gravity.NO_GRAVITY);
        }
    }

    /**
     * Linear scan over the keys that returns the first key whose value equals value, or null when
     * none does. With one value under several keys, which key is found depends on HashMap
     * iteration order; a null value stored in the map throws a NullPointerException at the equals
     * call.
     */
    public static Object getKeyFromValue(HashMap hm, Object value) {
        for (Object o : hm.keySet()) {
            if (hm.get(o).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /**
     * Same scan, but compares each value's toString() with value, so e.g. a stored Integer 5
     * matches the String "5".
     */
    public static Object getKeyFromValue2(Map hm, Object value) {
        for (Object o : hm.keySet()) {
            if (hm.get(o).toString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /**
     * Listeners for actions in the boxes of search and of selection of the commitment properly guided.
     */
    public void setListeners() {


        // Reopens field 1's list only when the last edit inserted nothing: after typing a letter
        // count is 1 and a click does not show the list; after deleting a letter count is 0 and it
        // does.
        autoCompleteTextView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentCharacters == 0)
                    autoCompleteTextView1.showDropDown();
            }
        });

        autoCompleteTextView1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentCharacters = count;

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Gaining focus always opens the list, whatever currentCharacters holds.
        autoCompleteTextView1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    autoCompleteTextView1.showDropDown();
                }
            }
        });

        // Same click rule as field 1, using currentCharacters2.
        autoCompleteTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentCharacters2 == 0)
                    autoCompleteTextView2.showDropDown();
            }
        });
        autoCompleteTextView2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentCharacters2 = count;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        autoCompleteTextView2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    autoCompleteTextView2.showDropDown();
                }
            }
        });

        // Same click rule as field 1, using currentCharacters3.
        autoCompleteTextView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentCharacters3 == 0)
                    autoCompleteTextView3.showDropDown();
            }
        });
        autoCompleteTextView3.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentCharacters3 = count;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        autoCompleteTextView3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    autoCompleteTextView3.showDropDown();
                }
            }
        });
        // Profile 4 searches companies by name once field 3 holds at least 3 characters; any other
        // case, profile or length, shows the minimum-characters alert instead.
        autoCompleteTextView3.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (autoCompleteTextView3.getText().toString().length() >= 3 && obj.getTypePerfil().equals("4")) {
                    // Filtro de empresas / NIFs / CCC por el parámetro "nombre"
                    String url = "https://services.example/intranet/webservices.php?u=API_USER_PLACEHOLDER&c=API_KEY_PLACEHOLDER&operacion=filtroccc&usuario=" +
                            obj.getLOGIN() + "&contrasena=" + obj.getPassword() + "&nombre=" + Uri.encode(autoCompleteTextView3.getText().toString()) + "&nif=";

                    // Old CCC suggestions are dropped before the search.
                    myList2.clear();

                    // typeSearch "1" selects the full parsing branch, code2 "3" leaves field 3's
                    // list open, and "btn3" clears the typed name after the response.
                    makeJsonObjectRequestAssesor(autoCompleteTextView1.getText().toString(), url, "1", "3", "btn3");

                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(Accidents.this).create();
                    alertDialog.setMessage(getResources().getString(R.string.area_privada_siniestralidad_num_caracter));
                    alertDialog.setCancelable(true);
                    alertDialog.show();
                }

                // Returning false leaves the editor action unconsumed, so the default handling for
                // that action still runs.
                return false;
            }
        });

        autoCompleteTextView1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // A NIF search needs more than 5 characters, so the outer check of 3 never decides
                // alone; e.g. 5 characters send nothing and show no alert. Because code2 is "1",
                // the response writes its first company name into field 3.
                if (autoCompleteTextView1.getText().toString().length() >= 3 && obj.getTypePerfil().equals("4")) {

                    if (autoCompleteTextView1.getText().toString().length() > 5 && obj.getTypePerfil().equals("4")) {
                        // Filtro de empresas / NIFs / CCC por el parámetro "nif"
                        String url = "https://services.example/intranet/webservices.php?u=API_USER_PLACEHOLDER&c=API_KEY_PLACEHOLDER&operacion=filtroccc&usuario=" +
                                obj.getLOGIN() + "&contrasena=" + obj.getPassword() + "&nombre=&nif=" + Uri.encode(autoCompleteTextView1.getText().toString());
                        myList2.clear();
                        makeJsonObjectRequestAssesor(autoCompleteTextView1.getText().toString(), url, "1", "1", "btn1");
                    }
                }
                return false;
            }
        });

    }

    /**
     * Metodo que inicialmente pone los botones de commune y laboral para que se pueda escoger
     */
    public void initButtons() {
        // Both buttons start unselected with empty codes; the flags are false, so the repeat calls
        // below change nothing until a click sets a flag.
        l_commune.setBackgroundColor(getResources().getColor(android.R.color.white));
        i_commune.setImageResource(R.drawable.privada_laboral);
        t_commune.setTextColor(getResources().getColor(R.color.blau_fosc));
        enter1 = false;
        commune = "";

        l_labor.setBackgroundColor(getResources().getColor(android.R.color.white));
        i_labor.setImageResource(R.drawable.privada_laboral);
        t_labor.setTextColor(getResources().getColor(R.color.blau_fosc));
        enter2 = false;
        laboral = "";

        repeat1();
        repeat2();

        // A click always selects this button, even when it is already selected, and reloads its
        // period list.
        l_commune.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enter1 = true;
                repeat1();
            }
        });

        l_labor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enter2 = true;
                repeat2();
            }
        });
    }

    /**
     * Metodo que cambia el color y todo lo relacionado con el boton de la comuna, así como el de laboral
     */
    public void repeat1() {
        // Selects common contingency: commune becomes "CC", laboral is cleared, the labour button
        // is drawn unselected, and the period spinner switches to PrivateArea's first list.
        if (enter1) {
            l_commune.setBackgroundColor(getResources().getColor(R.color.blau_fosc));
            i_commune.setImageResource(R.drawable.privada_comuna);
            t_commune.setTextColor(Color.WHITE);
            enter1 = false;
            commune = "CC";

            l_labor.setBackgroundColor(getResources().getColor(android.R.color.white));
            i_labor.setImageResource(R.drawable.privada_laboral);
            t_labor.setTextColor(getResources().getColor(R.color.blau_fosc));
            enter2 = true;
            laboral = "";

            // PRECHARGED
            preCharged(1);
        }
    }

    public void repeat2() {
        // Mirror of repeat1 for labour: laboral becomes "AT", commune is cleared, and the periods
        // come from PrivateArea's second list.
        if (enter2) {
            l_labor.setBackgroundColor(getResources().getColor(R.color.blau_fosc));
            i_labor.setImageResource(R.drawable.privada_comuna);
            t_labor.setTextColor(Color.WHITE);
            enter2 = false;
            laboral = "AT";

            l_commune.setBackgroundColor(getResources().getColor(android.R.color.white));
            i_commune.setImageResource(R.drawable.privada_laboral);
            t_commune.setTextColor(getResources().getColor(R.color.blau_fosc));
            enter1 = true;
            commune = "";

            // PRECHARGED
            preCharged(2);
        }
    }

    /*************************************
     * Web services: Consultamos los CCC en base a un
     * NIF o parte de la RAZON SOCIAL de la empresa
     ************************************************/
    private void makeJsonObjectRequest(final String idBTN1, final String url, final String code) {

        // The shared static results are replaced before the request is sent, so until the response
        // arrives any reader sees empty collections.
        cccRowByKey = new HashMap();
        cccCodes = new ArrayList<String>();
        companyNames = new ArrayList<String>();

        //Showing the progress dialog
        TaskLoadActivity.showpDialog(Accidents.this);
        // prepare the Request
        RequestQueue queue = Volley.newRequestQueue(this);
        // CustomRequest gets the POST method, the URL, a null body and the two listeners; the
        // progress dialog is hidden on the parsing path, the JSONException path and the error
        // path.
        CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        map = new HashMap<>();
                        // recorrer Response
                        String strCIF = "";
                        try {
                            // Expected shape: CCC_REG.REG_LISTA_CCC holds CIF and CCCS.CCC, which
                            // is an array for several CCCs or one object for a single CCC; the
                            // object is wrapped into a one-element array so one loop handles both.
                            JSONObject sourceObj = response.getJSONObject("CCC_REG");
                            JSONObject regListarCCC = sourceObj.getJSONObject("REG_LISTA_CCC");
                            strCIF = regListarCCC.getString("CIF");
                            JSONObject CCC = regListarCCC.getJSONObject("CCCS");
                            JSONArray array = CCC.optJSONArray("CCC");
                            if (array == null) {
                                // a single CCC comes as an object instead of an array
                                array = new JSONArray().put(CCC.getJSONObject("CCC"));
                            }

                            jsonx2 = new ArrayList<CustomItemJson2>();
                            int x = array.length();
                            int y = 5;
                            // Five columns per row: CIF, IDENTIFICADOR, RAZON_SOCIAL, PROVINCIA
                            // and SITUACION, in that order.
                            String ADAPTER_COLUMNS[][] = new String[x][y];

                            for (int i = 0; i < array.length(); i++) {
                                json = new CustomItemJson();
                                json2 = new CustomItemJson2();
                                noDeclared = new ArrayList<CustomOBJNoDeclared>();
                                JSONObject objCCC = (JSONObject) array.get(i);
                                ADAPTER_COLUMNS[i][0] = strCIF;
                                ADAPTER_COLUMNS[i][1] = objCCC.getString("IDENTIFICADOR");
                                ADAPTER_COLUMNS[i][2] = objCCC.getString("RAZON_SOCIAL");
                                ADAPTER_COLUMNS[i][3] = objCCC.getString("PROVINCIA");
                                ADAPTER_COLUMNS[i][4] = objCCC.getString("SITUACION");
                                // Every row is stored under the same key idBTN1, so after the loop
                                // the map holds only the last row.
                                cccRowByKey.put(idBTN1, new String[]{ADAPTER_COLUMNS[i][0], ADAPTER_COLUMNS[i][1], ADAPTER_COLUMNS[i][2], ADAPTER_COLUMNS[i][3], ADAPTER_COLUMNS[i][4]});
                                cccCodes.add(ADAPTER_COLUMNS[i][1]);
                                json = new CustomItemJson(ADAPTER_COLUMNS[i][0], ADAPTER_COLUMNS[i][1], ADAPTER_COLUMNS[i][2], ADAPTER_COLUMNS[i][3], noDeclared);
                                json2 = new CustomItemJson2(ADAPTER_COLUMNS[i][0], ADAPTER_COLUMNS[i][1], ADAPTER_COLUMNS[i][2], ADAPTER_COLUMNS[i][3], ADAPTER_COLUMNS[i][4]);

                                jsonx2.add(json2);
                            }
                            // The company name of that last row becomes the single entry of
                            // companyNames.
                            if (cccRowByKey.containsKey(idBTN1)) {
                                String key = cccRowByKey.get(idBTN1)[2];

                                companyNames.add(key);
                            }
                            // myList2 now refers to cccCodes itself, and adapter2 is rebuilt on it
                            // so field 2 lists the returned CCC identifiers in response order.
                            myList2 = cccCodes;
                            adapter2 = new ArrayAdapter<String>(Accidents.this, R.layout.custom_textview, myList2);
                            autoCompleteTextView2.setAdapter(adapter2);

                            BaseAdapterGlovalPro adapter = new BaseAdapterGlovalPro(Accidents.this, R.layout.custom_textview, myList2);

                        } catch (JSONException e) {
                            // A missing or wrongly typed key ends parsing here with a toast; rows
                            // read before it stay in the shared lists.
                            TaskLoadActivity.hidepDialog();
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Error " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }

                        TaskLoadActivity.hidepDialog();

                    }
                }, new Response.ErrorListener() {
            // On a network or server failure the dialog is hidden and the error is toasted; the
            // shared collections stay empty.
            @Override
            public void onErrorResponse(VolleyError error) {
                TaskLoadActivity.hidepDialog();
                Toast.makeText(Accidents.this, " \n- " + "Error " + error, Toast.LENGTH_SHORT).show();
            }
        });

        // Each attempt times out after 30000 ms, with Volley's default retry count and backoff
        // multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // add it to the RequestQueue
        queue.add(jsonObjReq);
    }

    /*************************************
     * Web services: Consulta los periodos para los que tenemos datos
     ************************************************/
    private void makeJsonObjectRequest2(final String url, final Context context) {

        //Showing the progress dialog
        TaskLoadActivity.showpDialog(Accidents.this);

        // prepare the Request
        RequestQueue queue = Volley.newRequestQueue(this);
        CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Recreated for each response, as in the other handlers.
                        map = new HashMap<>();
                        // recorrer Response
                        try {
                            // Expected shape:
                            // P_ABSENTISMO_REG.REG_P_ABSENTISMO.TAB_PERIODOS.P_ABSENTISMO as an
                            // array; a single object there throws JSONException, which ends in the
                            // error toast.
                            JSONObject source = response.getJSONObject("P_ABSENTISMO_REG");
                            JSONObject objTabPeriodos = source.getJSONObject("REG_P_ABSENTISMO");
                            // This obj is the TAB_PERIODOS object and shadows the session field
                            // inside the handler.
                            JSONObject obj = objTabPeriodos.getJSONObject("TAB_PERIODOS");
                            JSONArray data = obj.getJSONArray("P_ABSENTISMO");

                            for (int i = 0; i < data.length(); i++) {
                                JSONObject islas = (JSONObject) data.get(i);
                                String ANYO = islas.getString("ANYO");
                                String MES = islas.getString("MES");
                                String DMES = islas.getString("DMES");
                                String mesLabel = "";
                                // MES "01" to "12" become cumulative labels from January, e.g.
                                // "03" gives "ENERO a MARZO " followed by ANYO; "41" to "44"
                                // become the four quarters; any other code is shown unchanged.
                                switch (MES) {
                                    case "01":
                                        mesLabel = "ENERO a ENERO " + ANYO;
                                        break;

                                    case "02":
                                        mesLabel = "ENERO a FEBRERO " + ANYO;
                                        break;

                                    case "03":
                                        mesLabel = "ENERO a MARZO " + ANYO;
                                        break;

                                    case "04":
                                        mesLabel = "ENERO a ABRIL " + ANYO;
                                        break;

                                    case "05":
                                        mesLabel = "ENERO a MAYO " + ANYO;
                                        break;

                                    case "06":
                                        mesLabel = "ENERO a JUNIO " + ANYO;
                                        break;

                                    case "07":
                                        mesLabel = "ENERO a JULIO " + ANYO;
                                        break;

                                    case "08":
                                        mesLabel = "ENERO a AGOSTO " + ANYO;
                                        break;

                                    case "09":
                                        mesLabel = "ENERO a SEPTIEMBRE " + ANYO;
                                        break;

                                    case "10":
                                        mesLabel = "ENERO a OCTUBRE " + ANYO;
                                        break;

                                    case "11":
                                        mesLabel = "ENERO a NOVIEMBRE " + ANYO;
                                        break;

                                    case "12":
                                        mesLabel = "ENERO a DICIEMBRE " + ANYO;
                                        break;

                                    case "41":
                                        mesLabel = "PRIMER TRIMESTRE " + ANYO;
                                        break;

                                    case "42":
                                        mesLabel = "SEGUNDO TRIMESTRE " + ANYO;
                                        break;

                                    case "43":
                                        mesLabel = "TERCER TRIMESTRE " + ANYO;
                                        break;

                                    case "44":
                                        mesLabel = "CUARTO TRIMESTRE " + ANYO;
                                        break;

                                    default:
                                        mesLabel = MES;
                                }
                                // Appended to both lists at the same index so a spinner position
                                // maps to its AccidentTime; neither list is cleared first, so a
                                // second call adds its periods after the first ones.
                                accidentTimes.add(new AccidentTime(ANYO, MES, DMES, mesLabel));
                                myListDate.add(mesLabel);
                            }

                            dateAdapter2 = new ArrayAdapter<String>(Accidents.this, R.layout.custom_textview, myListDate);
                            spDate.setAdapter(dateAdapter2);

                            // Both the field and its container open the spinner, so a tap anywhere
                            // on the row picks a period.
                            tvDataI_layout_support.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    spDate.performClick();
                                }
                            });

                            tvDataI.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    spDate.performClick();
                                }
                            });

                            spDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // The chosen label goes into the text field and the
                                    // AccidentTime at the same position into accidentText.
                                    String item = parent.getSelectedItem().toString();
                                    tvDataI.setText(item);
                                    accidentText = accidentTimes.get(position);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });

                        } catch (JSONException e) {
                            TaskLoadActivity.hidepDialog();
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Error " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }

                        TaskLoadActivity.hidepDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                TaskLoadActivity.hidepDialog();
                Toast.makeText(Accidents.this, " \n- " + "Error ", Toast.LENGTH_SHORT).show();
            }
        });

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // add it to the RequestQueue
        queue.add(jsonObjReq);
    }

    /*************************************
     * FILTRO CCC por NIF o NOMBRE_EMPRESA
     * Web services: Consultamos los CCC en base a los parametros NIF/NOMBRE
     ************************************************/
    private void makeJsonObjectRequestAssesor(final String idBTN1, final String url, final String typeSearch, final String code2, final String btn) {
        // Resets the per-search results; valuesAssesorSup2 is not reset and keeps rows from
        // earlier searches.
        cccRowByKey = new HashMap();
        cccCodes = new ArrayList<String>();
        companyNames = new ArrayList<String>();
        sup1 = new ArrayList();
        sup2 = new ArrayList();
        valuesAssesorSup = new HashMap();
        //Showing the progress dialog
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(getResources().getString(R.string.mensaje_esperar));
        alertDialog.setCancelable(false);
        alertDialog.show();

        // Old NIF suggestions are dropped as soon as the request starts.
        myList1.clear();
        // prepare the Request
        RequestQueue queue = Volley.newRequestQueue(this);
        CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("" + response);
                        map = new HashMap<>();
                        // typeSearch "1" rebuilds NIFs, names, CCCs and adapters; "3" only
                        // rebuilds company names and the name-to-CIF map.
                        if (typeSearch.equals("1")) {
                            // recorrer Response
                            try {
                                // Shape: FILTRO_REG.REG_FILTRO_CCC.EMPRESA_LIST.EMPRESA, where
                                // EMPRESA and each CCCS.CCC can be one object or an array; the
                                // code first reads an object and, when that throws, reads an
                                // array.
                                JSONObject sourceObj = response.getJSONObject("FILTRO_REG");               // FILTRO_REG
                                JSONObject filtroRegCCC = sourceObj.getJSONObject("REG_FILTRO_CCC");  // REG_FILTRO_CCC
                                JSONObject regListarCCC = filtroRegCCC.getJSONObject("EMPRESA_LIST");
                                try {
                                    // Single company: its CIF becomes the only NIF suggestion.
                                    JSONObject empresa = regListarCCC.getJSONObject("EMPRESA");
                                    String CIF = empresa.getString("CIF");
                                    String NOMBRE = empresa.getString("NOMBRE");
                                    JSONObject CCCS = empresa.getJSONObject("CCCS");
                                    myList1.add(CIF);
                                    try {
                                        // Single CCC: one row {CIF, name, CCC} is stored under the
                                        // CIF, and the name maps back to the CIF.
                                        JSONObject CCC = CCCS.getJSONObject("CCC");
                                        String ADAPTER_COLUMNS0 = CCC.getString("IDENTIFICADOR");
                                        String ADAPTER_COLUMNS1 = CCC.getString("RAZON_SOCIAL");
                                        String ADAPTER_COLUMNS2 = CCC.getString("PROVINCIA");
                                        String ADAPTER_COLUMNS3 = CCC.getString("SITUACION");

                                        valuesAssesorSup.put(ADAPTER_COLUMNS1, CIF);
                                        ArrayList companyRows = new ArrayList();
                                        companyRows.add(new String[] {CIF, ADAPTER_COLUMNS1, ADAPTER_COLUMNS0});
                                        valuesAssesorSup2.put(CIF, companyRows);
                                        companyNames.add(ADAPTER_COLUMNS1);


                                    } catch (Exception lst) {
                                        // Several CCCs: one row per CCC under the same CIF, and
                                        // each name maps to that CIF.
                                        ArrayList companyRows = new ArrayList();
                                        JSONArray array = CCCS.getJSONArray("CCC");
                                        for (int k = 0; k < array.length(); k++) {
                                            JSONObject CCC = array.getJSONObject(k);
                                            String ADAPTER_COLUMNS0 = CCC.getString("IDENTIFICADOR");
                                            String ADAPTER_COLUMNS1 = CCC.getString("RAZON_SOCIAL");
                                            companyNames.add(ADAPTER_COLUMNS1);
                                            valuesAssesorSup.put(ADAPTER_COLUMNS1, CIF);
                                            companyRows.add(new String[] {CIF, ADAPTER_COLUMNS1, ADAPTER_COLUMNS0});
                                        }
                                        valuesAssesorSup2.put(CIF, companyRows);
                                    }
                                } catch (Exception lst) {
                                    JSONArray empresa = regListarCCC.getJSONArray("EMPRESA");
                                    for (int j = 0; j < empresa.length(); j++) {
                                        JSONObject observacions = (JSONObject) empresa.get(j);
                                        String CIF = observacions.getString("CIF");
                                        String NOMBRE = observacions.getString("NOMBRE");
                                        JSONObject CCCS = observacions.getJSONObject("CCCS");
                                        myList1.add(CIF);
                                        try {
                                            JSONObject CCC = CCCS.getJSONObject("CCC");
                                            String ADAPTER_COLUMNS0 = CCC.getString("IDENTIFICADOR");
                                            String ADAPTER_COLUMNS1 = CCC.getString("RAZON_SOCIAL");
                                            // org.json returns the text "null" for a JSON null,
                                            // which is listed as "---"; e.g. two unnamed companies
                                            // appear once as "---" after deduplication.
                                            if (CCC.getString("RAZON_SOCIAL").equals("null")) {
                                                ADAPTER_COLUMNS1 = "---";
                                            } else {
                                                ADAPTER_COLUMNS1 = CCC.getString("RAZON_SOCIAL");
                                            }

                                            companyNames.add(ADAPTER_COLUMNS1);
                                            valuesAssesorSup.put(ADAPTER_COLUMNS1, CIF);
                                            ArrayList companyRows = new ArrayList();
                                            companyRows.add(new String[] {CIF, ADAPTER_COLUMNS1, ADAPTER_COLUMNS0});
                                            valuesAssesorSup2.put(CIF, companyRows);
                                            // cccRowByKey and cccCodes are filled only in this
                                            // array-of-companies branch, again under the single
                                            // key idBTN1.
                                            cccRowByKey.put(idBTN1, new String[]{ADAPTER_COLUMNS0});
                                            cccCodes.add(ADAPTER_COLUMNS0);

                                        } catch (Exception ex) {
                                            JSONArray array = CCCS.getJSONArray("CCC");
                                            ArrayList companyRows = new ArrayList();
                                            for (int k = 0; k < array.length(); k++) {
                                                JSONObject CCC = array.getJSONObject(k);
                                                String ADAPTER_COLUMNS0 = CCC.getString("IDENTIFICADOR");
                                                String ADAPTER_COLUMNS1 = CCC.getString("RAZON_SOCIAL");
                                                if (CCC.getString("RAZON_SOCIAL").equals("null")) {
                                                    ADAPTER_COLUMNS1 = "---";
                                                } else {
                                                    ADAPTER_COLUMNS1 = CCC.getString("RAZON_SOCIAL");
                                                }

                                                cccRowByKey.put(idBTN1, new String[]{ADAPTER_COLUMNS0, ADAPTER_COLUMNS0});
                                                companyNames.add(ADAPTER_COLUMNS1);
                                                valuesAssesorSup.put(ADAPTER_COLUMNS1, CIF);
                                                companyRows.add(new String[] {CIF, ADAPTER_COLUMNS1, ADAPTER_COLUMNS0});
                                                cccCodes.add(ADAPTER_COLUMNS0);
                                            }
                                            valuesAssesorSup2.put(CIF, companyRows);
                                        }
                                    }
                                }

                                // Adapters are rebuilt on the refreshed lists instead of being
                                // notified of the changes.
                                adapter1 = new ArrayAdapter<String>(Accidents.this, R.layout.custom_textview, myList1);
                                autoCompleteTextView1.setAdapter(adapter1);

                                // myList3 becomes companyNames itself, so deduplication rewrites
                                // companyNames too; a HashSet keeps no order, so names return in
                                // arbitrary order. E.g. two CCCs of one company named A give [A,
                                // A] before and [A] after.
                                myList3 = companyNames;
                                // remove duplicated names
                                Set<String> set = new HashSet<>();
                                set.addAll(myList3);
                                myList3.clear();
                                myList3.addAll(set);

                                adapter3 = new ArrayAdapter<String>(Accidents.this, R.layout.custom_textview, myList3);
                                autoCompleteTextView3.setAdapter(adapter3);

                                // Only a name search (btn3) opens field 3's list and clears the
                                // typed name.
                                if (!btn.equals("btn1")) {
                                    if (btn.equals("btn3")) {
                                        autoCompleteTextView3.showDropDown();
                                        autoCompleteTextView3.setText("");
                                    }
                                }

                                // If a NIF already sits in field 1, its CCC list is rebuilt from
                                // the cached rows; a NIF without rows yields an empty list.
                                if (autoCompleteTextView1.getText().toString().length() > 0) {
                                    ArrayList<String> cccs = new ArrayList<>();
                                    try {
                                        for (int l = 0; l < valuesAssesorSup2.get(autoCompleteTextView1.getText().toString()).size(); l++) {
                                            cccs.add(valuesAssesorSup2.get(autoCompleteTextView1.getText().toString()).get(l)[2]);
                                        }
                                    } catch (Exception ex) {
                                    }

                                    adapter2 = new ArrayAdapter<String>(Accidents.this, R.layout.custom_textview, cccs);
                                    autoCompleteTextView2.setAdapter(adapter2);
                                }

                                // A name search (code2 "3") shows the list; otherwise the first
                                // name is written into field 3, e.g. a NIF search returning one
                                // company shows that company's name.
                                if (obj.getTypePerfil().equals("4") && code2.equals("3")) {
                                    autoCompleteTextView3.showDropDown();
                                } else {
                                    autoCompleteTextView3.setText("" + adapter3.getItem(0).toString());
                                }

                            } catch (JSONException e) {
                                TaskLoadActivity.hidepDialog();
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Error " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }

                            // Both dialogs close after the parsing attempt, whether or not a
                            // JSONException was thrown.
                            TaskLoadActivity.hidepDialog();
                            alertDialog.dismiss();
                        } else if (typeSearch.equals("3")) {
                            // This branch expects EMPRESA as an array and only refreshes company
                            // names and the name-to-CIF map.
                            try {
                                JSONObject sourceObj = response.getJSONObject("FILTRO_REG");               // FILTRO_REG
                                JSONObject filtroRegCCC = sourceObj.getJSONObject("REG_FILTRO_CCC");  // REG_FILTRO_CCC
                                JSONObject regListarCCC = filtroRegCCC.getJSONObject("EMPRESA_LIST");

                                JSONArray empresa = regListarCCC.getJSONArray("EMPRESA");
                                for (int j = 0; j < empresa.length(); j++) {
                                    JSONObject observacions = (JSONObject) empresa.get(j);
                                    String CIF = observacions.getString("CIF");
                                    String NOMBRE = observacions.getString("NOMBRE");
                                    JSONObject CCCS = observacions.getJSONObject("CCCS");
                                    try {
                                        JSONObject CCC = CCCS.getJSONObject("CCC");
                                        String ADAPTER_COLUMNS0 = CCC.getString("IDENTIFICADOR");
                                        String ADAPTER_COLUMNS1 = CCC.getString("RAZON_SOCIAL");
                                        if (CCC.getString("RAZON_SOCIAL").equals("null")) {
                                            ADAPTER_COLUMNS1 = "---";
                                        } else {
                                            ADAPTER_COLUMNS1 = CCC.getString("RAZON_SOCIAL");
                                        }

                                        String ADAPTER_COLUMNS2 = CCC.getString("PROVINCIA");
                                        String ADAPTER_COLUMNS3 = CCC.getString("SITUACION");

                                        companyNames.add(ADAPTER_COLUMNS1);
                                        valuesAssesorSup.put(ADAPTER_COLUMNS1, CIF);
                                    } catch (Exception lst) {
                                        JSONArray array = CCCS.getJSONArray("CCC");
                                        for (int k = 0; k < array.length(); k++) {
                                            JSONObject CCC = array.getJSONObject(k);
                                            String ADAPTER_COLUMNS1;
                                            if (CCC.getString("RAZON_SOCIAL").equals("null")) {
                                                ADAPTER_COLUMNS1 = "---";
                                            } else {
                                                ADAPTER_COLUMNS1 = CCC.getString("RAZON_SOCIAL");
                                            }

                                            companyNames.add(ADAPTER_COLUMNS1);
                                            valuesAssesorSup.put(ADAPTER_COLUMNS1, CIF);
                                        }
                                    }

                                    // The adapter and dialog are handled inside the company loop,
                                    // so they run once per company and the last adapter holds
                                    // every name collected.
                                    myList3 = companyNames;
                                    adapter3 = new ArrayAdapter<String>(Accidents.this, R.layout.custom_textview, myList3);
                                    autoCompleteTextView3.setAdapter(adapter3);

                                    alertDialog.dismiss();
                                }
                            } catch (Exception s) {

                            }
                        }
                    }
                }, new Response.ErrorListener() {
            // On failure both dialogs close and a generic error toast appears; the lists cleared
            // at the start stay empty.
            @Override
            public void onErrorResponse(VolleyError error) {
                TaskLoadActivity.hidepDialog();
                alertDialog.dismiss();
                Toast.makeText(Accidents.this, " \n- " + "Error ", Toast.LENGTH_SHORT).show();
            }
        });
        // Same 30000 ms timeout and default retry settings as the other queries.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // add it to the RequestQueue
        queue.add(jsonObjReq);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's home arrow acts like the back button; the item is still passed on to the
        // superclass.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Se setean los listener del teclado que desaparece al hacer clic en otra cosa distinto a un campo
     * de texto ó autocompletarlo
     */
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof AutoCompleteTextView)) {
            // Touching any other view hides the keyboard and removes focus from the four input
            // fields; returning false lets the touch continue to the view's normal handling.
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getActionMasked();
                    hideSoftKeyboard(Accidents.this);
                    autoCompleteTextView1.clearFocus();
                    autoCompleteTextView2.clearFocus();
                    autoCompleteTextView3.clearFocus();
                    tvDataI.clearFocus();
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        // Delegates to ConfigActiva so the static helper can be called without an instance.
        ConfigActiva.hideSoftKeyboard(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, getApplicationContext());
        resize();
    }


    /**
     * Funcion para manejar el listener del spinner de periodos
     * al hacer click en el input de texto correspondiente.
     */

    public void preCharged(int option) {
        // Option 1 (common) uses PrivateArea.myListDate with accidentTimes, option 2 (labour)
        // myListDate2 with accidentTimes2; each label list must line up with its time list by
        // position. Any other value keeps the current label list.
        if (option == 1) {
            myListDate = PrivateArea.myListDate;
        } else {
            if (option == 2) {
                myListDate = PrivateArea.myListDate2;
            }
        }
        // The spinner gets a new adapter over the chosen labels.
        dateAdapter2 = new ArrayAdapter<String>(this, R.layout.custom_textview, myListDate);
        spDate.setAdapter(dateAdapter2);

        // These listeners replace the warning listener set in init, so clicks on the period row
        // now open the spinner.
        tvDataI_layout_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spDate.performClick();
            }
        });

        tvDataI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spDate.performClick();
            }
        });

        spDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = parent.getSelectedItem().toString();
                tvDataI.setText(item);
                // option is captured from this call, so the listener reads the time list that
                // matches the labels it was installed with.
                if (option == 1) {
                    accidentText = PrivateArea.accidentTimes.get(position);
                } else {
                    if (option == 2) {
                        accidentText = PrivateArea.accidentTimes2.get(position);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

}
