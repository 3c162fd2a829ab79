// Stand-in for Google Play services' com.google.android.gms.maps.SupportMapFragment,
// written for running this app under Robolectric, where Play services are absent.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment holding one in-memory GoogleMap. Its view is an empty FrameLayout. Works inside a
 * layout ({@code <fragment class=...>}) or added by code. getMapAsync callbacks run from the
 * main looper once the fragment has a view.
 */
public class SupportMapFragment extends Fragment {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private final GoogleMap map = new GoogleMap();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        map.setView(view);
        if (!pending.isEmpty()) {
            mainHandler.post(this::deliverMap);
        }
    }

    @Override
    public void onDestroyView() {
        map.setView(null);
        super.onDestroyView();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (getView() != null) {
            mainHandler.post(this::deliverMap);
        }
    }

    private void deliverMap() {
        View view = getView();
        if (view == null || pending.isEmpty()) {
            return; // onViewCreated delivers once the view exists
        }
        map.setView(view);
        List<OnMapReadyCallback> callbacks = new ArrayList<>(pending);
        pending.clear();
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(map);
        }
        map.markLoaded();
    }
}
