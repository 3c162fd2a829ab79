/*
 * Builds the five form fields on the caller's thread, then posts them as a UTF-8 URL-encoded form
 * from a new background thread, so the call returns at once. Nothing reports success or failure
 * back to the caller, and any exception in the request is only logged.
 */
package com.tallavex.tallavex;

import android.content.Context;
import android.util.Log;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends this device's registration for push notifications to the web service
 * (operacion=registro), which records it against the device and, with a session, the user.
 */
public class ShareExternalServer {

    /** Posts off the calling thread; the reply is not read. */
    public static void shareRegIdWithAppServer(Context context, String regId, String deviceId, String userId,
                                               String login, String os) {
        // The list is final so the anonymous Runnable can capture it. It is filled before the
        // thread starts and not changed afterwards, so the worker sees all five fields.
        final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("regId", regId));
        nameValuePairs.add(new BasicNameValuePair("ID_DEV", deviceId));
        nameValuePairs.add(new BasicNameValuePair("id_user", userId));
        nameValuePairs.add(new BasicNameValuePair("login", login));
        nameValuePairs.add(new BasicNameValuePair("sistema", os));
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpPost httppost = new HttpPost("https://notifications.example/intranet/webservices.php?u=API_USER_PLACEHOLDER&c=API_KEY_PLACEHOLDER&operacion=registro");
                    // The pairs go out as an application/x-www-form-urlencoded body in UTF-8, so
                    // accented or other non-ASCII values are sent intact.
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                    // The response is not read, and an HTTP error status does not throw here, so
                    // only connection or encoding errors reach the catch.
                    httpclient.execute(httppost);
                } catch (Exception e) {
                    // No retry is made here; the registration is simply not sent.
                    Log.e("Fail 1", e.toString());
                }
            }
        }).start();
    }
}
