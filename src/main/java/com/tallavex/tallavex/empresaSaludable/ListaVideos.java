/*
 * Loads the whole video list from the web service in one request and shows it in a RecyclerView,
 * with pull-to-refresh reloading it. A successful response replaces the adapter's data with a
 * freshly built list. A parse or network failure shows the parent screen's error alert and leaves
 * the list as it was. There is no paging or local storage here.
 */
package com.tallavex.tallavex.empresaSaludable;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tallavex.tallavex.R;
import com.tallavex.tallavex.webservice.WSConnect;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListaVideos extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private EmpresaSaludable parentActivity;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private VideosListAdapter mAdapter;
    private boolean isLoading;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ArrayList<Video> listaVideos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflating view
        View rootView = inflater.inflate(R.layout.fragment_videos, container, false);

        //getting swipe layout component
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_container);

        //setting swipe layout listener
        mSwipeRefreshLayout.setOnRefreshListener(this);

        //setting swipe layout enabled
        mSwipeRefreshLayout.setEnabled(true);

        // The cast requires the hosting activity to be EmpresaSaludable, whose showErrorAlert is
        // used by both failure paths. Any other host throws ClassCastException.
        parentActivity = (EmpresaSaludable) getActivity();

        //getting recycler view from view and setting this to the class
        mRecyclerView = rootView.findViewById(R.id.recyclerViewVideos);

        //setting layout manager
        mLayoutManager = new LinearLayoutManager(parentActivity);
        mRecyclerView.setLayoutManager( mLayoutManager );

        //setting adapter with view data
        mAdapter = new VideosListAdapter(parentActivity, new ArrayList<Video>());
        mRecyclerView.setAdapter(mAdapter);

        getData();

        return rootView;
    }

    /**
     * Overlapping calls are not filtered, so each answer replaces the list as it arrives.
     */
    public void getData() {
        isLoading = true;
        WSConnect.getVideos(parentActivity.getApplicationContext(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("Activa Mutua", "RESPONSEDATA["+response.toString()+"]");
                listaVideos = new ArrayList<>();
                try {
                    //recoger los datos de la respuesta
                    JSONArray result = response.getJSONArray("result");

                    for (int i = 0; i < result.length(); i++) {
                        JSONObject videojs = result.getJSONObject(i);
                        listaVideos.add(new Video(videojs));
                    }

                    mAdapter.setData(listaVideos);
                } catch (JSONException e) {
                    parentActivity.showErrorAlert();
                    stopRefreshing();
                } finally {
                    // This ends the swipe spinner on every response path.
                    stopRefreshing();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("Activa Mutua", "ERROR["+error.getMessage()+"]");
                stopRefreshing();
                parentActivity.showErrorAlert();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Refresh needs no state reset, because every answer replaces the whole list.
        getData();
    }

    private void stopRefreshing() {
        isLoading = false;
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
