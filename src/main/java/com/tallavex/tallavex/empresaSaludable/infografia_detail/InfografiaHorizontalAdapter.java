/*
 * Binds each Infografia to a thumbnail with Glide and sends taps to InfografiaDetail.showImage
 * with the item's url and adapter position. The isOnline flag picks the source. Online rows load
 * the url over the network and, once the image is ready, hand the bitmap to a background thread
 * that writes it as a JPEG. Offline rows treat the url as a file path. setData and setIsOnline
 * replace the list and the flag without notifying the adapter.
 */
package com.tallavex.tallavex.empresaSaludable.infografia_detail;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavex.tallavex.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Thumbnail strip of a category's infographics. Online, each image is loaded from its address and
 * a copy is stored in app_Infografias/<idCat>_<idLang>/<id>.jpg, which InfografiaDetail reads when
 * the network fails; offline, the items' urls are those stored files.
 */
public class InfografiaHorizontalAdapter extends RecyclerView.Adapter<InfografiaHorizontalAdapter.ThumbnailViewHolder> {

    private InfografiaDetail mContext;
    private List<Infografia> mItems;
    private boolean isOnline;

    public InfografiaHorizontalAdapter(InfografiaDetail context, List<Infografia> items) {
        mContext = context;
        mItems = items;
        // Starts online until the screen calls setIsOnline(false).
        isOnline = true;
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.infografia_thumbnail_item, parent, false);
        return new ThumbnailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ThumbnailViewHolder holder, int position) {
        final Infografia infografia = mItems.get(position);
        if (isOnline) {
            Glide.with(mContext)
                    .load(infografia.getUrl())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide carry on with its normal failure
                            // handling. No file is written for a failed load.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Only a bitmap-backed result can be compressed, so any other drawable
                            // is shown but not stored. Returning false lets Glide still put the
                            // image into the thumbnail.
                            if (resource instanceof BitmapDrawable) saveToInternalStorage(((BitmapDrawable) resource).getBitmap(), infografia);
                            return false;
                        }
                    })
                    .into(holder.thumbnail);
        } else {
            // Offline, the url is a local path such as one written by saveToInternalStorage, so it
            // is wrapped in a File instead of being loaded as an address.
            Glide.with(mContext).load(new File(infografia.getUrl())).into(holder.thumbnail);
        }
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, not at bind time, so the index stays
                // right if items have moved since binding. It is NO_POSITION (-1) while the row is
                // being removed or the data is changing.
                mContext.showImage(infografia.getUrl(), holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Keeps the caller's list; the caller notifies the change.
     */
    public void setData(List<Infografia> items) {
        mItems = items;
    }

    /**
     * Affects the rows bound from now on.
     */
    public void setIsOnline(boolean online) {
        isOnline = online;
    }

    private void saveToInternalStorage(final Bitmap bitmap, final Infografia infografia) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getDir creates the private directory if it does not exist; on disk its name gets
                // the app_ prefix.
                File directory = new ContextWrapper(mContext).getDir("Infografias", Context.MODE_PRIVATE);
                // One subfolder per category and language. Example: idCat 3 and idLang 2 give
                // folder 3_2, and id 15 is written to 3_2/15.jpg.
                File folder = new File(directory, infografia.idCat + "_" + infografia.getIdLang());
                // mkdirs does nothing when the folder already exists. Its result is not checked,
                // so a failure only shows up as an exception from the stream below.
                folder.mkdirs();
                // The write runs off the main thread because compressing a full-size bitmap at
                // quality 100 takes time. The same file is overwritten each time the row loads,
                // and try-with-resources closes the stream.
                try (FileOutputStream out = new FileOutputStream(new File(folder, infografia.getId() + ".jpg"))) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (Exception e) {
                    // A failed save only prints the stack trace; the thumbnail is already on
                    // screen.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    static class ThumbnailViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;

        ThumbnailViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.infografia_thumbnail);
        }
    }
}
