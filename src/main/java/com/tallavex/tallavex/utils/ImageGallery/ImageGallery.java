/*
 * Full-screen activity that pages through the image addresses passed in its intent, starting at
 * the index given by a second extra.
 */
package com.tallavex.tallavex.utils.ImageGallery;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tallavex.tallavex.R;
import com.tallavex.tallavex.informacion.ZoomableViewPager;
import com.tallavex.tallavex.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageGallery extends AppCompatActivity {

    private ZoomableViewPager mViewPager;
    private ImageGalleryAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_gallery);

        List<String> imageUrls = new ArrayList<String>();

        // The intent must carry the string array, because Arrays.asList throws on a null array.
        imageUrls.addAll(Arrays.asList(getIntent().getStringArrayExtra(Constants.GALLERY_IMAGES_ARRAY)));

        // Without this extra, the gallery opens at the first image.
        int actualImage=getIntent().getIntExtra(Constants.GALLERY_ACTUAL_IMAGE, 0);

        mPagerAdapter = new ImageGalleryAdapter(this, imageUrls);

        mViewPager = (ZoomableViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(mPagerAdapter);

        // Keeps three pages built on each side of the current one, so nearby images stay loaded
        // while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(actualImage);
    }
}
