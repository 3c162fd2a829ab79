/*
 * Shows a list of Video objects in a RecyclerView, with one inflated videos_list_item_ row per
 * video showing its name, display date and thumbnail. Thumbnails load through the ImageLoader of
 * the shared VolleyQueue. Tapping a thumbnail opens the video's URL in the YouTube app, or through
 * a plain ACTION_VIEW intent when that app is missing. setData swaps in a new list and redraws
 * every row.
 */
package com.tallavex.tallavex.empresaSaludable;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallavex.tallavex.R;
import com.tallavex.tallavex.webservice.VolleyQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.List;

public class VideosListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /* Members */

    // Context
    private Context mContext;

    // Items
    private List<Video> mItems;



    /**
     * Constructor*/

    public VideosListAdapter(Context context,List<Video> items) {
        mContext = context;
        mItems = items;
    }


    /**
     * CREATE VIEW HOLDER */

    @Override
    public VideosViewHolder onCreateViewHolder(ViewGroup parent,int type) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.videos_list_item_, parent, false);

        return new VideosViewHolder(view);
    }


    /**
     * POST INFO */

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {

        // Positions past the end of mItems are skipped, leaving the row's earlier content in
        // place.
        if(position < mItems.size()) {
            final Video itemActual = mItems.get(position);
            // The cast holds because onCreateViewHolder only creates VideosViewHolder.
            bindPostInfo(itemActual,(VideosViewHolder) holder);
        }
    }

    private void bindPostInfo(final Video video, final VideosViewHolder holder) {

        // Name
        holder.videoName.setText(video.getName());

        // Publish Date
        holder.publishDate.setText(video.getPublishDate());

        //Image
        ImageLoader imageLoader = VolleyQueue.getInstance(mContext).getImageLoader();
        // Volley's ImageLoader can first call onResponse immediately with a null bitmap when the
        // image is not cached, which clears the view until a second call brings the loaded bitmap.
        imageLoader.get(video.getUrlThumbnail(), new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                holder.videoImage.setImageBitmap(response.getBitmap());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed load is only printed; the image view keeps what it showed.
                error.printStackTrace();
            }
        });

        // The listener is set again on every bind, so a recycled row opens the video now bound to
        // it.
        holder.videoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(video.getUrlVideo()));
                    // Needed for startActivity when mContext is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Limits the intent to the YouTube app; if it is not installed, startActivity
                    // throws ActivityNotFoundException and the catch opens the same URL with any
                    // app that handles it.
                    intent.setPackage("com.google.android.youtube");
                    mContext.startActivity(intent);
                }catch (ActivityNotFoundException ex){
                    Log.v("Activa Mutua", "App not installed");
                    //if app is not installed, open url in default browser
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(video.getUrlVideo()));
                    mContext.startActivity(browserIntent);
                }


            }
        });

    }


    /**
     * ITEM COUNT */

    @Override
    public int getItemCount() {
        return mItems.size();
    }


    /**
     * SET DATA */

    public void setData(List<Video> listaVideos) {
        // Keeps the caller's list itself, not a copy, so later changes to it show after the next
        // notify.
        this.mItems = listaVideos;
        this.notifyDataSetChanged();
    }


    /**
     * VIEW HOLDER */

    public static class VideosViewHolder extends RecyclerView.ViewHolder {

        TextView videoName;
        TextView publishDate;
        ImageView videoImage;

        public VideosViewHolder(View view) {
            super(view);

            videoName = (TextView) view.findViewById(R.id.video_title);
            publishDate = (TextView) view.findViewById(R.id.video_publishdate);
            videoImage = (ImageView) view.findViewById(R.id.video_image);
        }
    }
}
