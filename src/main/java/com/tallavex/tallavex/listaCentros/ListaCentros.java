/*
 * Shows a paged, filterable list of centres fetched from a web service, first through a
 * placeholder list and then through ListaCentrosAdapter. Paging state (currentPage, hasNextPage,
 * loading, lastRequest) is shared between the scroll listener, swipe-to-refresh, the filter
 * callbacks and sendRequestCenters. sendRequestCenters sends the current page together with the
 * last known location and the filter fields. A page-1 answer replaces both the adapter's list and
 * the local database copy, while later pages are appended to both. onResume and the permission
 * callback handle location permission and the Google API client connection, and a connected client
 * triggers a fetch.
 */
package com.tallavex.tallavex.listaCentros;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tallavex.tallavex.R;
import com.tallavex.tallavex.database.DatabaseQueries;
import com.tallavex.tallavex.helpers.LocationHelper;
import com.tallavex.tallavex.helpers.LocationHelperListener;
import com.tallavex.tallavex.informacion.Constants;
import com.tallavex.tallavex.ui.AppController;
import com.tallavex.tallavex.webservice.WSConnect;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the filter callbacks from ActivityFragmentListener, storing each value until
 * callRequest restarts the list from page 1.
 */
public class ListaCentros extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, LocationHelperListener, ActivityFragmentListener {

    private GoogleApiClient             mGoogleApiClient;
    private AppController               app;
    private SwipeRefreshLayout          swipe;
    private BottomSheetDialogFragment   bottomSheet;
    private RecyclerView                recyclerView;
    private ListaCentrosAdapter         adapter;
    private List<Centro>                data;
    private LinearLayoutManager         rvLayoutManager;
    private ProgressBar                 rvProgressBar;
    /**
     * loading is true from the start of a request until stopRefreshing. hasNextPage turns false
     * after the last page or after any failed request, which stops scroll-triggered fetches until
     * a refresh or a new filter resets it.
     */
    private boolean                     loading, hasNextPage;
    /**
     * One-based number of the next page to request; it is incremented only after a page has been
     * applied.
     */
    private int                         currentPage;
    /**
     * Counter of requests sent; each response compares its captured number with this value and is
     * dropped unless it belongs to the newest request.
     */
    private int                         lastRequest;
    private ListaLoadingAdapter         loadingAdapter;
    /**
     * True while the placeholder adapter is attached; the first answer, good or failed, swaps in
     * the real adapter and clears this flag.
     */
    private boolean                     isLoadingLayout;

    // Scroller
    private int visibleItemCount, totalItemCount, firstVisibleItem;

    // Filter fields
    private int     idProvincia = 0;
    private String  idPoblacion = "";
    private int     poblacionPosition = 0;
    /**
     * Own and partner centres are included by default, and every other filter starts off.
     */
    private boolean centrosPropios = true;
    private boolean centrosConcertados = true;
    private boolean centrosPublicos = false;
    private boolean isHospital = false;
    private boolean isCentro = false;
    private boolean isTrauma = false;
    private boolean isOftalmologia = false;
    private boolean isRehabilitacion = false;
    private boolean isRadio = false;
    private boolean isAmbulancia = false;
    private boolean is24h = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (AppController) getApplication();
        // The client is obtained here before any lifecycle callback uses it, since onResume,
        // onStop and the permission callback all dereference it.
        mGoogleApiClient = LocationHelper.getInstance(this).getGoogleApiClient();
        setContentView(R.layout.lista_centros);

