/*
 * Pager adapter that builds one full-screen zoomable page for each drawable name. It adds each
 * page to the pager when created and removes it when destroyed. The page's root view is itself the
 * key object the pager tracks for that position.
 */
package com.tallavex.tallavex.informacion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.tallavex.tallavex.R;

import java.util.List;

public class ImageGalleryAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mItems;

    public ImageGalleryAdapter(Context context, List<String> items){
        mContext = context;
        mItems = items;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        String item = mItems.get(position);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without attaching; the pager expects instantiateItem to add the view itself,
        // which happens below.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.full_screen_image_list_item, collection, false);

        ZoomableImageView imageView = layout.findViewById(R.id.full_screen_image);

        // Looks up the name in the app's package; an unknown name gives 0.
        int resId = mContext.getResources().getIdentifier("drawable/" + item, null, mContext.getPackageName());
        imageView.setImageResource(resId);

        collection.addView(layout);

        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        // The cast relies on the page root being a LinearLayout, since the key passed in is the
        // root that instantiateItem returned.
        container.removeView((LinearLayout)view);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so an identity check matches a view to
        // its page.
        return view == (LinearLayout)object;
    }
}
