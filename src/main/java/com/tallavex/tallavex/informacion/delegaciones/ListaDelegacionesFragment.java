/*
 * Shows the Delegacion list in a vertical RecyclerView through DelegacionesListAdapter. setDatos
 * only stores the list reference. The adapter is built from it when the view is created, so a list
 * set afterwards is not shown until the view is created again.
 */
package com.tallavex.tallavex.informacion.delegaciones;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavex.tallavex.R;
import com.tallavex.tallavex.informacion.Delegacion;
import com.tallavex.tallavex.informacion.Informacion;

import java.util.List;

public class ListaDelegacionesFragment extends Fragment {

    private List<Delegacion> datos;

    private Informacion parentActivity;

    private DelegacionesListAdapter mAdapter;

    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;

    public ListaDelegacionesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.lista_delegaciones, container, false);

        // The host activity is cast to Informacion, so hosting this fragment in any other activity
        // throws ClassCastException.
        parentActivity = (Informacion) getActivity();

        mLayoutManager = new LinearLayoutManager(parentActivity);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewDelegaciones);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // setDatos must have run before this point, because the adapter calls size() on the list
        // it receives.
        mAdapter = new DelegacionesListAdapter(parentActivity, datos);
        mRecyclerView.setAdapter(mAdapter);

        return view;
    }

    /**
     * Only stores the reference. The adapter on screen keeps the list it was built with.
     */
    public void setDatos(List<Delegacion> data) {
        this.datos = data;
    }
}
