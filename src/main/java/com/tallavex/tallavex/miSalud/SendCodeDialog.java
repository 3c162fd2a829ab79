/*
 * Dialog where the user enters a verification code or asks for the SMS to be sent again. Either
 * button locks the dialog, swaps the button for a spinner and calls the host activity through
 * CodeChatListener; the dialog stays locked until the host calls stopLoading. The host activity is
 * captured in onCreate, before onCreateView casts it, so the activity showing this dialog must
 * implement CodeChatListener.
 */
package com.tallavex.tallavex.miSalud;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tallavex.tallavex.R;

public class SendCodeDialog extends MediquoDialog {


    private Context mContext;
    private EditText codeText;
    private Button button, resend;
    private ProgressBar sendProgress, resendProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the listener cast, the keyboard service and toasts; it is set here because
        // onCreate runs before onCreateView.
        this.mContext = getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View dialogView = inflater.inflate(R.layout.alert_dni_code, container, false);
        // Throws ClassCastException at view creation if the host activity does not implement
        // CodeChatListener.
        final CodeChatListener listener = (CodeChatListener) mContext;

        codeText = dialogView.findViewById(R.id.codeText);
        sendProgress = dialogView.findViewById(R.id.sendProgress);
        button = dialogView.findViewById(R.id.buttonSend);
        button.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ( isReadyToSend()) {

                    InputMethodManager imm = (InputMethodManager)mContext.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);

                    // Until stopLoading, back and outside taps cannot dismiss the dialog and its
                    // window ignores touches, so the code cannot be sent twice while a request is
                    // in progress.
                    setCancelable(false);
                    getDialog().getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                    button.setVisibility(View.INVISIBLE);
                    sendProgress.setVisibility(View.VISIBLE);

                    // The trimmed code is passed on, the same value that isReadyToSend checked for
                    // emptiness.
                    listener.onSendCode(codeText.getText().toString().trim());

                }

            }
        });

        resendProgress = dialogView.findViewById(R.id.resendProgress);
        resend = dialogView.findViewById(R.id.buttonReSend);
        resend.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resending needs no input, so this path skips validation and locks the dialog
                // straight away.
                InputMethodManager imm = (InputMethodManager)mContext.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);

                setCancelable(false);
                getDialog().getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                resend.setVisibility(View.INVISIBLE);
                resendProgress.setVisibility(View.VISIBLE);

                listener.onResendSMS();

            }
        });

        // A transparent window background lets only the inflated layout show, without the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        return dialogView;
    }


    @Override
    public void stopLoading() {
        // Restores both buttons whichever one was pressed, since the host calls this single method
        // after either request.
        setCancelable(true);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        button.setVisibility(View.VISIBLE);
        sendProgress.setVisibility(View.INVISIBLE);

        resend.setVisibility(View.VISIBLE);
        resendProgress.setVisibility(View.INVISIBLE);
    }


    /**
     * A code made only of spaces counts as empty after trimming; in that case a toast explains the
     * error and the method returns false.
     */
    private boolean isReadyToSend() {

        String code = codeText.getText().toString().trim();

        String error = null;
        if ( code.isEmpty() ) {
            error = getString(R.string.chat_empty_code_error);
        }
        if ( error != null ) {
            Toast.makeText(mContext,
                    error,
                    Toast.LENGTH_SHORT).show();
        }
        return ( error == null );
    }

}
