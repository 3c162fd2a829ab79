/*
 * Full-screen pager over the images named in the launching intent. The list starts with the main
 * image, when one is given, followed by the array of names. The pager opens on the position of the
 * actual image.
 */
package com.tallavex.tallavex.informacion;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tallavex.tallavex.R;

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

        List<String> imgs = new ArrayList<>();

        String img = getIntent().getStringExtra(Constants.MAIN_IMAGE);
        // A non-empty main image goes first, so the array entries shift by one. Example: main "a"
        // and array ["b","c"] give [a,b,c], and actual "c" opens page 2.
        if(!img.isEmpty()){
            imgs.add(0, img);
            imgs.addAll(1, Arrays.asList(getIntent().getStringArrayExtra(Constants.ARRAY_IMAGES)));
        } else {
            imgs.addAll(Arrays.asList(getIntent().getStringArrayExtra(Constants.ARRAY_IMAGES)));
        }

        // indexOf takes the first match, so a name listed twice opens at its first position; a
        // name not in the list gives -1.
        int actualIndex = imgs.indexOf(getIntent().getStringExtra(Constants.ACTUAL_IMAGE));

        mPagerAdapter = new ImageGalleryAdapter(this, imgs);

        mViewPager = findViewById(R.id.view_pager);
        mViewPager.setAdapter(mPagerAdapter);
        // Keeps up to three pages on each side alive, so swiping back to them reuses their views.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(actualIndex);
    }
}
