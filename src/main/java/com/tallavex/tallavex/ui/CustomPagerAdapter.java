/*
 * Feeds a ViewPager with one page per Rotador in a list: each page shows the item's image and
 * title, and tapping it opens RotadorWebView with the item's link and title. instantiateItem loads
 * the image from its URL with Glide. On success, a background thread writes the bitmap to <id>.jpg
 * in the app's private Slider directory. If the URL fails, that file is loaded instead, and if it
 * fails too the built-in image_0 is shown. getPathImage and saveToInternalStorage must keep the
 * same directory and file name, or the fallback finds nothing; setData swaps the list and asks the
 * pager to rebuild.
 */
package com.tallavex.tallavex.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.tallavex.tallavex.R;
import com.tallavex.tallavex.rotador.RotadorWebView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CustomPagerAdapter extends PagerAdapter {

    Context mContext;
    /**
     * The list behind every page; getCount and instantiateItem read it, so it must not be null,
     * and setData replaces the reference rather than copying it.
     */
    List<Rotador> mItems;
    LayoutInflater mLayoutInflater;
    int[] mResources;

    public CustomPagerAdapter(Context context, List<Rotador> items) {
        mContext = context;
        mItems = items;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object passed in is the view instantiateItem returned; the cast assumes pager_item's
        // root is a LinearLayout, and destroyItem makes the same assumption.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated with attachToRoot false because the view is added to the container explicitly
        // further down.
        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
        final Rotador item = mItems.get(position);

        final ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);

        final TextView titleView = itemView.findViewById(R.id.slider_title);

        // Returning false from a callback lets Glide go on to update the ImageView itself: on
        // success it shows the drawable, and on failure it runs its own error handling while the
        // posted fallback starts a second load.
        Glide.with(mContext).load(item.getUrl_image()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Fall back to the copy cached on internal storage, posted because Glide starts no
                // load from inside its own callbacks.
                imageView.post(new Runnable() { @Override public void run() {
                Glide.with(mContext).load(getPathImage(mContext, item.getId())).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning true below keeps Glide from replacing this placeholder with
                        // its own failure handling; each of the three outcomes ends with the title
                        // made visible.
                        imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.image_0));
                        titleView.setText(item.getTitulo());
                        titleView.setVisibility(View.VISIBLE);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        titleView.setText(item.getTitulo());
                        titleView.setVisibility(View.VISIBLE);
                        return false;
                    }
                }).into(imageView);
                } });
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                titleView.setText(item.getTitulo());
                titleView.setVisibility(View.VISIBLE);
                // Only a still picture (a BitmapDrawable) is kept; an animated one is shown unsaved.
                if (resource instanceof BitmapDrawable) {
                Bitmap bm=((BitmapDrawable)resource).getBitmap();
                // Each successful load, including one served from Glide's cache, rewrites the same
                // <id>.jpg, so the stored copy follows the latest image for that id.
                saveToInternalStorage(mContext,bm,item.getId());
                }
                return false;
            }
        }).into(imageView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RotadorWebView.class);
                intent.putExtra("sliderUrl",item.getLink());
                intent.putExtra("sliderTitle",item.getTitulo());
                mContext.startActivity(intent);
            }
        });

        // PagerAdapter expects instantiateItem to add the page to the container itself; the
        // returned view is the key object that isViewFromObject and destroyItem later receive.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    public void setData(List<Rotador> data) {
        mItems = data;
        // The pager re-queries getCount, but pages already built keep their old item until
        // re-instantiated, since getItemPosition is not overridden and its default reports every
        // page as unchanged.
        notifyDataSetChanged();
    }

    /**
     * Builds the path of an item's stored picture, for example id 7 gives 7.jpg inside the
     * directory getDir returns for Slider; if no save has happened yet the file is absent and the
     * Glide load from it fails.
     */
    private File getPathImage(Context context,int idImatge){
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("Slider", Context.MODE_PRIVATE);
        File mypath=new File(directory, idImatge+".jpg");
        return mypath;
    }

    private void saveToInternalStorage(Context context,final Bitmap bitmapImage, final int idImatge){
        // The JPEG encode and write run off the main thread, where Glide delivers onResourceReady;
        // a new thread is started for every save.
        Thread thread = new Thread(new Runnable() {

            public void run() {
                File mypath=null;
                ContextWrapper cw = new ContextWrapper(context);
                File directory = cw.getDir("Slider", Context.MODE_PRIVATE);

                if (!directory.exists()){
                    directory.mkdirs();
                }
                mypath = new File(directory, idImatge + ".jpg");

                FileOutputStream fos = null;
                try {

                    // Opening the stream truncates any earlier copy, so the file holds only the
                    // newest bitmap.
                    fos = new FileOutputStream(mypath);

                    // Use the compress method on the BitMap object to write image to the OutputStream
                    bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } catch (Exception e) {
                    // Failures are only printed; nothing is reported back to the page.
                    e.printStackTrace();
                } finally {
                    if (fos != null) {
                        try {

                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        thread.start();
    }

}
