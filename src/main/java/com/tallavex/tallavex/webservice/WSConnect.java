package com.tallavex.tallavex.webservice;

import android.content.Context;
import android.net.Uri;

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

    /** Provinces for the centres filter: {"data":[{id, name}]}. */
    public static Request<JSONObject> getProvinces(Context context, int lang, Response.Listener<JSONObject> listener,
                                                   Response.ErrorListener errorListener) {
        return get("provinces?lang=" + lang, listener, errorListener);
    }

    /** Cities for the centres filter: {"data":[{id, id_province, name}]}. */
    public static Request<JSONObject> getCities(Context context, int lang, Response.Listener<JSONObject> listener,
                                                Response.ErrorListener errorListener) {
        return get("cities?lang=" + lang, listener, errorListener);
    }

    /**
     * One page of medical centres, nearest to lat/lon first; idProvincia 0 and idPoblacion "" mean any. The
     * reply has current_page, last_page, per_page and data[].
     */
    public static Request<JSONObject> getCenters(Context context, int lang, int page, double lat, double lon,
                                                 int idProvincia, String idPoblacion, boolean propios,
                                                 boolean concertados, boolean publicos, boolean hospital,
                                                 boolean centro, boolean trauma, boolean oftalmologia,
                                                 boolean rehabilitacion, boolean radio, boolean ambulancia,
                                                 boolean is24h, Response.Listener<JSONObject> listener,
                                                 Response.ErrorListener errorListener) {
        return get("centers?lang=" + lang + "&page=" + page + "&lat=" + lat + "&lon=" + lon
                + "&province=" + idProvincia + "&city=" + Uri.encode(idPoblacion)
                + "&propios=" + flag(propios) + "&concertados=" + flag(concertados) + "&publicos=" + flag(publicos)
                + "&hospital=" + flag(hospital) + "&centro=" + flag(centro) + "&trauma=" + flag(trauma)
                + "&oftalmologia=" + flag(oftalmologia) + "&rehabilitacion=" + flag(rehabilitacion)
                + "&radio=" + flag(radio) + "&ambulancia=" + flag(ambulancia) + "&24h=" + flag(is24h),
                listener, errorListener);
    }

    /** The medical centres inside the box from the south-west to the north-east corner: data[]. */
    public static Request<JSONObject> getCentersByBounds(Context context, int lang, double neLat, double neLng,
                                                         double swLat, double swLng,
                                                         Response.Listener<JSONObject> listener,
                                                         Response.ErrorListener errorListener) {
        return get("centers/bounds?lang=" + lang + "&ne_lat=" + neLat + "&ne_lng=" + neLng + "&sw_lat=" + swLat
                + "&sw_lng=" + swLng, listener, errorListener);
    }

    private static String flag(boolean on) {
        return on ? "1" : "0";
    }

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

    /** The insurer's description in every language: result.about_us_langs[] {idLang, text}. */
    public static Request<JSONObject> getAboutUs(Context context, Response.Listener<JSONObject> listener,
                                                 Response.ErrorListener errorListener) {
        return get("aboutUs", listener, errorListener);
    }

    /** The delegations, nearest to (lat, lon) first: data[] {iddel, oficina, ..., distance_num_in_meters}. */
    public static Request<JSONObject> getDelegations(Context context, int lang, double lat, double lon,
                                                     Response.Listener<JSONObject> listener,
                                                     Response.ErrorListener errorListener) {
        return get("delegations?idLang=" + lang + "&lat=" + lat + "&lng=" + lon, listener, errorListener);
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
