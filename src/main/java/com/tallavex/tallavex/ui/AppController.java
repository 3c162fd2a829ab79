package com.tallavex.tallavex.ui;

import android.util.DisplayMetrics;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.tallavex.tallavex.Font.MyApp;
import com.tallavex.tallavex.database.DatabaseHelper;
import com.tallavex.tallavex.database.DatabaseManager;
import com.tallavex.tallavex.helpers.LocationHelper;

/**
 * The Application: MyApp's font override, then the shared database, the location helper and
 * the Volley queue that the screens use.
 */
public class AppController extends MyApp {

    public static final String TAG = AppController.class.getSimpleName();
    /** Horizontal padding, in dp, around the text of a news row (news layouts). */
    private static final float POST_DESCRIPTION_PADDING_DP = 32;

    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private boolean requestForLocationPermissions;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        DatabaseManager.initializeInstance(DatabaseHelper.getInstance(this));
        LocationHelper.getInstance(this);
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public float convertDpToPixel(float dp) {
        return dp * getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    /** Width in pixels left for a news row's text. */
    public float getPostDescriptionWidth() {
        return getResources().getDisplayMetrics().widthPixels - convertDpToPixel(POST_DESCRIPTION_PADDING_DP);
    }

    public boolean isRequestForLocationPermissions() {
        return requestForLocationPermissions;
    }

    public void setRequestForLocationPermissions(boolean requestForLocationPermissions) {
        this.requestForLocationPermissions = requestForLocationPermissions;
    }
}
