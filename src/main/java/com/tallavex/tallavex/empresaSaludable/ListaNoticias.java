/*
 * Shows a paged, pull-to-refresh list of Noticia items fetched in the language stored in
 * preferences, and copies each fetched page into the local database. getData requests currentPage.
 * A successful answer either replaces the adapter's data (page 1) or appends to it, and then
 * advances currentPage. The scroll listener calls getData near the list's end while hasNextPage is
 * true and no request is loading. On a network or parse failure, the list falls back to the stored
 * rows and paging stops until a refresh.
 */
package com.tallavex.tallavex.empresaSaludable;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.tallavex.tallavex.database.DatabaseQueries;
import com.tallavex.tallavex.utils.Constants;
import com.tallavex.tallavex.utils.ImageGallery.ImageGallery;
import com.tallavex.tallavex.webservice.WSConnect;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListaNoticias extends Fragment implements SwipeRefreshLayout.OnRefreshListener, NewsListener {

    private EmpresaSaludable parentActivity;
    private NewsListAdapter mAdapter;
    /**
     * Set to true by getData and back to false by stopRefreshing. It only gates the
     * scroll-triggered fetch, not pull-to-refresh.
     */
    private boolean isLoading;
    /**
     * This is the 1-based page to request next. It is reset to 1 by onCreateView and onRefresh,
     * and incremented only after a page has been parsed successfully.
     */
    private int currentPage;
    /**
     * Bumped by each getData call. Each callback compares the number it captured against this
     * field.
     */
    private int lastRequest;
    /**
     * Cleared when the answered page reaches last_page or when an error occurs. While it is false,
     * scrolling no longer fetches.
     */
    private boolean hasNextPage;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Mirrors the adapter's items so that imageClickAction can find the tapped item by position.
     */
    private List<Noticia> listaNews;
    private LinearLayoutManager manager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView runs again whenever the view is recreated, so paging restarts from page 1
        // each time.
        currentPage = 1;
        hasNextPage = true;
        parentActivity = (EmpresaSaludable) getActivity();

        //inflating view
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);
        //getting swipe layout component

        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_container);

        //setting swipe layout listener
        mSwipeRefreshLayout.setOnRefreshListener(this);

        //setting swipe layout enabled
        mSwipeRefreshLayout.setEnabled(true);


        //getting recycler view from view
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerViewNews);

        //setting recyclerview scroll listener
        recyclerView.addOnScrollListener(postScrollListener);

        //setting layout manager
        manager = new LinearLayoutManager(parentActivity);
        recyclerView.setLayoutManager(manager);

        //setting adapter with view data
        ArrayList<Noticia> noticias = new ArrayList<>();
        mAdapter = new NewsListAdapter(parentActivity, this, noticias);
        recyclerView.setAdapter(mAdapter);

        getData();

        return rootView;

    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the answer take the replace branch, which also rebuilds the
        // stored rows.
        currentPage = 1;
        hasNextPage = true;
        getData();
    }

    public void getData() {
        isLoading = true;
        // A call made while another is in flight (pull-to-refresh during paging) supersedes it:
        // only the latest call's answer is used.
        final int request = ++lastRequest;
        // Maps the stored language code to the service's numeric id. "es" gives 1, "gl" gives 3,
        // and anything else, including the empty default when no language is stored, gives 2.
        int id = 1;
        SharedPreferences pref = parentActivity.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        String idiom = pref.getString("Language", "");
        if (idiom.equals("es")) {
            id = 1;
        } else if (idiom.equals("gl")) {
            id = 3;
        } else {
            id = 2;
        }
        Log.v("TallaVex", "Lenguaje en getNews[" + idiom + "] [" + id + "]");
        WSConnect.getNews(parentActivity.getApplicationContext(), id, currentPage
                , new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (request != lastRequest) { return; }
                        final ArrayList<Noticia> newData = new ArrayList<>();

                        try {
                            // If any parse step here throws JSONException, the whole page is
                            // dropped: currentPage is not advanced, and errorReponse replaces the
                            // list with stored rows.
                            JSONObject result = response.getJSONObject("result");

                            int lastPage = result.getInt("last_page");

                            // Example: with last_page 3, the answer for page 3 clears hasNextPage,
                            // so page 4 is never requested. A last_page of 1 or less ends paging
                            // after the first answer.
                            if (currentPage >= lastPage) {
                                hasNextPage = false;
                            }

                            JSONArray data = result.getJSONArray("data");

                            for (int i = 0; i < data.length(); i++) {
                                newData.add(new Noticia(data.getJSONObject(i)));
                            }
                            mAdapter.setIsOnline(true);

                            if (currentPage == 1) {
                                // The clear, delete and insert run off the main thread, in that
                                // order, so the new page is not wiped. The adapter is updated
                                // right away without waiting for them.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        clearInternalFolder(parentActivity);
                                        DatabaseQueries.getInstance().deleteAllNoticias();
                                        DatabaseQueries.getInstance().insertAllNoticias(newData);
                                    }
                                }).start();
                                mAdapter.setData(newData, hasNextPage);
                            } else {
                                // Later pages are only added to the stored rows, so the database
                                // holds every page fetched since the last page-1 load.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DatabaseQueries.getInstance().insertAllNoticias(newData);
                                    }
                                }).start();
                                mAdapter.addData(newData, hasNextPage);

                            }
                            // Read back from the adapter so that positions passed to
                            // imageClickAction match what is shown.
                            listaNews = mAdapter.getData();
                            currentPage++;

                        } catch (JSONException e) {
                            Log.v("Activa Mutua", "ERROR[" + e.getMessage() + "]");
                            errorReponse();
                        } finally {
                            // The finally block ends the loading state and the spinner on success
                            // and on parse failure alike.
                            stopRefreshing();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (request != lastRequest) { return; }
                        Log.v("Activa Mutua", "ERROR[" + error.getMessage() + "]");
                        errorReponse();
                    }

                });
    }

    @Override
    public void imageClickAction(int idNot, int posImg) {
        // idNot is used as a position in listaNews, not as an item id, so it must follow the
        // adapter's order.
        Noticia noticia = listaNews.get(idNot);

        Intent intent = new Intent(parentActivity, ImageGallery.class);
        intent.putExtra(Constants.GALLERY_IMAGES_ARRAY, noticia.getImagesArray());
        intent.putExtra(Constants.GALLERY_ACTUAL_IMAGE, posImg);
        parentActivity.startActivity(intent);
    }


    /**
     * Offline fallback. It shows the parent's error alert, stops paging, loads every stored row,
     * attaches each row's stored images, and shows them with the adapter marked offline. The
     * database reads run on the calling thread.
     */
    public void errorReponse() {
        parentActivity.showErrorAlert();
        hasNextPage = false;
        listaNews = DatabaseQueries.getInstance().getAllNoticias();
        for (Noticia noticia : listaNews) {
            for (ImgNoticia img : DatabaseQueries.getInstance().getAllImagesByNoticia(noticia.getId() )){
            }
            noticia.setListImages(DatabaseQueries.getInstance().getAllImagesByNoticia(noticia.getId()));
        }
        mAdapter.setIsOnline(false);
        mAdapter.setData(listaNews, false);
        stopRefreshing();
    }

    private RecyclerView.OnScrollListener postScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Example: with 5 rows on screen, the first visible at position 15 and 20 items in
            // total, 5 + 15 >= 20, so the next page is requested. isLoading then blocks repeat
            // calls until the answer arrives.
            if (!isLoading) {
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = manager.getItemCount();
                int pastVisibleItems = manager.findFirstVisibleItemPosition();

                if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                    if (hasNextPage) {
                        getData();
                    }
                }

            }
        }
    };

    private void stopRefreshing() {
        isLoading = false;
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Deletes the files directly inside the app-private "imageDir" directory, which getDir creates
     * if it is absent. A non-empty subdirectory would stay, because File.delete fails on it.
     */
    private void clearInternalFolder(Context context) {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("imageDir", context.MODE_PRIVATE);
        if (directory.isDirectory()) {
            String[] children = directory.list();
            for (int i = 0; i < children.length; i++) {
                new File(directory, children[i]).delete();
            }
        }

    }


}
