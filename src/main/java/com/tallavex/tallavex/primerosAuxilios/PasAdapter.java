/*
 * Feeds a RecyclerView with the first-aid entries of one category. Each row shows the entry's icon
 * and title, and tapping a row opens DetallePrimerosAuxilios with that entry's id. The list is
 * held by reference and can be swapped through setData, which redraws every row.
 */
package com.tallavex.tallavex.primerosAuxilios;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallavex.tallavex.R;

import java.util.List;

public class PasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PasItem> mItems;
    private Context mContext;

    public PasAdapter(Context contenxt, List<PasItem> items) {
        this.mContext = contenxt;
        this.mItems = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pas_item, parent, false);
        return new PasViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Positions at or past the list size are left unbound, so the list is never read out of
        // range.
        if(position < mItems.size()) {
            final PasItem item = mItems.get(position);
            // The cast holds because onCreateViewHolder only ever creates PasViewHolder.
            bindShopInfo(item, (PasViewHolder) holder);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, DetallePrimerosAuxilios.class);
                    // This key must match the one DetallePrimerosAuxilios reads in onCreate.
                    intent.putExtra("EXTRA_PAS_ID", item.getId());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    private void bindShopInfo(PasItem item, final PasViewHolder holder) {
        // An icon name with no string resource gives 0, and the icon is left blank.
        int icon = mContext.getResources().getIdentifier(item.getFaIcon(), "string", "com.tallavex.tallavex");
        holder.icon.setText(icon == 0 ? "" : mContext.getText(icon));
        holder.name.setText(item.getTitle());
    }

    public void setData(List<PasItem> items) {
        this.mItems = items;
        // A full refresh is used because the new list may differ from the old one in both size and
        // order.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Holds the row's views, so they are looked up once per inflated row rather than on every
     * bind.
     */
    public class PasViewHolder extends RecyclerView.ViewHolder {

        TextView icon;
        TextView name;
        View delimiter;

        public PasViewHolder (View itemView) {

            super (itemView);
            icon = (TextView) itemView.findViewById (R.id.icon);
            name = (TextView) itemView.findViewById (R.id.name);
            delimiter = itemView.findViewById(R.id.delimiter);
        }
    }
}
