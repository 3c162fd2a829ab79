package com.tallavex.tallavex.webservice;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.tallavex.tallavex.ui.AppController;

import org.json.JSONObject;

/**
 * The app's calls to its web service, JSON over HTTP through Volley. Each call's listener gets the
 * reply; the return value is not used.
 */
public class WSConnect {

    /** Where the web service answers; every call's address starts here. */
    public static final String BASE_URL = "http://api.example/api/";

    /** First aid in language idLang: its videos and its categories with their items and images. */
    public static Request<JSONObject> getPasData(Context context, int idLang, Response.Listener<JSONObject> listener,
                                                 Response.ErrorListener errorListener) {
        return get("first_aid?lang=" + idLang, listener, errorListener);
    }

    /** The home slider's items. */
    public static Request<JSONObject> getRotadores(Context context, Response.Listener<JSONObject> listener,
                                                   Response.ErrorListener errorListener) {
        return get("slider", listener, errorListener);
    }

    /** GETs BASE_URL + path (name and query) and hands the JSON object to the listeners. */
    private static Request<JSONObject> get(String path, Response.Listener<JSONObject> listener,
                                           Response.ErrorListener errorListener) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, BASE_URL + path, null, listener,
                errorListener);
        AppController.getInstance().addToRequestQueue(request);
        return request;
    }
}
