package com.tallavex.tallavex;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The "loading" dialog that screens show while they wait for the web service: one at a time.
 */
public class TaskLoadActivity {

    private static ProgressDialog pDialog;

    public TaskLoadActivity() {
    }

    public static void showpDialog(Context context) {
        hidepDialog();
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(context.getString(R.string.mensaje_esperar));
        pDialog.setCancelable(false);
        pDialog.show();
    }

    public static void hidepDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        pDialog = null;
    }
}
