/*
 * Shows a screen of four category tiles. Tapping one opens InfografiaDetail with that category's
 * display name and its numeric id, 1 to 4, sent as intent extras under EXTRA_NAMECAT and
 * EXTRA_IDCAT. The four listeners differ only in the string resource and the id. Adding a category
 * therefore needs a new tile in the layout plus another listener here.
 */
package com.tallavex.tallavex.empresaSaludable;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.tallavex.tallavex.R;
import com.tallavex.tallavex.empresaSaludable.infografia_detail.InfografiaDetail;

public class InfoFragments extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_infografia, container, false);

        // The casts assume each id exists in fragment_infografia as a LinearLayout. If an id is
        // missing, its lookup yields null and the setOnClickListener call below throws
        // NullPointerException.
        LinearLayout cat01 = (LinearLayout) view.findViewById(R.id.cat01_lay);
        LinearLayout cat02 = (LinearLayout) view.findViewById(R.id.cat02_lay);
        LinearLayout cat03 = (LinearLayout) view.findViewById(R.id.cat03_lay);
        LinearLayout cat04 = (LinearLayout) view.findViewById(R.id.cat04_lay);


        cat01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent (getActivity(), InfografiaDetail.class);
                // The name is read from resources when the tile is tapped, so it follows the
                // current configuration, while the id sent alongside stays fixed.
                intent.putExtra(EXTRA_NAMECAT, getResources().getString(R.string.categoria1));
                intent.putExtra(EXTRA_IDCAT, 1);
                startActivity(intent);
            }
        });

        cat02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent (getActivity(), InfografiaDetail.class);
                intent.putExtra(EXTRA_NAMECAT, getResources().getString(R.string.categoria2));
                intent.putExtra(EXTRA_IDCAT, 2);
                startActivity(intent);
            }
        });

        cat03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent (getActivity(), InfografiaDetail.class);
                intent.putExtra(EXTRA_NAMECAT, getResources().getString(R.string.categoria3));
                intent.putExtra(EXTRA_IDCAT, 3);
                startActivity(intent);
            }
        });

        cat04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent (getActivity(), InfografiaDetail.class);
                intent.putExtra(EXTRA_NAMECAT, getResources().getString(R.string.categoria4));
                intent.putExtra(EXTRA_IDCAT, 4);
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * These are the keys under which the tapped category is sent, the name as a String and the id
     * as an int. InfografiaDetail must read the extras back with the same keys.
     */
    public static String EXTRA_NAMECAT = "nameCat";
    public static String EXTRA_IDCAT = "idCat";

}
