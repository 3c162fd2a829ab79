/*
 * Shows the images of one infographic category: it reads the category name and id from the
 * launching Intent, puts the name in the toolbar and asks WSConnect for the images in the app's
 * language. The first image fills mainImage and all of them fill a horizontal strip inside a
 * bottom sheet. The strip calls back through showImage, which swaps the main image and records its
 * position, and a tap on the main image opens ImageGallery at that position. A successful response
 * first empties the Infografias storage folder and then rebuilds categoria, while a failed request
 * rebuilds categoria from the files stored for that id and language.
 */
package com.tallavex.tallavex.empresaSaludable.infografia_detail;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavex.tallavex.R;
import com.tallavex.tallavex.empresaSaludable.InfoFragments;
import com.tallavex.tallavex.informacion.SpacesItemDecorationHorizontal;
import com.tallavex.tallavex.utils.Constants;
import com.tallavex.tallavex.utils.ImageGallery.ImageGallery;
import com.tallavex.tallavex.webservice.WSConnect;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InfografiaDetail extends AppCompatActivity implements InforgrafiaGalleryListener {

    /**
     * MEMBERS */

    private ImageView mainImage;
    private ImageView galleryLayout;

    /**
     * Replaced on every response, so the main image's click listener reads it at tap time rather
     * than holding the first instance.
     */
    private Categoria categoria;
    private String categoryName = "";
    private int categoryId = 0;

    /**
     * Index of the image in mainImage, passed to ImageGallery as its starting image; only
     * showImage changes it, so it stays 0 until the strip is used.
     */
    private int actualImagePosition = 0;

    private InfografiaHorizontalAdapter horizontalAdapter;

    /**
     * METHODS */


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.infografia_detail_activity);

        Bundle extras = getIntent().getExtras();

        if(extras != null){
            categoryName = (String) extras.get(InfoFragments.EXTRA_NAMECAT);
            // When extras exist, EXTRA_IDCAT must be present: Bundle.get returns null for a
            // missing key, and unboxing that to int throws NullPointerException. Without extras,
            // categoryId stays 0 and that id is requested.
            categoryId = (int) extras.get(InfoFragments.EXTRA_IDCAT);
        }

        // Toolbar
        setToolbar();

        categoria = new Categoria(); // Empty list until the web service returns json

        mainImage = findViewById(R.id.mainImage);
        galleryLayout = findViewById(R.id.galleryLayout);
               
        mainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mGallery = new Intent(InfografiaDetail.this, ImageGallery.class);
                // Builds the image list from categoria at tap time, so the gallery sees the latest
                // online or stored data.
                mGallery.putExtra(Constants.GALLERY_IMAGES_ARRAY, categoria.getImagesArray());
                mGallery.putExtra(Constants.GALLERY_ACTUAL_IMAGE, actualImagePosition);
                startActivity(mGallery);
            }
        });
        
        RecyclerView horizontalRecyclerView = findViewById(R.id.horizontalRecyclerView);
        // Converts 4 dp to pixels for the screen density: at density 2.0 this is 8, so the
        // decoration gets 8 and 16.
        int spacingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,4,getResources().getDisplayMetrics());
        RecyclerView.ItemDecoration decorator = new SpacesItemDecorationHorizontal(spacingTop,spacingTop*2);
        horizontalRecyclerView.addItemDecoration(decorator);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(this);
        horizontalLayoutManagaer.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalRecyclerView.setLayoutManager(horizontalLayoutManagaer);

        horizontalAdapter = new InfografiaHorizontalAdapter(this,categoria.getList());
        horizontalRecyclerView.setAdapter(horizontalAdapter);
        
        // Consume data
        getData(categoryId);

        // Bottom Sheet
        LinearLayout linearLayout = findViewById(R.id.bottom_sheet);
        final BottomSheetBehavior mBottomSheetBehavior = BottomSheetBehavior.from(linearLayout);
        // 42 dp is the height left visible when the sheet is collapsed, or 84 px at density 2.0;
        // the sheet starts expanded so the strip is visible at once.
        int peekHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,42,getResources().getDisplayMetrics());
        mBottomSheetBehavior.setPeekHeight(peekHeight);
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Only the two settled states rotate the toggle icon, to 0 when expanded and 180
                // when collapsed; dragging and settling leave it as it is.
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED: {
                        galleryLayout.animate().rotation(0).start();
                        break;
                    }
                    case BottomSheetBehavior.STATE_COLLAPSED: {
                        galleryLayout.animate().rotation(180).start();
                        break;
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        
        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the sheet is dragging or settling matches neither state and does
                // nothing.
                if(mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                else if(mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED)
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    /**
     * Uses categoryName for the title, so it must run after the extras are read in onCreate.
     */
    private void setToolbar() {

        // Set Support ActionBar
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // ToolBar
        if(getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(categoryName);
        }
    }

    /**
     * Stores the position before loading, so a tap on mainImage during the load already opens the
     * gallery at this image. Both listener methods return false, which lets Glide go on to set the
     * drawable, or apply its error handling, on the view.
     */
    @Override
    public void showImage(String newUrl, int position) {
        actualImagePosition = position;

        Glide.with(this)
                .load(newUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(mainImage);
    }

    public void getData(final int idInfography) {

        SharedPreferences sPrefs = getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        String lang = sPrefs.getString("Language", "");

        // "es" maps to 1, "gl" to 3, and anything else, including an unset "", to 2.
        final int  langInt;

        if (lang.equals("es"))
            langInt = 1;
        else if(lang.equals("gl"))
            langInt = 3;
        else
            langInt = 2;

        // Consume get image gallery
        WSConnect.getInfography(getApplicationContext(), langInt, idInfography, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // "result" is taken before storage is cleared, so a response without it throws
                    // JSONException and leaves the stored files, categoria and the strip
                    // untouched.
                    JSONObject result = response.getJSONObject("result");
                    // Empties every subfolder of Infografias, for all ids and languages, not only
                    // the one requested.
                    clearInfografiasIntoStorage(InfografiaDetail.this);
                    categoria = new Categoria(result);
                    // With an empty list, the main image keeps whatever it showed before.
                    if (categoria.getList().size() > 0)
                        Glide.with(InfografiaDetail.this)
                                .load(categoria.getList().get(0).getUrl())
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                })
                                .into(mainImage);

                    horizontalAdapter.setData(categoria.getList());
                    horizontalAdapter.notifyDataSetChanged();

                } catch (JSONException jsonE) {
                    // Malformed response: keep the current data
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Rebuilds categoria from the Intent's id and name plus the stored files; the
                // ArrayList cast holds because loadInfografiasFromStorage builds an ArrayList.
                categoria = new Categoria();
                categoria.setId(categoryId);
                categoria.setName(categoryName);

                List<Infografia> saveList = loadInfografiasFromStorage(idInfography, langInt);
                categoria.setList((ArrayList<Infografia>) saveList);

                if (saveList.size() > 0)
                    Glide.with(InfografiaDetail.this)
                            .load(saveList.get(0).getUrl())
                            .into(mainImage);

                horizontalAdapter.setIsOnline(false);
                horizontalAdapter.setData(saveList);
                horizontalAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reads the folder named "<idInfogr>_<idLang>" under Infografias, so id 7 and language 1 give
     * "7_1". Each file becomes an Infografia with id 0 and its file path as url, in the order
     * listFiles returns them; a missing folder gives an empty list.
     */
    private List<Infografia> loadInfografiasFromStorage(int idInfogr, int idLang) {
        List<Infografia> infografiaList = new ArrayList<>();
        ContextWrapper cw = new ContextWrapper(this);
        // getDir creates the folder inside the app's private data directory if it does not exist
        // yet.
        File directory = cw.getDir("Infografias", Context.MODE_PRIVATE);
        if (directory.isDirectory()) {
            File subDir = new File(directory, idInfogr + "_" + idLang);
            if (subDir.isDirectory()) {
                File[] subDirFiles = subDir.listFiles();
                for (File f : subDirFiles)
                    infografiaList.add(new Infografia(0, idInfogr, idLang, f.getPath()));
            }
        }

        return infografiaList;
    }

    /**
     * Deletes the files one level inside each entry of Infografias, then the entry itself. Delete
     * results are not checked, and File.delete leaves in place a folder that still holds entries.
     */
    private void clearInfografiasIntoStorage(Context context) {
        ContextWrapper cw = new ContextWrapper(this);
        File directory = cw.getDir("Infografias", Context.MODE_PRIVATE);
        if (directory.isDirectory()) {
            File[] subDirFiles = directory.listFiles();
            for (File f : subDirFiles) {
                // A category's folder is deleted once the files inside it are gone.
                File[] files = f.listFiles();
                // listFiles returns null for a plain file, so a plain file directly under
                // Infografias skips the inner loop and is deleted by the next line.
                if (files != null)
                    for (File file : files)
                        file.delete();
                f.delete();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's Up arrow just finishes this activity, returning to the one below it in the
        // back stack.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