        setToolbar();
        setContentLayout();
        setDataLayout();
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.centros_buscar));
        }
    }

    private void setContentLayout() {
        // Paging starts from page 1 with more pages assumed.
        currentPage = 1;
        hasNextPage = true;

        // Init recyclerView
        recyclerView = (RecyclerView) findViewById(R.id.rv_centros);
        rvProgressBar = (ProgressBar) findViewById(R.id.rv_progressBar);
        rvLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(rvLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fetches the next page once the last loaded row is on screen. For example, 10
                // children visible from position 40 out of 50 gives 50 >= 50. The loading flag
                // blocks repeats while a request is in flight.
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = rvLayoutManager.getItemCount();
                firstVisibleItem = rvLayoutManager.findFirstVisibleItemPosition();

                if (visibleItemCount + firstVisibleItem >= totalItemCount && hasNextPage && !loading) {
                    rvProgressBar.setVisibility(View.VISIBLE);
                    sendRequestCenters();
                }
            }
        });

        // Init SwipeRefresh
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipe.setOnRefreshListener(this);
        swipe.setEnabled(true);
        swipe.setColorSchemeResources(R.color.blau_mutua, R.color.negre);

        // A single sheet instance is created here and shown again each time the filter menu item
        // is picked.
        bottomSheet = BottomSheetDialog.newInstance();
    }

    private void setDataLayout() {
        loadingAdapter = new ListaLoadingAdapter(this);
        // The placeholder list is shown first. The real adapter starts with the centres cached in
        // the database but is attached only when the first answer arrives or fails, so on failure
        // the cached rows are what the user sees.
        recyclerView.setAdapter(loadingAdapter);
        isLoadingLayout = true;

        data = DatabaseQueries.getInstance().getAllCentros();
        adapter = new ListaCentrosAdapter(this, data, app);
    }

    /**
     * Each call fetches the page in currentPage and sets loading, which keeps the scroll listener
     * from sending overlapping requests. Only stopRefreshing() clears loading, on success or
     * failure. A call made while another is in flight supersedes it: only the latest call's
     * answer is used.
     */
    private void sendRequestCenters(){
        loading = true;
        // The pre-increment records this call as the newest before the request leaves.
        final int request = ++lastRequest;
        Location lastLocation = LocationHelper.getInstance(this).getLastLocation();
        // Without a known fix, a blank Location is used so the request still goes out, carrying
        // that object's default coordinates.
        if(lastLocation==null) { lastLocation = new Location(""); }

        // The language code is 1 when the stored "Language" preference is "ca" and 2 otherwise,
        // including when none is stored.
        WSConnect.getCenters(this, (getSharedPreferences("CommonPrefs", MODE_PRIVATE).getString("Language", "").equals("ca")? 1 : 2), currentPage, lastLocation.getLatitude(), lastLocation.getLongitude(),
                idProvincia, idPoblacion, centrosPropios, centrosConcertados, centrosPublicos, isHospital, isCentro, isTrauma, isOftalmologia, isRehabilitacion,
                isRadio, isAmbulancia, is24h,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Answers to superseded requests are ignored without touching paging
                        // state; only the newest request clears loading.
                        if (request != lastRequest) { return; }
                        try {
                            // This local currentPage shadows the field and holds the page the
                            // server reports; the field itself is reached as
                            // ListaCentros.this.currentPage.
                            int currentPage = response.getInt("current_page");
                            int lastPage    = response.getInt("last_page");
                            int perPage     = response.getInt("per_page");

                            // When the reported page is at or past last_page, scrolling stops
                            // asking for more.
                            if (currentPage >= lastPage) { hasNextPage = false; }

                            final List<Centro> newData = new ArrayList<>();
                            JSONArray dataArray = response.getJSONArray("data");
                            for(int i=0; i<dataArray.length(); i++) { newData.add(new Centro(dataArray.getJSONObject(i))); }
                            // A first-page answer (initial load, refresh or new filter) replaces
                            // everything. The database is wiped and refilled on a background
                            // thread while the adapter's list is swapped on this thread.
                            if(ListaCentros.this.currentPage == 1){
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DatabaseQueries.getInstance().deleteAllCentros();
                                        DatabaseQueries.getInstance().insertCentros(newData);
                                    }
                                }).start();
                                adapter.setData(newData);
                                adapter.notifyDataSetChanged();
                            } else {
                                // Later pages are appended to the cache and to the adapter's list.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DatabaseQueries.getInstance().insertCentros(newData);
                                    }
                                }).start();
                                adapter.addData(newData);
                                // Insertion starts after the rows of earlier pages; for example,
                                // perPage 20 on page 3 notifies newData.size() rows inserted from
                                // position 40. This position matches only when every earlier page
                                // held exactly perPage rows.
                                adapter.notifyItemRangeInserted(perPage * (ListaCentros.this.currentPage-1), newData.size());
                            }

                            if(isLoadingLayout) {
                                isLoadingLayout = false;
                                recyclerView.setAdapter(adapter);
                            }

                            // The page number advances only after the page was applied, so the
                            // next scroll-triggered call asks for the following page.
                            ListaCentros.this.currentPage++;
                            stopRefreshing();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed answer is handled like a network error: the real adapter
                            // is shown, paging stops and a message appears.
                            if(isLoadingLayout) {
                                isLoadingLayout = false;
                                recyclerView.setAdapter(adapter);
                            }
                            hasNextPage = false;
                            stopRefreshing();
                            Snackbar.make(recyclerView, "No se ha podido conectar con el servidor", Snackbar.LENGTH_SHORT).show();
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same staleness check as the success path, so a superseded request's
                        // failure neither stops paging nor shows a message.
                        if (request != lastRequest) { return; }
                        Log.d("DEBUG_MUTUA", "ERROR: " + error);
                        error.printStackTrace();
                        if(isLoadingLayout) {
                            isLoadingLayout = false;
                            recyclerView.setAdapter(adapter);
                        }
                        hasNextPage = false;
                        stopRefreshing();
                        Snackbar.make(recyclerView, "No se ha podido conectar con el servidor", Snackbar.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1 but keeps the current list visible instead of
        // showing the placeholder; the page-1 answer then replaces it.
        currentPage = 1;
        hasNextPage = true;
        sendRequestCenters();
    }

    /**
     * The single place that clears loading and hides both the bottom progress bar and the swipe
     * spinner.
     */
    private void stopRefreshing() {
        loading = false;
        rvProgressBar.setVisibility(View.GONE);
        swipe.setRefreshing(false);
    }

    // Request for Android M
    private void requestPermissionsRuntime() {

        // Runtime permissions exist only from API 23, so nothing is asked on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                permissions.add(android.Manifest.permission.ACCESS_FINE_LOCATION);

            // Nothing is requested when fine location is already granted.
            if(permissions.size() == 0) { return; }
            else { ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), Constants.MY_PERMISSIONS_REQUEST); }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == Constants.MY_PERMISSIONS_REQUEST) {
            Map<String, Integer> permissionsResult = new HashMap<>();
            // Fine location is pre-set to granted, so if the result arrays do not include it, the
            // check below proceeds as if it were granted.
            permissionsResult.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
            for (int i = 0; i < permissions.length; i++) {
                permissionsResult.put(permissions[i], grantResults[i]);
            }
            // On grant, a disconnected client is connected, while an already connected one fetches
            // right away.
            if(permissionsResult.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (!mGoogleApiClient.isConnected()) { mGoogleApiClient.connect(); }
                else { sendRequestCenters(); }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A connected client fetches immediately on each resume. Otherwise the client is connected
        // when permission allows, and the prompt is shown only while the AppController flag is
        // unset, so a denial does not re-prompt on every resume.
        if (!mGoogleApiClient.isConnected()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    mGoogleApiClient.connect();
                } else if(!app.isRequestForLocationPermissions()){
                    requestPermissionsRuntime();
                    app.setRequestForLocationPermissions(true);
                }
            } else { mGoogleApiClient.connect(); }
        } else { sendRequestCenters(); }
    }

    @Override
    public void onStop() {
        // Disconnecting here means the next onResume reconnects rather than fetching directly.
        if (mGoogleApiClient.isConnected()) { mGoogleApiClient.disconnect(); }
        super.onStop();
    }

    @Override
    public void onLocationUpdate(Location location) {
    }

    @Override
    public void onLocationConnectionCallback() {
        // Fetches only while the placeholder is showing, so a connection reported after the list
        // has loaded does not reload it.
        if(isLoadingLayout) {
            sendRequestCenters();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.centros, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_map :
                // The map screen gets the user's coordinates only when a last location is known.
                Intent intent = new Intent(this, MapaCentros.class);
                Location myLocation = LocationHelper.getInstance(this).getLastLocation();
                if(myLocation != null) {
                    intent.putExtra("MY_LAT", myLocation.getLatitude());
                    intent.putExtra("MY_LON", myLocation.getLongitude());
                }
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;

            case R.id.menu_filter :
                bottomSheet.show(getSupportFragmentManager(), "BSDialog");
                break;

            case android.R.id.home:
                onBackPressed();
                break;

            default :
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * These setters only store filter values that the next sendRequestCenters reads; nothing is
     * refetched until callRequest.
     */
    @Override
    public void setIdProvince(int idProv) {
        idProvincia = idProv;
    }

    @Override
    public void setIdPoblacion(String idPob) {
        idPoblacion = idPob;
    }

    @Override
    public void setCentrosPropios(boolean centrosPropios) {
        this.centrosPropios = centrosPropios;
    }

    @Override
    public void setCentrosConcertados(boolean centrosConcertados) {
        this.centrosConcertados = centrosConcertados;
    }

    @Override
    public void setCentrosPublicos(boolean centrosPublicos) {
        this.centrosPublicos = centrosPublicos;
    }

    @Override
    public void setHospital(boolean isHospital) {
        this.isHospital = isHospital;
    }

    @Override
    public void setCentro(boolean isCentro) {
        this.isCentro = isCentro;
    }

    @Override
    public void setTrauma(boolean isTrauma) {
        this.isTrauma = isTrauma;
    }

    @Override
    public void setOftalmologia(boolean isOftalmologia) {
        this.isOftalmologia = isOftalmologia;
    }

    @Override
    public void setRehabilitacion(boolean isRehabilitacion) {
        this.isRehabilitacion = isRehabilitacion;
    }

    @Override
    public void setRadio(boolean isRadio) {
        this.isRadio = isRadio;
    }

    @Override
    public void setAmbulancia(boolean isAmbulancia) {
        this.isAmbulancia = isAmbulancia;
    }

    @Override
    public void set24h(boolean is24h) {
        this.is24h = is24h;
    }

    @Override
    public void callRequest() {
        // Applies the stored filters: it resets paging, shows the placeholder again and fetches
        // page 1, whose answer replaces the list.
        currentPage = 1;
        hasNextPage = true;
        isLoadingLayout = true;
        recyclerView.setAdapter(loadingAdapter);
        sendRequestCenters();
    }

    @Override
    public void setPoblacionPosition(int poblacionPosition) {
        this.poblacionPosition = poblacionPosition;
    }

    /**
     * Lets the filter sheet restore the selected town position.
     */
    @Override
    public int getPoblacionPosition() {
        return poblacionPosition;
    }

}
