/*
 * Renders clustered GoogleLocationCustom markers with an icon chosen by the item's numeric type,
 * and otherwise keeps the behaviour of the default cluster renderer. The icon is set on the
 * MarkerOptions just before the parent class draws each single item.
 */
package com.tallavex.tallavex.interfaces;

import android.content.Context;

import com.tallavex.tallavex.R;
import com.tallavex.tallavex.ui.GoogleLocationCustom;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public class OwnIconRendered extends DefaultClusterRenderer<GoogleLocationCustom> {

   /**
    * Holds the icon picked for the item being rendered now. It is reassigned on every call, so its
    * value means nothing between calls.
    */
   BitmapDescriptor icon;

    public OwnIconRendered(Context context, GoogleMap map,
                           ClusterManager<GoogleLocationCustom> markerClusterManager) {
        super(context, map, markerClusterManager);
    }

    @Override
    protected void onBeforeClusterItemRendered(GoogleLocationCustom item, MarkerOptions markerOptions) {

        // getTIPUS() is parsed as an int for each comparison, so a value that is not a number
        // throws before any icon is set. Type 22 gets the own-centre drawable; 1, 3, 4, 5 or 24
        // get the concert one; 8 to 11 get the public one; anything else, such as 2, gets the
        // default marker.
        if (Integer.parseInt(item.getTIPUS()) == 22)
            icon = BitmapDescriptorFactory.fromResource(R.drawable.centres_propis_maps);
        else if(Integer.parseInt(item.getTIPUS()) == 1 ||
                Integer.parseInt(item.getTIPUS()) == 3 ||
                Integer.parseInt(item.getTIPUS()) == 4 ||
                Integer.parseInt(item.getTIPUS()) == 5 ||
                Integer.parseInt(item.getTIPUS()) == 24)
            icon = BitmapDescriptorFactory.fromResource(R.drawable.centres_concert_maps);
        else if (Integer.parseInt(item.getTIPUS()) == 8 ||
                Integer.parseInt(item.getTIPUS()) == 9 ||
                Integer.parseInt(item.getTIPUS()) == 10 ||
                Integer.parseInt(item.getTIPUS()) == 11)
            icon = BitmapDescriptorFactory.fromResource(R.drawable.centres_publics_maps);
        else
            icon = BitmapDescriptorFactory.defaultMarker();

        markerOptions.icon(icon);

        // The parent is called after the icon is set, so the options it receives already carry the
        // chosen icon.
        super.onBeforeClusterItemRendered(item, markerOptions);
    }
}
