/*
 * Shows a private-area contact form: the user picks a code and its matching name in two linked
 * autocomplete fields, adds a subject and description, and sends them as an HTML email built from
 * the stored session. onCreate inflates the layout, preInit sets up config, thread policy and
 * toolbar, and init reads the session from shared preferences with Gson, fills the lookup maps and
 * lists, and wires every listener. styleMatcher keeps the two fields consistent by clearing both
 * when they do not match through the maps. Send starts MyTask, which shows a wait dialog, sends
 * off the main thread and reports the outcome.
 */
package com.tallavex.tallavex.privateArea;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import com.tallavex.tallavex.ui.ArrayAdapterCP3ArrayList;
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

public class PersonalArea extends AppCompatActivity {

    /**
     * Static so the static matcher can test it; init replaces it with the session read from
     * preferences each time the activity is created.
     */
    public static ObjectSession obj=null;


    String mail_from = "";
    AlertDialog.Builder builder2;
    AlertDialog alert2;
    /**
     * Static so the static styleMatcher and matcher can reach them; each init call rebinds them to
     * the newest activity's views. Field 1 holds the code, field 2 the name.
     */
    public static InstantAutoComplete autoCompleteTextView1,autoCompleteTextView2;

    LinearLayout send;
    LinearLayout upArrowDown;
    TextView textPersonal, nif, ed1,type;
    EditText message,subject;
    ArrayList<String> myList1;
    ArrayList<String> myList1_1;
    ArrayList<String> myList2;
    ArrayAdapter<String> adapter1;
    ArrayAdapter<String> adapter2;


    /**
     * values maps each code to its name and values2 maps each name back to its code; both are
     * rebuilt in init from the session's CODIGOS rows, and a repeated key keeps the value of the
     * last row.
     */
    public static HashMap<String, String> values  = null;
    public static HashMap<String, String> values2 = null;

    private static final String[] GESTOR_ID={};


    /**
     * Each holds the count argument from the latest onTextChanged of its field, that is how many
     * characters that one edit inserted, not the total length; the click listeners open the list
     * only while it is 0.
     */
    int currentCharacters=0;
    int currentCharacters2=0;

    /**
     * Set when a send starts and cleared only when the task fails, so taps on send while a send is
     * pending or after one succeeded are ignored.
     */
    boolean enter=false;

    /**
     * Written on the background thread in MyTask.doInBackground and read in onPostExecute and in
     * the success dialog's button; "true" means the SendEmail constructor returned, "false" that
     * it threw.
     */
    String controlSend = "";


    /**
     * Filled only by makeJsonObjectRequest, which recreates all three collections on each call
     * before its response arrives.
     */
    HashMap<String, String[]> cccRowByKey;
    ArrayList<String> cccCodes;
    ArrayList<String> companyNames;


