/*
 * Pages through video thumbnails. Each page shows one video's thumbnail, loaded by Glide from its
 * image address, and tapping the page hands the video link to whatever app can view it. ViewPager
 * creates and removes pages through instantiateItem and destroyItem.
 */
package com.tallavex.tallavex.primerosAuxilios;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.tallavex.tallavex.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class VideoPasPageAdapter extends PagerAdapter {

    private List<PasVideo> mItems;

    LayoutInflater mLayoutInflater;
    Context mContext;

    public VideoPasPageAdapter(Context context, List<PasVideo> items) {
        this.mItems = items;
        this.mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast requires the root of the page layout to be a LinearLayout. instantiateItem
        // returns that root, so this compares the same object.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = mLayoutInflater.inflate(R.layout.video_pas_pager_item, container, false);

        final PasVideo video = mItems.get(position);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        Glide.with(mContext)
                .load(video.getUrlImage())
                .into(imageView);

        // The page must be added to the container here, because ViewPager does not attach what
        // instantiateItem returns.
        container.addView(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW lets the system choose the app that opens the link, such as a
                // browser.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(video.getVideoLink()));
                mContext.startActivity(intent);

            }
        });

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
