/*
 * Static helpers shared by the app's screens. They switch and save the UI language, size fonts to
 * the screen by walking view trees, count clicks in shared preferences and a local database and
 * post them to a web service, check connectivity with optional dialogs, schedule repeating alarms,
 * and download and unpack a zipped centers file in the background. Much of the state is static and
 * shared between callers, such as vRoot, values, divisible, weitght, geo and inputStream. Click
 * data flows from totalClicks to saveClickObj and the database, then from sendClicks through
 * readSaveObj to awesomeInsert1_, which posts the rows and clears the table.
 */
package com.tallavex.tallavex;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.tallavex.tallavex.AdaptersPro.User;
import com.tallavex.tallavex.firstAid.FirstAidMain;
import com.tallavex.tallavex.firstAid.PAS;
import com.tallavex.tallavex.privateArea.Accidents;
import com.tallavex.tallavex.privateArea.InstantAutoComplete;
import com.tallavex.tallavex.privateArea.LogInOut;
import com.tallavex.tallavex.privateArea.ObjectSession2;
import com.tallavex.tallavex.privateArea.RecoverPassword;
import com.tallavex.tallavex.sqlite.DBHelper;
import com.tallavex.tallavex.theMutua.JustifiedTextView;
import com.tallavex.tallavex.ui.AlarmReceiverCustom2;
import com.tallavex.tallavex.ui.GoogleLocationCustom;
import com.tallavex.tallavex.ui.MainActivity;
import com.tallavex.tallavex.ui.Setup;
import com.tallavex.tallavex.utils.luxometer.ActivaLuxometer;
import com.tallavex.tallavex.utils.sonometer.ActivaSoundMeter;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationRequest;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Although it extends Activity, the instance methods below only use the Context passed in, so
 * totalConfigFull and totalConfigFull2 can create a bare instance with new to call them without
 * starting it as an activity.
 */
public class ConfigActiva extends Activity 
{
    /**
     * Log tag built from MainActivity's simple name, not from this class.
     */
    private static final String TAG = MainActivity.class.getSimpleName();
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private Location mLastLocation;

    // boolean flag to toggle periodic location updates
    private boolean mRequestingLocationUpdates = false;
    private static int UPDATE_INTERVAL = 10000;
    private static int FATEST_INTERVAL = 5000;
    private static int DISPLACEMENT = 10;

    FusedLocationProviderApi fusedLocationProviderApi;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;

    public static String defaultLanguageForce="ca";

    /**
     * Set by loadLocale to the saved language code, and to "" when no language has been saved yet.
     */
    public static String getCurrentLanguage = "";
    //root view used when a view is not found in the activity
    public static View vRoot;

    /**
     * Filled by setDefaul with the context, the view and the text size, in that order, and
     * replaced with a new list on each call. It stays null until getResolutionOwner has run once.
     */
    public static ArrayList<Object> values;

    /**
     * The last locale applied by changeLang. It stays null until a non-empty language code has
     * been applied.
     */
    public static java.util.Locale myLocale=null;

    public static String nameFontStatic = "fonts/OpenSans-Regular_0.ttf";

    /**
     * Receives the response body stream of each post from awesomeInsert, awesomeInsert2 and
     * awesomeInsert1_. Because the field is static, every post overwrites it. awesomeInsert1_
     * reads it back and closes it after its own post.
     */
    static InputStream inputStream;

    /**
     * Formatted once, when the class loads, with getCurrentTime's dd/MM/yy pattern. It keeps that
     * value for the life of the process, and awesomeInsert2 sends it as the third user[] entry.
     */
    public static String tallaVexHour_ = "" + ConfigActiva.getCurrentTime();

    //click tracking ids for each screen of the app

    public static String perfil_="01";
    public static String empresa_="02";
    public static String autonom_="03";
    public static String assesor_="04";
    public static String treballador_="05";

    public static String noMutua_="06";

    public static String acivaMutua_="07";
    public static String associate_="0701";
    public static String whatToDo_="0702";
    //childs

    public static String workAccident_="070201";
    /**
     * Both this id and the next start with workAccident_'s "070201", so they nest one level below
     * it.
     */
    public static String disease_="07020101";
    public static String centerOfficeSearcher_="07020102";


    public static String notifications_="08";

    public static String utilities_="09";
    public static String tallaVexRemember_="0901";
    public static String luxMeter_="0902";
    public static String sondMeter_="0903";
    public static String angles_="0904";

    public static String firstAid_="10";
    public static String PAS_="1001";
    public static String burned_="1002";
    public static String asphyxia_="1003";
    public static String blood_="1004";
    public static String trauma_="1005";
    public static String hypothermia_="1006";
    public static String heatStroke_="1007";
    public static String bite1_="1008";
    public static String bite2_="1009";


    public static String medicalCenter_="11";
    public static String medicalCenterSearcher_="1101";

    public static String emergencyPhone_="12";


    public static String start_="13";
    public static String setup_="1301";
    public static String languageCast_="130101";
    public static String languageCat_="130102";
    public static String languageGa_="130103";

    public static String barPerfil_="1302";
    public static String videoTutorial_="1303";
    public static String own_="1304";
    public static String facebook_="1305";
    public static String twitter_="1306";
    public static String linkedin_="1307";
    public static String blog_="1308";
    public static String youtube_="1309";
    public static String Contact_="1310";

    public static String Login_ = "14";
    public static String Session_click_ ="1401";
    public static String RecoverPassword_ ="1402";
    public static String Register_ ="1403";

    public static String privateArea_ ="15";
    //childs
    public static String infPerfil_ = "1501";
    public static String managment_ = "1502";
    public static String accidents_ = "1503";
    public static String managmentLow_ = "1504";
    public static String accidentsNotDeclared_ = "1505";
    public static String getDuplicate_ = "1506";
    public static String boardPlan_ = "1507";
    public static String perfilPersonal_ = "1508";

    /**
     * File name of the SharedPreferences that holds one int counter per click id.
     */
    public static String MY_PREFS_NAME = "saveClick";

    public static int only=1;
    /**
     * Rebuilt on each getProvincias2 call. The two lists stay index-aligned, so position i of the
     * codes belongs to position i of the names.
     */
    private static ArrayList<String> provinceCodes = null;
    private static ArrayList<String> provinceNames = null;
    public static ArrayList<ArrayList> provinciasX;
    /**
     * The last position formatted by getGeolocation. When no new fix is found, the old string,
     * initially "", is returned again.
     */
    static String geo="";

