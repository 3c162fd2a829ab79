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

    /** GETs BASE_URL + path (name and query) and hands the JSON object to the listeners. */
    private static Request<JSONObject> get(String path, Response.Listener<JSONObject> listener,
                                           Response.ErrorListener errorListener) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, BASE_URL + path, null, listener,
                errorListener);
        AppController.getInstance().addToRequestQueue(request);
        return request;
    }

    /** One page of news in the language id given (1 es, 2 ca, 3 gl): result.last_page, result.data[]. */
    public static Request<JSONObject> getNews(Context context, int lang, int page, Response.Listener<JSONObject> listener,
                                              Response.ErrorListener errorListener) {
        return get("news?lang=" + lang + "&page=" + page, listener, errorListener);
    }

    /** All the videos: result[]. */
    public static Request<JSONObject> getVideos(Context context, Response.Listener<JSONObject> listener,
                                                Response.ErrorListener errorListener) {
        return get("videos", listener, errorListener);
    }

    /** The infographics of a category in the language id given: result {id, infographics[]}. */
    public static Request<JSONObject> getInfography(Context context, int lang, int idCat,
                                                    Response.Listener<JSONObject> listener,
                                                    Response.ErrorListener errorListener) {
        return get("infography?lang=" + lang + "&category=" + idCat, listener, errorListener);
    }
}
