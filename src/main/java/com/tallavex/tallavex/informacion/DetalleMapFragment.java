/*
 * Shows a list of Delegacion items as clustered markers on a Google map held in a child
 * SupportMapFragment. onCreateView requests the map asynchronously, and onMapReady stores it,
 * enables the my-location layer when allowed and loads the markers if a list is already set.
 * updateMapInfo replaces the list and reloads only while a map exists. One static instance is
 * handed out by getInstance, so the list outlives each view. A marker tap records the item in
 * clickedItem for the info window to read, and a tap on that window opens DetalleDelegacion with
 * the item's id.
 */
package com.tallavex.tallavex.informacion;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tallavex.tallavex.R;
import com.tallavex.tallavex.informacion.delegaciones.DetalleDelegacion;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.List;

public class DetalleMapFragment extends Fragment implements OnMapReadyCallback, ActivityToFragmentListener {

    //UI
    private Informacion parentActivity;
    private FragmentManager fragmentManager;
    private SupportMapFragment map_fragment;
    private GoogleMap mMap;
    /**
     * Rebuilt by every loadMarkersInMap, so after a reload the map's listeners point at the newest
     * manager only.
     */
    private ClusterManager<Delegacion> mClusterManager;
    private List<Delegacion> datos;
    /**
     * Holds the last tapped item; getInfoContents reads it instead of the marker it is given.
     */
    private Delegacion clickedItem;

    //Singleton
    private static DetalleMapFragment mInstance;

    public DetalleMapFragment() {
    }

    /**
     * Creates the shared fragment on the first call only; its list stays whatever was last stored.
     */
    public static DetalleMapFragment getInstance(){
        if(mInstance == null){
            mInstance = new DetalleMapFragment();
        }

        return mInstance;
    }

    /**
     * Stores the list without touching the map, so markers already on screen change only on the
     * next onMapReady or updateMapInfo.
     */
    public static DetalleMapFragment getInstance(List<Delegacion> datosDel){
        if(mInstance == null){
            mInstance = new DetalleMapFragment();
        }

        mInstance.datos = datosDel;

        return mInstance;
    }

    /**
     * Only stores the list; unlike updateMapInfo it never reloads the markers.
     */
    public void setDatos (List<Delegacion> newData){
        datos = newData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vw = inflater.inflate(R.layout.fragment_map_detalle_puntos_interes, container, false);

        // The cast requires the host activity to be Informacion, which also serves as context for
        // the map objects.
        parentActivity = (Informacion) getActivity();

        fragmentManager = getChildFragmentManager();
        // The map fragment is declared in this fragment's own layout, so it is found through the
        // child manager.
        map_fragment = ((SupportMapFragment) fragmentManager.findFragmentById(R.id.map_list));

        // onMapReady is called later on the main thread, once the map can be used.
        map_fragment.getMapAsync(this);

        return vw;
    }