    /**
     * Loads the shared configuration into the content view, sets a thread policy that permits
     * everything so StrictMode flags nothing on this thread, and installs the toolbar.
     */
    public void preInit(){

        ConfigActiva configActiva = new ConfigActiva();
        configActiva.totalConfigFull(this,android.R.id.content);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        setToolbar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // preInit must run after setContentView because setToolbar looks the toolbar up in the
        // inflated layout, and init finds every view by id in the same way.
        super.onCreate(savedInstanceState);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", ConfigActiva.nameFontStatic);
        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce,getApplicationContext());
        setContentView(R.layout.activity_personal_area);
        preInit();
        init();
        ConfigActiva.totalClicks(this,ConfigActiva.perfilPersonal_);
    }

    /**
     * Uses the layout toolbar as the action bar with the up arrow enabled; a tap on that arrow
     * arrives in onOptionsItemSelected as android.R.id.home.
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.area_privada_gestor));
        }
    }

    /**
     * Shows the loading dialog from TaskLoadActivity, then closes this screen.
     */
    public void back(View view) {
        TaskLoadActivity.showpDialog(this);
        finish();
    }

    public void removeActionBar()  {
        getActionBar().hide();
    }

    public void init() {
        autoCompleteTextView1 = findViewById(R.id.autoCompleteTextView1);
        autoCompleteTextView2 = findViewById(R.id.autoCompleteTextView2);
        send = findViewById(R.id.send);
        upArrowDown=findViewById(R.id.upArrowDown);
        nif = findViewById(R.id.nif);
        textPersonal = findViewById(R.id.textPersonal);
        subject      = findViewById(R.id.subject);
        message      = findViewById(R.id.message);
        myList1      = new ArrayList<>();
        myList1_1    = new ArrayList<>();
        myList2      = new ArrayList<>();
        ed1          = findViewById(R.id.ed1);
        type         = findViewById(R.id.type);
        values       = new HashMap<String, String>();
        values2      = new HashMap<String, String>();


        // The loop below reads obj directly, so the session must already be stored under
        // LogInOut.MyObject before this screen opens.
        SharedPreferences prefs = LogInOut.mPrefs;
        String json = prefs.getString(LogInOut.MyObject, "");
        obj = new Gson().fromJson(json, ObjectSession.class);

        // Each CODIGOS row holds a code at index 0 and its name at index 1. Example: row
        // {"B123","Acme"} adds "B123" to myList1 and "Acme" to myList1_1, and puts B123→Acme in
        // values and Acme→B123 in values2.
        for(int i=0; i < obj.getCODIGOS().length; i++){
            myList1.add(obj.getCODIGOS()[i][0]);
            myList1_1.add(obj.getCODIGOS()[i][1]);
            values.put(""+obj.getCODIGOS()[i][0], ""+obj.getCODIGOS()[i][1]);
            values2.put(""+obj.getCODIGOS()[i][1], ""+obj.getCODIGOS()[i][0]);
        }

        ArrayAdapterCP3ArrayList ad = new ArrayAdapterCP3ArrayList(this, R.layout.custom_textview, myList1);

        adapter1 = new ArrayAdapter<String>(this,R.layout.custom_textview,myList1);
        autoCompleteTextView1.setAdapter(adapter1);
        autoCompleteTextView1.setThreshold(0);
        // Asks the keyboard to come up for the code field as the screen opens.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(autoCompleteTextView1, InputMethodManager.SHOW_IMPLICIT);

        // Picking a code also fills the name field through values, so the pair matches right after
        // a pick from the list.
        autoCompleteTextView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                autoCompleteTextView1.setText(adapter1.getItem(position).toString());
                autoCompleteTextView2.setText(values.get(adapter1.getItem(position).toString()));
                hideKeyBoard();
            }
        });

        adapter2 = new ArrayAdapter<String>(this,R.layout.custom_textview, myList1_1);
        autoCompleteTextView2.setAdapter(adapter2);
        autoCompleteTextView2.setThreshold(0);

        autoCompleteTextView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Toast.makeText(PersonalArea.this, " " +adapter2.getItem(position).toString(), Toast.LENGTH_SHORT).show();
                // values2 holds every listed name, also one whose code a later row took over in
                // values; when two codes share the same name, the last row's code wins.
                autoCompleteTextView1.setText(values2.get(""+adapter2.getItem(position).toString()) );
                autoCompleteTextView2.setText(adapter2.getItem(position).toString());
                hideKeyBoard();
            }
        });

        setListeners();


        // Index 2 of GESTOR_CTA goes to ed1 and index 0 to type; index 1, with index 5 on a second
        // line, goes to textPersonal.
        ed1.setText(obj.getGESTOR_CTA()[2]);
        type.setText(obj.getGESTOR_CTA()[0]);
        mail_from="test.sender@mail.example";
        String text="";

        // The test is against the literal text "null"; in that case only index 1 is shown.
        if(obj.getGESTOR_CTA()[5].equals("null"))
        {
            text = obj.getGESTOR_CTA()[1];
        }
        else
        {
            text= obj.getGESTOR_CTA()[1]+" \n"+obj.getGESTOR_CTA()[5];
        }

        textPersonal.setText(text);

        // All four fields must be non-empty, or reUtilPopup lists the empty ones. A send also
        // needs a connection and no send already started.
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Confirmamos que los campos contienen información.


                if (subject.getText().length()>0
                        &&
                    message.getText().length()>0
                        &&
                    autoCompleteTextView1.length() > 0
                        &&
                    autoCompleteTextView2.length() > 0
                )
                {
                    if(ConfigActiva.isOnline(PersonalArea.this) && !enter) {
                    enter=true;
                    String[] emailsK ={"contact.person@mail.example"}; //email al cual irá nuestro correo
                    // The HTML body holds a fixed intro, the user's name, login, tax id and email
                    // from the session, the subject, a separator line, then the chosen code and
                    // name, the description, and the current date and time from ConfigActiva.
                    String mensaje = getResources().getString(R.string.ticket_mensaje)+"<br/><br/>     <strong> "+getResources().getString(R.string.mutua_asociarse_nombre)+" : </strong> "+obj.getNOMBRE()+" "+obj.getAPELL1()+" "+obj.getAPELL2()+"<br/>          <strong> "+getResources().getString(R.string.login_usuario)+" : </strong> "+obj.getLOGIN()+"<br/>          <strong> "+getResources().getString(R.string.area_privada_perfil_nifcif)+" : </strong> "+obj.getCIF()+"<br/>          <strong> "+getResources().getString(R.string.mutua_asociarse_email)+" : </strong> "+obj.getEMAIL()+"<br/>          <strong> "+getResources().getString(R.string.area_privada_perfil_asunto)+" : </strong> "+subject.getText()+"<br/>          <strong> _______________________________________________________  </strong> <br/><br/> <strong>"+getResources().getString(R.string.area_privada_perfil_nifcif)+" : </strong> "+autoCompleteTextView1.getText().toString()+"<br/>      <strong>"+getResources().getString(R.string.area_privada_perfil_razon)+" : </strong> "+autoCompleteTextView2.getText().toString()+"<br/>      <strong>"+getResources().getString(R.string.area_privada_perfil_descripcion)+" : </strong> "+message.getText()+"<br/>      <strong>"+getResources().getString(R.string.datos_mail_fecha)+" </strong> "+ConfigActiva.getCurrentTime()+"<br/>      <strong>"+getResources().getString(R.string.datos_mail_hora)+" </strong> "+ConfigActiva.getCurrentTimeNow();
                    // The single "" argument is needed because doInBackground reads params[0], which
                    // would throw on an empty argument list.
                    new MyTask(getResources().getString(R.string.ticket_formulario_informacion)+" Android", emailsK,""+mensaje,""+obj.getEMAIL()).execute("");
                    }
                }
                else
                {
                    reUtilPopup();

                }
            }
        });

        // Runs after all views exist, so every view in the scroll view tree apart from the
        // autocomplete fields gets the keyboard-hiding touch listener.
        setupUI((ScrollView) findViewById(R.id.view_parent));

        enterNextView();

        resize();
    }

    /**
     * Uses the same weight in both orientations and passes 10 in portrait and 7 in landscape as
     * the fifth argument to awesomeAutoResizeControl. It runs from init and again from
     * onConfigurationChanged.
     */
    public void resize() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ConfigActiva.weitght = (float) 0.2;
            ConfigActiva.awesomeAutoResizeControl(this, send, R.id.send, 0.0, 10, Gravity.CENTER | Gravity.CENTER);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ConfigActiva.weitght = (float) 0.2;
            ConfigActiva.awesomeAutoResizeControl(this, send, R.id.send, 0.0, 7, Gravity.CENTER | Gravity.CENTER);

        }
    }

    /**
     * An editor action in either field, such as the keyboard's next or done key, checks the pair
     * with styleMatcher; returning false leaves the default action in place.
     */
    public void enterNextView(){
        autoCompleteTextView1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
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
    }


    /**
     * Walks the view tree depth-first from the given root. Every view except the autocomplete
     * fields gets a touch listener that hides the keyboard, clears an unmatched pair and drops
     * focus from both fields; returning false lets the touched view still handle the event, so the
     * subject and message fields keep working.
     */
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof AutoCompleteTextView)) {
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    hideSoftKeyboard(PersonalArea.this);
                    styleMatcher();
                    autoCompleteTextView1.clearFocus();
                    autoCompleteTextView2.clearFocus();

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

    /**
     * Clears both fields unless each agrees with the other through the maps. Example: with values
     * holding A→X, entering A and X gives {1,1,0} and keeps them; entering A and Y gives c2=0, so
     * both are emptied.
     */
    public static void styleMatcher(){
        int[] matches = matcher();
        int c1 = matches[0];
        int c2 = matches[1];

        if(c1==0||c2==0){
            autoCompleteTextView1.setText("");
            autoCompleteTextView2.setText("");
        }
    }

    // test if inserted CIF and NIF match.
    public static int[] matcher(){
        // c1 is set when the first field equals the code values2 gives for the name, and c2 when
        // the second field equals the name values gives for the code. A text with no map entry
        // yields null, which equals never matches, so its flag stays 0; with obj null both stay 0.
        // The third element is always 0.
        int c1=0,c2=0;

        if(obj!=null)
        {
            if(autoCompleteTextView1.getText().toString().equals(values2.get(autoCompleteTextView2.getText().toString())))
            {
                c1=1;
            }
            if(autoCompleteTextView2.getText().toString().equals(values.get(autoCompleteTextView1.getText().toString())))
            {
                c2=1;
            }
        }


        return new int[]{c1, c2, 0};
    }



    /**
     * Hides the keyboard using the window of the focused view; it runs after a pick from either
     * list.
     */
    public void hideKeyBoard(){
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    public static void hideSoftKeyboard(Activity activity) {
        ConfigActiva.hideSoftKeyboard(activity);
    }


    /**
     * Linear search that returns the first key, in the map's iteration order, whose value's string
     * form equals value, or null when none matches. With a HashMap and repeated values, which key
     * comes back depends on that order.
     */
    public static Object getKeyFromValue2(Map hm, Object value){

        for(Object o : hm.keySet()){
            if(hm.get(o).toString().equals(value)) {
                return o;
            }
        }

        return null;
    }


    /**
     * Both fields follow one pattern: a tap opens the list only while the last edit inserted no
     * characters, and gaining focus always opens it. Example: typing "B" sets the count to 1, so a
     * tap leaves the list closed; deleting it sets 0, so the next tap opens it.
     */
    public void setListeners(){
        autoCompleteTextView1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(currentCharacters == 0)
                    autoCompleteTextView1.showDropDown();
            }
        });
        autoCompleteTextView1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentCharacters = count; // This will be called when text changes	 and s will contain the string of the TextView
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        autoCompleteTextView1.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    autoCompleteTextView1.showDropDown();
                }
            }
        });

        autoCompleteTextView2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(currentCharacters2 == 0)
                    autoCompleteTextView2.showDropDown();
            }
        });
        autoCompleteTextView2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentCharacters2 = count; // This will be called when text changes and s will contain the string of the TextView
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
    }

    /**
     * Lists each empty field on its own line prefixed by " - ", in the order code, name, subject,
     * description, under a fixed title; the dialog can be cancelled.
     */
    public void reUtilPopup(){

        AlertDialog.Builder builder = new AlertDialog.Builder(PersonalArea.this);
        builder.setTitle(getResources().getString(R.string.contacto_texto_campo_norelleno));
        String mensaje="";

        if(autoCompleteTextView1.getText().length()==0){
            mensaje = mensaje + " - "+getResources().getString(R.string.area_privada_perfil_nifcif)+"  \n";
        }

        if(autoCompleteTextView2.getText().length()==0){
            mensaje = mensaje + " - "+getResources().getString(R.string.area_privada_perfil_razon)+"  \n";
        }

        if(subject.getText().length()==0){
            mensaje = mensaje + " - "+getResources().getString(R.string.area_privada_perfil_asunto)+"  \n";
        }

        if(message.getText().length()==0){
            mensaje = mensaje + " - "+getResources().getString(R.string.area_privada_perfil_descripcion)+"  \n";
        }

        builder.setCancelable(true);
        builder.setMessage(mensaje);
        builder.show();

    }
    //Control the back button
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // The up arrow is handled like the back key; super is still called for every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Runs one send: onPreExecute shows a wait dialog that cannot be cancelled, doInBackground
     * sets controlSend, and onPostExecute closes the dialog and reports. A new instance is created
     * per tap because an AsyncTask runs only once.
     */
    private class MyTask extends AsyncTask<String, Integer, String> {

        String subject, message, sender;
        String[] emails;

        public MyTask(String subject, String[] emails, String message, String sender) {

            this.subject = subject;
            this.emails = emails;
            this.message = message;
            this.sender = sender;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            builder2 = new AlertDialog.Builder(PersonalArea.this);
            builder2.setMessage(getResources().getString(R.string.mensaje_esperar)).setCancelable(false);
            alert2 = builder2.create();
            alert2.show();

        }

        @Override
        protected String doInBackground(String... params) {
            String urls = params[0];
            try {


                // The recipients come from this fixed list, and the sender passed to the
                // constructor goes along with subject and body.
                String[] emailsK ={"app.mailbox@mail.example","contact.person@mail.example", "membership@mail.example"}; //email al cual irá nuestro correo
                SendEmail jM = new SendEmail(""+subject,emailsK,""+message,sender);
                // Reached only when the SendEmail constructor returns; any exception it throws
                // leads to "false".
                controlSend="true";

            } catch (Exception e) {
                controlSend="false";
            }

            // onPostExecute only hands this text to super; the outcome travels through
            // controlSend.
            return "this string is passed to onPostExecute";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // On failure enter is reset so send can be pressed again; on success it stays set and
            // the OK button finishes the activity.
            alert2.dismiss();
            String mens="";
            if(controlSend.equals("true"))
            {
                mens = getResources().getString(R.string.email_copia_correo);
            }
            else
            {
                enter=false;
                mens = "Error";
            }

            if(controlSend.contains("reutil")){

                reUtilPopup();
                enter=false;

            }
            else{

                AlertDialog.Builder builder = new AlertDialog.Builder(PersonalArea.this);
                builder.setMessage(mens)
                        .setCancelable(true)
                        .setPositiveButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if(controlSend.equals("true")){
                                    finish();
                                }

                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }
        }


    }

    /**
     * Posts to URL_x and reads the EMPRESA_ACC array under INFORME_AND_REG, REG_ACC_NO_DECLARADOS
     * and EMPRESA_ACC_LIST. cccCodes starts with the localized select label, followed by each
     * row's CCC. With Type "NIF" the looked-up name goes into the second field, with "REASON" code
     * goes into the first. The loading dialog shown here is hidden in both the response and the
     * error listeners.
     */
    private void makeJsonObjectRequest(final String code, String URL_x,final String Type) {
        cccRowByKey = new HashMap<String, String[]>();
        cccCodes = new ArrayList<String>();
        companyNames = new ArrayList<String>();

        TaskLoadActivity.showpDialog(this);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        CustomRequest jsObjRequest = new CustomRequest(com.android.volley.Request.Method.POST, URL_x, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // A missing key or a wrong type along this path throws JSONException, whose
                    // message is shown in a toast.
                    JSONArray jsonarray = jsonObject.getJSONObject("INFORME_AND_REG").getJSONObject("REG_ACC_NO_DECLARADOS").getJSONObject("EMPRESA_ACC_LIST").getJSONArray("EMPRESA_ACC");

                    cccCodes.add(getResources().getString(R.string.seleccionar));
                    String[][] dt;
                    dt = new String[jsonarray.length()][5];
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject dataObj = (JSONObject) jsonarray.get(i);
                        dt[i][0] = dataObj.getString("CCC");
                        dt[i][1] = dataObj.getString("RAO_SOCIAL");
                        dt[i][2] = dataObj.getString("POBLACIO");

                        // put data list into String[] and store into hashmap
                        cccRowByKey.put(code, new String[]{dt[i][0], dt[i][1], dt[i][2], dt[i][3], dt[i][4]});

                        cccCodes.add(dt[i][0]);

                    }


                    // Parsereamos nuestros datos
                    String RAO_SOCIAL = cccRowByKey.get(code)[1];
                    companyNames.add(RAO_SOCIAL);

                    // myList2 now refers to the same list object as cccCodes, not a copy.
                    myList2 = cccCodes;

                    if(Type.equals("NIF"))
                    {
                        autoCompleteTextView2.setText(RAO_SOCIAL);
                    }
                    else if(Type.equals("REASON"))
                    {
                        autoCompleteTextView1.setText(code);
                    }
                    BaseAdapterGlovalPro bgist2 = new BaseAdapterGlovalPro(PersonalArea.this, R.layout.custom_textview, myList2);

                } catch (JSONException e) {
                    TaskLoadActivity.hidepDialog();
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Error " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                TaskLoadActivity.hidepDialog();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                TaskLoadActivity.hidepDialog();
                Toast.makeText(PersonalArea.this, " \n" +
                        "- Error ", Toast.LENGTH_SHORT).show();
            }
        });

        requestQueue.add(jsObjRequest);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Reapplies the forced language and recomputes the send button size for the new
        // orientation.
        super.onConfigurationChanged(newConfig);
        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce,getApplicationContext());
        resize();
    }

}
