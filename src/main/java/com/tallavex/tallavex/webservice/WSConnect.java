package com.tallavex.tallavex.webservice;

/**
 * The app's calls to its web service, JSON over HTTP through Volley. Each call's listener gets the
 * reply; the return value is not used.
 */
public class WSConnect {

    /** Where the web service answers; every call's address starts here. */
    public static final String BASE_URL = "http://api.example/api/";
}
