/*
 * Runs the screen where a signed-in user picks a code and its paired name from two linked
 * autocomplete fields, writes a description and sends it all as an HTML email. init reads the
 * session from shared preferences as JSON through Gson. Each code row fills two suggestion lists
 * and two lookup maps, code to name and name to code, which keep the two fields paired. Picking an
 * entry in one field fills the other, and a touch outside the fields or an editor action runs
 * styleMatcher, which empties both fields unless they form a known pair. The send button checks
 * the required fields, builds the message and runs MyTask off the main thread, which reports back
 * through the shared controlSend and enter fields.
 */
package com.tallavex.tallavex.privateArea;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallavex.tallavex.AdaptersPro.BaseAdapterGlovalPro;
import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.Font.TypefaceUtil;
import com.tallavex.tallavex.R;
import com.tallavex.tallavex.TaskLoadActivity;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagementDuplicate extends AppCompatActivity {

    /**
     * These are static so the static styleMatcher and matcher can reach them. init assigns them,
     * so those methods need init to have run first.
     */
    public static InstantAutoComplete autoCompleteTextView1, autoCompleteTextView2;
    ArrayAdapter<String> adapter1, adapter2;
    private static final String[] GESTOR_ID = new String[]{};
    LinearLayout send, upArrowDown, falseSpinner;
    EditText message;
    String mail_from = "";
    /**
     * This is the session read in init. While it is null, matcher reports no match for either
     * field.
     */
    public static ObjectSession obj;
    /**
     * Maps each code (column 0 of a CODIGOS row) to its name (column 1), and values2 maps the
     * reverse. With repeated names, put overwrites, so values2 keeps the code of the last such
     * row.
     */
    public static HashMap<String, String> values;
    public static HashMap<String, String> values2;
    TextView ed1;
    boolean nifEnter = false;
    ArrayList<String> myList1;
    ArrayList<String> myList1_1;
    ArrayList<String> myList2;
    String reazon = "";
    //Solucion erroneo autocomples
    int currentCharacters = 0;
    /**
     * Holds the number of characters the latest text change inserted into the matching field, not
     * the field's length. The click listeners open the suggestion list only when it is 0.
     */
    int currentCharacters2 = 0;
    /**
     * Blocks a second send while one is running. The send button sets it before MyTask starts, and
     * onPostExecute clears it when the send did not end with controlSend equal to "true".
     */
    boolean enter = false;

    /**
     * Filled by makeJsonObjectRequest from its JSON response, and reset at the start of every
     * call.
     */
    HashMap<String, String[]> cccRowByKey;
    ArrayList<String> cccCodes;
    ArrayList<String> companyNames;

    /**
     * doInBackground writes "true" or "false" here on the worker thread. onPostExecute then reads
     * it on the main thread to choose the dialog text and whether OK closes the screen.
     */
    String controlSend = "";
    /**
     * Kept as fields so the wait dialog built in onPreExecute can be dismissed in onPostExecute.
     */
    AlertDialog.Builder builder2;
    AlertDialog alert2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", ConfigActiva.nameFontStatic);
        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, getApplicationContext());
        setContentView(R.layout.activity_management_duplicate);

        // preInit runs before init, so the toolbar and general config are in place before init
        // reads the session and wires up the fields.
        preInit();
        init();
        ConfigActiva.totalClicks(this, ConfigActiva.getDuplicate_);
    }

    /**
     * UI, Total Config, StrictMode
     */
    public void preInit() {
        setToolbar();
        ConfigActiva configActiva = new ConfigActiva();
        configActiva.totalConfigFull(ManagementDuplicate.this, android.R.id.content);

        // permitAll turns off StrictMode thread checks for this thread, so disk or network work
        // done on the main thread is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Componente UI Toolbar
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns null when no action bar is attached, so the toolbar options
        // are set only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.area_privada_duplicado));
        }
    }

    /**
     * Takes a View so it fits a click-handler signature. It shows the shared loading dialog before
     * closing the screen.
     */
    public void back(View v) {
        TaskLoadActivity.showpDialog(this);
        finish();
    }

    /**
     * Remove the ActionBar
     */
    public void removeActionBar() {
        getActionBar().hide();
    }

    /**
     * Init
     */
    public void init() {
        //Objects AutoCompleptText
        autoCompleteTextView1 = findViewById(R.id.autoCompleteTextView1);
        autoCompleteTextView2 = findViewById(R.id.autoCompleteTextView2);

        //Button Send Message
        send = findViewById(R.id.send);
        //Button UtilSide
        upArrowDown = findViewById(R.id.upArrowDown);
        //Spinner Visual
        falseSpinner = findViewById(R.id.falseSpinner);
        //Text Message
        message = findViewById(R.id.message);
        //Adapter Controls
        myList1 = new ArrayList<String>();
        myList2 = new ArrayList<String>();
        myList1_1 = new ArrayList<String>();

        values = new HashMap<String, String>();
        values2 = new HashMap<String, String>();
        ed1 = findViewById(R.id.ed1);

        //Object Gson
        SharedPreferences mPrefs = LogInOut.mPrefs;
        Gson gson = new Gson();
        String json = mPrefs.getString(LogInOut.MyObject, "");
        // With the "" default, Gson returns null and the loop below cannot run, so init assumes
        // the login flow has already stored a session under this key.
        obj = gson.fromJson(json, ObjectSession.class);

        //Fill lists and lookup maps
        for (int i = 0; i < obj.getCODIGOS().length; i++) {
            myList1.add(obj.getCODIGOS()[i][0]);
            myList1_1.add(obj.getCODIGOS()[i][1]);
            // Joining with "" makes a null cell the text "null" rather than a null key or value.
            values.put("" + obj.getCODIGOS()[i][0], "" + obj.getCODIGOS()[i][1]);
            values2.put("" + obj.getCODIGOS()[i][1], "" + obj.getCODIGOS()[i][0]);
        }

        //Adapters
        adapter1 = new ArrayAdapter<String>(this, R.layout.custom_textview, myList1);
        adapter2 = new ArrayAdapter<String>(this, R.layout.custom_textview, myList1_1);

        //Disable AutoComplemeText
        if (obj.getTypePerfil().equals("4")) {
            myList1.clear();
            adapter1 = new ArrayAdapter<String>(this, R.layout.custom_textview, myList1);
        }


        //Join Array to view
        autoCompleteTextView1.setAdapter(adapter1);
        // AutoCompleteTextView treats a threshold below 1 as 1, so the focus and click listeners
        // (setListeners) call showDropDown to list entries before anything is typed.
        autoCompleteTextView1.setThreshold(0);
        autoCompleteTextView2.setAdapter(adapter2);
        autoCompleteTextView2.setThreshold(0);

        autoCompleteTextView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, final long id) {

                autoCompleteTextView1.setText(adapter1.getItem(position).toString());
                // Picking a code fills the name field through the code-to-name map, so the pair
                // passes matcher.
                autoCompleteTextView2.setText(values.get(adapter1.getItem(position).toString()));
                hideKeyBoard();

            }
        });

        autoCompleteTextView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, final long id) {

                // Looks up the code by scanning values for the picked name, not through values2.
                // With repeated names, the first match in HashMap iteration order wins.
                autoCompleteTextView1.setText(getKeyFromValue2(values, "" + adapter2.getItem(position).toString()).toString());
                autoCompleteTextView2.setText(adapter2.getItem(position).toString());
                hideKeyBoard();

            }
        });
        setListeners();

        new BaseAdapterGlovalPro(this, R.layout.custom_textview, myList1);

        // Any exception, such as GESTOR_CTA having fewer than three entries, is swallowed, and ed1
        // keeps its layout text.
        try {
            ed1.setText(obj.getGESTOR_CTA()[2]);
        } catch (Exception e) {
        }

        mail_from = obj.getEMAIL();

        // Walks the whole view tree from this root, so a touch on any view other than the two
        // autocomplete fields triggers the pair check.
        setupUI((ScrollView) findViewById(R.id.view_parent));

        autoCompleteTextView1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false lets the default editor action still run after the pair check.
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

        //Listeners

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message is always required, but the two fields are required only for profile
                // "4". Example: profile "2" with both fields empty and message "x" passes, while
                // profile "4" with an empty name field goes to reUtilPopup.
                if ((autoCompleteTextView1.length() > 0 || !obj.getTypePerfil().equals("4")) && (autoCompleteTextView2.length() > 0 || !obj.getTypePerfil().equals("4")) && (message.getText().length() > 0)) {
                    // When the device is offline nothing happens and no popup is shown.
                    if (ConfigActiva.isOnline(ManagementDuplicate.this)) {

                        if (!enter) {
                            // Set before the task starts, so a quick second tap cannot queue
                            // another send.
                            enter = true;

                            String[] aMailTo = {"support.one@mail.example"};
                            String subject = getResources().getString(R.string.ticket_formulario_duplicado) + " " + "Android";
                            // The HTML body holds the sender's name, login, tax id and email from
                            // the session, then the entered code, name and description, then the
                            // current date and time.
                            String message_email = getResources().getString(R.string.ticket_mensaje) +
                                    "<br/><br/>" +
                                    "     <strong> " + getResources().getString(R.string.mutua_asociarse_nombre) + " : </strong> " + obj.getNOMBRE() + " " + obj.getAPELL1() + " " + obj.getAPELL2() +
                                    "<br/>" +
                                    "          <strong> " + getResources().getString(R.string.login_usuario) + " : </strong> " + obj.getLOGIN() +
                                    "<br/>" +
                                    "          <strong> " + getResources().getString(R.string.area_privada_perfil_nifcif) + " : </strong> " + obj.getCIF() +
                                    "<br/>" +
                                    "          <strong> " + getResources().getString(R.string.mutua_asociarse_email) + " : </strong> " + obj.getEMAIL() +
                                    "<br/>" +
                                    "          <strong> _______________________________________________________  </strong> <br/><br/>" +
                                    " <strong>" + getResources().getString(R.string.area_privada_perfil_nifcif) + " : </strong> " + autoCompleteTextView1.getText().toString() +
                                    "<br/>" +
                                    "      <strong>" + getResources().getString(R.string.area_privada_perfil_razon) + " : </strong> " + autoCompleteTextView2.getText().toString() +
                                    "<br/>" +
                                    "      <strong>" + getResources().getString(R.string.area_privada_perfil_descripcion) + " : </strong> " + message.getText() +
                                    "<br/>" +
                                    "      <strong>" + getResources().getString(R.string.datos_mail_fecha) + " </strong> " + ConfigActiva.getCurrentTime() +
                                    "<br/>" +
                                    "      <strong>" + getResources().getString(R.string.datos_mail_hora) + " </strong> " + ConfigActiva.getCurrentTimeNow();

                            // The "" argument becomes params[0] in doInBackground.
                            new MyTask(subject, aMailTo, "" + message_email, "" + obj.getEMAIL()).execute("");
                        }

                    }
                } else {
                    reUtilPopup();
                }

            }
        });
        resize();


    }

    public void resize() {
        // Orientation picks the resize value for the send button: 10.0 in portrait and 7.0 in
        // landscape. Any other orientation value leaves the button as it is.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ConfigActiva.weitght = (float) 0.2;
            ConfigActiva.awesomeAutoResizeControl(this, send, R.id.send, 0.0, 10.0, Gravity.CENTER);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ConfigActiva.weitght = (float) 0.2;
            ConfigActiva.awesomeAutoResizeControl(this, send, R.id.send, 0.0, 7.0, Gravity.CENTER);
        }
    }

    /**
     * Hide Keyboard outside interactions
     */
    public void setupUI(View view) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof AutoCompleteTextView)) {

            // Returns false so the touched view still handles the event. Clearing focus from both
            // fields means the next tap on either one fires its focus listener and opens the
            // suggestion list again.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(ManagementDuplicate.this);
                    styleMatcher();
                    autoCompleteTextView1.clearFocus();
                    autoCompleteTextView2.clearFocus();
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            // Recurses into every child, so nested containers deep in the layout also get the
            // touch listener.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }

    /**
     * Clears both fields when they don't form a known pair
     */
    public static void styleMatcher() {
        int[] matchUtils = matcher();
        int control1 = matchUtils[0];
        int control2 = matchUtils[1];

        // Example with values A1→Acme: "A1" and "Acme" give {1,1} and are kept. "A1" and "Other"
        // give b=0, so both fields are cleared. Empty fields give a=0, because values2 has no ""
        // key and "".equals(null) is false.
        if (control1 == 0 || control2 == 0) {

            autoCompleteTextView1.setText("");
            autoCompleteTextView2.setText("");
        }
    }

    /**
     * Checks each field against the value mapped from the other one
     *
     * @return 1 at index 0 and 1 for each matching field, 0 otherwise
     */
    public static int[] matcher() {
        // Both flags stay 0 when obj is null, so styleMatcher then clears both fields.
        int a = 0, b = 0;

        if (obj != null) {

            // Checks that field 1 holds the code mapped from field 2's name. The next check tests
            // the other direction, and both must pass for styleMatcher to keep the text.
            if (autoCompleteTextView1.getText().toString().equals(values2.get(autoCompleteTextView2.getText().toString()))) {
                a = 1;
            }
            if (autoCompleteTextView2.getText().toString().equals(values.get(autoCompleteTextView1.getText().toString()))) {
                b = 1;
            }

        }

        int arrayUtils[];
        // The array has three slots, but only indexes 0 and 1 are set, so index 2 is always 0.
        arrayUtils = new int[3];
        arrayUtils[0] = a;
        arrayUtils[1] = b;

        return arrayUtils;
    }


    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(ManagementDuplicate.this.INPUT_METHOD_SERVICE);
        // Uses the window token of the focused view. HIDE_NOT_ALWAYS leaves the keyboard up if the
        // user opened it explicitly.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideSoftKeyboard(Activity activity) {

        // This is static and takes the Activity so the touch listener in setupUI can call it with
        // the enclosing activity.
        ConfigActiva.hideSoftKeyboard(activity);
    }

    /**
     * Returns the first key whose value's text equals the given value, or null
     */
    public static Object getKeyFromValue2(Map hm, Object value) {
        // Compares each value's toString with the given object through String.equals, so only a
        // String argument can match. A full scan is linear in the map size, and null is returned
        // when nothing matches.
        for (Object o : hm.keySet()) {
            if (hm.get(o).toString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    public void setListeners() {

        autoCompleteTextView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: typing "A" sets count to 1, so a click does not reopen the list.
                // Deleting a character sets count to 0, so the next click reopens it.
                if (currentCharacters == 0) {
                    autoCompleteTextView1.showDropDown();
                }
            }
        });
        autoCompleteTextView1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                currentCharacters = count;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        autoCompleteTextView1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Gaining focus always opens the list, whatever the field holds, which lets a user
                // see every entry before typing.
                if (hasFocus) {
                    autoCompleteTextView1.showDropDown();
                }
            }
        });
        autoCompleteTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentCharacters2 == 0) {
                    autoCompleteTextView2.showDropDown();
                }
            }
        });
        autoCompleteTextView2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                currentCharacters2 = count;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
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

    }

    /**
     * Adds one line to the dialog for each empty field: code, name and description. It is used
     * after a failed send check, and again from onPostExecute.
     */
    public void reUtilPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.contacto_texto_campo_norelleno));
        String aux = "";
        if (autoCompleteTextView1.getText().length() == 0) {
            aux += " - " + getResources().getString(R.string.area_privada_perfil_nifcif) + "  \n";
        }
        if (autoCompleteTextView2.getText().length() == 0) {
            aux += " - " + getResources().getString(R.string.area_privada_perfil_razon) + "  \n";
        }
        if (message.getText().length() == 0) {
            aux += " - " + getResources().getString(R.string.area_privada_perfil_descripcion) + "  \n";
        }
        builder.setCancelable(true);
        builder.setMessage(aux);
        builder.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow acts like the back button, and super still gets the item.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void makeJsonObjectRequest(final String asociados, String url_becks, final String Type) {

        // Each call starts with fresh collections, so results from an earlier request do not build
        // up.
        cccRowByKey = new HashMap<String, String[]>();
        cccCodes = new ArrayList<String>();
        companyNames = new ArrayList<String>();

        //Show Loading
        TaskLoadActivity.showpDialog(this);

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.POST, url_becks,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Expects the company list under INFORME_AND_REG, then
                            // REG_ACC_NO_DECLARADOS, then EMPRESA_ACC_LIST, then EMPRESA_ACC. A
                            // missing level throws JSONException, which is caught below.
                            JSONArray result = response.getJSONObject("INFORME_AND_REG").getJSONObject("REG_ACC_NO_DECLARADOS").getJSONObject("EMPRESA_ACC_LIST").getJSONArray("EMPRESA_ACC");
                            //Hash data
                            cccCodes.add(getResources().getString(R.string.seleccionar));

                            // Each row has five slots, but only CCC, RAO_SOCIAL and POBLACIO
                            // (slots 0 to 2) are read from the JSON.
                            String[][] strName = new String[result.length()][5];

                            //Loop for the result
                            for (int i = 0; i < result.length(); i++) {

                                JSONObject person = (JSONObject) result.get(i);
                                strName[i][0] = person.getString("CCC");
                                strName[i][1] = person.getString("RAO_SOCIAL");
                                strName[i][2] = person.getString("POBLACIO");

                                //hash this jSon object
                                cccRowByKey.put(asociados, new String[]{strName[i][0], strName[i][1], strName[i][2], strName[i][3], strName[i][4]});
                                cccCodes.add(strName[i][0]);

                            }

                            String nif0 = cccRowByKey.get(asociados)[1];

                            companyNames.add(nif0);

                            myList2 = cccCodes;

                            // Type picks the field to fill: "NIF" writes the company name into
                            // field 2, and "REASON" writes asociados into field 1. Any other value
                            // fills neither.
                            if (Type.equals("NIF")) {

                                autoCompleteTextView2.setText(nif0);

                            } else if (Type.equals("REASON")) {

                                autoCompleteTextView1.setText(asociados);
                            }

                        } catch (JSONException e) {
                            // Hide Loading
                            TaskLoadActivity.hidepDialog();
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Error "
                                    + e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                        // Hide Loading
                        // Runs after the catch block as well, so the loading dialog is hidden on
                        // both the success path and the JSON error path.
                        TaskLoadActivity.hidepDialog();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Hide Loading
                        TaskLoadActivity.hidepDialog();
                        // Network or server errors show a short toast after the loading dialog is
                        // hidden.
                        Toast.makeText(ManagementDuplicate.this, " \n- Error ", Toast.LENGTH_SHORT).show();
                    }
                });

        // A new request queue is created on every call, and the request runs on it.
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Async Class - EMAIL SENDER
     */
    private class MyTask extends AsyncTask<String, Integer, String> {

        String subject;
        String[] emails;
        String message;
        String sender;

        public MyTask(String subject, String[] emails, String message, String sender) {
            this.subject = subject;
            this.emails = emails;
            this.message = message;
            this.sender = sender;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // The wait dialog cannot be cancelled, so it stays up until onPostExecute dismisses
            // it.
            builder2 = new AlertDialog.Builder(ManagementDuplicate.this);
            builder2.setMessage(getResources().getString(R.string.mensaje_esperar))
                    .setCancelable(false);

            alert2 = builder2.create();
            alert2.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String url = params[0];
            try {

                String nifMessage = " Nif : " + "nada" + " <br/> " + message + "<br/>";
                String[] to = {"app@mail.example", "support.one@mail.example", "afiliacion@mutual.example"};

                // controlSend is "true" when SendEmail builds without throwing, using the
                // recipient list defined just above, and "false" if anything in the block throws.
                SendEmail send = new SendEmail("" + subject, to, "" + message, sender);
                controlSend = "true";
            } catch (Exception e) {
                controlSend = "false";
            }

            return "this string is passed to onPostExecute";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            alert2.dismiss();
            // This local shadows the task's message field and defaults to "Error" unless the send
            // succeeded.
            String message = "Error";

            if (controlSend.equals("true")) {
                message = getResources().getString(R.string.email_copia_correo);
            } else {
                // A failed send clears enter so the user can tap send again.
                enter = false;
            }

            // A controlSend containing "reutil" shows the missing-fields popup instead of the
            // result dialog, and allows sending again.
            if (controlSend.contains("reutil")) {

                reUtilPopup();
                enter = false;

            } else {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(ManagementDuplicate.this);
                builder.setMessage(message)
                        .setCancelable(true)
                        .setPositiveButton("" + getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                // OK closes the screen only after a successful send. After an
                                // error the form stays open with its text, ready to retry.
                                if (controlSend.equals("true")) {
                                    finish();
                                }
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reapplies the forced language and recomputes the send button size for the new
        // orientation.
        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, getApplicationContext());
        resize();
    }
}
