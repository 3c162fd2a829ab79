/*
 * Hosts a map child and a list child that share one list of Delegacion items, and swaps them in a
 * single container when the floating button is pressed. A static instance lets callers reach the
 * fragment through getInstance and push data into it. getInstance(data) stores the list before the
 * view exists, and onCreateView hands that same list to both children. updateMapInfo later relays
 * a new list to both children. currentFragment records which child is on screen and so decides
 * what the next button press swaps in.
 */
package com.tallavex.tallavex.informacion.delegaciones;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tallavex.tallavex.R;
import com.tallavex.tallavex.informacion.ActivityToFragmentListener;
import com.tallavex.tallavex.informacion.Delegacion;
import com.tallavex.tallavex.informacion.DetalleMapFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class DelegacionesFragment extends Fragment implements ActivityToFragmentListener {

    /**
     * Shared by both getInstance overloads and the constructor, so it holds whichever instance was
     * constructed last.
     */
    private static DelegacionesFragment mInstance;
    private DetalleMapFragment map_fragment;

    private List<Delegacion> datos;
    private ListaDelegacionesFragment listaDelegacionesFragment;
    private FragmentManager fragmentManager;
    private String fragmentTagName;

    /**
     * 1 means the map is showing and 2 means the list is showing. It starts at 1 because
     * onCreateView puts the map in first.
     */
    private int currentFragment = 1;
    private String TAG_MAPA = "mapa";
    private String TAG_LISTA = "lista";

    public DelegacionesFragment() {
        // A copy the system recreates becomes the shared instance, so the activity's updates reach
        // the page on screen.
        mInstance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_delegaciones, container, false);
        final FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab);

        // Keeps the list given to getInstance(data), else starts from an empty one. The children
        // hold this list until updateMapInfo hands them a new one.
        if (datos == null) datos = new ArrayList<>();

        // The children are created anew on every view creation. updateMapInfo dereferences both,
        // so it needs onCreateView to have run first.
        listaDelegacionesFragment = new ListaDelegacionesFragment();
        map_fragment = new DetalleMapFragment();

        map_fragment.setDatos(datos);
        listaDelegacionesFragment.setDatos(datos);

        // The child manager keeps these transactions inside this fragment's own container rather
        // than the activity's.
        fragmentManager = getChildFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Shows the map first, which matches the initial currentFragment value of 1.
        fragmentTransaction.replace(R.id.frag_container, map_fragment);
        fragmentTransaction.commit();

        // Toggles between the map and the list view
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (currentFragment == 1) {
                    fragmentTagName = TAG_LISTA;
                } else {
                    fragmentTagName = TAG_MAPA;
                }

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (currentFragment == 1) {
                    // The animations are set before replace so that they apply to this
                    // transaction's swap.
                    fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                    fragmentTransaction.replace(R.id.frag_container, listaDelegacionesFragment);

                    fragmentTransaction.commit();

                    // The icon names what the next press will show: a place icon while the list is
                    // up, and a list icon while the map is up.
                    fab.setImageResource(R.drawable.ic_place);
                    currentFragment = 2;
                } else {
                    fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                    fragmentTransaction.replace(R.id.frag_container, map_fragment);

                    fragmentTransaction.commit();

                    fab.setImageResource(R.drawable.ic_list);
                    currentFragment = 1;
                }
            }
        });

        return rootView;
    }


    /**
     * Walks the back stack entries in order and returns true on the first name match. With no
     * entries it returns false. It needs fragmentManager, which is set only in onCreateView.
     */
    public boolean isFragmentInBackstack(final String fragmentTagName) {
        for (int entry = 0; entry < fragmentManager.getBackStackEntryCount(); entry++) {
            if (fragmentTagName.equals(fragmentManager.getBackStackEntryAt(entry).getName()))
                return true;
        }
        return false;
    }


    /**
     * Creates the instance lazily on first use. Later calls return the same object until a new
     * instance is constructed.
     */
    public static DelegacionesFragment getInstance() {
        if (mInstance == null) {
            mInstance = new DelegacionesFragment();
        }
        return mInstance;
    }

    /**
     * Sets datos even on an instance that already exists, so the last caller's list wins.
     */
    public static DelegacionesFragment getInstance(List<Delegacion> data) {
        if (mInstance == null) {
            mInstance = new DelegacionesFragment();
        }
        mInstance.datos = data;
        return mInstance;
    }

    @Override
    public void updateMapInfo(List<Delegacion> data) {
        this.datos = data;
        map_fragment.updateMapInfo(data);
        listaDelegacionesFragment.setDatos(datos);
    }
}
