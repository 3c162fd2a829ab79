/*
 * Shows a read-only screen with a person's name, surname and area alongside an email field, before
 * any send takes place. onCreate applies the shared font and forced language first, then inflates
 * the layout, then runs preInit for the shared config and init to fill the views. init reads two
 * JSON strings from two other classes' static preference stores, turns them into a CustomPla and
 * an ObjectSession with Gson, and copies their fields into the views. A static progress dialog in
 * TaskLoadActivity is shown when leaving the screen and hidden in onResume.
 */
package com.tallavex.tallavex.privateArea;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.Font.TypefaceUtil;
import com.tallavex.tallavex.R;
import com.tallavex.tallavex.TaskLoadActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SendPlaEmail extends Activity {

    ConfigActiva cfg;
    TextView text1, text2;
    EditText edtext1,edtext2,edtext3;
    LinearLayout send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Font and language are applied before setContentView so that the inflated views pick them
        // up.
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", ConfigActiva.nameFontStatic);

        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce,getApplicationContext());
        // Especifiquem el fitxer XML previament creat.
        setContentView(R.layout.activity_send_pla_email);

        preInit();

        // Metodes i asignacions inicials.
        init();

    }

    public void preInit(){
        cfg=new ConfigActiva();
        // Runs the shared configuration against the root content view, so it needs the layout
        // already set in onCreate.
        cfg.totalConfigFull(SendPlaEmail.this,android.R.id.content);
    }

    public void back(View v){
        // Shows the shared loading dialog before closing; whichever screen resumes next hides it
        // again in its own onResume.
        TaskLoadActivity.showpDialog(SendPlaEmail.this);
        finish();
    }

    public void removeActionBar(){
        getActionBar().hide();
    }


    public void init(){

        text1=(TextView)findViewById(R.id.text1);
        text2=(TextView)findViewById(R.id.text2);
        edtext1=(EditText)findViewById(R.id.edtext1);


        Gson gson = new Gson();
        Type type = new TypeToken<CustomPla>() {}.getType();
        // Expects Pla to have stored a CustomPla as JSON under the key "pla" before this screen
        // opens, because obj is dereferenced right away.
        String json = Pla.mPrefs.getString("pla", "");
        CustomPla obj = gson.fromJson(json, type);

        // Prefixing "" makes the result a String even when the name or surname getters return
        // non-String values.
        text1.setText(""+obj.getName()+" "+obj.getSurName());

        text2.setText(obj.getArea());


        Gson gson2 = new Gson();
        Type type2 = new TypeToken<ObjectSession>() {}.getType();
        // The session is read from LogInOut's preferences under "MyObject2" and is assumed
        // present, for the same reason as the plan above.
        String json2 = LogInOut.mPrefs.getString("MyObject2", "");
        ObjectSession session = gson2.fromJson(json2, type2);

        edtext1.setText(session.getEMAIL());


        send=(LinearLayout)findViewById(R.id.send);

        // The click handler only builds and shows an alert with fixed text and a cancel-labelled
        // neutral button; it does not read the edit fields.
        send.setOnClickListener(new LinearLayout.OnClickListener() {

            @Override
            public void onClick(View v) {

                final AlertDialog alertDialog;
                alertDialog = new AlertDialog.Builder(SendPlaEmail.this).create();
                alertDialog.setTitle("Desactivat");
                alertDialog.setMessage("Desactivat");
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.cancelar),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the loading dialog that back() or onBackPressed on this or another screen left
        // visible.
        TaskLoadActivity.hidepDialog();
    }

    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed() has started finishing the activity, so the dialog
        // covers the switch to the previous screen.
        TaskLoadActivity.showpDialog(SendPlaEmail.this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_send_pla_email, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
