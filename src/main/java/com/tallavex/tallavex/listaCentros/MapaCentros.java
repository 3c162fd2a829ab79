/*
 * Shows points fetched from a web service as clustered markers on a Google map, covering whatever
 * region is currently visible. onCreate reads a starting position from the intent and requests the
 * map; onMapReady makes the ClusterManager the map's marker and info-window handler, moves the
 * camera to the starting position after the first load, and calls reloadMarkers each time the
 * camera stops. reloadMarkers asks WSConnect for the items inside the visible bounds, replaces the
 * markers and rewrites the local database cache on a background thread. The load flag, the
 * marker-info flag and the last tapped item are shared between these callbacks and the info window
 * adapter.
 */
package com.tallavex.tallavex.listaCentros;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.tallavex.tallavex.R;
import com.tallavex.tallavex.database.DatabaseQueries;
import com.tallavex.tallavex.informacion.Constants;
import com.tallavex.tallavex.webservice.WSConnect;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapaCentros extends AppCompatActivity implements OnMapReadyCallback{


    /**
     * Assigned only in onMapReady, so reloadMarkers and the listeners below must not run before
     * the map is ready.
     */
    private GoogleMap mMap;
    private ClusterManager<Centro> mClusterManager;
    private SupportMapFragment map_fragment;
    private List<Centro> data;
    /**
     * Zero stands for a missing intent extra; onMapLoaded moves the camera only when both
     * coordinates are non-zero.
     */
    private double myLatitude;
    private double myLongitude;
    /**
     * Becomes true in onMapLoaded; until then the camera-idle listener never calls reloadMarkers,
     * so no fetch starts on a map that has not finished its first load.
     */
    private boolean isMapLoaded = false;
    /**
     * Last item the user tapped; CustomAdapterInfoWindow fills its text from this rather than from
     * the marker it is given.
     */
    private Centro clickedItem;
    /**
     * Set when an item is tapped so the camera stop that follows the tap does not reload the
     * markers and close the info window that just opened; it is cleared after that one stop.
     */
    private boolean isMarkerInfoVisible = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        myLatitude = getIntent().getDoubleExtra("MY_LAT", 0);
        myLongitude = getIntent().getDoubleExtra("MY_LON", 0);

        setContentView(R.layout.mapa_centros);

        map_fragment = ( SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map_list);
        // The map is delivered later through onMapReady on this activity.
        map_fragment.getMapAsync(this);


    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // From Android 6.0 the location permission is granted at runtime, so the my-location layer
        // is enabled only if it has already been granted; earlier versions grant it at install
        // time.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                mMap.setMyLocationEnabled(true);
            }
        } else {
            mMap.setMyLocationEnabled(true);
        }

        mClusterManager = new ClusterManager<>(this, mMap);
        mClusterManager.setRenderer(new CustomClusterRenderer(this, mMap, mClusterManager));


        // Routing the map's clicks and info-window requests through the ClusterManager and its
        // MarkerManager lets each marker collection use its own listeners and adapter.
        mMap.setOnInfoWindowClickListener(mClusterManager);
        mMap.setInfoWindowAdapter(mClusterManager.getMarkerManager());

        // Only the collection of single-item markers gets the custom info window; cluster markers
        // do not use it.
        mClusterManager.getMarkerCollection().setOnInfoWindowAdapter(new CustomAdapterInfoWindow());

        mMap.setOnMarkerClickListener(mClusterManager);
        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<Centro>() {
            @Override
            public boolean onClusterItemClick(Centro centro) {
                clickedItem = centro;
                isMarkerInfoVisible = true;
                // Returning false keeps the map's default tap behaviour, which opens the info
                // window and centres the camera on the marker; that camera move is what the
                // marker-info flag suppresses.
                return false;
            }
        });

        mClusterManager.setOnClusterItemInfoWindowClickListener(new ClusterManager.OnClusterItemInfoWindowClickListener<Centro>() {
            @Override
            public void onClusterItemInfoWindowClick(Centro centro) {
               // The item is looked up in the local cache by id, and a result with id 0 is treated
               // as not found, so the detail screen opens only for items already stored there.
               Centro mCentro = DatabaseQueries.getInstance().getCentroById(centro.getId());
               if ( mCentro.getId() != 0){
                   Intent intent = new Intent(MapaCentros.this, DetalleCentro.class);
                   intent.putExtra(Constants.ID_CENTRO, centro.getId());
                   startActivity(intent);
              }
            }
        });

        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                isMapLoaded = true;
                if(myLatitude != 0 && myLongitude != 0 ){
                    LatLng CURRENT_LOCATION = new LatLng(myLatitude, myLongitude);

                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(CURRENT_LOCATION)      // Sets the center of the map to location user
                            .tilt(45)                   // Sets the tilt of the camera to 45 degrees
                            .zoom(10)                    // Sets the zoom
                            .build();                   // Creates a CameraPosition from the builder

                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }
        });


        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle () {
                // Example: tap a marker, the camera centres and stops, no reload happens and the
                // flag resets; the user then pans, the camera stops again and the markers are
                // reloaded for the new region.
                if (isMapLoaded){
                    if (!isMarkerInfoVisible){
                        reloadMarkers();
                    }
                    isMarkerInfoVisible = false;
                }
            }
        });

    }



    /**
     * Reload the markes when the map position has changed
     */
    private void reloadMarkers() {

        // The north-east and south-west corners of this box are what the request sends as its
        // bounds.
        final LatLngBounds visibleRegion = mMap.getProjection().getVisibleRegion().latLngBounds;

        SharedPreferences preferences = getSharedPreferences("CommonPrefs",
                Context.MODE_PRIVATE);
        // Maps the language code to the server id: "ca" is 1, "es" is 2, "gl" is 3. An empty or
        // unknown code falls back to 2.
        String language = preferences.getString("Language", "");

        int lang = 2;
        switch (language){
            case "es":
                lang = 2;
                break;
            case "ca":
                lang = 1;
                break;
            case "gl":
                lang = 3;
                break;
        }


        // The listeners below are called back by Volley on the main thread, so they can touch the
        // map and the ClusterManager directly.
        WSConnect.getCentersByBounds(this,
                lang,
                visibleRegion.northeast.latitude,
                visibleRegion.northeast.longitude,
                visibleRegion.southwest.latitude,
                visibleRegion.southwest.longitude,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Items are parsed into a fresh list, so a JSONException partway
                            // through leaves data, the cache and the markers as they were.
                            final List<Centro> newData= new ArrayList<>();
                            JSONArray mArray = response.getJSONArray("data");
                            for(int i = 0; i<mArray.length(); i++){
                                JSONObject jObj = mArray.getJSONObject(i);
                                newData.add(new Centro(jObj));
                            }

                            data = newData;

                            // The cache is replaced on a separate thread, deleting before
                            // inserting so it ends up holding only the items of the latest visible
                            // region; the markers below are updated without waiting for it.
                            Thread t = new Thread( new Runnable() {
                                @Override
                                public void run() {
                                    DatabaseQueries.getInstance().deleteAllCentros();
                                    DatabaseQueries.getInstance().insertCentros(newData);
                                }
                            });
                            t.start();

                            // Clearing first removes the items of the previous region; cluster()
                            // must be called after the additions for the map to redraw them.
                            mClusterManager.clearItems();
                            for(int i = 0; i < data.size(); i++){
                                mClusterManager.addItem(data.get(i));
                            }
                            mClusterManager.cluster();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error.networkResponse != null) {
                            String errorBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                        }
                        error.printStackTrace();
                    }
                }
        );

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.centros_mapa, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.menu_list:
                // The list menu item and the up arrow both return to the previous screen through
                // onBackPressed, so both get the fade transition.
                this.onBackPressed();
                return true;
            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Custom ClusterRenderer to give a drawable icon to the centers
     */
    class CustomClusterRenderer extends DefaultClusterRenderer<Centro> {

        public CustomClusterRenderer(Context context, GoogleMap map, ClusterManager<Centro> clusterManager) {
            super(context, map, clusterManager);
        }


        @Override
        protected boolean shouldRenderAsCluster(Cluster<Centro> cluster) {
            // Any group of two or more nearby items is drawn as a cluster; only a lone item gets
            // its own pin.
            return cluster.getSize() > 1;
        }


        @Override
        protected void onBeforeClusterItemRendered(Centro item, MarkerOptions markerOptions) {
            // The icon is set before the superclass sees the options, so every single-item marker
            // uses the vector drawable turned into a bitmap.
            markerOptions.icon(bitmapDescriptorFromVector(MapaCentros.this, R.drawable.ic_map_place));
            super.onBeforeClusterItemRendered(item, markerOptions);
        }


        @Override
        protected void onClusterItemRendered(Centro clusterItem, Marker marker) {
            super.onClusterItemRendered(clusterItem, marker);
        }


        /**
         * The vector is drawn at its intrinsic size onto an ARGB_8888 bitmap, which keeps
         * transparency around the shape, and that bitmap becomes the marker icon.
         */
        private BitmapDescriptor bitmapDescriptorFromVector(Context context, int vectorResId) {
            Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorResId);
            vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            vectorDrawable.draw(canvas);
            return BitmapDescriptorFactory.fromBitmap(bitmap);
        }

    }



    class CustomAdapterInfoWindow implements GoogleMap.InfoWindowAdapter {
        /**
         * Inflated once and reused for every info window; getInfoContents only rewrites its two
         * text views.
         */
        private final View myContentsView;

        @SuppressLint("InflateParams")
        public CustomAdapterInfoWindow()
        {
            // No parent is passed because the map, not a view group, displays this view.
            myContentsView = getLayoutInflater().inflate(R.layout.map_info_window_dialog,null);

        }

        @Override
        public View getInfoWindow(Marker marker)
        {
            // Returning null keeps the map's default window frame and asks getInfoContents for the
            // inside.
            return null;
        }

        @Override
        public View getInfoContents(Marker marker)
        {
            TextView tvTitle = myContentsView.findViewById(R.id.txtHeader);
            TextView tvSnippet = myContentsView.findViewById(R.id.txtAddress);
            // Before any tap clickedItem is null and the layout's own text is shown unchanged.
            if ( clickedItem != null) {
                tvTitle.setText(clickedItem.getTitle());
                tvSnippet.setText(clickedItem.getAdreca());
            }
            return myContentsView;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the fade animations to the transition back to the previous screen.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
