/*
 * Collects name, NIF, company, email and phone. When all five are filled and the device is online,
 * it builds an HTML message stamped with the current date and time and, on a background task,
 * passes it with the entered email to SendEmail. The enter flag keeps another tap from sending
 * while a send runs or after one has succeeded, and a failure clears the flag so the user can
 * retry. A wait dialog covers the send, and the result dialog closes the screen only after a
 * success.
 */
package com.tallavex.tallavex.privateArea;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.Font.TypefaceUtil;
import com.tallavex.tallavex.R;
import com.tallavex.tallavex.TaskLoadActivity;

/**
 * Registration request for the private area (LogInOut's "register"): the form is mailed through
 * SendEmail like the area's other forms, from the address the user gives.
 */
public class RegisterFormSend extends AppCompatActivity {

    EditText name, nif, company, email, phone;
    LinearLayout send;
    /**
     * Set before a send starts and cleared only on failure, so after a success further taps do
     * nothing.
     */
    boolean enter = false;
    /**
     * Holds "true" or "false" once a send ends; it is written on the background thread, read in
     * onPostExecute, and starts empty.
     */
    String controlSend = "";
    /**
     * The wait dialog, created in onPreExecute and dismissed in onPostExecute.
     */
    AlertDialog alert2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", ConfigActiva.nameFontStatic);
        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, getApplicationContext());
        setContentView(R.layout.activity_register_form_send);
        setToolbar();
        new ConfigActiva().totalConfigFull(this, android.R.id.content);
        init();
        ConfigActiva.totalClicks(this, ConfigActiva.Register_);
    }

    private void setToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.login_registro));
        }
    }

    public void init() {
        name = (EditText) findViewById(R.id.regName);
        nif = (EditText) findViewById(R.id.regNif);
        company = (EditText) findViewById(R.id.regCompany);
        email = (EditText) findViewById(R.id.regEmail);
        phone = (EditText) findViewById(R.id.regPhone);
        send = (LinearLayout) findViewById(R.id.send);

        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // length() counts characters, so a field holding only spaces counts as filled.
                if (name.length() > 0 && nif.length() > 0 && company.length() > 0 && email.length() > 0 && phone.length() > 0) {
                    // When offline, or while a send is under way, the tap does nothing and shows
                    // no message.
                    if (ConfigActiva.isOnline(RegisterFormSend.this) && !enter) {
                        // Set on the main thread before the task starts, so a quick second tap
                        // already finds it true.
                        enter = true;
                        // Each value goes into the HTML exactly as typed, on its own line after a
                        // bold label.
                        String msg = getString(R.string.ticket_mensaje)
                                + "<br/><br/> <strong>- " + getString(R.string.mutua_asociarse_nombre) + ":</strong> " + name.getText()
                                + "<br/> <strong>- " + getString(R.string.area_privada_perfil_nifcif) + ":</strong> " + nif.getText()
                                + "<br/> <strong>- " + getString(R.string.area_privada_perfil_razon) + ":</strong> " + company.getText()
                                + "<br/> <strong>- " + getString(R.string.mutua_asociarse_email) + ":</strong> " + email.getText()
                                + "<br/> <strong>- " + getString(R.string.registro_telefono) + ":</strong> " + phone.getText()
                                + "<br/> <strong>" + getString(R.string.datos_mail_fecha) + "</strong> " + ConfigActiva.getCurrentTime()
                                + "<br/> <strong>" + getString(R.string.datos_mail_hora) + "</strong> " + ConfigActiva.getCurrentTimeNow();
                        // The empty string argument is never read by doInBackground.
                        new MyTask(getString(R.string.login_registro) + " Android", msg, email.getText().toString()).execute("");
                    }
                } else {
                    reUtilPopup();
                }
            }
        });
    }

    /**
     * Lists the empty fields.
     */
    public void reUtilPopup() {
        // Each empty field adds its hint on its own line, so an empty NIF and phone give two
        // lines.
        String text = "";
        EditText[] fields = {name, nif, company, email, phone};
        for (EditText field : fields) {
            if (field.length() == 0) {
                text += " - " + field.getHint() + "  \n";
            }
        }
        // Cancelable, so the user can dismiss it and go back to filling the fields.
        new AlertDialog.Builder(this).setTitle(getString(R.string.contacto_texto_campo_norelleno))
                .setMessage(text).setCancelable(true).show();
    }

    private class MyTask extends AsyncTask<String, Integer, String> {

        String subject, message, sender;

        public MyTask(String subject, String message, String sender) {
            this.subject = subject;
            this.message = message;
            this.sender = sender;
        }

        @Override
        protected void onPreExecute() {
            // Not cancelable, so the user can't close it while the send runs.
            alert2 = new AlertDialog.Builder(RegisterFormSend.this)
                    .setMessage(getString(R.string.mensaje_esperar)).setCancelable(false).create();
            alert2.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Success means the SendEmail constructor returned without throwing, and any exception
            // records a failure.
            try {
                new SendEmail(subject, new String[]{"register@company.example"}, message, sender);
                controlSend = "true";
            } catch (Exception e) {
                controlSend = "false";
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            alert2.dismiss();
            String msg = getString(R.string.email_copia_correo);
            // On failure, enter is reset so the send button works again; on success it stays set.
            if (!controlSend.equals("true")) {
                msg = "Error";
                enter = false;
            }
            new AlertDialog.Builder(RegisterFormSend.this).setMessage(msg).setCancelable(true)
                    .setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Only a successful send closes the screen, and after an error the
                            // form stays filled for another try.
                            if (controlSend.equals("true")) {
                                finish();
                            }
                        }
                    }).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // LogInOut shows the loading dialog as it opens this screen.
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
