/*
 * Shows GoogleLocationCustom items as rows, each displaying the value of getPROV_ES. Of the two
 * constructors, one fills the adapter from a list, and the other starts empty but first overrides
 * the SERIF font with TallaVex_.nameFontStatic and applies the forced language. getView reuses
 * recycled rows.
 */
package com.tallavex.tallavex.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tallavex.tallavex.TallaVex_;
import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.Font.TypefaceUtil;
import com.tallavex.tallavex.R;

import java.util.ArrayList;

public class ArrayAdapterCP extends ArrayAdapter<GoogleLocationCustom> {
    Context context;
    ArrayList<GoogleLocationCustom> locations;
    public ArrayAdapterCP(Context context, int resource, ArrayList<GoogleLocationCustom> locations) {
        super(context, resource, locations);
        this.context = context;
        this.locations = locations;
    }
    /**
     * Font and language are set here, before any row is inflated, so every row picks them up.
     */
    public ArrayAdapterCP(Context context, int resource) {
        super(context, resource);
        TypefaceUtil.overrideFont(context, "SERIF", TallaVex_.nameFontStatic );
        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, context);
        this.context = context;
    }

    public  View getView(int position, View convertView, ViewGroup parent){
        GoogleLocationCustom location1;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflate the view.
            convertView = inflater.inflate(R.layout.custom_textview,null);
            new ConfigActiva().totalConfigFull2(context, convertView);
        }

        // Reads from the adapter's own item list, so items added later with add() also appear.
        location1 = getItem(position);

        // For a null item the row keeps whatever text it had when it was recycled.
        if (location1 != null) {
           TextView country = (TextView) convertView.findViewById(R.id.country_name);
            if (country != null) {
                // toString() is called on the result, so a null province value throws here.
                country.setText(location1.getPROV_ES().toString());
            }
        }

        return convertView;
    }



}
