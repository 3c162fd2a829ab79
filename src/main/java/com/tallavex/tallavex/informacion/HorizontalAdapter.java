/*
 * Feeds a RecyclerView with images given as names, each resolved to a drawable of the app's own
 * package. A tap on a row comes back from the view holder through ItemClickListener. It opens
 * ImageGallery with the main image, all names and the tapped name.
 */
package com.tallavex.tallavex.informacion;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tallavex.tallavex.R;

import java.util.List;

public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalViewHolder> {

    private Context mContext;
    private List<String> mItems;
    private String mainImage;

    public HorizontalAdapter(Context context, List<String> items, String imgPrincipal) {
        mContext = context;
        mItems = items;
        mainImage = imgPrincipal;
    }

    @Override
    public HorizontalViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.horizontal_image_list_item, viewGroup, false);
        return new HorizontalViewHolder(view, new ItemClickListener() {
            @Override
            public void click(int position) {
                Intent intent = new Intent(mContext, ImageGallery.class);
                intent.putExtra(Constants.MAIN_IMAGE, mainImage);
                // The sized array makes toArray return a String[], which is the type the gallery
                // reads back.
                intent.putExtra(Constants.ARRAY_IMAGES, mItems.toArray(new String[mItems.size()]));
                intent.putExtra(Constants.ACTUAL_IMAGE, mItems.get(position));

                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void onBindViewHolder(HorizontalViewHolder viewHolder, int i) {
        String item = mItems.get(i);

        // Finds the drawable by its name; a name with no matching resource gives 0.
        int resId = mContext.getResources().getIdentifier("drawable/" + item, null, mContext.getPackageName());

        viewHolder.image.setImageResource(resId);
    }

    @Override
    public long getItemId(int position) {
        // The id is the name's hash, so identical names share an id. Ids only matter if stable ids
        // are turned on.
        return mItems.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Lets the holder report the adapter position of a tapped row.
     */
    public interface ItemClickListener {
        void click(int pos);
    }
}
