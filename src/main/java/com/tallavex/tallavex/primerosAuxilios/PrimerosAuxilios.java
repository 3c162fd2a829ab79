/*
 * Runs the first-aid screen. It shows a loading view, asks the web service for videos and
 * categories in the stored language, and rewrites the local database copy on a background thread.
 * It then builds the screen from the database on the UI thread. setView runs for every response,
 * whether it succeeds or fails, so the screen shows fresh data on success and the previously
 * stored data when the server flags an error or parsing fails. setView also hides the loading
 * view.
 */
package com.tallavex.tallavex.primerosAuxilios;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tallavex.tallavex.R;
import com.tallavex.tallavex.database.DatabaseQueries;
import com.tallavex.tallavex.utils.ViewLoadingHandler;
import com.tallavex.tallavex.webservice.WSConnect;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrimerosAuxilios extends AppCompatActivity {

    /**
     * Assigned only in setView; the error listener depends on calling setView before it uses this
     * field to anchor the Snackbar.
     */
    private ViewPager mViewPager;

    private Toolbar toolbar;

    private ViewLoadingHandler mViewLoadingHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pas_new);
        setToolbar();

        mViewLoadingHandler = new ViewLoadingHandler(this);
        mViewLoadingHandler.show();

        getPasData();

    }

    private void setView() {
        // Reads from the database rather than from the response, so it behaves the same after a
        // failed request.
        List<PasVideo> videos = DatabaseQueries.getInstance().getAllPasVideos();

        RelativeLayout videosContainer = findViewById(R.id.videos_container);

        // The container is only ever made visible here; with no videos it keeps the visibility set
        // in the layout.
        if (videos.size() > 0) {
            videosContainer.setVisibility(View.VISIBLE);
        }

        VideoPasPageAdapter adapter = new VideoPasPageAdapter(this, videos);
        mViewPager = findViewById(R.id.view_pager);
        mViewPager.setAdapter(adapter);

        ImageView imageViewPrevious = findViewById(R.id.btn_previous_video);
        ImageView imageViewNext = findViewById(R.id.btn_next_video);

        imageViewPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager clamps the index, so tapping previous on the first video, or next on
                // the last one, leaves the page unchanged.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
            }
        });

        imageViewNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            }
        });



        // The arrows only make sense when there is another video to move to, so with zero or one
        // video they are removed from the layout.
        if (videos.size() > 1) {
            imageViewPrevious.setVisibility(View.VISIBLE);
            imageViewNext.setVisibility(View.VISIBLE);
        }
        else {
            imageViewPrevious.setVisibility(View.GONE);
            imageViewNext.setVisibility(View.GONE);
        }

        List<PasCategory> categories = DatabaseQueries.getInstance().getAllPasData();

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LayoutInflater layoutInflater = LayoutInflater.from(this);

        LinearLayout ll = (LinearLayout)findViewById(R.id.categories_container);

        // Each category gets its own inflated cell, with a heading and a vertical RecyclerView of
        // its entries, appended in the order the database returns them.
        for (PasCategory category : categories) {
            View cell = layoutInflater.inflate(R.layout.pas_category, null);
            TextView name = cell.findViewById(R.id.category_name);
            name.setText(category.getName());

            RecyclerView recyclerView = cell.findViewById(R.id.pas_recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            PasAdapter adapter2 = new PasAdapter(PrimerosAuxilios.this, category.getItems());
            recyclerView.setAdapter(adapter2);

            // Add the cell
            ll.addView(cell);
        }

        // Hidden only after every category cell has been built.
        mViewLoadingHandler.hide();

    }

    private void setToolbar() {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(R.string.inicio_auxilios);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getPasData() {

        SharedPreferences mInfoPrefs = getSharedPreferences("CommonPrefs", MODE_PRIVATE);

        int languageCode;
        // An unset preference gives the empty string, which falls through to the default branch
        // below.
        String language = mInfoPrefs.getString("Language", "");
        // Maps the app language to the service's numeric code: es gives 1, gl gives 3, and
        // anything else, including an empty value, gives 2.
        if (language.equals("es"))
            languageCode = 1;
        else if (language.equals("gl"))
            languageCode = 3;
        else
            languageCode = 2;

        WSConnect.getPasData(PrimerosAuxilios.this,
                languageCode,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject object) {
                        // Parsing and database writes run on a new thread, so the UI thread is not
                        // blocked while the tables are rewritten.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // When the server flags an error, nothing is deleted, so the
                                    // stored data stays and setView shows it.
                                    if (!object.getBoolean("error")) {

                                        JSONObject jsonObject = object.getJSONObject("result");

                                        // Videos are replaced before categories. A JSONException
                                        // partway through leaves any deletes and inserts already
                                        // done in place.
                                        DatabaseQueries.getInstance().deleteAllPasVideos();
                                        JSONArray jsonVideosArray = jsonObject.getJSONArray("videos");
                                        for (int i = 0; i < jsonVideosArray.length(); i++) {
                                            PasVideo video = new PasVideo(jsonVideosArray.getJSONObject(i));
                                            DatabaseQueries.getInstance().insertPasVideo(video);
                                        }

                                        DatabaseQueries.getInstance().deleteAllPasData();

                                        JSONArray jsonCategoriesArray = jsonObject.getJSONArray("firstAids");
                                        List<PasCategory> categories = new ArrayList<>();
                                        for (int i=0; i<jsonCategoriesArray.length(); i++)
                                            categories.add(new PasCategory(jsonCategoriesArray.getJSONObject(i)));

                                        // For each category, each item's images are inserted
                                        // first, then the item, then the category itself.
                                        for (PasCategory category : categories) {

                                            for (PasItem item : category.getItems()) {
                                                for (PasImageItem image : item.getImages())
                                                    DatabaseQueries.getInstance().insertPasImageItem(image);

                                                DatabaseQueries.getInstance().insertPasItem(item);
                                            }

                                            DatabaseQueries.getInstance().insertPasCategory(category);
                                        }
                                    }

                                } catch (JSONException e) {
                                    // mViewPager is only assigned in setView, which has not run yet here
                                    Snackbar.make(findViewById(R.id.view_pager), "No se ha podido conectar con el servidor", Snackbar.LENGTH_SHORT).show();
                                } finally {

                                    // Runs whether parsing succeeded, was skipped or threw, so
                                    // setView still replaces the loading view.
                                    PrimerosAuxilios.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setView();
                                        }
                                    });
                                }

                            }
                        });
                        thread.start();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network failure, the screen is built from the stored data. setView
                        // must come first because it assigns mViewPager, which anchors the
                        // Snackbar.
                        setView();
                        Snackbar.make(mViewPager, "No se ha podido conectar con el servidor", Snackbar.LENGTH_SHORT).show();

                    }
                });
    }

}
