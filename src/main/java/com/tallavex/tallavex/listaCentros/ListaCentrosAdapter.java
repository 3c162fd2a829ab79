/*
 * Binds Centro items to list rows. Each row shows a distance or an icon, the title styled by
 * centre type, the region, and one icon per service code found in the item's icon list. A tap
 * opens DetalleCentro with the centre's id. The list contents are changed through setData and
 * addData, and the caller must notify the adapter itself.
 */
package com.tallavex.tallavex.listaCentros;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tallavex.tallavex.R;
import com.tallavex.tallavex.informacion.Constants;
import com.tallavex.tallavex.ui.AppController;

import java.util.List;

import org.apache.commons.lang3.text.WordUtils;

public class ListaCentrosAdapter extends RecyclerView.Adapter<CentroViewHolder> {

    private Context         mContext;
    private AppController   app;
    private List<Centro>    mItems;

    public ListaCentrosAdapter(Context mContext, List<Centro> mItems, AppController app) {
        this.mContext = mContext;
        this.mItems = mItems;
        this.app = app;
        // Stable ids come from getItemId, which returns the centre id, so ids in the list must be
        // unique.
        setHasStableIds(true);
    }

    @Override
    public CentroViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.centro_list_item, parent, false);
        return new CentroViewHolder(view, new ItemClickListener() {
            @Override
            public void click(int position) {
                // The position supplied by the view holder selects the centre whose id is passed
                // to the detail screen.
                Centro centro = mItems.get(position);
                Intent intent = new Intent(mContext, DetalleCentro.class);
                intent.putExtra(Constants.ID_CENTRO, centro.getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void onBindViewHolder(CentroViewHolder holder, int position) {
        Centro item = mItems.get(position);

        // A distance of exactly 0 shows the icon instead of a distance.
        if (item.getDistance() == 0) { holder.icon.setVisibility(View.VISIBLE); holder.distance.setVisibility(View.GONE); }
        else {
            holder.icon.setVisibility(View.GONE);
            holder.distance.setVisibility(View.VISIBLE);

            // Formatting depends on range: 999.7 shows "999 m", 1534 shows "1.5 km" with the
            // default locale's decimal mark, and 150000 shows "150 km" because the value is cast
            // to int before dividing by 1000.
            if (item.getDistance() >= 1000) {
                if(item.getDistance() >= 100000) { holder.distance.setText((int)item.getDistance() / 1000 + " km"); }
                else { holder.distance.setText(String.format ("%.1f", item.getDistance() / 1000) + " km"); }
            }
            else { holder.distance.setText((int) item.getDistance() + " m"); }

        }

        holder.title.setText(item.getTitle());
        holder.place.setText(WordUtils.capitalizeFully(item.getComunitat() + " - " +  item.getProvince()));

        // Both branches set colour and paint flags because rows are recycled; the else resets the
        // flags to 0 so a reused "PRO" row loses its underline.
        if(item.getType().equalsIgnoreCase("PRO")) {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.blau_mutua));
            holder.title.setPaintFlags(holder.title.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.textColor));
            holder.title.setPaintFlags(0);
        }

        // Each service icon is shown or hidden explicitly for the same recycling reason.
        if(item.getIconList().contains("hos")) { holder.ic_cruz.setVisibility(View.VISIBLE); } else { holder.ic_cruz.setVisibility(View.GONE); }
        if(item.getIconList().contains("cmd")) { holder.ic_asistencial.setVisibility(View.VISIBLE); } else { holder.ic_asistencial.setVisibility(View.GONE); }
        if(item.getIconList().contains("tra")) { holder.ic_traumatologia.setVisibility(View.VISIBLE); } else { holder.ic_traumatologia.setVisibility(View.GONE); }
        if(item.getIconList().contains("oft")) { holder.ic_ojo.setVisibility(View.VISIBLE); } else { holder.ic_ojo.setVisibility(View.GONE); }
        if(item.getIconList().contains("rhb")) { holder.ic_minusvalidos.setVisibility(View.VISIBLE); } else { holder.ic_minusvalidos.setVisibility(View.GONE); }
        if(item.getIconList().contains("rx")) { holder.ic_radiacion.setVisibility(View.VISIBLE); } else { holder.ic_radiacion.setVisibility(View.GONE); }
        if(item.getIconList().contains("amb")) { holder.ic_ambulancia.setVisibility(View.VISIBLE); } else { holder.ic_ambulancia.setVisibility(View.GONE); }
        if(item.getIconList().contains("u24")) { holder.ic_24h.setVisibility(View.VISIBLE); } else { holder.ic_24h.setVisibility(View.GONE); }

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public long getItemId(int position) {
        return mItems.get(position).getId();
    }

    /**
     * Replaces the list reference, and addData later appends to whichever list is current.
     */
    public void setData(List<Centro> data) { this.mItems = data; }

    public void addData(List<Centro> data) {
        this.mItems.addAll(data);
    }

    public interface ItemClickListener {
        void click(int position);
    }
}
