package com.tallavex.tallavex.rotador;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tallavex.tallavex.R;
import com.tallavex.tallavex.database.DatabaseQueries;
import com.tallavex.tallavex.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SliderTest {

    @Test
    public void theSliderShowsTheStandInsItemsAndATapOpensItsPage() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager slider = home.findViewById(R.id.slider);
        TextView title = null;
        for (int i = 0; i < 200 && (title == null || title.getVisibility() != View.VISIBLE); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            View page = slider.getChildCount() > 0 ? slider.getChildAt(0) : null;
            title = page == null ? null : (TextView) page.findViewById(R.id.slider_title);
        }
        assertEquals(2, slider.getAdapter().getCount());
        assertEquals(2, DatabaseQueries.getInstance().getAllRotadores().size());
        assertEquals("Prevención en la oficina", title.getText().toString());

        slider.getChildAt(0).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals("http://www.exampleinsurer.example/oficina", page.getStringExtra("sliderUrl"));
        RotadorWebView pageScreen = Robolectric.buildActivity(RotadorWebView.class, page).setup().get();
        assertEquals("Prevención en la oficina", pageScreen.getSupportActionBar().getTitle().toString());
        assertEquals("http://www.exampleinsurer.example/oficina",
                shadowOf((WebView) pageScreen.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
