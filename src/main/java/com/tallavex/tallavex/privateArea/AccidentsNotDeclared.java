/*
 * Runs the screen where the user fills three autocomplete fields (NIF, CCC and a RAZON value),
 * sets two on/off options, and then passes everything to ResumeNoDeclare. onCreate calls preInit,
 * getInit and init in that order, because getInit loads the session object `obj` and setSpinners,
 * which init calls last, reads it. For profiles other than "4", the NIF and RAZON suggestions come
 * from the session's code table, and picking one fetches the matching CCC list with
 * makeJsonObjectRequest. For profile "4" all three lists start empty and are filled by
 * makeJsonObjectRequestAssesor when the user confirms typed text. The static fields let the static
 * styleMatcher and matcher check the typed text against jsonx and jsonx2 and clear fields that no
 * longer match.
 */
package com.tallavex.tallavex.privateArea;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps form state in instance fields. The three input fields and the result lists are static so
 * styleMatcher and matcher can reach them without an instance. Those static values are reassigned
 * on every onCreate and in every response callback.
 */
public class AccidentsNotDeclared extends AppCompatActivity {
    LinearLayout l_up, l_down, generate, l_pre_tittle_buttons, l_buttons;
    ImageView i_up, i_down;
    TextView t_up, t_down;
    /**
     * enter3 and enter4 tell repeat1 and repeat2 which state to apply next: true means the next
     * call highlights the option and sets its flag to "1". Both start true and init calls each
     * toggle once, so the screen opens with both options highlighted.
     */
    boolean enter3 = true, enter4 = true;
    /**
     * These are the values sent to ResumeNoDeclare as the "down" and "up" extras, and they only
     * ever hold "1" or "0". dataSend does not continue when both are "0".
     */
    String down = "1", up = "1";
    /**
     * myList1 holds NIF suggestions and myList1_1 the RAZON values from the session codes in the
     * same order. myList2 holds CCC suggestions and myList3 company names. The adapters are
     * rebuilt over new lists whenever a response replaces them.
     */
    private ArrayList<String> myList1, myList1_1, myList2, myList3;
    ArrayAdapter<String> adapter1, adapter2, adapter3;
    /**
     * Every request method recreates cccRowByKey and writes one entry under its `parameter`
     * argument inside a loop. So each row overwrites the previous one, and only the last parsed
     * row stays under that key.
     */
    public static HashMap<String, String[]> cccRowByKey;
    /**
     * cccCodes collects CCC identifiers from the latest response and is then aliased as myList2.
     * companyNames collects RAZON_SOCIAL values. Both are recreated at the start of each request,
     * and cccCodes stays null until the first request runs.
     */
    public static ArrayList<String> cccCodes, companyNames;
    /**
     * Reassigned from the layout in getInit on every onCreate. The static methods read and clear
     * them directly.
     */
    public static InstantAutoComplete autoCompleteTextView1, autoCompleteTextView2, autoCompleteTextView3;
    public static SharedPreferences mPrefs;
    private static final String[] GESTOR_ID = new String[]{};
    /**
     * jsonx is rebuilt by makeJsonObjectRequestInforme and jsonx2 by makeJsonObjectRequest.
     * matcher adds up matches from both lists, so an entry in either one counts as a match for the
     * typed text.
     */
    public static ArrayList<CustomItemJson> jsonx = new ArrayList<>();
    public static ArrayList<CustomItemJson2> jsonx2 = new ArrayList<>();
    String cif = "", ccc = "";
    Gson gson = new Gson();
    /**
     * obj is the session object decoded in getInit. Its profile type chooses between local
     * suggestions and web-service suggestions, and its LOGIN and password values are added to
     * every request URL.
     */
    ObjectSession obj;
    /**
     * Each counter stores the last `count` argument of onTextChanged, which is the number of
     * characters just inserted, not the text length. The click listeners only open the dropdown
     * when that count is 0.
     */
    int currentCharacters = 0, currentCharacters2 = 0,currentCharacters3 = 0;
    ArrayList<CustomItemJson> customItems = new ArrayList<>();
    CustomItemJson json;
    CustomItemJson2 json2;
    /**
     * Replaced with a new map at the start of every response callback.
     */
    HashMap<String, String> map = new HashMap<>();
    /**
     * Gets a new list for each company inside the response loops, so each CustomItemJson built in
     * that iteration keeps only that company's accident entries.
     */
    ArrayList<CustomOBJNoDeclared> noDeclared = new ArrayList<>();
    /**
     * Numbers accident entries as "Numº n" across all companies and all responses of this activity
     * instance. It is never reset, so a second report keeps counting from where the first one
     * stopped.
     */
    int iteratorCount = 0;
    ArrayList supervisorList1;
    ArrayList supervisorList2;
    HashMap<String, String> values;
    HashMap<String, String> values2;
    HashMap<String, String> valuesAssesorSup;
    /**
     * valuesAssesorSup maps RAZON_SOCIAL to NIF and is replaced on each assessor request.
     * valuesAssesorSup2 maps a NIF to rows of {NIF, RAZON_SOCIAL, CCC id} and is created once, so
     * entries from earlier requests stay. Index 2 of each row is what fills the CCC dropdown.
     */
    HashMap<String, ArrayList<String[]>> valuesAssesorSup2 = new HashMap<>();
    /**
     * The wait dialog shown by makeJsonObjectRequestAssesor and dismissed by its response and
     * error callbacks. It is kept as a field so the callbacks can reach it after the method
     * returns.
     */
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        /***********************************font******************************************/
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", ConfigActiva.nameFontStatic);
        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, getApplicationContext());
        setContentView(R.layout.activity_accidents_not_declared);
        preInit();
        getInit();
        init();

        ConfigActiva.totalClicks(this, ConfigActiva.accidentsNotDeclared_);


    }

    /**
     * Installs the toolbar first, then applies ConfigActiva.totalConfigFull to the content root of
     * the window.
     */
    public void preInit() {

        setToolbar();
        new ConfigActiva().totalConfigFull(this, android.R.id.content);
    }

    /**
     * Enables the up arrow. Taps on it reach onOptionsItemSelected as android.R.id.home and become
     * a back press.
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            String nombre = getString(R.string.area_privada_accidentes) ;
            getSupportActionBar().setTitle(nombre);

        }
    }

    /**
     * Takes a View parameter, as Android requires for click handlers bound from layout XML, and
     * just closes the screen.
     */
    public void back(View view) {

        finish();
    }

    public void removeActionBar() {
        getActionBar().hide();
    }

    /**
     * Must run before init, because setSpinners and every click listener read `obj`. The session
     * JSON is read from the static preferences of LogInOut under its MyObject key.
     */
    public void getInit() {
        Gson gson = new Gson();
        String json = LogInOut.mPrefs.getString(LogInOut.MyObject, "");
        obj = gson.fromJson(json, ObjectSession.class);
        // The casts require these layout ids to be InstantAutoComplete views.
        autoCompleteTextView1 = (InstantAutoComplete) findViewById(R.id.autoCompleteTextView1);
        autoCompleteTextView2 = (InstantAutoComplete) findViewById(R.id.autoCompleteTextView2);
        autoCompleteTextView3 = (InstantAutoComplete) findViewById(R.id.autoCompleteTextView3);
        generate = (LinearLayout) findViewById(R.id.generate);

        l_pre_tittle_buttons = (LinearLayout) findViewById(R.id.l_pre_tittle_buttons);
        l_buttons = (LinearLayout) findViewById(R.id.l_buttons);
        // Called here because l_pre_tittle_buttons and generate, which resize reads, are bound
        // only just above.
        resize();
    }

    public void init() {
        // getPreferences returns preferences private to this activity. They are stored in the
        // static mPrefs.
        mPrefs = getPreferences(MODE_PRIVATE);
        l_down = (LinearLayout) findViewById(R.id.l_down);
        l_up = (LinearLayout) findViewById(R.id.l_up);
        i_down = (ImageView) findViewById(R.id.i_down);
        i_up = (ImageView) findViewById(R.id.i_up);
        t_down = (TextView) findViewById(R.id.t_down);
        t_up = (TextView) findViewById(R.id.t_up);
        generate = (LinearLayout) findViewById(R.id.generate);
        // values maps NIF to RAZON and values2 maps RAZON to NIF. Both must exist before
        // setSpinners fills them.
        values = new HashMap<>();
        values2 = new HashMap<>();

        // Because enter3 and enter4 start true, these first calls switch both options to
        // highlighted with down and up at "1".
        repeat1();
        repeat2();

        // Each tap on an option block flips its state again.
        l_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeat1();
            }
        });
        l_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeat2();
            }
        });
        // Any exception thrown while dataSend runs shows a generic error dialog instead of ending
        // the activity. The dialog can only be closed with its button.
        generate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dataSend();
                } catch (Exception e) {
                    AlertDialog alertDialog = new AlertDialog.Builder(AccidentsNotDeclared.this).create();
                    alertDialog.setTitle("Error Server");
                    alertDialog.setMessage("Error");
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                }
            }
        });
        // Runs last because it needs obj, the value maps and the bound views set above.
        setSpinners();
    }

    /**
     * Flips l_down between the highlighted look (dark background, white text, down "1") and the
     * plain look (white background, dark text, down "0"), and inverts enter3. Example: after init,
     * enter3 is false and down is "1"; one tap gives the plain look, down "0" and enter3 true.
     */
    public void repeat1() {

        if (enter3) {
            l_down.setBackgroundColor(getResources().getColor(R.color.blau_fosc));
            i_down.setImageResource(R.drawable.mutua_sense_baixa);
            t_down.setTextColor(Color.WHITE);
            enter3 = false;
            down = "1";
        } else {
            l_down.setBackgroundColor(getResources().getColor(android.R.color.white));
            i_down.setImageResource(R.drawable.mutua_sense_baixa_on);
            t_down.setTextColor(getResources().getColor(R.color.blau_fosc));
            enter3 = true;
            down = "0";
        }
    }

    /**
     * Same toggle as repeat1 for the l_up block, enter4 and the up flag, with its own icons.
     */
    public void repeat2() {

        if (enter4) {
            l_up.setBackgroundColor(getResources().getColor(R.color.blau_fosc));
            i_up.setImageResource(R.drawable.mutua_sense_baixa_blanc);
            t_up.setTextColor(Color.WHITE);
            enter4 = false;
            up = "1";
        } else {
            l_up.setBackgroundColor(getResources().getColor(android.R.color.white));
            i_up.setImageResource(R.drawable.privada_altes);
            t_up.setTextColor(getResources().getColor(R.color.blau_fosc));
            enter4 = true;
            up = "0";
        }
    }

    /**
     * Picks one of three outcomes in order. A missing NIF or third field shows a dialog listing
     * what is missing. Both options off shows a feedback dialog. Otherwise ResumeNoDeclare starts.
     * The CCC field may be empty. Example: with the NIF and third fields both empty, the message
     * is " - NIF \n -  " followed by the RAZON label and "\n".
     */
    public void dataSend() {
        hideKeyBoard();
        String text1 = "", texttitle = getResources().getString(R.string.recuerda_editar_sindatos);
        boolean flag = false, flag2 = false;
        if (autoCompleteTextView1.getText().length() == 0) {
            flag = true;
            text1 += "" + " - NIF \n";
        }

        if (autoCompleteTextView3.getText().length() == 0) {
            flag2 = true;
            text1 += " -  " + getResources().getString(R.string.area_privada_perfil_razon) + "\n";
        }

        // The missing-field check comes first, so its message wins even when both options are also
        // off.
        if (flag == true || flag2 == true) {
            AlertDialog alertDialog = new AlertDialog.Builder(AccidentsNotDeclared.this).create();
            alertDialog.setTitle(texttitle);
            alertDialog.setCancelable(true);
            alertDialog.setMessage(text1);
            alertDialog.show();

        } else if (up.equals("0") && down.equals("0")) {
            AlertDialog alertDialog = new AlertDialog.Builder(AccidentsNotDeclared.this).create();
            alertDialog.setTitle(getResources().getString(R.string.area_servidor_feedback_texto));
            // The listener does nothing. The dialog still closes, because AlertDialog dismisses
            // itself after any of its buttons is pressed.
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alertDialog.show();
        } else {


            // All five extras are sent as strings. The "" prefix turns each value into a String
            // before putExtra.
            Intent resume = new Intent(this, ResumeNoDeclare.class);
            resume.putExtra("NIF", "" + autoCompleteTextView1.getText().toString());
            resume.putExtra("CCC", "" + autoCompleteTextView2.getText().toString());
            resume.putExtra("REASON", "" + autoCompleteTextView3.getText().toString());
            resume.putExtra("up", "" + up);
            resume.putExtra("down", "" + down);
            startActivity(resume);
        }
    }

    /**
     * Clears fields whose text no longer matches the loaded results. If both the NIF and RAZON
     * counts are 0, nothing changes, so fresh text is left alone. If exactly one of them is 0,
     * fields 1 and 3 and cccCodes are cleared. The CCC field is cleared only when at least one of
     * those two matched and the CCC count is 0. Example: NIF 2, CCC 1, RAZON 0 clears fields 1 and
     * 3 and keeps the CCC.
     */
    public static void styleMatcher() {
        int[] matchesByNIFCCCRAZON = matcher();
        int matchesByNIF = matchesByNIFCCCRAZON[0];
        int matchesByCCC = matchesByNIFCCCRAZON[1];
        int matchesByRAZON = matchesByNIFCCCRAZON[2];
        if (matchesByNIF != 0 || matchesByRAZON != 0) {
            if (matchesByNIF == 0 || matchesByRAZON == 0) {
                autoCompleteTextView1.setText("");
                autoCompleteTextView3.setText("");
                // cccCodes stays null until the first request creates it.
                if(cccCodes != null){
                    // Since myList2 may be the same list object as cccCodes, clearing it also
                    // empties the list behind the CCC adapter.
                    cccCodes.clear();
                }

            }
            if (matchesByCCC == 0) {
                autoCompleteTextView2.setText("");
            }
        }

    }

    /**
     * Counts exact, case-sensitive equals matches of each field's text against getCIF, getCCC and
     * getRAO_SOCIAL, first over jsonx and then over jsonx2, and adds the totals. It returns {NIF,
     * CCC, RAZON}. When both lists are empty, every count is 0 and styleMatcher leaves the fields
     * unchanged.
     */
    public static int[] matcher() {
        int matchesByNIF = 0, matchesByCCC = 0, matchesByRAZON = 0;
        if (jsonx != null) {

            for (int i = 0; i < jsonx.size(); i++) {
                if (jsonx.get(i).getCIF().equals(autoCompleteTextView1.getText().toString())) {
                    matchesByNIF++;
                }
            }
            for (int i = 0; i < jsonx.size(); i++) {
                if (jsonx.get(i).getCCC().equals(autoCompleteTextView2.getText().toString())) {
                    matchesByCCC++;
                }
            }
            for (int i = 0; i < jsonx.size(); i++) {
                if (jsonx.get(i).getRAO_SOCIAL().equals(autoCompleteTextView3.getText().toString())) {
                    matchesByRAZON++;
                }
            }

        }
        if (jsonx2 != null) {
            for (int i = 0; i < jsonx2.size(); i++) {
                if (jsonx2.get(i).getCIF().equals(autoCompleteTextView1.getText().toString())) {
                    matchesByNIF++;
                }
            }
            for (int i = 0; i < jsonx2.size(); i++) {
                if (jsonx2.get(i).getCCC().equals(autoCompleteTextView2.getText().toString())) {
                    matchesByCCC++;
                }
            }
            for (int i = 0; i < jsonx2.size(); i++) {
                if (jsonx2.get(i).getRAO_SOCIAL().equals(autoCompleteTextView3.getText().toString())) {
                    matchesByRAZON++;
                }
            }

        }
        int[] matchesByNIFCCCRAZON = {matchesByNIF, matchesByCCC, matchesByRAZON};
        return matchesByNIFCCCRAZON;
    }

    /**
     * Empties all three input fields at once.
     */
    public void clearTextViews() {
        autoCompleteTextView1.setText("");
        autoCompleteTextView2.setText("");
        autoCompleteTextView3.setText("");
    }

    /**
     * Builds the three suggestion adapters and their pick listeners. For profiles other than "4",
     * each CODIGOS row gives a NIF at [0] and a RAZON at [1]. values maps NIF to RAZON and values2
     * maps RAZON to NIF, and a duplicate key keeps the later row. For profile "4" the loop is
     * skipped, so the lists start empty until a response fills them.
     */
    public void setSpinners() {

        // Attaches touch handling to every view under the scroll view that is not an autocomplete
        // field.
        setupUI((ScrollView) findViewById(R.id.scrollView25));
        myList1 = new ArrayList<>();
        myList1_1 = new ArrayList<>();
        myList2 = new ArrayList<>();
        myList3 = new ArrayList<>();

        if(!obj.getTypePerfil().equals("4"))
        {
            for (int i = 0; i < obj.getCODIGOS().length; i++) {
                myList1.add(obj.getCODIGOS()[i][0]);
                myList1_1.add(obj.getCODIGOS()[i][1]);

                values.put("" + obj.getCODIGOS()[i][0], "" + obj.getCODIGOS()[i][1]);
                values2.put("" + obj.getCODIGOS()[i][1], "" + obj.getCODIGOS()[i][0]);
            }
            // myList3 gets only the session's own RAZON. The RAZON field's adapter is built over
            // myList1_1 further down instead.
            myList3.add(obj.getRAZON());
        }


        adapter1 = new ArrayAdapter<String>(AccidentsNotDeclared.this, R.layout.custom_textview, myList1);

        // For profile "4" the list is already empty because the loop was skipped, and the adapter
        // is built over that empty list.
        if(obj.getTypePerfil().equals("4"))
        {
            myList1.clear();
            adapter1 = new ArrayAdapter<String>(AccidentsNotDeclared.this, R.layout.custom_textview, myList1);
        }

        autoCompleteTextView1.setAdapter(adapter1);
        autoCompleteTextView1.setThreshold(0);
        // Picking a NIF empties the CCC field. For other profiles, it requests the CCC list for
        // that NIF and fills the third field from `values`, while the response swaps in the new
        // CCC adapter. For profile "4", it reads the NIF's rows from valuesAssesorSup2: the RAZON
        // comes from the first row, and every row's CCC id goes into a new adapter for field 2.
        autoCompleteTextView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                autoCompleteTextView2.setText("");
                if (!obj.getTypePerfil().equals("4")) {
                    Toast.makeText(AccidentsNotDeclared.this, " " + adapter1.getItem(i).toString(), Toast.LENGTH_SHORT).show();
                    String url = "https://www.webservices-host.example/portal/intranet/webservices.php?u=YOUR_API_USER&c=YOUR_API_KEY&operacion=filtroNIFRAOCCC&idioma=ESP&nif=" + adapter1.getItem(i).toString() + "&ccc=&sensebaixa=Y&ambbaixa=Y&usuario=" + obj.getLOGIN() + "&contrasena=" + obj.getPassword();
                    myList2.clear();
                    // The selected NIF is the `parameter`, so the CCC row is stored in cccRowByKey
                    // under that NIF.
                    makeJsonObjectRequest(adapter1.getItem(i).toString(), url, "NIF"); // Pass the parameter to the request
                    for (String s : values.keySet()) {
                        System.out.println(s);
                    }
                    autoCompleteTextView1.setText(adapter1.getItem(i).toString());
                    // If the NIF has no entry in `values`, setText gets null, which TextView shows
                    // as empty text.
                    autoCompleteTextView3.setText(values.get(adapter1.getItem(i).toString()));
                    hideKeyBoard();
                }else {
                        // myList1 is non-empty only after an assessor response has filled it.
                        if(myList1.size() != 0){
                            Toast.makeText(AccidentsNotDeclared.this, "no vacia", Toast.LENGTH_LONG).show();
                            String razonSOcial = valuesAssesorSup2.get(autoCompleteTextView1.getText().toString()).get(0)[1];
                            ArrayList<String> cccslist = new ArrayList<>();
                            // An exception while collecting stops the loop and keeps the ids
                            // gathered so far.
                            try {
                                for (int i2 = 0; i2 < valuesAssesorSup2.get(autoCompleteTextView1.getText().toString()).size(); i2++) {
                                        cccslist.add(valuesAssesorSup2.get(autoCompleteTextView1.getText().toString()).get(i2)[2]);
                                }

                            }catch (Exception e){}

                            adapter2 = new ArrayAdapter<String>(AccidentsNotDeclared.this, R.layout.custom_textview, cccslist);
                            autoCompleteTextView2.setAdapter(adapter2);
                            autoCompleteTextView3.setText(razonSOcial);
                        }


                }


            }
        });

        // myList2 has only been cleared here, so the CCC field has no suggestions until a response
        // replaces adapter2.
        adapter2 = new ArrayAdapter<String>(AccidentsNotDeclared.this, R.layout.custom_textview, myList2);

        if(obj.getTypePerfil().equals("4"))
        {
            myList2.clear();
            adapter2 = new ArrayAdapter<String>(AccidentsNotDeclared.this, R.layout.custom_textview, myList2);
        }

        autoCompleteTextView2.setAdapter(adapter2);
        autoCompleteTextView2.setThreshold(0);

        // Built over myList1_1 so the RAZON suggestions line up by index with the NIF codes from
        // the session.
        adapter3 = new ArrayAdapter<String>(AccidentsNotDeclared.this, R.layout.custom_textview, myList1_1);

        if(obj.getTypePerfil().equals("4"))
        {
            myList3.clear();
            adapter3 = new ArrayAdapter<String>(AccidentsNotDeclared.this, R.layout.custom_textview, myList3);
        }
        autoCompleteTextView3.setAdapter(adapter3);
        autoCompleteTextView3.setThreshold(0);

        // Picking a CCC only closes the keyboard. No lookup depends on it.
        autoCompleteTextView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                hideKeyBoard();
            }
        });

        // Picking a RAZON empties the CCC field. For other profiles, it looks up the NIF through
        // values2 and requests that NIF's CCC list. The RAZON text is the `parameter`, so
        // cccRowByKey is keyed by the RAZON. For profile "4", valuesAssesorSup gives the NIF, and
        // that NIF's rows in valuesAssesorSup2 give the CCC suggestions.
        autoCompleteTextView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                autoCompleteTextView2.setText("");
                if (!obj.getTypePerfil().equals("4")) {
                    autoCompleteTextView1.setText(values2.get("" + adapter3.getItem(i).toString()));
                    autoCompleteTextView3.setText(adapter3.getItem(i).toString());
                    myList2.clear();

                    Toast.makeText(AccidentsNotDeclared.this, " " + adapter3.getItem(i).toString(), Toast.LENGTH_SHORT).show();
                    String url = "https://www.webservices-host.example/portal/intranet/webservices.php?u=YOUR_API_USER&c=YOUR_API_KEY&operacion=filtroNIFRAOCCC&idioma=ESP&nif=" +
                            values2.get("" + adapter3.getItem(i).toString())
                            + "&ccc=&sensebaixa=Y&ambbaixa=Y&usuario=" + obj.getLOGIN() + "&contrasena=" + obj.getPassword();
                    makeJsonObjectRequest(adapter3.getItem(i).toString(), url, "REASON"); // Pass the parameter to the request
                } else {
                    if (obj.getTypePerfil().equals("4")) {
                        autoCompleteTextView1.setText(valuesAssesorSup.get("" + adapter3.getItem(i).toString()));
                        // A RAZON missing from valuesAssesorSup leaves field 1 empty, so the CCC
                        // adapter is not replaced.
                        if (autoCompleteTextView1.getText().toString().length() > 0) {
                            ArrayList<String> cccslist = new ArrayList<>();
                            try {
                                for (int i2 = 0; i2 < valuesAssesorSup2.get(autoCompleteTextView1.getText().toString()).size(); i2++) {
                                    cccslist.add(valuesAssesorSup2.get(autoCompleteTextView1.getText().toString()).get(i2)[2]);
                                }
                            }catch (Exception e){}
                            adapter2 = new ArrayAdapter<String>(AccidentsNotDeclared.this, R.layout.custom_textview, cccslist);
                            autoCompleteTextView2.setAdapter(adapter2);
                        }

                    }
                }
                hideKeyBoard();
            }
        });
        // The focus listener set on field 3 right after this replaces the one setListeners gave
        // it, since a view keeps only one focus listener. Both open the dropdown.
        setListeners();

        autoCompleteTextView3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus == true) {
                    autoCompleteTextView3.showDropDown();
                }
            }
        });


        new BaseAdapterGlovalPro(AccidentsNotDeclared.this, R.layout.custom_textview, myList2);
        new BaseAdapterGlovalPro(AccidentsNotDeclared.this, R.layout.custom_textview, myList3);
    }

    /**
     * Each field opens its dropdown when it gains focus. A tap also opens it, but only when the
     * last edit inserted no characters. Confirming from the keyboard runs styleMatcher, and for
     * profile "4" it can start a web-service search.
     */
    public void setListeners() {
        autoCompleteTextView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: after deleting a character the count is 0, so a tap reopens the list.
                // After typing one letter the count is 1, so a tap does nothing.
                if (currentCharacters == 0) {
                    autoCompleteTextView1.showDropDown();

                }
            }
        });
        autoCompleteTextView1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int currentChars) {
                // Stores the inserted-character count, not the field length.
                currentCharacters = currentChars;


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        autoCompleteTextView1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus == true) {
                    autoCompleteTextView1.showDropDown();
                }
            }
        });

        autoCompleteTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentCharacters2 == 0) {
                    autoCompleteTextView2.showDropDown();

                }
            }
        });
        autoCompleteTextView2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int currentChars) {
                currentCharacters2 = currentChars;


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        autoCompleteTextView2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus == true) {
                    autoCompleteTextView2.showDropDown();
                }
            }
        });

        autoCompleteTextView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentCharacters3 == 0) {
                    autoCompleteTextView3.showDropDown();
                }
            }
        });
        autoCompleteTextView3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int currentChars) {
                currentCharacters3 = currentChars;


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        autoCompleteTextView3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus == true) {
                    autoCompleteTextView3.showDropDown();
                }
            }
        });

        // Applies only to profile "4". With 3 to 5 characters only the toast runs. With 6 or more,
        // the filtroccc request goes out with the NIF encoded by Uri.encode. Example: "B1234"
        // sends nothing and "B12345" sends. Returning false lets the default handling of the
        // editor action continue.
        autoCompleteTextView1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (autoCompleteTextView1.getText().toString().length() >= 3 && obj.getTypePerfil().equals("4")) {
                    Toast.makeText(AccidentsNotDeclared.this, "vacia", Toast.LENGTH_LONG).show();
                    if (autoCompleteTextView1.getText().toString().length() > 5 && obj.getTypePerfil().equals("4")) {

                        String url = "https://webservices-host.example/portal/intranet/webservices.php?u=YOUR_API_USER&c=YOUR_API_KEY&operacion=" +
                                "filtroccc&usuario=" + obj.getLOGIN() + "&contrasena=" + obj.getPassword() +
                                "&nombre=&nif=" + Uri.encode(autoCompleteTextView1.getText().toString());
                        myList2.clear();
                        // Type "1" selects full parsing. Type2 "1" makes the callback put the
                        // first company name into field 3.
                        makeJsonObjectRequestAssesor(autoCompleteTextView1.getText().toString(), url, "1", "1", "btn1");
                    }


                }

                // Runs at once, before the response arrives, so it checks the text against the
                // lists from earlier responses.
                styleMatcher();
                return false;
            }
        });
        autoCompleteTextView2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                styleMatcher();
                return false;
            }
        });
        // For profile "4" with at least 3 characters, it searches filtroccc by name. Otherwise it
        // shows the minimum-characters message, which means other profiles always get that message
        // here.
        autoCompleteTextView3.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (autoCompleteTextView3.getText().toString().length() >= 3 && obj.getTypePerfil().equals("4")) {

                    String url = "https://webservices-host.example/portal/intranet/webservices.php?u=YOUR_API_USER&c=YOUR_API_KEY&operacion=" +
                            "filtroccc&usuario=" + obj.getLOGIN() + "&contrasena=" + obj.getPassword() +
                            "&nombre=" + Uri.encode(autoCompleteTextView3.getText().toString()) + "&nif=";
                    myList2.clear();
                    // Type2 "3" and "btn3" make the callback open and clear the RAZON dropdown
                    // instead of filling the field.
                    makeJsonObjectRequestAssesor(autoCompleteTextView1.getText().toString(), url, "1", "3", "btn3");
                } else {

                    AlertDialog alertDialog = new AlertDialog.Builder(AccidentsNotDeclared.this).create();
                    alertDialog.setMessage(getResources().getString(R.string.area_privada_siniestralidad_num_caracter));
                    alertDialog.setCancelable(true);
                    alertDialog.show();
                }

                styleMatcher();
                return false;
            }
        });

    }

    /**
     * Resets the shared result collections, shows the progress dialog and POSTs the URL. It parses
     * CCC_REG.REG_LISTA_CCC into jsonx2 and cccCodes, then points the CCC field at the new list.
     * Both the success and error paths hide the progress dialog.
     */
    private void makeJsonObjectRequest(String parameter, String url, String id) {
        cccRowByKey = new HashMap<>();
        cccCodes = new ArrayList<>();
        companyNames = new ArrayList<>();
        TaskLoadActivity.showpDialog(AccidentsNotDeclared.this);
        // A new request queue is created for every call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        map = new HashMap<>();
                        try {
                            // Extracting data
                            JSONObject cccRegObject = response.getJSONObject("CCC_REG");
                            JSONObject regListaCccObject = cccRegObject.getJSONObject("REG_LISTA_CCC");
                            String cif = regListaCccObject.getString("CIF");

                            JSONObject cccsObject = regListaCccObject.getJSONObject("CCCS");
                            JSONArray cccArray = cccsObject.optJSONArray("CCC");
                            // Without this wrap a single CCC object would make the loop fail. If
                            // CCC is missing entirely, getJSONObject throws and the catch below
                            // handles it.
                            if (cccArray == null) {
                                // a single CCC comes as an object instead of an array
                                cccArray = new JSONArray().put(cccsObject.getJSONObject("CCC"));
                            }

                            // Replaced only after the response header parses, so a malformed
                            // header leaves the previous jsonx2 in place.
                            jsonx2 = new ArrayList<>();

                            // Column layout: [0] is the CIF from the list header, then
                            // IDENTIFICADOR, RAZON_SOCIAL, PROVINCIA and SITUACION.
                            String[][] jsonResults = new String[cccArray.length()][5];
                            for (int i = 0; i < cccArray.length(); i++) {
                                json = new CustomItemJson();
                                json2 = new CustomItemJson2();
                                noDeclared = new ArrayList<>();
                                JSONObject cccObject = (JSONObject) cccArray.get(i);
                                jsonResults[i][0] = cif;
                                jsonResults[i][1] = cccObject.getString("IDENTIFICADOR");
                                jsonResults[i][2] = cccObject.getString("RAZON_SOCIAL");
                                jsonResults[i][3] = cccObject.getString("PROVINCIA");
                                jsonResults[i][4] = cccObject.getString("SITUACION");
                                // Because the key is always `parameter`, a response with three
                                // CCCs ends with the third row under that key.
                                cccRowByKey.put(parameter, new String[]{jsonResults[i][0], jsonResults[i][1],
                                        jsonResults[i][2], jsonResults[i][3], jsonResults[i][4]});

                                cccCodes.add(jsonResults[i][1]);

                                json = new CustomItemJson(jsonResults[i][0], jsonResults[i][1], jsonResults[i][2], jsonResults[i][3], noDeclared);
                                json2 = new CustomItemJson2(jsonResults[i][0], jsonResults[i][1], jsonResults[i][2], jsonResults[i][3], jsonResults[i][4]);
                                jsonx2.add(json2);
                            }

                            // Adds only the RAZON_SOCIAL of the last stored row, so companyNames
                            // holds at most one entry after this method.
                            if (cccRowByKey.containsKey(parameter)) {
                                String razonSocial = cccRowByKey.get(parameter)[2];
                                companyNames.add(razonSocial);
                            }
                            // From here myList2 and cccCodes are the same list object. A later
                            // cccCodes.clear() in styleMatcher empties the data behind adapter2 as
                            // well.
                            myList2 = cccCodes;
                            adapter2 = new ArrayAdapter<String>(AccidentsNotDeclared.this, R.layout.custom_textview, myList2);

                            autoCompleteTextView2.setAdapter(adapter2);
                            new BaseAdapterGlovalPro(AccidentsNotDeclared.this, R.layout.custom_textview, myList2);


                        } catch (JSONException e) {
                            // Rows parsed before the failure stay in jsonx2 and cccCodes, but the
                            // CCC adapter is not replaced.
                            TaskLoadActivity.hidepDialog();
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Error " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        TaskLoadActivity.hidepDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                TaskLoadActivity.hidepDialog();
                Toast.makeText(AccidentsNotDeclared.this, " \n- Error " + error, Toast.LENGTH_SHORT).show();
            }
        });

        // Sets a 30-second timeout with Volley's default retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Like makeJsonObjectRequest, but it parses
     * INFORME_AND_REG.REG_ACC_NO_DECLARADOS.EMPRESA_ACC_LIST. It builds one CustomItemJson per
     * company in jsonx, each holding that company's accident entries as CustomOBJNoDeclared
     * objects.
     */
    private void makeJsonObjectRequestInforme(String parameter, String url, String id) {
        cccRowByKey = new HashMap<>();
        cccCodes = new ArrayList<>();
        companyNames = new ArrayList<>();
        TaskLoadActivity.showpDialog(AccidentsNotDeclared.this);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        map = new HashMap<>();
                        try {
                            // Extracting data
                            JSONObject informe_and_regObject = response.getJSONObject("INFORME_AND_REG");
                            JSONObject regAccNoDeclaradosObject = informe_and_regObject.getJSONObject("REG_ACC_NO_DECLARADOS");
                            JSONObject empresaAccListObject = regAccNoDeclaradosObject.getJSONObject("EMPRESA_ACC_LIST");
                            JSONArray empresaAccArray = empresaAccListObject.getJSONArray("EMPRESA_ACC");

                            jsonx = new ArrayList<>();

                            String[][] jsonResults = new String[empresaAccArray.length()][5];
                            for (int i = 0; i < empresaAccArray.length(); i++) {
                                json = new CustomItemJson();

                                noDeclared = new ArrayList<>();
                                JSONObject empresaObject = (JSONObject) empresaAccArray.get(i);
                                jsonResults[i][0] = empresaObject.getString("CIF");
                                jsonResults[i][1] = empresaObject.getString("CCC");
                                jsonResults[i][2] = empresaObject.getString("RAO_SOCIAL");
                                jsonResults[i][3] = empresaObject.getString("POBLACIO");
                                // Column [4] holds the ACCIDENT_LIST object as JSON text. The
                                // nested object is parsed separately below.
                                jsonResults[i][4] = empresaObject.getString("ACCIDENT_LIST");
                                cccRowByKey.put(parameter, new String[]{jsonResults[i][0], jsonResults[i][1],
                                        jsonResults[i][2], jsonResults[i][3], jsonResults[i][4]});

                                cccCodes.add(jsonResults[i][1]);

                                JSONObject accidentListObject = empresaObject.getJSONObject("ACCIDENT_LIST");
                                // ACCIDENT is tried as an array first. If that fails, the catch
                                // reads it as a single object.
                                try {
                                    JSONArray accidentArray = accidentListObject.getJSONArray("ACCIDENT");
                                    for (int i2 = 0; i2 < accidentArray.length(); i2++) {
                                        JSONObject accidentObject = (JSONObject) accidentArray.get(i2);
                                        String nif = accidentObject.getString("NIF");
                                        String nass = accidentObject.getString("NASS");
                                        String nom = accidentObject.getString("NOM");
                                        String tipus = accidentObject.getString("TIPUS");
                                        String recaiguda = accidentObject.getString("RECAIGUDA");
                                        String dataAcc = accidentObject.getString("DATA_ACC");
                                        String dataBaixa = accidentObject.getString("DATA_BAIXA");
                                        String dataAlta = accidentObject.getString("DATA_ALTA");

                                        // Example: with iteratorCount at 0, the first accident is
                                        // labelled "Numº 1" and the counter becomes 1.
                                        noDeclared.add(new CustomOBJNoDeclared("Num\u00ba " + (iteratorCount + 1), nif, nass, nom, tipus, recaiguda, dataAcc, dataBaixa, dataAlta));
                                        // json is rebuilt for each accident over the same
                                        // noDeclared list, so after the loop it holds all of the
                                        // company's accidents.
                                        json = new CustomItemJson(jsonResults[i][0], jsonResults[i][1], jsonResults[i][2], jsonResults[i][3], noDeclared);
                                        iteratorCount++;
                                    }
                                } catch (Exception e) {
                                    // a single accident comes as an object instead of an array
                                    JSONObject accidentObject = accidentListObject.getJSONObject("ACCIDENT");

                                    String nif = accidentObject.getString("NIF");
                                    String nass = accidentObject.getString("NASS");
                                    String nom = accidentObject.getString("NOM");
                                    String tipus = accidentObject.getString("TIPUS");
                                    String recaiguda = accidentObject.getString("RECAIGUDA");
                                    String dataAcc = accidentObject.getString("DATA_ACC");
                                    String dataBaixa = accidentObject.getString("DATA_BAIXA");
                                    String dataAlta = accidentObject.getString("DATA_ALTA");

                                    noDeclared.add(new CustomOBJNoDeclared("Num\u00ba " + (iteratorCount + 1), nif, nass, nom, tipus, recaiguda, dataAcc, dataBaixa, dataAlta));
                                    json = new CustomItemJson(jsonResults[i][0], jsonResults[i][1], jsonResults[i][2], jsonResults[i][3], noDeclared);
                                    iteratorCount++;
                                }

                                // If ACCIDENT is an empty array the loop never runs, and the empty
                                // CustomItemJson created at the top of this iteration is added.
                                jsonx.add(json);
                            }

                            if (cccRowByKey.containsKey(parameter)) {
                                String razonSocial = cccRowByKey.get(parameter)[2];
                                companyNames.add(razonSocial);
                            }
                            // As in makeJsonObjectRequest, myList2 now aliases cccCodes and
                            // becomes the CCC suggestion list.
                            myList2 = cccCodes;
                            adapter2 = new ArrayAdapter<String>(AccidentsNotDeclared.this, R.layout.custom_textview, myList2);

                            autoCompleteTextView2.setAdapter(adapter2);
                            new BaseAdapterGlovalPro(AccidentsNotDeclared.this, R.layout.custom_textview, myList2);


                        } catch (JSONException e) {
                            TaskLoadActivity.hidepDialog();
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Error " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        TaskLoadActivity.hidepDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                TaskLoadActivity.hidepDialog();
                Toast.makeText(AccidentsNotDeclared.this, " \n- Error " + error, Toast.LENGTH_SHORT).show();
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Does nothing when no view has focus, since there is then no window token to pass.
     * HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly.
     */
    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Walks the view tree recursively. Every view that is not an autocomplete field gets a touch
     * listener that hides the keyboard, runs styleMatcher and clears focus from all three fields.
     * Returning false lets the touch continue to normal handling. Any touch listener these views
     * already had is replaced.
     */
    public void setupUI(View view) {
        if (!(view instanceof AutoCompleteTextView)) {
            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(AccidentsNotDeclared.this);
                    styleMatcher();
                    autoCompleteTextView1.clearFocus();
                    autoCompleteTextView2.clearFocus();
                    autoCompleteTextView3.clearFocus();
                    return false;
                }

            });
        }
        //If a layout container, iterate over children
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * Static wrapper so code with only an Activity reference can hide the keyboard through
     * ConfigActiva.
     */
    public static void hideSoftKeyboard(Activity activity) {
        ConfigActiva.hideSoftKeyboard(activity);
    }

    /**
     * Requests focus first, because showSoftInput works on the view that has focus.
     */
    public void showSoftKeyboard(View view) {

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        view.requestFocus();
        imm.showSoftInput(view, 0);
    }

    /**
     * The toolbar's up arrow arrives as android.R.id.home and acts as a back press. super still
     * runs for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Android calls this instead of recreating the activity only for the changes the manifest
     * declares as handled. The language is reapplied and the layout is resized for the new
     * orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, getApplicationContext());
        resize();


    }

    /**
     * Shows a non-cancelable wait dialog, empties the NIF suggestions and POSTs the filtroccc URL.
     * Type chooses how the response is parsed: "1" fills the NIF, CCC and RAZON data, and "3"
     * collects only company names. Type2 and btn decide what field 3 shows afterwards. `parameter`
     * is used only as the cccRowByKey key.
     */
    private void makeJsonObjectRequestAssesor(String parameter, String url, String Type, String Type2, String btn) {
        cccRowByKey = new HashMap<>();
        cccCodes = new ArrayList<>();
        companyNames = new ArrayList<>();
        supervisorList1 = new ArrayList<>();
        supervisorList2 = new ArrayList<>();
        valuesAssesorSup = new HashMap<>();
        alertDialog = new AlertDialog.Builder(AccidentsNotDeclared.this).create();
        alertDialog.setMessage(getResources().getString(R.string.mensaje_esperar));
        alertDialog.setCancelable(false);

        alertDialog.show();
        // Adapter1 keeps pointing at this now-empty list until the callback builds a new one.
        myList1.clear();
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        CustomRequest jsonObjectRequest2 = new CustomRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println(" DEBUG AQUÍ - > " + response);
                        map = new HashMap<>();
                        // Handles four response shapes: EMPRESA as one object or an array, and
                        // each company's CCC as one object or an array. The object form is tried
                        // first, and the exception it throws for an array sends parsing to the
                        // array branch.
                        if (Type.equals("1")) {
                            try {
                                // Extracting data
                                JSONObject filtroRegObject = response.getJSONObject("FILTRO_REG");
                                JSONObject regFiltroCccObject = filtroRegObject.getJSONObject("REG_FILTRO_CCC");
                                JSONObject empresaListObject = regFiltroCccObject.getJSONObject("EMPRESA_LIST");

                                // a single company comes as an object, several as an array
                                try {
                                    JSONObject empresa = empresaListObject.getJSONObject("EMPRESA");
                                    String cif = empresa.getString("CIF");
                                    empresa.getString("NOMBRE");
                                    JSONObject cccs = empresa.getJSONObject("CCCS");

                                    myList1.add(cif);


                                    try {
                                        JSONObject ccc = cccs.getJSONObject("CCC");
                                        String id = ccc.getString("IDENTIFICADOR");
                                        String razonsocial = ccc.getString("RAZON_SOCIAL");
                                        ccc.getString("PROVINCIA");
                                        ccc.getString("SITUACION");

                                        // For one company with one CCC, the maps get a single
                                        // entry. Example: CIF "X" with RAZON "R" and id "I" gives
                                        // R→X and X→[{X, R, I}].
                                        valuesAssesorSup.put(razonsocial, cif);
                                        ArrayList<String[]>cccsArray = new ArrayList<>();
                                        cccsArray.add(new String[]{cif, razonsocial, id});
                                        valuesAssesorSup2.put(cif, cccsArray);
                                        companyNames.add(razonsocial);
                                    } catch (Exception e) {
                                        JSONArray cccArray = cccs.getJSONArray("CCC");
                                        String[] jsonResults2 = null;

                                        ArrayList <String[]>json3 = new ArrayList<>();
                                        for (int i = 0; i < cccArray.length(); i++) {
                                            JSONObject cccObject = (JSONObject) cccArray.get(i);
                                            String id = cccObject.getString("IDENTIFICADOR");
                                            String razonsocial = cccObject.getString("RAZON_SOCIAL");

                                            jsonResults2 = new String[3];
                                            jsonResults2[0] = cif;
                                            jsonResults2[1] = razonsocial;
                                            jsonResults2[2] = id;
                                            json3.add(jsonResults2);
                                            companyNames.add(razonsocial);

                                            valuesAssesorSup.put(razonsocial, cif);
                                        }
                                        valuesAssesorSup2.put(cif, json3);
                                    }

                                } catch (Exception e) {
                                    // Reached when EMPRESA is an array. Each company adds its CIF
                                    // to the NIF suggestions.
                                    JSONArray empresaArray = empresaListObject.getJSONArray("EMPRESA");

                                    for (int i = 0; i < empresaArray.length(); i++) {
                                        JSONObject empresa = (JSONObject) empresaArray.get(i);
                                        String cif = empresa.getString("CIF");
                                        empresa.getString("NOMBRE");
                                        JSONObject cccs = empresa.getJSONObject("CCCS");
                                        myList1.add(cif);
                                        try {
                                            JSONObject ccc = cccs.getJSONObject("CCC");
                                            String id = ccc.getString("IDENTIFICADOR");
                                            String razonsocial = ccc.getString("RAZON_SOCIAL");
                                            // In the company-array branches, a RAZON_SOCIAL whose
                                            // text is "null" is shown as "---". The single-company
                                            // branch keeps the text as received.
                                            if (ccc.getString("RAZON_SOCIAL").equals("null")) {
                                                razonsocial = "---";
                                            }


                                            companyNames.add(razonsocial);
                                            valuesAssesorSup.put(razonsocial, cif);
                                            ArrayList<String[]> razones = new ArrayList<>();


                                            razones.add(new String[]{cif,razonsocial,id});
                                            valuesAssesorSup2.put(cif,razones);
                                            // Keyed by `parameter`, so only the last company's id
                                            // remains.
                                            cccRowByKey.put(parameter, new String[]{id});
                                            cccCodes.add(id);

                                        } catch (Exception e2) {
                                            JSONArray cccArray = cccs.getJSONArray("CCC");
                                            ArrayList<String[]> razones = new ArrayList<>();

                                            for (int j = 0; j < cccArray.length(); j++) {
                                                JSONObject cccObject = cccArray.getJSONObject(j);
                                                String id = cccObject.getString("IDENTIFICADOR");
                                                String razonsocial = cccObject.getString("RAZON_SOCIAL");

                                                if (cccObject.getString("RAZON_SOCIAL").equals("null")) {
                                                    razonsocial = "---";
                                                }

                                                razones.add(new String[]{cif,razonsocial,id});
                                                // Each CCC overwrites the previous entry, so the key
                                                // ends with the last id stored twice.
                                                cccRowByKey.put(parameter, new String[]{id, id});
                                                companyNames.add(razonsocial);
                                                valuesAssesorSup.put(razonsocial, cif);
                                                cccCodes.add(id);
                                            }
                                            valuesAssesorSup2.put(cif,razones);
                                        }

                                    }
                                }


                                // The NIF suggestions now show only the CIFs from this response.
                                adapter1 = new ArrayAdapter<String>(AccidentsNotDeclared.this, R.layout.custom_textview, myList1);

                                autoCompleteTextView1.setAdapter(adapter1);


                                // remove duplicated company names
                                myList3 = companyNames;
                                Set<String> setItems = new HashSet<String>();
                                setItems.addAll(myList3);
                                myList3.clear();
                                myList3.addAll(setItems);
                                adapter3 = new ArrayAdapter<String>(AccidentsNotDeclared.this, R.layout.custom_textview, myList3);
                                autoCompleteTextView3.setAdapter(adapter3);

                                // After a name search, the dropdown is opened and the typed text
                                // is cleared.
                                if (btn.equals("btn3")) {

                                    autoCompleteTextView3.showDropDown();
                                    autoCompleteTextView3.setText("");
                                }
                                // When field 1 holds a NIF, the CCC suggestions are rebuilt from
                                // its rows. If the NIF is not in valuesAssesorSup2, the lookup
                                // throws inside the try and the list stays empty.
                                if (autoCompleteTextView1.getText().toString().length() > 0) {
                                    ArrayList<String> cccSLIST = new ArrayList<>();
                                    try {
                                        for (int i2 = 0; i2 < valuesAssesorSup2.get(autoCompleteTextView1.getText().toString()).size(); i2++) {
                                            cccSLIST.add(valuesAssesorSup2.get(autoCompleteTextView1.getText().toString()).get(i2)[2]);
                                        }
                                    }catch (Exception e){}

                                    adapter2 = new ArrayAdapter<String>(AccidentsNotDeclared.this, R.layout.custom_textview, cccSLIST);
                                    autoCompleteTextView2.setAdapter(adapter2);
                                }

                                    // A name search (Type2 "3") shows the RAZON dropdown.
                                    // Otherwise field 3 is set to the first name in the
                                    // deduplicated list.
                                    if (obj.getTypePerfil().equals("4") && Type2.equals("3")) {
                                        autoCompleteTextView3.showDropDown();
                                    } else {
                                        autoCompleteTextView3.setText(adapter3.getItem(0).toString());

                                    }

                            } catch (JSONException e) {
                                // Whether parsing succeeds or throws a JSONException, execution
                                // continues to the lines below, which dismiss the wait dialog.
                                TaskLoadActivity.hidepDialog();
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Error " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            TaskLoadActivity.hidepDialog();
                            alertDialog.dismiss();
                        } else if (Type.equals("3")) {
                            try {
                                // Extracting data
                                JSONObject filtroRegObject = response.getJSONObject("FILTRO_REG");
                                JSONObject regFiltroCccObject = filtroRegObject.getJSONObject("REG_FILTRO_CCC");
                                JSONObject empresaListObject = regFiltroCccObject.getJSONObject("EMPRESA_LIST");

                                JSONArray empresaArray = empresaListObject.getJSONArray("EMPRESA");

                                for (int i = 0; i < empresaArray.length(); i++) {
                                    JSONObject empresa = (JSONObject) empresaArray.get(i);
                                    String cif = empresa.getString("CIF");
                                    empresa.getString("NOMBRE");
                                    JSONObject cccs = empresa.getJSONObject("CCCS");

                                    try {
                                        JSONObject ccc = cccs.getJSONObject("CCC");
                                        ccc.getString("IDENTIFICADOR");

                                        String razonsocial = ccc.getString("RAZON_SOCIAL");
                                        if (razonsocial.equals("null")) {
                                            razonsocial = "---";
                                        }
                                        ccc.getString("PROVINCIA");
                                        ccc.getString("SITUACION");

                                        companyNames.add(razonsocial);
                                        valuesAssesorSup.put(razonsocial, cif);

                                    } catch (Exception e) {
                                        JSONArray cccArray = cccs.getJSONArray("CCC");

                                        for (int j = 0; j < cccArray.length(); j++) {
                                            JSONObject cccObject = cccArray.getJSONObject(j);
                                            String razonsocial = cccObject.getString("RAZON_SOCIAL");

                                            if (cccObject.getString("RAZON_SOCIAL").equals("null")) {
                                                razonsocial = "---";
                                            }


                                            companyNames.add(razonsocial);
                                            valuesAssesorSup.put(razonsocial, cif);

                                        }

                                    }

                                    // The RAZON adapter is rebuilt and the wait dialog dismissed
                                    // inside the loop, once per company. The last iteration leaves
                                    // the adapter over every name collected.
                                    myList3 = companyNames;
                                    adapter3 = new ArrayAdapter<String>(AccidentsNotDeclared.this, R.layout.custom_textview, myList3);

                                    autoCompleteTextView3.setAdapter(adapter3);


                                    alertDialog.dismiss();
                                }


                            } catch (Exception e) {
                            }


                        }
                    }
                }, new Response.ErrorListener() {
            // Dismisses the wait dialog so the screen is usable again after a network error.
            @Override
            public void onErrorResponse(VolleyError error) {
                TaskLoadActivity.hidepDialog();
                alertDialog.dismiss();
                Toast.makeText(AccidentsNotDeclared.this, " \n- Error ", Toast.LENGTH_SHORT).show();
            }
        });

        // Uses the same 30-second timeout and default retry settings as the other requests.
        jsonObjectRequest2.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jsonObjectRequest2);

    }

    /**
     * Sizes the title area, the button row and the generate button with
     * ConfigActiva.awesomeAutoResizeControl, passing 14, 8 and 10 in portrait and 8, 5 and 7 in
     * landscape. Before the generate call it sets the static ConfigActiva.weitght, which stays set
     * for later users of ConfigActiva. Any other orientation value leaves the views as they are.
     */
    public void resize() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ConfigActiva.awesomeAutoResizeControl(this, l_pre_tittle_buttons, R.id.l_pre_tittle_buttons, 0, 14, Gravity.NO_GRAVITY);
            ConfigActiva.awesomeAutoResizeControl(this, l_pre_tittle_buttons, R.id.l_buttons, 0, 8, Gravity.NO_GRAVITY);
            ConfigActiva.weitght = 0.2f;
            ConfigActiva.awesomeAutoResizeControl(this, generate, R.id.generate, 0, 10, Gravity.NO_GRAVITY);

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ConfigActiva.awesomeAutoResizeControl(this, l_pre_tittle_buttons, R.id.l_pre_tittle_buttons, 0, 8, Gravity.NO_GRAVITY);
            ConfigActiva.awesomeAutoResizeControl(this, l_pre_tittle_buttons, R.id.l_buttons, 0, 5, Gravity.NO_GRAVITY);
            ConfigActiva.weitght = 0.2f;
            ConfigActiva.awesomeAutoResizeControl(this, generate, R.id.generate, 0, 7, Gravity.NO_GRAVITY);

        }
    }


}
