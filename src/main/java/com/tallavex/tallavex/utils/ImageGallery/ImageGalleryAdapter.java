/*
 * Supplies ViewPager pages, one per image address. Each page inflates a layout, hands its zoomable
 * image view to Glide as the load target and is added to the container. The pager later removes
 * the page through the same object that instantiateItem returned.
 */
package com.tallavex.tallavex.utils.ImageGallery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.tallavex.tallavex.R;
import com.tallavex.tallavex.informacion.ZoomableImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

public class ImageGalleryAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mItems;

    public ImageGalleryAdapter(Context context, List<String> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The pager passes a position from 0 to getCount()−1.
        final String imageUrl = mItems.get(position);
        final ZoomableImageView zoomableImage;
        ViewGroup layout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.full_screen_image_list_item, container, false);

        zoomableImage = (ZoomableImageView) layout.findViewById(R.id.full_screen_image);

        Glide.with(mContext).load(imageUrl).into(new BaseTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                zoomableImage.setImageDrawable(resource);
            }

            @Override
            public void getSize(SizeReadyCallback cb) {
                // Answering SIZE_ORIGINAL makes Glide decode the image at full resolution instead
                // of scaling it to the view, which keeps detail for zooming.
                cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
            }

            // The size callback is answered at once and never stored, so there is nothing to
            // remove.
            @Override
            public void removeCallback(SizeReadyCallback cb) {

            }
        });

        // The adapter must attach the page itself, or the pager shows nothing for this position.
        container.addView(layout);


        return layout;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The LinearLayout casts need the root of the inflated layout to be a LinearLayout, since
        // that root is the object instantiateItem returns.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }
}
