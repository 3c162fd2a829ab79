/*
 * Keeps references to one list row's text and icon views, looked up once when the row is built so
 * the adapter can fill them on each bind without searching the layout again, and passes a tap
 * anywhere on the row to the adapter's click listener as that row's adapter position.
 */
package com.tallavex.tallavex.listaCentros;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallavex.tallavex.R;

public class CentroViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView title;
    public TextView place;
    public TextView distance;
    public ImageView icon;
    public ImageView ic_cruz;
    public ImageView ic_asistencial;
    public ImageView ic_traumatologia;
    public ImageView ic_ojo;
    public ImageView ic_minusvalidos;
    public ImageView ic_radiacion;
    public ImageView ic_ambulancia;
    public ImageView ic_24h;

    private ListaCentrosAdapter.ItemClickListener mListener;

    /**
     * The listener is stored as given and is only used when the row is tapped, so a null listener
     * fails at the first tap rather than here.
     */
    public CentroViewHolder(View view, ListaCentrosAdapter.ItemClickListener listener) {
        super(view);

        mListener = listener;

        title = view.findViewById(R.id.centro_title);
        place = view.findViewById(R.id.centro_place);
        distance = view.findViewById(R.id.centro_distance);
        icon = view.findViewById(R.id.centro_icon);
        ic_cruz = view.findViewById(R.id.ic_cruz);
        ic_asistencial = view.findViewById(R.id.ic_asistencial);
        ic_traumatologia = view.findViewById(R.id.ic_traumatologia);
        ic_ojo = view.findViewById(R.id.ic_ojo);
        ic_minusvalidos = view.findViewById(R.id.ic_minusvalidos);
        ic_radiacion = view.findViewById(R.id.ic_radiacion);
        ic_ambulancia = view.findViewById(R.id.ic_ambulancia);
        ic_24h = view.findViewById(R.id.ic_24h);

        // The holder itself handles clicks on the whole row view, not on single icons or texts.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being removed
        // or the data changed before the next layout, and that value goes to the listener
        // unchanged.
        mListener.click(getAdapterPosition());
    }
}
