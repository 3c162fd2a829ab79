/*
 * Dialog that collects a NIF and a phone number and requires a terms checkbox before sending. The
 * send button validates the fields, locks the dialog, shows a spinner and passes both values to
 * the host activity through ChatListener; the host calls stopLoading to unlock it again. The host
 * activity is captured in onCreate and cast in onCreateView, so it must implement ChatListener.
 */
package com.tallavex.tallavex.miSalud;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tallavex.tallavex.R;

public class SendDniDialog extends MediquoDialog {


    private Context mContext;
    private EditText nifEditText, phoneEditTetxt;
    private CheckBox checkBox;
    private Button button;
    private ProgressBar progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View dialogView = inflater.inflate(R.layout.alert_dni, container, false);
        // Throws ClassCastException at view creation if the host activity does not implement
        // ChatListener.
        final ChatListener listener = (ChatListener) mContext;

        // to autocapitalize
        nifEditText = dialogView.findViewById(R.id.dniText);
        // AllCaps is appended after whatever filters the field already has, so those still apply;
        // typing "x" shows "X".
        InputFilter[] filters = nifEditText.getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[filters.length] = new InputFilter.AllCaps();
        nifEditText.setFilters(newFilters);


        phoneEditTetxt = dialogView.findViewById(R.id.phoneText);

        checkBox = dialogView.findViewById(R.id.chat_checkbox);
        TextView tv = dialogView.findViewById(R.id.chat_terms);
        // Tapping the terms text shows the LOPD_texto message in a plain alert that the user can
        // dismiss.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(R.string.LOPD_texto);
                builder.setCancelable(true);
                builder.create().show();
            }
        });

        progress = dialogView.findViewById(R.id.sendProgress);
        button = dialogView.findViewById(R.id.buttonSend);
        button.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ( isReadyToSend()) {

                    InputMethodManager imm = (InputMethodManager)mContext.getSystemService(
                                          Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);

                    // Until stopLoading, the dialog cannot be dismissed and its window ignores
                    // touches, so the data cannot be sent twice.
                    setCancelable(false);
                    getDialog().getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                    button.setVisibility(View.INVISIBLE);
                    progress.setVisibility(View.VISIBLE);

                    // Phone comes first and NIF second, matching the order of
                    // ChatListener.onSendPhone.
                    listener.onSendPhone(phoneEditTetxt.getText().toString().trim(), nifEditText.getText().toString().trim());

                }

            }
        });

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        return dialogView;
    }


    @Override
    public void stopLoading() {
        setCancelable(true);
        // Undoes the lock set on send: the dialog becomes cancelable and touchable again and the
        // button replaces the spinner.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        button.setVisibility(View.VISIBLE);
        progress.setVisibility(View.INVISIBLE);
    }


    /**
     * Checks run in order NIF, phone, checkbox and only the first failure is reported; with both
     * fields empty, only the NIF message appears.
     */
    private boolean isReadyToSend() {
        String nif = nifEditText.getText().toString().trim();
        String phone = phoneEditTetxt.getText().toString().trim();

        String error = null;
        if ( nif.isEmpty() ) {
            error = getString(R.string.chat_empty_dni_error);
        } else if ( phone.isEmpty() ) {
            error = getString(R.string.chat_empty_phone_error);
        } else if ( !checkBox.isChecked() ) {
            error = mContext.getString(R.string.chat_terms_required);
        }

        if ( error != null ) {
            Toast.makeText(mContext,
                    error,
                    Toast.LENGTH_SHORT).show();
        }

        return ( error == null );
    }

}
