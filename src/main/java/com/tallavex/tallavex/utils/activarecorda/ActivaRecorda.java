/*
 * Reads all reminder records from DBHelper and wraps each in a group CustomItem that holds the
 * record as its only child. The groups are shown in an ExpandableListView, where opening one group
 * collapses the one opened before. An empty result swaps the list container for an empty-state
 * view. Static fields expose the current instance, the list and its adapter, and inst is set in
 * onStart. The menus add nothing beyond the home button, which acts as back.
 */
package com.tallavex.tallavex.utils.activarecorda;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallavex.tallavex.TallaVex_;
import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.Font.TypefaceUtil;
import com.tallavex.tallavex.R;
import com.tallavex.tallavex.sqlite.DBHelper;

import java.util.ArrayList;

/**
 * Lists stored reminders as an expandable list with one group per record. The add button opens
 * TallaVexRegister.
 */
public class ActivaRecorda extends AppCompatActivity {

    private int lastExpandedPosition = -1;
    private TextView alarmTextView;
    AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    private TimePicker alarmTimePicker;
    /**
     * Set in onStart and never cleared here, so after the activity finishes it can still refer to
     * the old instance.
     */
    private static ActivaRecorda inst;
    private ImageView addButton;
    private ListView lv;
    // Creating DatabaseHandler object
    private DBHelper DB;

    public static ExpandableListView listView;
    public static ExpandableListAdapter adapter;

    private ArrayList<CustomItem> item;
    private ListView mListView;

    public static LinearLayout BgList;
    public static LinearLayout noItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", TallaVex_.nameFontStatic);
        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce,getApplicationContext());//cambiamos idioma
        setContentView(R.layout.activity_activa_recorda);
        init();
        ConfigActiva.totalClicks(this, ConfigActiva.tallaVexRemember_);
        ((TextView) findViewById(R.id.textViewDescripcion)).setText(getText(R.string.recuerda_descripcion));
    }

    /**
     * Returns null until the first onStart has run.
     */
    public static ActivaRecorda instance() {
        return inst;
    }

    @Override
    public void onStart() {
        super.onStart();
        inst = this;
    }


    /**
     * Looks the view up once under android.R.id.list and caches it; if the layout lacks that id,
     * callers get null.
     */
    protected ListView getListView() {
        if (mListView == null) {
            mListView = (ListView) findViewById(android.R.id.list);
        }
        return mListView;
    }

    protected void setListAdapter(ListAdapter adapter) {
        getListView().setAdapter(adapter);
    }

    /**
     * When the list has headers or footers it wraps the adapter, so this unwraps it and returns
     * the adapter the caller set.
     */
    protected ListAdapter getListAdapter() {
        ListAdapter adapter = getListView().getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            return ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        } else {
            return adapter;
        }
    }

    /**
     * Sets up the toolbar and the add button, then loads the records, toggles the empty state and
     * binds the adapter. setContentView must run first, because every step uses findViewById.
     */
    public void init() {

        DB = new DBHelper(this);

        setToolbar();
        this.addButton = (ImageView) this.findViewById(R.id.add2);

        this.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(ActivaRecorda.this, TallaVexRegister.class);
                startActivity(mainIntent);
            }

        });

        BgList = (LinearLayout) findViewById(R.id.BgList);
        noItem = (LinearLayout) findViewById(R.id.noItem);

        // Lista que contiene los elementos en los ArrayList
        ArrayList<CustomItem> items = new ArrayList<>();

        // Item del Grupo
        CustomItem grupo;

        item = new ArrayList<CustomItem>();

        int count = 0;
        DB = new DBHelper(this);
        // The database is open only while records are read, and it is closed before any view work.
        DB.open();
        // Obtenemos todos los productos de la base de datos y los pintamos
        ArrayList<CustomItem> orders = DB.getDrugsItems();

        item = orders;
        // A null result is handled like an empty list: no groups are built and the empty-state
        // view is shown.
        if (orders != null) {
            // Comprobamos los productos uno a uno y los insertamos en la tabla
            for (CustomItem drug : orders) {

                // Separamos Valores
                grupo = new CustomItem(drug.getID(), drug.getTtitle(), drug.getDescription(), drug.getDateI(), drug.getDateF(), drug.getDateH(), drug.getFday(), drug.getFhour(), drug.getFmin(), drug.getIsCronic(), drug.getImagePath(), drug.getGrams(), drug.getActivate());

                // Each group gets exactly one child, its own title and record, so expanding a
                // group shows that single record.
                grupo.children.add(drug.getTtitle());
                grupo.ArrayListchildren.add(drug);

                // count equals the list size at each step, so this appends the groups in database
                // order.
                items.add(count, grupo);

                count++;
            }
        }
        DB.close();

        //Si no hay lineas de medicamentos
        if (count == 0) {
            // count is 0 both when the query returned null and when it returned no rows.
            noItem.setVisibility(View.VISIBLE);
            BgList.setVisibility(View.GONE);
        } else {
            BgList.setVisibility(View.VISIBLE);
            noItem.setVisibility(View.GONE);
        }

        //Exp List
        listView = (ExpandableListView) findViewById(R.id.expand_list);
        //Creamos el adaptador
        adapter = new ExpandableListAdapter(this, items);

        listView.setAdapter(adapter);

        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

                // Example: open group 2, then group 5, and group 2 is collapsed while 5 is
                // remembered. Expanding the remembered group again collapses nothing, and -1 means
                // no group has been opened yet.
                if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
                    listView.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });

    }


    /**
     * Sets up the toolbar as the action bar
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Null when no action bar is attached; the up button and title are then skipped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.utilidades_recuerda));
        }
    }



    public void removeActionBar() {
        getActionBar().hide();
    }

    /**
     * The (View) parameter matches the form that android:onClick in a layout requires.
     */
    public void closeRecorda(View v) {
        finish();
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the options menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
