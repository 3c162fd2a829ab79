/*
 * Shows one insurer's information screen as a row of tabs over a paging view. The contact data is
 * fixed, while the description and delegations come from the database. onCreate fills the
 * MutuaInfo, reads the cached about-us text and delegations, and starts an about-us request. It
 * then builds two to four tabs, depending on whether the insurer has an email and a phone. Each
 * web request replaces its database table and then passes the fresh data to a fragment listener.
 * The delegation request depends on the location client: onResume connects the client or asks for
 * location permission, and onStop disconnects it so that the next onResume takes the connect path
 * again.
 */
package com.tallavex.tallavex.informacion;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.tallavex.tallavex.R;
import com.tallavex.tallavex.database.DatabaseQueries;
import com.tallavex.tallavex.helpers.LocationHelper;
import com.tallavex.tallavex.helpers.LocationHelperListener;
import com.tallavex.tallavex.informacion.delegaciones.DelegacionesFragment;
import com.tallavex.tallavex.ui.AppController;
import com.tallavex.tallavex.utils.LanguageHelper;
import com.tallavex.tallavex.webservice.WSConnect;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Informacion extends AppCompatActivity implements LocationHelperListener, VerDelegacionesListener {

    /*****************************/
    /***          VARS         ***/
    /*****************************/

    private static final int PERMISSION_REQUEST_CODE = 69;

    private Toolbar toolbar;
    private GoogleApiClient mGoogleApiClient;
    private CustomViewPager mViewPager;
    private TabLayout tabs;
    private DetalleTabAdapter mPagerAdapter;
    private String categoryName;
    private MutuaInfo item;
    /**
     * Position of the last tab that moved the pager. The mail and phone tabs reselect it after
     * launching their intent, so the highlighted tab keeps matching the visible page.
     */
    private int selectedTab = 0;
    private boolean hasEmail, hasPhone;
    /**
     * Gets the delegations parsed from the web service, but only after they have been written to
     * the database.
     */
    private ActivityToFragmentListener listener;
    /**
     * Gets the about-us entry for the app language, reread after the about-us request replaces the
     * stored rows.
     */
    private AboutUsFragmentListener listenerAboutUs;

    /**
     * Holds the flag that limits the location permission prompt to a single request.
     */
    private AppController app;



    /*****************************/
    /***         EVENTS        ***/
    /*****************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (AppController) getApplication();

        // Obtener el Google API Client
        mGoogleApiClient = LocationHelper.getInstance(this).getGoogleApiClient();


        hasEmail = false;
        hasPhone = false;
        categoryName = "Example Insurer";

        // The contact details are fixed values; only the description and the delegations are read
        // from the database.
        item = new MutuaInfo();
        item.setFacebook("https://www.facebook.com/exampleinsurer");
        item.setTitulo("Example Insurer");
        item.setPhones("900 000 000");
        item.setWeb("http://www.exampleinsurer.example");
        item.setTwitter("https://twitter.com/exampleinsurer");
        item.setInstagram("https://www.instagram.com/exampleinsurer");
        item.setYoutube("https://www.youtube.com/user/exampleinsurer");
        item.setLinkedin("https://es.linkedin.com/company/example-insurer");
        item.setEmails("info@exampleinsurer.example");
        item.setUrl_image("image_0");
        item.setUrl_photos("image_1, image_2, image_3, image_4, image_5, image_6, image_7, " +
                "image_8, image_9, image_10, image_11, image_12, image_13, image_14, image_15");

        // The description starts with the text already stored for the app language, so the screen
        // has text before the network answers.
        int lang = LanguageHelper.getLangApp(this);
        item.setDescription(DatabaseQueries.getInstance().getAboutUsByLang(lang).getAboutUsText());

        // Volley delivers the response on the main thread after onCreate returns, so
        // listenerAboutUs is assigned below before the callback can use it.
        sendRequestAboutUs();

        // Until a new request succeeds, the delegations shown are the ones stored by the last
        // successful request.
        item.setDelegacions(DatabaseQueries.getInstance().getAllDelegations());



        setContentView(R.layout.detalle_puntos_interes);

        setToolbar();


        // These two flags decide below whether a mail tab and a phone tab are added, and they are
        // also passed to DetalleTabAdapter.
        if(item.getEmails().size() > 0)
            hasEmail=true;
        if(item.getPhones().size() > 0)
            hasPhone=true;

        mPagerAdapter = new DetalleTabAdapter(getSupportFragmentManager(), item, hasEmail, hasPhone);
        // The asynchronous callbacks later push updated data to these two listeners.
        listener = DelegacionesFragment.getInstance();
        listenerAboutUs = DetalleFragment.getInstance(item);

        mViewPager = (CustomViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mPagerAdapter);
        // Keeps up to three pages alive on each side of the current one; with at most four tabs,
        // every page stays alive.
        mViewPager.setOffscreenPageLimit(3);

        tabs = (TabLayout) findViewById(R.id.tab_layout);

        // custom_tab3 always comes first and custom_tab2 always comes last. custom_tab4 is added
        // when there is an email and custom_tab5 when there is a phone, which gives 2, 3 or 4
        // tabs, and setTabsCount receives the same number.
        if(!hasEmail && !hasPhone) {
            tabs.addTab(tabs.newTab().setCustomView(R.layout.custom_tab3));
            tabs.addTab(tabs.newTab().setCustomView(R.layout.custom_tab2));
            mViewPager.setTabsCount(2);
        }
        else if (hasEmail && hasPhone) {
            tabs.addTab(tabs.newTab().setCustomView(R.layout.custom_tab3));
            tabs.addTab(tabs.newTab().setCustomView(R.layout.custom_tab4));
            tabs.addTab(tabs.newTab().setCustomView(R.layout.custom_tab5));
            tabs.addTab(tabs.newTab().setCustomView(R.layout.custom_tab2));
            mViewPager.setTabsCount(4);
        }
        else if (hasEmail) {
            tabs.addTab(tabs.newTab().setCustomView(R.layout.custom_tab3));
            tabs.addTab(tabs.newTab().setCustomView(R.layout.custom_tab4));
            tabs.addTab(tabs.newTab().setCustomView(R.layout.custom_tab2));
            mViewPager.setTabsCount(3);
        }
        else {
            tabs.addTab(tabs.newTab().setCustomView(R.layout.custom_tab3));
            tabs.addTab(tabs.newTab().setCustomView(R.layout.custom_tab5));
            tabs.addTab(tabs.newTab().setCustomView(R.layout.custom_tab2));
            mViewPager.setTabsCount(3);
        }


        tabs.setTabGravity(TabLayout.GRAVITY_FILL);
        tabs.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));

        // Swiping the pager moves the tab indicator; the listener below handles the other
        // direction, where a tapped tab moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    // A tab whose custom view has the mail id opens a mail composer for the first
                    // address instead of changing page, then reselects selectedTab. For example,
                    // with four tabs and selectedTab 0, tapping the mail tab at position 1 leaves
                    // the pager on page 0 with tab 0 highlighted.
                    if (tab.getCustomView().getId() == R.id.pi_fa_mail) {
                        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
                        emailIntent.setData(Uri.parse("mailto:" + item.getEmails().get(0)));
                        startActivity(emailIntent);

                        tabs.getTabAt(selectedTab).select();
                    }
                    else if (tab.getCustomView().getId() == R.id.pi_fa_phone){
                        // ACTION_DIAL only opens the dialer with the first number filled in, so no
                        // call permission is needed.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + item.getPhones().get(0)));
                        startActivity(intent);

                        tabs.getTabAt(selectedTab).select();
                    }
                    else {
                        // Only page tabs reach this branch, so selectedTab never points at the
                        // mail or phone tab.
                        selectedTab = tab.getPosition();
                        mViewPager.setCurrentItem(tab.getPosition());
                    }
                }
                catch (ActivityNotFoundException anfe) {
                    // startActivity throws this exception when no app can handle the mail or dial
                    // intent; after the toast, the previous page tab is reselected.
                    Toast.makeText(Informacion.this, getString(R.string.pis_no_activity), Toast.LENGTH_SHORT).show();
                    tabs.getTabAt(selectedTab).select();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }




    private void sendRequestAboutUs(){

        WSConnect.getAboutUs(
                this,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("Example Insurer", "RESPONSE[" + response + "]");

                        // Each element of result.about_us_langs becomes one AboutUs.
                        List<AboutUs> aboutUs = new ArrayList<>();

                        try
                        {

                            JSONObject JSONResult = response.getJSONObject("result");
                            JSONArray body = JSONResult.getJSONArray("about_us_langs");

                            for(int i = 0; i < body.length(); i++)
                            {
                                JSONObject aboutUsJSON = body.getJSONObject(i);
                                aboutUs.add(new AboutUs(aboutUsJSON));
                            }



                            // The stored rows are deleted only after the whole array has parsed,
                            // so a JSONException leaves the previous rows in place.
                            DatabaseQueries.getInstance().deleteAllAboutUs();
                            DatabaseQueries.getInstance().insertAllAboutUs(aboutUs);
                            int lang = LanguageHelper.getLangApp(Informacion.this);
                            // The entry is read back from the database for the current app
                            // language and passed to the about-us listener.
                            listenerAboutUs.updateAboutUs(DatabaseQueries.getInstance().getAboutUsByLang(lang));
                        }
                        catch (JSONException e){
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure only shows a snackbar; the description keeps the
                        // cached text set in onCreate.
                        Snackbar.make(mViewPager, "No se ha podido conectar con el servidor", Snackbar.LENGTH_SHORT).show();
                    }
                });
    }






    /**
     * Requests delegations near the last known location, in the app language, and replaces the
     * stored delegations with the answer.
     */
    private void sendRequestDelegaciones() {
        /**
         * Se recoge el idioma actual en el que esté la App.
         */
        SharedPreferences sharedPreferences = getSharedPreferences("CommonPrefs", MODE_PRIVATE);
        int lang;
        String actualLang = sharedPreferences.getString("Language", "");
        // "ca" maps to 1 and "gl" to 3. Anything else, including an unset preference, maps to 2.
        if(actualLang.equals("ca")){
            lang = 1;
        }else if(actualLang.equals("gl")){
            lang = 3;
        }else{
            lang = 2;
        }

        /**
         * Se obtiene la longitud y latitud actual
         */
        Location location = LocationHelper.getInstance(this).getLastLocation();
        // With no known location, a blank Location is used; it reports latitude and longitude 0.0,
        // so the request is still sent.
        if(location == null) {
            location = new Location("");
        }



        /**
         * Se hace la llamada al servicio
         */
        WSConnect.getDelegations(
                this,
                lang,
                location.getLatitude(),
                location.getLongitude(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        JSONArray body;
                        ArrayList<Delegacion> newData;
                        try {
                            // Every entry is parsed before anything is stored, so a JSONException
                            // in any entry shows the snackbar and leaves the stored delegations
                            // untouched.
                            newData = new ArrayList();
                            body = response.getJSONArray("data");
                            for (int i = 0; i < body.length(); i++) {
                                newData.add(new Delegacion(body.getJSONObject(i)));
                            }

                            // Añadir asíncronamente (hilo) para no parar la interfaz visual de la app
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on a worker thread. The delete followed by the insert
                                    // replaces the stored delegations with newData, and the
                                    // listener is called only after the insert finishes.
                                    DatabaseQueries.getInstance().getDelegationsCount();
                                    DatabaseQueries.getInstance().deleteAllDelegations();
                                    DatabaseQueries.getInstance().insertDelegations(newData);
                                    // Posted back so that the listener runs on the main thread
                                    // rather than on the worker thread.
                                    Informacion.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.updateMapInfo(newData);
                                        }
                                    });

                                }
                            }).start();
                        } catch (JSONException e) {
                            Snackbar.make(mViewPager, "No se ha podido conectar con el servidor", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Snackbar.make(mViewPager, "No se ha podido conectar con el servidor", Snackbar.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * Location callback that starts the delegation request once the client reports a connection.
     */
    @Override
    public void onLocationConnectionCallback(){
        sendRequestDelegaciones();
    }

    /**
     * Location updates are ignored; the request reads the last location at the moment it is sent.
     */
    @Override
    public void onLocationUpdate(Location location) {

    }

    @Override
    public void onClickVerDelegaciones() {
        // getCount is one past the last index; ViewPager clamps it, so this call shows the last
        // page.
        mViewPager.setCurrentItem(mPagerAdapter.getCount());
    }

    private void requestPermissionsRuntime(){

        // Runtime permissions only exist from Android 6.0 (M) onward; on older versions, nothing
        // is requested here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            // Skips the system dialog when the permission is already held.
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), PERMISSION_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // The map starts with fine location marked as granted, and each returned result
            // overwrites it. If the returned arrays are empty, that starting grant stays and the
            // code below still runs.
            Map<String, Integer> res = new HashMap<>();
            res.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);

            for (int i = 0; i < permissions.length; i++)
                res.put(permissions[i], grantResults[i]);

            if (res.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // If the client is not yet connected, it is connected and the request waits for
                // onLocationConnectionCallback; if it is already connected, the request is sent at
                // once.
                if (!mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.connect();
                }
                else {
                    sendRequestDelegaciones();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the client is already connected, the request is sent directly; otherwise the client
        // connects if permission allows.
        if (!mGoogleApiClient.isConnected()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    mGoogleApiClient.connect();
                }
                else {
                    // Once the app flag is set, later resumes without the permission skip both the
                    // prompt and the connection.
                    if (!app.isRequestForLocationPermissions()) {
                        requestPermissionsRuntime();
                        app.setRequestForLocationPermissions(true);
                    }
                }
            }
            else {
                mGoogleApiClient.connect();
            }
        }
        else {
            sendRequestDelegaciones();
        }
    }

    @Override
    public void onStop() {
        // After this disconnect, the next onResume goes through the connect branch again.
        if(mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    /*****************************/
    /****        MISC         ****/
    /*****************************/

    /**
     * Método que inicializa el Toolbar
     */
    private void setToolbar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null; the title is the fixed category name, and the up
        // arrow is handled in onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(categoryName);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just finishes this activity, returning to whichever screen started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
