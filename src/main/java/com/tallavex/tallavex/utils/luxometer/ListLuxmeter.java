/*
 * Builds a two-level list of workplaces from a string-array resource and, when one is tapped,
 * starts a meter activity with that place's values and closes the list. onCreate passes its own
 * resources to the static places, which sets up font, language, layout, toolbar and theme, then
 * splits each item and builds two parallel lists: Group and Child objects for display, and the raw
 * split rows for the numbers and names. The adapter and the click listener both index the rows by
 * the same group and child positions, so the two lists must stay aligned.
 */
package com.tallavex.tallavex.utils.luxometer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.Font.TypefaceUtil;
import com.tallavex.tallavex.R;

import java.util.ArrayList;

/**
 * Workplaces grouped by kind, each with its recommended lux range. Picking one starts
 * ActivaLuxometer (replacing the one below, which has no range) with flag = 1, DATA1/DATA2 the
 * range, DATA3 the range text, SPACE the group, LEVEL and SUBSPACE the workplace.
 */
public class ListLuxmeter extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the light meter's title, places array, child icon, range format and target
        // activity; ListSoundMeter calls the same method with its own resources.
        places(this, R.string.luxometro_lugares, R.array.luxometro_lugares, R.drawable.luxom_llumoff,
                R.string.luxometro_rango, ActivaLuxometer.class);
    }

    /**
     * Shows the places of a string-array whose items are "group|place|low|high" and starts the
     * meter with the picked one. ListSoundMeter shows its places through this too.
     */
    public static void places(final AppCompatActivity activity, int title, int array, int image,
                              final int rangeFormat, final Class<?> meter) {
        // Font and language are set before the layout is inflated below.
        TypefaceUtil.overrideFont(activity.getApplicationContext(), "SERIF", ConfigActiva.nameFontStatic);
        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, activity.getApplicationContext());
        activity.setContentView(R.layout.activity_utils_places);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setTitle(activity.getString(title));
        }
        // Runs after setContentView, since it is given the content root the layout was just put
        // into.
        new ConfigActiva().totalConfigFull(activity, android.R.id.content);

        final ArrayList<Group> groups = new ArrayList<>();
        final ArrayList<ArrayList<String[]>> rows = new ArrayList<>();
        // A new group starts only when row[0] differs from the previous item's, so a name that
        // comes back later makes a second group with the same name: A|x, A|y, B|z, A|w gives
        // groups A, B, A.
        for (String item : activity.getResources().getStringArray(array)) {
            // split takes a regex, so the bar is escaped; each item needs at least four fields,
            // since row[1] is read here and row[2] and row[3] in the adapter and the click
            // handler.
            String[] row = item.split("\\|");
            if (groups.isEmpty() || !groups.get(groups.size() - 1).getName().equals(row[0])) {
                Group group = new Group();
                group.setName(row[0]);
                group.setItems(new ArrayList<Child>());
                groups.add(group);
                // A sublist of rows is added with every group, so rows.get(g).get(c) always holds
                // the fields of the child shown at (g, c).
                rows.add(new ArrayList<String[]>());
            }
            Child child = new Child();
            child.setName(row[1]);
            // Every child gets the same icon passed in.
            child.setImage(image);
            groups.get(groups.size() - 1).getItems().add(child);
            rows.get(rows.size() - 1).add(row);
        }

        ExpandableListView list = activity.findViewById(R.id.placesList);
        list.setAdapter(new PlacesAdapter(activity, groups, rows, rangeFormat));
        list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Same positions as the adapter used, so this is the row the tapped child was
                // drawn from.
                String[] row = rows.get(groupPosition).get(childPosition);
                Intent intent = new Intent(activity, meter);
                intent.putExtra("flag", 1);
                // The bounds are parsed only when tapped, so a non-numeric bound throws
                // NumberFormatException here rather than while building the list.
                intent.putExtra("DATA1", Integer.parseInt(row[2]));
                intent.putExtra("DATA2", Integer.parseInt(row[3]));
                // Same format and arguments as the child's range text in getChildView, so the
                // meter shows the text the list showed.
                intent.putExtra("DATA3", activity.getString(rangeFormat, row[2], row[3]));
                intent.putExtra("SPACE", row[0]);
                intent.putExtra("LEVEL", row[1]);
                // LEVEL and SUBSPACE both carry the place name.
                intent.putExtra("SUBSPACE", row[1]);
                // With CLEAR_TOP, a meter already in the task is reached by closing everything
                // above it, so the back stack keeps a single meter; in standard launch mode that
                // instance is recreated with this intent.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                // Finishing the list keeps Back on the meter from returning here.
                activity.finish();
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home acts as Back; super is still called afterwards.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /** Groups as headers, their places (icon, name, range) as children. */
    static class PlacesAdapter extends BaseExpandableListAdapter {
        private final Activity context;
        private final ArrayList<Group> groups;
        /**
         * The split rows, parallel to groups, from which the range text of each child is
         * formatted.
         */
        private final ArrayList<ArrayList<String[]>> rows;
        private final int rangeFormat;

        PlacesAdapter(Activity context, ArrayList<Group> groups, ArrayList<ArrayList<String[]>> rows, int rangeFormat) {
            this.context = context;
            this.groups = groups;
            this.rows = rows;
            this.rangeFormat = rangeFormat;
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groups.get(groupPosition).getItems().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).getItems().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, which is why hasStableIds reports false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids repeat across groups; only together with the group position do they
            // identify a row.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The platform's one-line expandable item, whose text1 holds the group name.
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
            }
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(groups.get(groupPosition).getName());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // A recycled view is reused as is; icon, name and range are all set below each time so
            // nothing of the previous child stays.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_utils_place, parent, false);
            }
            Child child = groups.get(groupPosition).getItems().get(childPosition);
            String[] row = rows.get(groupPosition).get(childPosition);
            ((ImageView) convertView.findViewById(R.id.placeImage)).setImageResource(child.getImage());
            ((TextView) convertView.findViewById(R.id.placeName)).setText(child.getName());
            ((TextView) convertView.findViewById(R.id.placeRange)).setText(context.getString(rangeFormat, row[2], row[3]));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Must be true for the OnChildClickListener set in places to receive taps.
            return true;
        }
    }
}
