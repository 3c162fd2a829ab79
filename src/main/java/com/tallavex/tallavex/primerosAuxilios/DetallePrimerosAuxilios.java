/*
 * Shows one first-aid entry in full. It takes the id passed in the launching intent, loads that
 * entry and then its category from the local database, fills the title, icon, short text and long
 * text views, and lays the entry's images out in a three-column grid. The category name becomes
 * the toolbar title, so the category must be loaded before setToolbar runs. The up arrow closes
 * the screen.
 */
package com.tallavex.tallavex.primerosAuxilios;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavex.tallavex.R;
import com.tallavex.tallavex.database.DatabaseQueries;

public class DetallePrimerosAuxilios extends AppCompatActivity {

    /**
     * Gap in pixels that SpacesItemDecoration adds on every side of each image cell, so two
     * neighbouring cells end up 40 pixels apart and the outer edge of the grid gets 20.
     */
    private int space = 20;

    private PasItem item;
    private PasCategory category;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id comes from the extra that PasAdapter puts in its click intent; getExtras is
        // dereferenced directly, so the intent must carry extras.
        item = DatabaseQueries.getInstance().getPasItem(getIntent().getExtras().getInt ("EXTRA_PAS_ID"));
        category = DatabaseQueries.getInstance().getCategory(item.getCategory());

        setContentView(R.layout.activity_pas_detalle);
        setToolbar();

        TextView name = (TextView)findViewById(R.id.name);
        TextView icon = (TextView)findViewById(R.id.icon);
        TextView shortText = (TextView)findViewById(R.id.shortText);
        TextView text = (TextView)findViewById(R.id.text);

        name.setText(item.getTitle());
        // faIcon names a string resource in this package, and the icon view shows that string's
        // text, or nothing when no such resource exists.
        int iconId = getResources().getIdentifier(item.getFaIcon(), "string", "com.tallavex.tallavex");
        icon.setText(iconId == 0 ? "" : getText(iconId));

        shortText.setText(item.getShortText());
        text.setText(item.getText());

        RecyclerView recyclerView = findViewById(R.id.recyclerPasImages);
        // Three images per row, so the fourth image starts a second row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        SpacesItemDecoration decoration = new SpacesItemDecoration();
        recyclerView.addItemDecoration(decoration);
        PasImageItemAdapter adapter = new PasImageItemAdapter(DetallePrimerosAuxilios.this, item.getImages());
        recyclerView.setAdapter(adapter);

    }

    private void setToolbar() {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(category.getName());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The home arrow ends this activity and returns to whatever launched it; the event is
            // still passed on to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = space;

        }
    }
}