    /**
     * Saves the code, makes it the JVM default and updates the given context's resource
     * configuration, so later getString calls on that context resolve in the new language. An
     * empty code returns before anything changes, which is the path loadLocale takes when nothing
     * has been saved.
     */
    public static void changeLang(Context co,String lang){
        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);
        saveLocale(co, lang);
        Locale.setDefault(myLocale);
        // A fresh Configuration is filled with only the locale before it is passed to
        // updateConfiguration.
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = myLocale;
        co.getResources().updateConfiguration(config, co.getResources().getDisplayMetrics());
        Resources resources = co.getResources();
        AssetManager assets = resources.getAssets();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.locale = myLocale;
        Resources res = new Resources(assets, metrics, configuration);
    }

    /**
     * Picks a base text size in dp from the screen size bucket and the density, then applies it to
     * the view tree and to the other screens' static views, and returns it. Worked through the
     * branches: small or normal screens get 14. Large screens get 18 for ldpi, mdpi, hdpi, xxhdpi
     * and xxxhdpi, and 20 for any other density such as xhdpi. Remaining buckets, such as xlarge,
     * keep 25 for mdpi or xhdpi and get 14 otherwise.
     */
    public int getResolutionOwner(Context context,View v) {
        // Masking keeps only the size bits of screenLayout, which then match one of the
        // SCREENLAYOUT_SIZE constants.
        final int sizeNormalDensity = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        final int density = context.getResources().getDisplayMetrics().densityDpi;
        int textSize=25;
        if (sizeNormalDensity != Configuration.SCREENLAYOUT_SIZE_SMALL && sizeNormalDensity != Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            if (sizeNormalDensity == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                if (density==DisplayMetrics.DENSITY_LOW || density==DisplayMetrics.DENSITY_MEDIUM
                        || density==DisplayMetrics.DENSITY_HIGH || density==DisplayMetrics.DENSITY_XXHIGH
                        || density==DisplayMetrics.DENSITY_XXXHIGH) {
                    textSize=18;
                } else {
                    textSize=20;
                }
            } else if (density!=DisplayMetrics.DENSITY_MEDIUM && density!=DisplayMetrics.DENSITY_XHIGH) {
                textSize=14;
            }
        } else {
            textSize=14;
        }

        //change fonts and text sizes depending on the resolution of the terminal to optimize the view
        overrideFonts(context, v, textSize);
        overrideFonts2(context, v, textSize);
        setDefaul(context, v, textSize);
        performVariableFix(textSize, context);
        // Casting the context to Activity throws ClassCastException for any other Context.
        // totalConfigFull2 catches that, but totalConfigFull does not.
        ViewGroup viewGroup = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        // Two walks run over the content view. The outer walk reuses the list that the inner call
        // returns, and the list is then dropped.
        getAllSpinnersIn(viewGroup, getAllSpinnersIn(viewGroup, textSize, context), textSize, context);
        return textSize;
    }

    /**
     * Each static view of another screen that is not null gets the base size plus a fixed offset,
     * converted to pixels. Null fields are skipped, so screens that have not built their views yet
     * are left alone. For example, a base of 14 at density 2.0 with the +4 offset becomes 18 dp,
     * which is 36 px, and the +45 offset becomes 59 dp, which is 118 px.
     */
    public void performVariableFix(int textSize, Context context){
        if (Setup.tv != null) {
            Setup.tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxFromDp(textSize,context));
        }
        if (RecoverPassword.tv != null) {
            RecoverPassword.tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxFromDp(textSize-2,context));
        }
        if (ActivaLuxometer.t1 != null) {
            ActivaLuxometer.t1.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxFromDp(textSize+4,context));
        }
        if (ActivaLuxometer.t2 != null) {
            ActivaLuxometer.t2.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxFromDp(textSize+4,context));
        }
        if (ActivaLuxometer.t3 != null) {
            ActivaLuxometer.t3.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxFromDp(textSize+4,context));
        }
        if (ActivaLuxometer.t4 != null) {
            ActivaLuxometer.t4.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxFromDp(textSize+4,context));
        }
        if (ActivaLuxometer.text != null) {
            ActivaLuxometer.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxFromDp(textSize + 15, context));
        }
        if (ActivaLuxometer.textv3 != null) {
            ActivaLuxometer.textv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxFromDp(textSize + 13, context));
        }

        if (ActivaSoundMeter.t1 != null) {
            ActivaSoundMeter.t1.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxFromDp(textSize+4,context));
        }
        if (ActivaSoundMeter.t2 != null) {
            ActivaSoundMeter.t2.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxFromDp(textSize+4,context));
        }
        if (ActivaSoundMeter.t3 != null) {
            ActivaSoundMeter.t3.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxFromDp(textSize+4,context));
        }
        if (ActivaSoundMeter.t4 != null) {
            ActivaSoundMeter.t4.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxFromDp(textSize+4,context));
        }
        if (ActivaSoundMeter.text != null) {
            ActivaSoundMeter.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxFromDp(textSize + 15, context));
        }
        if (ActivaSoundMeter.textv3 != null) {
            ActivaSoundMeter.textv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxFromDp(textSize + 13, context));
        }

        if (Accidents.tv != null) {
            Accidents.tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxFromDp(textSize-2,context));
        }
        if (PAS.Pas != null) {
            PAS.Pas.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxFromDp(textSize+45,context));
        }
        if (FirstAidMain.Pas != null) {
            FirstAidMain.Pas.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxFromDp(textSize+45,context));
        }
        Typeface font_ = Typeface.defaultFromStyle(Typeface.BOLD);
    }

    /**
     * Recurses through ViewGroups and resizes every leaf TextView, including its subclasses, then
     * applies the asset font. Each call has its own try, so a failure on one child is caught
     * inside that child's call and its siblings are still processed.
     */
    public void overrideFonts(final Context context, final View v, int textSize) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child, textSize);
                }

            } else if (v instanceof TextView) {
                ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, pxFromDp(textSize, context));
                supportTypefaceFonts(v, context);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A second pass that does the same for InstantAutoComplete leaves. It uses the same per-call
     * try, so siblings survive a failing child.
     */
    public void overrideFonts2(final Context context, final View v, int textSize) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts2(context, child, textSize);
                }

            } else if (v instanceof InstantAutoComplete) {
                ((InstantAutoComplete) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, pxFromDp(textSize, context));
                supportTypefaceFonts(v, context);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the shared list instead of appending to it, so getDefaul always reflects the most
     * recent getResolutionOwner call.
     */
    public void setDefaul(Context context,View view, int textSizeUnit){
        values = new ArrayList<Object>();
        values.add(context);
        values.add(view);
        values.add(textSizeUnit);
    }

    public static ArrayList<Object> getDefaul(){
        return values;
    }

    //stores the root view used as fallback for view lookups
    public static void supportView(View v){
        // justifyCustom and noJustifyCustom search this view when the current activity has no view
        // with the id. It stays set until another call replaces it.
        vRoot=v;
    }

    private static void getAllSpinnersIn(ViewGroup viewTree, List<Spinner> list, int textSize, Context context) {
        final int childCount = viewTree.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = viewTree.getChildAt(i);

            if (child instanceof ViewGroup) {
                // Spinners are not descended into. Every other ViewGroup is searched recursively
                // with the same list.
                if (!(child instanceof Spinner)) {
                    getAllSpinnersIn((ViewGroup) child, list, textSize, context);
                }
            } else if (child instanceof Spinner) {

                Spinner spinner = (Spinner) child;
                list.add(spinner);

                TextView textView = (TextView) spinner.getChildAt(0);

                supportTypefaceFonts (textView, context);
                textView.setTextColor(Color.RED);
            }
        }


    }

    /**
     * Wraps the recursive overload around a fresh list and returns whatever it collected.
     */
    public static List<Spinner> getAllSpinnersIn(ViewGroup viewTree, int textSize, Context context) {
        List<Spinner> list = new ArrayList<Spinner>();
        getAllSpinnersIn(viewTree, list, textSize, context);
        return list;
    }

    /**
     * Resolves a string resource by name in this package. Resources.getIdentifier returns 0 when
     * no string with that name exists.
     */
    public static int getProvince(Context context, String txt){
        int id = context.getResources().getIdentifier(txt, "string", context.getPackageName());
        return id;
    }

    /**
     * Same lookup as getProvince, also returning 0 for an unknown name.
     */
    public static int getCp(Context context, String txt){
        int id = context.getResources().getIdentifier(txt, "string", context.getPackageName());
        return id;
    }

    /**
     * Multiplies by the display density, so 14 dp at density 3.0 gives 42 px. Callers pass the
     * result with COMPLEX_UNIT_PX, so the text scales with density but not with the user's
     * font-scale setting.
     */
    public float pxFromDp(final float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Applies the saved language before sizing, so the resources are already localized when the
     * views are adjusted. The id is looked up under the decor view, and the context must be an
     * Activity.
     */
    public void totalConfigFull(Context context, int id) {
        loadLocale(context);
        ConfigActiva configActiva = new ConfigActiva();
        Activity a = (Activity) context;
        View rootView = a.getWindow().getDecorView().findViewById(id);
        configActiva.getResolutionOwner(context, rootView);
    }

    /**
     * The last params built by awesomeAutoResizeControl. They are shared statically and replaced
     * on each call.
     */
    static LinearLayout.LayoutParams layoutParams;

    /**
     * Takes the view directly instead of an id and swallows any exception, so a non-Activity
     * context or a missing view only skips the resizing.
     */
    public static void totalConfigFull2(Context context, View id) {
        ConfigActiva configActiva = new ConfigActiva();
        try {
            configActiva.getResolutionOwner(context, id);
        } catch (Exception e) { }

    }

    /**
     * Requires an activity theme that provides an action bar, because getActionBar returns null
     * otherwise.
     */
    public static void removeActionBar(Activity context) {
        context.getActionBar().hide();
    }

    /**
     * Serializes the object to JSON with Gson and writes it under the key. commit writes
     * synchronously and blocks the caller until it finishes.
     */
    public static void saveSessionObject(Object object, SharedPreferences prefs, String key) {
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        editor.putString(key, gson.toJson(object));
        editor.commit();
    }

    /**
     * Requires a network that is fully connected. isOnline3 also accepts a network that is still
     * connecting.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Saved under "Language" in the private "CommonPrefs" file, where loadLocale reads it back.
     */
    public static void saveLocale(Context context, String lang)
    {
        String langPref = "Language";
        SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(langPref, lang);
        editor.commit();
    }

    /**
     * A missing entry reads as "". changeLang then does nothing, and getCurrentLanguage becomes
     * "".
     */
    public static void loadLocale(Context context)
    {
        String langPref = "Language";
        SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
        if (prefs != null) {
            String language = prefs.getString(langPref, "");
            changeLang(context,language);
            getCurrentLanguage=language;
        }
    }


    /**
     * Only reapplies the saved language through loadLocale. The lang argument is not read.
     */
    public static void languageCustom(String lang,Context context){
        loadLocale(context);
    }

    /**
     * Sorts the list in place by the Catalan or Spanish province name. Any other language code
     * leaves the order unchanged. String.compareTo compares UTF-16 code units, so all uppercase
     * letters sort before lowercase ones and accented capitals sort after "Z". A null name throws
     * NullPointerException.
     */
    public static void ObjectSort(final ArrayList<GoogleLocationCustom> locations, String language) {
        if (language.equals("ca")) {
            Collections.sort(locations, new Comparator<GoogleLocationCustom>() {
                @Override
                public int compare(GoogleLocationCustom o1, GoogleLocationCustom o2) {
                    return o1.getPROV_CA().compareTo(o2.getPROV_CA());
                }
            });
        } else if (language.equals("es")) {
            Collections.sort(locations, new Comparator<GoogleLocationCustom>() {
                @Override
                public int compare(GoogleLocationCustom o1, GoogleLocationCustom o2) {
                    return o1.getPROV_ES().compareTo(o2.getPROV_ES());
                }
            });
        }
    }

    /**
     * Resolves the view, string and color by resource name, then fills the view with left-aligned
     * text, the given line spacing and the color. The view is searched in the activity first and
     * in vRoot second, so supportView must have been called when the view lives outside the
     * activity. Its layout params are replaced with MATCH_PARENT in both directions.
     */
    public static void justifyCustom(Context context,JustifiedTextView text,String viewName,String stringName,int lineSpace,String color){
        int resId_ = context.getResources().getIdentifier(viewName, "id", context.getPackageName());
        int resId = context.getResources().getIdentifier(stringName, "string", context.getPackageName());
        int resColor = context.getResources().getIdentifier(color, "color", context.getPackageName());

        JustifiedTextView txt;

        Activity a = (Activity) context;

        if(a.findViewById(resId_)!=null){
            txt = (JustifiedTextView) a.findViewById(resId_);
        }else{
            txt= (JustifiedTextView) vRoot.findViewById(resId_);
        }


        // Reads the string through the activity's own resources, so it reflects the locale set by
        // changeLang.
        txt.setText(a.getWindow().getDecorView().getResources().getString(resId));
        txt.setLineSpacing(lineSpace);
        txt.setTextColor(a.getResources().getColor(resColor));
        txt.setAlignment(Paint.Align.LEFT);
        txt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Same lookup as justifyCustom, including the vRoot fallback, but it only sets the text and
     * color and leaves the layout params alone.
     */
    public static void noJustifyCustom(Context context,TextView text,String viewName,String stringName,String color){
        int resId_ = context.getResources().getIdentifier(viewName, "id", context.getPackageName());
        int resId = context.getResources().getIdentifier(stringName, "string", context.getPackageName());
        int resColor = context.getResources().getIdentifier(color, "color", context.getPackageName());

        TextView txt;

        Activity a = (Activity) context;

        if(a.findViewById(resId_)!=null){
            txt = (TextView) a.findViewById(resId_);
        }else{
            txt= (TextView) vRoot.findViewById(resId_);
        }

        txt.setText(a.getWindow().getDecorView().getResources().getString(resId));
        txt.setTextColor(a.getResources().getColor(resColor));
    }

    /**
     * Appending to "" returns the resource text unchanged. The context must be an Activity, and a
     * name with no matching string resource leads to getString(0), which throws
     * Resources.NotFoundException.
     */
    public static String getTextString(Context context,String stringName){
        int resId = context.getResources().getIdentifier(stringName, "string", context.getPackageName());
        String str="";
        Activity a = (Activity) context;
        str+=a.getWindow().getDecorView().getResources().getString(resId);
        return str;
    }

    /**
     * Despite its name, it returns the date as dd/MM/yy. Locale.US keeps the digits in ASCII
     * whatever the device language.
     */
    public static String getCurrentTime(){
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy",java.util.Locale.US);
        return sdf.format(cal.getTime());
    }

    /**
     * Gives a 24-hour HH:mm:ss in the default locale, and returns null if formatting throws.
     */
    public static String getCurrentTimeNow(){
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
            return dateFormat.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Relaxes the calling thread's StrictMode policy, schedules the daily alarm, then tallies the
     * stored counters, in that order.
     */
    public static void sendEvery24HoursAnalitics(Context context){
        restricPolicyFull();
        TryService(context);
        saveClicksFromUser(context);

    }

    /**
     * Overwrites the counter for the id with the given value, and commit blocks until the write is
     * done. totalClicks supplies the incremented value.
     */
    public static void saveCLicks(Context context,String id_unique,int values){
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(id_unique, values);
        editor.commit();
    }

    /**
     * Returns 0 for an id that has never been saved, which is the same value getSaveClicksReset
     * writes.
     */
    public static int getClickSpecific(Context context,String id_unique){
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        int event = prefs.getInt(id_unique, 0);
        return event;
    }

    /**
     * Reads each listed id's counter and keeps only the positive ones, building two index-aligned
     * lists. For example, a stored 3 under "09" and 0 under "0902" give saveClicks [3] and
     * saveClicksString ["09"].
     */
    public static void saveClicksFromUser(Context context){
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        String clickIds[] = {perfil_,empresa_, autonom_, assesor_, treballador_, noMutua_, acivaMutua_,associate_,
                whatToDo_,workAccident_,disease_,centerOfficeSearcher_, notifications_, tallaVexRemember_, luxMeter_, sondMeter_, angles_,
                utilities_,firstAid_, PAS_, burned_, asphyxia_, blood_,trauma_,hypothermia_,heatStroke_,bite1_,bite2_,
                medicalCenter_, medicalCenterSearcher_,emergencyPhone_,start_,setup_,languageCast_ ,languageCat_, languageGa_,barPerfil_,videoTutorial_,
                own_,facebook_,twitter_,linkedin_,blog_,youtube_,Contact_,
                RecoverPassword_,Login_,Register_,
                Session_click_,
                privateArea_,infPerfil_,managment_,accidents_,managmentLow_,accidentsNotDeclared_,getDuplicate_,boardPlan_,perfilPersonal_};
        ArrayList<Integer> saveClicks = new ArrayList<>();
        ArrayList<String> saveClicksString = new ArrayList<>();
        for (int i=0; i<clickIds.length; i++){
            int result = prefs.getInt(clickIds[i], 0);
            if (result>0){
                saveClicks.add(result);
                saveClicksString.add(clickIds[i]);
            }
        }
    }

    /**
     * Writes 0 instead of removing each key. getClickSpecific reads 0 either way, and
     * saveClicksFromUser skips zero counters.
     */
    public static void getSaveClicksReset(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(emergencyPhone_, 0);
        editor.putInt(medicalCenter_, 0);
        editor.putInt(notifications_, 0);
        editor.putInt(acivaMutua_, 0);
        editor.putInt(whatToDo_, 0);

        editor.putInt(workAccident_, 0);
        editor.putInt(disease_, 0);

        editor.putInt(firstAid_, 0);
        editor.putInt(PAS_, 0);
        editor.putInt(burned_, 0);
        editor.putInt(asphyxia_, 0);
        editor.putInt(blood_, 0);
        editor.putInt(trauma_, 0);
        editor.putInt(hypothermia_, 0);
        editor.putInt(heatStroke_, 0);
        editor.putInt(bite1_, 0);
        editor.putInt(bite2_, 0);


        editor.putInt(managment_, 0);
        editor.putInt(accidents_, 0);
        editor.putInt(managmentLow_, 0);
        editor.putInt(accidentsNotDeclared_, 0);
        editor.putInt(getDuplicate_, 0);
        editor.putInt(boardPlan_, 0);
        editor.putInt(perfilPersonal_, 0);
        editor.putInt(infPerfil_, 0);


        editor.putInt(start_, 0);
        editor.putInt(setup_, 0);
        editor.putInt(barPerfil_, 0);
        editor.putInt(videoTutorial_, 0);
        editor.putInt(own_, 0);

        editor.putInt(utilities_, 0);
        editor.putInt(tallaVexRemember_, 0);
        editor.putInt(luxMeter_, 0);
        editor.putInt(sondMeter_, 0);
        editor.putInt(angles_, 0);


        editor.putInt(associate_, 0);
        editor.putInt(Register_, 0);
        editor.putInt(Contact_, 0);

        editor.putInt(perfil_, 0);

        editor.putInt(empresa_, 0);
        editor.putInt(autonom_, 0);
        editor.putInt(assesor_, 0);
        editor.putInt(treballador_, 0);
        editor.putInt(noMutua_, 0);

        editor.putInt(centerOfficeSearcher_, 0);
        editor.putInt(medicalCenterSearcher_, 0);

        editor.putInt(languageCast_, 0);
        editor.putInt(languageCat_, 0);
        editor.putInt(languageGa_, 0);

        editor.putInt(facebook_, 0);
        editor.putInt(twitter_, 0);
        editor.putInt(linkedin_, 0);
        editor.putInt(blog_, 0);
        editor.putInt(youtube_, 0);

        editor.putInt(RecoverPassword_, 0);
        editor.putInt(Login_, 0);
        editor.putInt(privateArea_, 0);

        editor.putInt(Session_click_,0);

        editor.commit();
    }

    /**
     * A read, add one and write sequence: a counter at 4 becomes 5. Two threads running it at the
     * same moment can both read 4. A database row is added as well.
     */
    public static void totalClicks(Context context,String id_){
        saveCLicks(context, id_, getClickSpecific(context,id_) + 1);
        //read the user info...
        totalClicks2(context,id_);
    }

    /**
     * A session whose login is null records nothing. With no session at all, the row is recorded
     * under "no user".
     */
    public static void totalClicks2(Context context,String id){
        if (LogInOut.objSession!=null){
            if (LogInOut.objSession.getLOGIN()!=null){
                saveClickObj(context, LogInOut.objSession.getLOGIN(), id, 1);
            }
        }else{
            saveClickObj(context, "no user", id, 1);
        }
    }

    /**
     * Returns at once after starting a thread, so the caller never learns whether the send
     * succeeded.
     */
    public static void sendClicks(final Context context){
        // the alarm's receiver runs on the main thread, where the post would throw
        new Thread(new Runnable() { public void run() {
        readSaveObj(context);
        } }).start();
    }

    /**
     * Adds each value as a repeated "totalClicks[]" or "nameAnalitics[]" field, keeping list order
     * so the server can pair the two by position. A null list is skipped. For example, clicks
     * [3,1] and names ["09","0902"] encode as
     * totalClicks[]=3&totalClicks[]=1&nameAnalitics[]=09&nameAnalitics[]=0902. Failures are only
     * logged.
     */
    public static void awesomeInsert(Context context, ArrayList<Integer> clicks, ArrayList<String> names) {
        ArrayList<NameValuePair> dataToSend = new ArrayList<NameValuePair>();
        if (clicks!=null){
            for (int i=0; i<clicks.size(); i++){
                dataToSend.add(new BasicNameValuePair("totalClicks[]", "" + clicks.get(i).toString()));
            }
        }
        if (names!=null){
            for (int i=0; i<names.size(); i++){
                dataToSend.add(new BasicNameValuePair("nameAnalitics[]", "" + names.get(i).toString()));
            }
        }
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost("https://service.example/intranet/webservices.php?u=USER_PLACEHOLDER&c=KEY_PLACEHOLDER&operacion=insert4");
            httpPost.setEntity(new UrlEncodedFormEntity(dataToSend));
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            // Rebuilds the same form encoding, only to print it.
            String params = URLEncodedUtils.format(dataToSend, "utf-8");
            System.out.println(params);
            inputStream = entity.getContent();
            Log.e("pass 1", "connection success ");
        } catch (Exception e) {
            Log.e("Fail 1", e.toString());
        }
    }

    /**
     * Sends five positional user[] values: login, user id, tallaVexHour_, the time text, and the
     * device id. The time text falls back to "Error posició" when the time is null or empty.
     * Without a session, the first four are "no user", so the device id stays the fifth entry in
     * both cases.
     */
    public static void awesomeInsert2(Context context,String date,String time,ArrayList<Integer> clicks, ArrayList<String> names) {
        ArrayList<NameValuePair> dataToSend = new ArrayList<NameValuePair>();
        if (LogInOut.objSession!=null){
            dataToSend.add(new BasicNameValuePair("user[]", LogInOut.objSession.getLOGIN()));
            dataToSend.add(new BasicNameValuePair("user[]", LogInOut.objSession.getIDUSUARIO()));
            dataToSend.add(new BasicNameValuePair("user[]", tallaVexHour_));
            if (time != null) {
                if (time.length() != 0) {
                    dataToSend.add(new BasicNameValuePair("user[]", time));
                } else {
                    dataToSend.add(new BasicNameValuePair("user[]", "Error posició"));
                }
            }else{
                dataToSend.add(new BasicNameValuePair("user[]", "Error posició"));
            }

        }else{
            //no user
            dataToSend.add(new BasicNameValuePair("user[]", "no user"));
            dataToSend.add(new BasicNameValuePair("user[]", "no user"));
            dataToSend.add(new BasicNameValuePair("user[]", "no user"));
            dataToSend.add(new BasicNameValuePair("user[]", "no user"));
        }

        //device unique id
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        dataToSend.add(new BasicNameValuePair("user[]", androidId));

        if (clicks!=null){
            for (int i=0; i<clicks.size(); i++){
                dataToSend.add(new BasicNameValuePair("totalClicks[]", "" + clicks.get(i).toString()));
            }
        }
        if (names!=null){
            for (int i=0; i<names.size(); i++){
                dataToSend.add(new BasicNameValuePair("nameAnalitics[]", "" + names.get(i).toString()));
            }
        }
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost("https://service.example/intranet/webservices.php?u=USER_PLACEHOLDER&c=KEY_PLACEHOLDER&operacion=insert5");
            httpPost.setEntity(new UrlEncodedFormEntity(dataToSend));
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            inputStream = entity.getContent();
            Log.e("pass 1", "connection success ");
        } catch (Exception e) {
            Log.e("Fail 1", e.toString());
        }
    }

    /**
     * Schedules an RTC alarm that first fires one day from now and then repeats daily. RTC does
     * not wake the device, so the broadcast waits until the device is awake. Request code 0 with
     * FLAG_UPDATE_CURRENT means calling this again replaces the same pending intent instead of
     * stacking alarms.
     */
    public static void TryService(Context context){
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiverCustom.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.setRepeating(AlarmManager.RTC,System.currentTimeMillis()+ AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pi);
    }

    /**
     * Allows every operation on the calling thread, including network access, which the platform
     * otherwise rejects on the main thread with NetworkOnMainThreadException. It affects only the
     * thread that calls it.
     */
    public static void restricPolicyFull(){
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Returns [width, height] in pixels for the current orientation, as reported by
     * Display.getSize, which can leave out system bars. The context must be an Activity.
     */
    public static int[] getWigthHeightScreen(Context context){
        Display display = ((Activity )context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        int dimension[]={width,height};
        return dimension;
    }

    public static String getIdDevice(Context context){
        String androidId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }

    /**
     * The last argument names the preference and the first is the text stored under it. getPref
     * reads it back with that same name as its value argument.
     */
    public static void putPref(String key, Context context,String value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edits = prefs.edit();
        edits.putString(value, key);
        edits.commit();
    }

    /**
     * Returns "" when nothing is stored under the name.
     */
    public static String getPref(Context context,String value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(value, "");
    }

    /**
     * Returns true when a network is connected or connecting. Otherwise it shows a dialog and
     * returns false right away, without waiting for the user. OK opens the system settings and
     * Cancel only closes the dialog. The context must be an Activity that can show a dialog.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }else {
            final Context context_ = context;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getResources().getString(R.string.terminal_sinconexion)).setCancelable(true).setPositiveButton(context.getResources().getString(R.string.aceptar),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ((Activity)context_).startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }
                    }).setNegativeButton(context.getResources().getString(R.string.cancelar),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
        return false;
    }

    /**
     * Like isOnline, except that Cancel starts the given intent, so the user can carry on to that
     * screen while offline.
     */
    public static boolean isOnline2(Context context,Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }else {
            final Intent intent_=intent;
            final Context context_ = context;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getResources().getString(R.string.terminal_sinconexion)).setCancelable(true).setPositiveButton(context.getResources().getString(R.string.aceptar),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ((Activity)context_).startActivity(new Intent(Settings.ACTION_SETTINGS));

                        }
                    }).setNegativeButton(context.getResources().getString(R.string.cancelar),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            context_.startActivity(intent_);
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
        return false;
    }


    /**
     * The same check with no UI, so it can run where no dialog can be shown.
     */
    public static boolean isOnline3(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }

        return false;
    }

    //load all provincias in the array
    public static ArrayList<ArrayList> getProvincias2(Context context) {
        provinceCodes = new ArrayList<String>();
        provinceNames = new ArrayList<String>();
        provinciasX = new ArrayList<ArrayList>();

        for (int i = 0; i < 52; i++) {
            provinceCodes.add(getTextString(context, "listado_cp_p" + i));//cp
            provinceNames.add(getTextString(context, "listado_provincias_p" + i));
        }

        provinciasX.add(provinceCodes);
        provinciasX.add(provinceNames);
        return provinciasX;
    }

    /**
     * Resolves the id by name and searches only under v. It returns null when nothing matches and
     * throws ClassCastException when the match is not a TextView.
     */
    public static TextView getViewsComplext(Context context, View v, String id){
        int viewId = v.getResources().getIdentifier(id, "id", context.getPackageName());
        View view = v.findViewById(viewId);
        TextView text = (TextView) view;
        return text;
    }

    /**
     * Coordinates nested scrolling. Touching the inner view stops its parent from intercepting the
     * gesture, so the inner view scrolls. Touching the outer control allows interception again
     * through the named TextView's parent. Both listeners return false, so normal touch handling
     * still runs.
     */
    public static void getChangeViewChildParent(final Context context, View scrollControl, final View scrollControlChild, final String scrollControlChild_ ){
        scrollControl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent pEvent) {
                // Let the child's parent intercept touch events again.
                getViewsComplext(context, scrollControlChild, scrollControlChild_).getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        scrollControlChild.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent pEvent) {
                // Disallow the parent to intercept touch events.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

    }

    private static final long INTERVAL = 10000;
    private static final long FASTEST_INTERVAL = 5000;

    public void startConnect(){
        mGoogleApiClient.connect();
    }

    public void stopConnect(){
        mGoogleApiClient.disconnect();
    }

    /**
     * Uses only the last fix cached by the network provider and formats it as
     * "latitude,longitude", for example 41.5 and 2.1 give "41.5,2.1". When the provider is off,
     * there is no fix, or an exception such as a missing permission occurs, the previous geo
     * string is returned.
     */
    public static String getGeolocation(Context context){
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (isNetworkEnabled) {
                Location location = locationManager
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null) {

                    geo="";
                    geo+=location.getLatitude()+",";
                    geo+=location.getLongitude();
                }
            }
        }catch(Exception fe){
        }

        return geo;
    }

    /**
     * Broadcasts the count with this package and its launcher activity's class name, for launchers
     * that handle this action. It does nothing when no launcher activity is found.
     */
    public static void setBadge(Context context, int count) {
        String launcherClassName = getLauncherClassName(context);
        if (launcherClassName == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        context.sendBroadcast(intent);
    }

    /**
     * Asks the PackageManager for MAIN/LAUNCHER activities and returns the class of the first one
     * belonging to this package, comparing package names without case. It returns null when none
     * match.
     */
    public static String getLauncherClassName(Context context) {

        PackageManager pm = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
            if (pkgName.equalsIgnoreCase(context.getPackageName())) {
                String className = resolveInfo.activityInfo.name;
                return className;
            }
        }
        return null;
    }


    /**
     * Stores the text under the fixed key "savedValue", which checkFirstRun3 reads.
     */
    public static void put(String key, Context ctx ) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor edits = prefs.edit();
        edits.putString("savedValue", key);
        edits.commit();
    }
    /**
     * Returns "" when "savedValue" has never been written.
     */
    public static String checkFirstRun3(Context ctx)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        String last = prefs.getString("savedValue", "");
        if (last==null){
            return "";
        }else {
            return last;
        }
    }

    /**
     * Starts the download task. AsyncTask.execute has to be called on the main thread, and any
     * exception it throws here is swallowed.
     */
    public static void downloadFileZip(Context context){
        try{
            new RetrieveFeedTask(context).execute("");
        }catch (Exception fe){
            System.out.print("");
        }
    }

    /**
     * Joins the response lines without their line breaks and decodes them with the platform's
     * default charset. On any failure it returns whatever had been read so far, which may be "".
     * It blocks the calling thread while the request runs.
     */
    public static String readHtml(String url) {
        String result = "";
        DefaultHttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(url);
        try {
            HttpResponse response = client.execute(get);
            HttpEntity ent = response.getEntity();
            InputStream in = ent.getContent();


            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            String line = "";
            while ((line = reader.readLine()) != null) {
                result += line;
            }

        }catch (Exception es) {
            es.printStackTrace();
        }
        return result;
    }

    protected void onPostExecute(String result) {}

    /**
     * A two-step job. doInBackground checks whether a new file is needed and queues its download,
     * then onPostExecute, on the main thread, unpacks it and deletes the zip files. The enter flag
     * carries the decision from one step to the other.
     */
    static class RetrieveFeedTask extends AsyncTask<String, Void, String> {
        boolean enter=false;
        private Exception exception;

        Context context;
        DBHelper db;

        public RetrieveFeedTask(Context context_){
            context = context_;
            db = new DBHelper(context);
        }
        protected void onPreExecute() {}

        protected String doInBackground(String... k) {
            try {
                db.open();
                // The download is queued only when getDateZip returns true for the text fetched by
                // readHtml.
                if (db.getDateZip(readHtml("https://www.service.example/intranet/webservices.php?u=USER_PLACEHOLDER&c=KEY_PLACEHOLDER&operacion=consultacentroszip"))) {

                    // Set before queuing, so onPostExecute also tries to unpack when enqueue or
                    // the wait later throws.
                    enter=true;

                    DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://www.service.example/intranet/webservices.php?u=USER_PLACEHOLDER&c=KEY_PLACEHOLDER&operacion=centroszip"));
                    // Saved in the public external directory under the app folder's "centers"
                    // subfolder, the same path unpackZip opens.
                    request.setDestinationInExternalPublicDir(TallaVex_.nameFolder + "/centers", "filename2.zip");
                    dm.enqueue(request);
                    //wait for the download to finish, here off the main thread
                    Thread.sleep(10000);
                }
                db.close();
            } catch (Exception e) {
                // The exception is only stored, and the task still returns "Executed".
                this.exception = e;
            }
            return "Executed";
        }

        /**
         * Deletes the zip by its fixed name, then any other file in the folder whose name contains
         * "zip". listFiles returns null for an unreadable folder, and that NullPointerException is
         * caught together with every other error.
         */
        protected void onPostExecute(String result) {
            if (enter)
            {
                try {
                    unpackZip();
                    //When the update finishes remove the downloaded zip files
                    String path_=Environment.getExternalStorageDirectory() + "/" + TallaVex_.nameFolder + "/centers";


                    File file = new File(path_+"/filename2.zip");
                    if (file.exists()) {
                        file.delete();
                    }

                    File dir = new File(path_);

                    for (File d : dir.listFiles()) {
                        if (d.getName().toString().contains("zip")) {
                            d.delete();
                        }
                    }
                }catch(Exception fe1){}



            }
        }

        protected void onProgressUpdate(Void... values) {

        }
    }


    /**
     * Unpacks centers/filename2.zip from the app folder in 1024-byte chunks. Each file entry is
     * written to centers/centers.xml, so with several entries only the last one's bytes remain. It
     * returns false only on an IOException; any other exception is swallowed and still yields
     * true.
     */
    public static boolean unpackZip()
    {
        final String name = Environment.getExternalStorageDirectory() + "/" + TallaVex_.nameFolder;

        InputStream is;
        ZipInputStream zis;
        try
        {
            String filename;
            is = new FileInputStream(name + "/centers/filename2.zip");
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;


            while ((ze = zis.getNextEntry()) != null)
            {
                filename = ze.getName();
                // Need to create directories if not exists
                if (ze.isDirectory()) {
                    File fmd = new File(name + filename);
                    fmd.mkdirs();
                    continue;
                } else
                {
                    FileOutputStream fout = new FileOutputStream(name + "/centers/centers.xml");
                    while ((count = zis.read(buffer)) != -1)
                    {
                        fout.write(buffer, 0, count);
                    }

                    fout.close();
                }
                zis.closeEntry();
            }
            zis.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
           return false;
        }catch(Exception fe){}
        return true;
    }


    /**
     * mkdir creates only the last path segment, so the parent folder must already exist.
     */
    public static void createFolder(String name){
        File folder = new File(name);
        if (!folder.exists()) {
            folder.mkdir();
        }
    }



    /**
     * Children are deleted first because File.delete cannot remove a directory that still has
     * contents. listFiles returns null for an unreadable directory, which makes the loop throw.
     */
    public static void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                DeleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }


    /**
     * Like TryService, but every 5 days (5 × 86,400,000 = 432,000,000 ms) and with a different
     * receiver, so the two pending intents stay separate even though both use request code 0. It
     * also relaxes the calling thread's StrictMode policy first.
     */
    public static void TryService2(Context context){
        restricPolicyFull();
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiverCustom2.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + (5 * AlarmManager.INTERVAL_DAY), (5 * AlarmManager.INTERVAL_DAY), pi);
    }

    /**
     * Searched for the target layout when the current activity does not contain it.
     */
    static public View ViewAwesomeAutoResizeControl;
    /**
     * Selects which dimensions awesomeAutoResizeControl divides when both divisors are non-zero.
     * Any string containing "WH" resizes both, otherwise one containing "H" resizes the height,
     * otherwise one containing "W" resizes the width. "HW" therefore counts as "H".
     */
    static public String divisible = "";
    /**
     * Layout weight for the next awesomeAutoResizeControl call only, since that call resets it to
     * 0.
     */
    static public float weitght = 0;

    //make dinamyc change size on one element view
    public static void awesomeAutoResizeControl(Context context, final Object object, int resource,double widthDiv,double heightDiv,final int gravity) {
        try {
            int wigth = getWigthHeightScreen(context)[0];
            int height = getWigthHeightScreen(context)[1];

            if (widthDiv!=0 && heightDiv !=0){
                if (divisible.contains("WH")){
                    layoutParams = new LinearLayout.LayoutParams((int)(wigth / heightDiv), (int)(height / heightDiv), weitght);
                }else if(divisible.contains("H")){
                    layoutParams = new LinearLayout.LayoutParams(wigth, (int)(height / heightDiv), weitght);
                }else if(divisible.contains("W")){
                    layoutParams = new LinearLayout.LayoutParams((int) (wigth / heightDiv), height, weitght);
                }
            }else if (widthDiv!=0){
                //Support on control view the width
                layoutParams = new LinearLayout.LayoutParams((int) (wigth / widthDiv), height, weitght);
            }else if (heightDiv!=0){
                //Support on control view the height
                layoutParams = new LinearLayout.LayoutParams(wigth, (int)(height / heightDiv), weitght);
            }else{
                layoutParams = new LinearLayout.LayoutParams(wigth, height, weitght);
            }
            weitght = 0;

            //look the view up in the activity first, then in the fallback view
            try{
                // A missing view gives null and a NullPointerException at setLayoutParams, and the
                // wrong view type throws ClassCastException. Either one sends the lookup to
                // ViewAwesomeAutoResizeControl.
                LinearLayout linearLayout = (LinearLayout) ((Activity) context).findViewById(resource);
                if (gravity!=0) {
                    layoutParams.gravity=gravity;
                }

                linearLayout.setLayoutParams(layoutParams);
            }catch(Exception e){
                LinearLayout linearLayout = (LinearLayout) ViewAwesomeAutoResizeControl.findViewById(resource);

                if (gravity!=0) {
                    layoutParams.gravity=gravity;
                }

                linearLayout.setLayoutParams(layoutParams);
            }

        }catch (Exception fe2){

        }

    }

    /**
     * Shows a dialog with one neutral button. The button closes the activity only when isFinish is
     * "finish". cancelMode "noCancelable" blocks dismissal by back press or by touching outside,
     * and any other value leaves the dialog cancelable.
     */
    public static void MessageToast(final Activity act, String message,String buttonText,String secondText,String thirdText,final String isFinish,String cancelMode) {
        AlertDialog alertDialog = new AlertDialog.Builder(act).create();
        alertDialog.setMessage(message);
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL,buttonText , new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                if (isFinish.equals("finish")){
                    act.finish();
                }
            }
        });

        if (cancelMode.equals("noCancelable")){
            alertDialog.setCancelable(false);
        }

        alertDialog.show();
    }

    /**
     * Loads the asset font again on every call. The fixed Spanish locale in String.format only
     * affects formatting, and the path comes out as "fonts/OpenSans-Regular.ttf". A missing asset
     * or a view that is not a TextView just prints "error".
     */
    public static void supportTypefaceFonts(View v, Context context) {
        Typeface typeface = null;
        try{
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format(new Locale("es", "ES"), "fonts/%s", "OpenSans-Regular.ttf"));
            ((TextView) v).setTypeface(typeface);
        }catch(Exception fe){
            System.out.println("error");
        }
    }

    //applies the app font to the dialog message
    public static void fontOverrideDialog(Context context,AlertDialog alert){
        Typeface type = null;
        try{
            type = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format(new Locale("es", "ES"), "fonts/%s", "OpenSans-Regular.ttf"));
            TextView textView = (TextView) alert.findViewById(android.R.id.message);
            textView.setTypeface(type);
        }catch (Exception fe){}
    }

    /**
     * Synchronized on the class, so concurrent click writes through this method are serialized.
     * Each call opens and closes its own helper.
     */
    public static synchronized void saveClickObj(Context context,String user,String url,Integer total) {
        DBHelper db = new DBHelper(context);
        db.open();
        db.setAnatics(context,url,total);
        db.close();
    }



    /**
     * Reads and closes the table before relaxing the thread policy and posting. It returns the
     * rows read whether or not the post succeeds.
     */
    public static ArrayList<ObjectSession2> readSaveObj(Context context) {
        ArrayList<ObjectSession2> analitics = new ArrayList<ObjectSession2>();
        DBHelper db = new DBHelper(context);
        db.open();
        analitics = db.getAnalitics();
        db.close();
        restricPolicyFull();
        //Send objSession
        awesomeInsert1_(context, analitics);

        return analitics;
    }

    /**
     * Sends three index-aligned arrays per row plus the device id and "android". Two rows encode
     * as nameAnalitics[], time[], LOGIN[], then the same three again. If the post throws, the
     * method returns early and the rows remain. Once execute returns, the rows are removed
     * whatever the response status, and the reply is then read and parsed for a "code" field.
     */
    public static void awesomeInsert1_(Context context, ArrayList<ObjectSession2> analitics) {
        ArrayList<NameValuePair> dataToSend = new ArrayList<NameValuePair>();

        int index = 0;


        for(index = 0; index < analitics.size(); index++)
        {
            dataToSend.add(new BasicNameValuePair("nameAnalitics[]",""+ analitics.get(index).getCurrentNameAnalitics()));
            dataToSend.add(new BasicNameValuePair("time[]",""+ analitics.get(index).getCurrentTime()));
            dataToSend.add(new BasicNameValuePair("LOGIN[]",""+ analitics.get(index).getLogin()));
        }


        dataToSend.add(new BasicNameValuePair("device",""+ getIdDevice(context)));
        dataToSend.add(new BasicNameValuePair("sistema","android"));

        try {

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost("https://service.example/intranet/webservices.php?u=USER_PLACEHOLDER&c=KEY_PLACEHOLDER&operacion=insert4");
            httpPost.setEntity(new UrlEncodedFormEntity(dataToSend));

            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            inputStream = entity.getContent();

            String params=URLEncodedUtils.format(dataToSend, "utf-8");

            System.out.println(" RESULT -------------------- > "+ params);

            Log.e("pass 1", "connection success ");

            DBHelper db1 = new DBHelper(context);
            db1.open();
            db1.truncateTable("analitics");
            db1.close();
        }

        catch(Exception e)
        {

            Log.e("Fail 1", e.toString());
            // not sent: the rows stay for the next send
            return;
        }



        //reset table...
        DBHelper db1 = new DBHelper(context);
        db1.open();
        db1.truncateTable("analitics");
        db1.close();

        String json = "";
        try {

            // The reply is decoded as ISO-8859-1 with an 8-character buffer, and a newline is
            // appended after each line.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;

            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            inputStream.close();
            json = sb.toString();
            Log.e("pass 2", "connection success ");
        }

        catch(Exception e)
        {
            Log.e("Fail 2", e.toString());

        }


        try {
            //Here we create json object from json string
            int code = new JSONObject(json).getInt("code");
        }catch(Exception e)
        {
            // On a parse failure, the raw reply is logged in brackets so blank or HTML responses
            // are easy to see.
            Log.e("Fail 3", e.toString());
            Log.i("tagconvertstr", "[" + json + "]");
        }

    }


    /**
     * The loop replaces the list on each pass, so the result holds only the last user's rows.
     * index stays 0 only when there are no users, and then the "no user" rows are returned.
     */
    public static synchronized ArrayList<ObjectSession2> readClicksObj(Context context) {
        ArrayList<ObjectSession2> analyticsCustom = new ArrayList<ObjectSession2>();
        DBHelper db = new DBHelper(context);

        db.open();
        ArrayList<User> users = db.getAllUsers();
        int index = 0;
        for(index = 0; index < users.size(); index++)
        {
            analyticsCustom = db.getAnaliticsObject(users.get(index).getNameUser());
        }
        if (index == 0)
        {
            analyticsCustom = db.getAnaliticsObject("no user");
        }
        db.close();

        return analyticsCustom;
    }

    /**
     * Does nothing when no view has focus, because the window token is taken from the focused
     * view.
     */
    public static void hideSoftKeyboard(Activity activity) {
        try{
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }catch(Exception fe){}
    }

    /**
     * Runs only while a network is connected or connecting. It first overwrites gcm.tmv in the
     * app's private files directory with a single empty line. It then registers the device id with
     * empty strings for the registration id and, when there is no session or the session's user id
     * is null, for the user id and login as well.
     */
    public static void autoCallGCM(Context context){
        if (isOnline3(context)==true){
            ContextWrapper contextW = new ContextWrapper(context);
            try {
                BufferedWriter bw = new BufferedWriter(new FileWriter(contextW.getFilesDir().getPath()+"/"+"gcm.tmv", false));
                bw.append("");
                bw.newLine();
                bw.close();
            }catch(Exception fe){}

            String androidId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

            if (LogInOut.objSession!=null){
                if (LogInOut.objSession.getIDUSUARIO()!=null){
                    ShareExternalServer.shareRegIdWithAppServer(context, "", androidId, LogInOut.objSession.getIDUSUARIO(), LogInOut.objSession.getLOGIN(), "android");
                }else{
                    ShareExternalServer.shareRegIdWithAppServer(context, "", androidId, "", "", "android");
                }
            }else{
                ShareExternalServer.shareRegIdWithAppServer(context, "", androidId, "", "", "android");
            }
        }
    }

    public static void decompress(){

    }


    public static void updateMap(Context context){
    }

}
