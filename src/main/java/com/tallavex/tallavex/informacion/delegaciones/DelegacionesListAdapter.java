/*
 * Binds each Delegacion to a row showing its title, its comunitat and province, and its distance.
 * Tapping a row opens DetalleDelegacion with the item's id. The distance is written in metres
 * below 1000, in kilometres with one decimal below 100000, and in whole kilometres above that. A
 * zero distance shows an icon instead of text. setData swaps in a new list and rebinds every row.
 */
package com.tallavex.tallavex.informacion.delegaciones;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallavex.tallavex.R;
import com.tallavex.tallavex.informacion.Constants;
import com.tallavex.tallavex.informacion.Delegacion;

import java.util.List;

public class DelegacionesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied. getItemCount and onBindViewHolder call size() on it, so it
     * must be non-null.
     */
    private List<Delegacion> mItems;

    public DelegacionesListAdapter(Context context, final List<Delegacion> items) {
        this.mContext = context;
        this.mItems = items;
    }

    @Override
    public DelegacionesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delegacion_list_item, parent, false);
        return new DelegacionesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions past the end of the list are skipped, so such a row keeps whatever it was last
        // bound to.
        if (position < mItems.size()) {
            bindPostInfo(mItems.get(position), (DelegacionesViewHolder) holder);
        }
    }

    private void bindPostInfo(final Delegacion delegacion, DelegacionesViewHolder holder) {

        holder.delegacionName.setText(delegacion.getTitle());
        holder.delegacionPlace.setText(delegacion.getComunitat() + " - " + delegacion.getProvince());
        // This raw value is only a placeholder. It is replaced below when the distance is nonzero
        // and hidden when it is zero.
        holder.delegacion_distance.setText(String.valueOf(delegacion.getDistance()));

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DetalleDelegacion reads this id with a default of 0 and builds its screen only
                // for a nonzero id.
                Intent detalleDelegacion = new Intent(mContext, DetalleDelegacion.class);
                detalleDelegacion.putExtra(Constants.ID_DELEGACION, delegacion.getId());
                mContext.startActivity(detalleDelegacion);
            }
        });

        // Without a known distance an icon is shown instead
        if (delegacion.getDistance() == 0) {
            holder.delegacion_icon.setVisibility(View.VISIBLE);
            holder.delegacion_distance.setVisibility(View.GONE);
        } else {
            holder.delegacion_icon.setVisibility(View.GONE);
            holder.delegacion_distance.setVisibility(View.VISIBLE);
            // Examples: 850.7 becomes "850 m", 12345 becomes "12.3 km", and 250999 becomes "250
            // km". The cast applies before the division, so whole kilometres are truncated.
            // String.format uses the default locale, so the decimal separator may be a comma.
            if (delegacion.getDistance() >= 1000) {
                if (delegacion.getDistance() >= 100000) {
                    holder.delegacion_distance.setText((int) delegacion.getDistance() / 1000 + " km");
                } else {
                    holder.delegacion_distance.setText(String.format("%.1f", delegacion.getDistance() / 1000.0) + " km");
                }
            } else {
                holder.delegacion_distance.setText((int) delegacion.getDistance() + " m");
            }
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Each row view's child views are looked up once, here, and reused on every later bind.
     */
    public static class DelegacionesViewHolder extends RecyclerView.ViewHolder {

        private TextView delegacionName;
        private TextView delegacionPlace;
        private TextView delegacion_distance;
        private ImageView delegacion_icon;
        private LinearLayout container;

        public DelegacionesViewHolder(View itemView) {
            super(itemView);

            delegacionName = (TextView) itemView.findViewById(R.id.delegacion_title);
            delegacionPlace = (TextView) itemView.findViewById(R.id.delegacion_place);
            delegacion_distance = (TextView) itemView.findViewById(R.id.delegacion_distance);
            delegacion_icon = (ImageView) itemView.findViewById(R.id.delegacion_icon);
            container = (LinearLayout) itemView.findViewById(R.id.delegacion_item_container);
        }
    }

    /**
     * Replaces the list reference, then notifyDataSetChanged rebinds all visible rows and re-reads
     * the count.
     */
    public void setData(List<Delegacion> list_item) {
        this.mItems = list_item;
        notifyDataSetChanged();
    }

}
