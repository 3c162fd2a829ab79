// Stand-in for Google Play services' com.google.android.gms.maps.GoogleMap,
// written for running this app under Robolectric, where Play services are absent.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An in-memory map: it keeps its markers, camera, map type, settings and listeners, and draws
 * nothing. Camera moves take effect at once; the camera-idle listener then runs from the main
 * looper (several moves in a row give one idle). After the first onMapReady the map counts as
 * loaded: the map-loaded callback runs from the main looper, followed by one camera idle.
 *
 * Tests drive user input with these helpers, which are not in the real API:
 * performMarkerClick, performInfoWindowClick, performMapClick and performCameraIdle, and read
 * state with getMarkers and getInfoWindowView.
 */
public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    /** Map view size used while the fragment's view has no size yet. */
    private static final int DEFAULT_WIDTH_PX = 1080;
    private static final int DEFAULT_HEIGHT_PX = 1920;
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final UiSettings uiSettings = new UiSettings();

    private volatile View view;
    private volatile CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private boolean loaded;
    private boolean loadPosted;
    private boolean idlePending;

    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraIdleListener cameraIdleListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private OnMapClickListener mapClickListener;

    private MapMarker infoWindowMarker;
    private View infoWindowView;

    GoogleMap() {
    }

    // ---- called by SupportMapFragment ----

    void setView(View view) {
        this.view = view;
    }

    /**
     * The map has handed itself to its first onMapReady callbacks: it counts as loaded from the
     * main looper on, so a callback set before then replaces the one waiting, as on a real map.
     */
    void markLoaded() {
        if (loadPosted) {
            return;
        }
        loadPosted = true;
        mainHandler.post(() -> {
            loaded = true;
            OnMapLoadedCallback callback = mapLoadedCallback;
            mapLoadedCallback = null;
            if (callback != null) {
                callback.onMapLoaded();
            }
            scheduleCameraIdle();
        });
    }

    // ---- markers ----

    public Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        MapMarker marker = new MapMarker(options);
        markers.add(marker);
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        hideInfoWindow();
        markers.clear();
    }

    /** Test helper: the markers now on the map, oldest first. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** Test helper: the view the info window adapter gave for the open info window, or null. */
    public View getInfoWindowView() {
        return infoWindowView;
    }

    private void showInfoWindow(MapMarker marker) {
        if (!markers.contains(marker)) {
            return;
        }
        View window = null;
        InfoWindowAdapter adapter = infoWindowAdapter;
        if (adapter != null) {
            window = adapter.getInfoWindow(marker);
            if (window == null) {
                window = adapter.getInfoContents(marker);
            }
        }
        if (window == null && marker.getTitle() == null) {
            return; // the default window has nothing to show
        }
        hideInfoWindow();
        infoWindowMarker = marker;
        infoWindowView = window;
    }

    private void hideInfoWindow() {
        infoWindowMarker = null;
        infoWindowView = null;
    }

    /** Marker made by addMarker; it tells this map when it is removed or shows its window. */
    private final class MapMarker extends Marker {
        MapMarker(MarkerOptions options) {
            super(options);
        }

        @Override
        public void remove() {
            if (infoWindowMarker == this) {
                hideInfoWindow();
            }
            markers.remove(this);
        }

        @Override
        public void showInfoWindow() {
            GoogleMap.this.showInfoWindow(this);
        }

        @Override
        public boolean isInfoWindowShown() {
            return infoWindowMarker == this;
        }
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Moves the camera at once (no animation) and then fires camera idle from the main looper. */
    public void animateCamera(CameraUpdate update) {
        setCamera(update.change.apply(camera, widthPx(), heightPx()));
    }

    public Projection getProjection() {
        return new Projection(camera, widthPx(), heightPx());
    }

    private void setCamera(CameraPosition position) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        camera = zoom == position.zoom ? position
                : new CameraPosition(position.target, zoom, position.tilt, position.bearing);
        scheduleCameraIdle();
    }

    private void scheduleCameraIdle() {
        if (idlePending) {
            return;
        }
        idlePending = true;
        mainHandler.post(() -> {
            idlePending = false;
            performCameraIdle();
        });
    }

    /** Test helper: runs the camera-idle listener now, as when the camera stops moving. */
    public void performCameraIdle() {
        OnCameraIdleListener listener = cameraIdleListener;
        if (listener != null) {
            listener.onCameraIdle();
        }
    }

    private int widthPx() {
        View v = view;
        return v != null && v.getWidth() > 0 ? v.getWidth() : DEFAULT_WIDTH_PX;
    }

    private int heightPx() {
        View v = view;
        return v != null && v.getHeight() > 0 ? v.getHeight() : DEFAULT_HEIGHT_PX;
    }

    // ---- user input, simulated by tests ----

    /**
     * Test helper: a tap on the marker. The marker-click listener runs; unless it returns true,
     * the map then does what a real map does by default: opens the marker's info window and
     * centres the camera on the marker (so camera idle follows). Returns the listener's answer.
     */
    public boolean performMarkerClick(Marker marker) {
        OnMarkerClickListener listener = markerClickListener;
        boolean consumed = listener != null && listener.onMarkerClick(marker);
        if (!consumed) {
            marker.showInfoWindow();
            CameraPosition c = camera;
            setCamera(new CameraPosition(marker.getPosition(), c.zoom, c.tilt, c.bearing));
        }
        return consumed;
    }

    /** Test helper: a tap on the marker's info window; runs the info-window-click listener. */
    public void performInfoWindowClick(Marker marker) {
        OnInfoWindowClickListener listener = infoWindowClickListener;
        if (listener != null) {
            listener.onInfoWindowClick(marker);
        }
    }

    /** Test helper: a tap on the map away from markers; closes the info window and runs the map-click listener. */
    public void performMapClick(LatLng point) {
        hideInfoWindow();
        OnMapClickListener listener = mapClickListener;
        if (listener != null) {
            listener.onMapClick(point);
        }
    }

    // ---- settings and listeners ----

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /** The callback runs once, from the main looper, when the map has loaded (at once if it already has). */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (!loaded) {
            mapLoadedCallback = callback;
        } else if (callback != null) {
            mainHandler.post(callback::onMapLoaded);
        }
    }
}