    @Override
    public void onDestroyView() {
        // The instance can outlive its screen: updateMapInfo then only stores the list, for the
        // map of the next view.
        mMap = null;
        super.onDestroyView();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // From API 23 location is a runtime permission, so the layer is enabled only if fine
        // location was granted; older versions grant it at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(parentActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mMap.setMyLocationEnabled(true);
            }
        } else
            mMap.setMyLocationEnabled(true);

        // With no list yet, the markers are loaded later by updateMapInfo.
        if(datos != null)
            loadMarkersInMap();
    }

    private void loadMarkersInMap(){
        // A fresh manager, then its items and every map overlay are cleared, so a reload does not
        // stack new markers on old ones.
        mClusterManager = new ClusterManager<Delegacion>(parentActivity, mMap);
        mClusterManager.clearItems();
        mMap.clear();

        // Clusters are recomputed each time the camera stops, so groups split or merge as the user
        // zooms.
        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                mClusterManager.cluster();
            }
        });

        mClusterManager.setRenderer(new CustomClusterRenderer(parentActivity, mMap, mClusterManager));
        // The map's marker and info-window events go to the manager, which passes those of single
        // items to the listeners and adapter set here.
        mMap.setOnInfoWindowClickListener(mClusterManager);
        mMap.setInfoWindowAdapter(mClusterManager.getMarkerManager());
        mClusterManager.getMarkerCollection().setOnInfoWindowAdapter(new CustomAdapterInfoWindow());
        mMap.setOnMarkerClickListener(mClusterManager);

        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<Delegacion>() {
            @Override
            public boolean onClusterItemClick(Delegacion delegacionMarker) {
                clickedItem = delegacionMarker;
                // Returning false keeps the map's default handling, which opens the info window;
                // clickedItem is already set by then, so the window shows this item.
                return false;
            }
        });

        mClusterManager.setOnClusterItemInfoWindowClickListener(new ClusterManager.OnClusterItemInfoWindowClickListener<Delegacion>() {
            @Override
            public void onClusterItemInfoWindowClick(Delegacion delegacionMarker) {
                Intent i = new Intent(parentActivity, DetalleDelegacion.class);
                // Only the item's id travels, under the Constants.ID_DELEGACION key.
                i.putExtra(Constants.ID_DELEGACION, delegacionMarker.getId());
                parentActivity.startActivity(i);
            }
        });

        // Capa para determinar que puntos mostrar al principio
        LatLngBounds.Builder limites = new LatLngBounds.Builder();

        // Items are only queued here; they appear when cluster() runs on camera idle. Each
        // position also widens the bounds.
        for(int i=0; i<datos.size(); i++) {
            mClusterManager.addItem(datos.get(i));

            // Todas las coordenadas de este punto se incluyen en los límites que se formarán
            limites.include(datos.get(i).getPosition());
        }

        // newLatLngBounds with padding needs the map laid out, which is why the camera moves only
        // after loading. Example: two items frame the rectangle spanning both.
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Comprobar si hay puntos, porque si no no se podrá construir la capa y la app se bloquea
                if (datos.size() != 0) {
                    // Se mueve la cámara para que se vean todos los marcadores formados en los límites con un padding de 100px (para que no se vea pegado a los bordes)
                    mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(limites.build(), 100));
                }
            }
        });
    }

    @Override
    public void updateMapInfo(List<Delegacion> nuevosDatos){
        datos = nuevosDatos;

        // mMap is set only in onMapReady, and dropped with the view. Until then the list is just
        // stored, and onMapReady loads it later.
        if(datos != null && mMap != null)
            loadMarkersInMap();
    }

    /**
     * A single inflated view is reused for every info window; each call only rewrites its two
     * texts.
     */
    class CustomAdapterInfoWindow implements GoogleMap.InfoWindowAdapter {

        private final View myContentsView;

        public CustomAdapterInfoWindow() {
            // Init your view.
            myContentsView = parentActivity.getLayoutInflater().inflate(R.layout.map_info_window_dialog, null);
        }

        @Override
        public View getInfoContents(Marker marker) {
            //Retrieve views :
            TextView tvHeader = ((TextView)myContentsView.findViewById(R.id.txtHeader));
            TextView tvAddress = ((TextView)myContentsView.findViewById(R.id.txtAddress));

            // With no recorded tap, the view keeps its previous text or the layout's defaults.
            if(clickedItem != null){
                tvHeader.setText(clickedItem.getTitle());
                tvAddress.setText(clickedItem.getAdreca());
            }

            return myContentsView;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // Returning null keeps the default window frame and asks getInfoContents for the
            // inside.
            return null;
        }
    }

    class CustomClusterRenderer extends DefaultClusterRenderer<Delegacion>{

        public CustomClusterRenderer(Context context, GoogleMap map, ClusterManager<Delegacion> clusterManager) {
            super(context, map, clusterManager);
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster<Delegacion> cluster) {
            // Any group of two or more draws as one cluster icon, and a lone item gets its own
            // marker. Example: two nearby delegations show as a single cluster.
            return cluster.getSize() > 1;
        }

        @Override
        protected void onBeforeClusterItemRendered(Delegacion item, MarkerOptions markerOptions) {
            // Every single item gets the same pin, turned into a bitmap because marker icons are
            // bitmaps.
            markerOptions.icon(bitmapDescriptorFromVector(parentActivity, R.drawable.ic_map_place));
            super.onBeforeClusterItemRendered(item, markerOptions);
        }

        @Override
        protected void onClusterItemRendered(Delegacion clusterItem, Marker marker) {
            super.onClusterItemRendered(clusterItem, marker);
        }

        /**
         * setBounds is needed because a drawable's bounds start empty and it would draw nothing.
         * The bitmap matches the drawable's intrinsic size.
         */
        private BitmapDescriptor bitmapDescriptorFromVector(Context context, @DrawableRes int vectorDrawableResourceId) {
            Drawable background = ContextCompat.getDrawable(context, vectorDrawableResourceId);
            background.setBounds(0, 0, background.getIntrinsicWidth(), background.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(background.getIntrinsicWidth(), background.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            background.draw(canvas);
            return BitmapDescriptorFactory.fromBitmap(bitmap);
        }
    }
}
