/*
 * Tests the home screen's slider with Robolectric. The test builds MainActivity and finds pages by
 * their visible captions, which appear only once a picture's load has ended. It checks that the
 * adapter and the database hold the same four items. It checks that an unreachable picture falls
 * back to a bundled drawable and that an animated one shows as a GIF. Finally it checks that
 * tapping a page opens RotadorWebView, titled with the caption and loading the item's URL.
 */
package com.tallavex.tallavex.rotador;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import com.bumptech.glide.load.resource.gif.GifDrawable;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SliderTest {

    @Test
    public void theSliderShowsTheStandInsItemsAndATapOpensItsPage() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager slider = home.findViewById(R.id.slider);
        // Waits for the first item's page. The counts below are read only after loading has
        // settled.
        View first = page(slider, "Prevención en la oficina");
        assertEquals(4, slider.getAdapter().getCount());
        // The slider shows one page per row returned by the database.
        assertEquals(4, DatabaseQueries.getInstance().getAllRotadores().size());
        assertEquals(View.VISIBLE, first.findViewById(R.id.slider_title).getVisibility());

        // The third item's picture can't be reached and has no saved copy: the bundled image shows.
        slider.setCurrentItem(2);
        ImageView unreachable = page(slider, "Semana de la salud").findViewById(R.id.imageView);
        // The drawable was created from the bundled image resource.
        assertEquals(R.drawable.image_0, shadowOf(unreachable.getDrawable()).getCreatedFromResId());
        // The fourth item's picture is animated: it shows, with its caption.
        slider.setCurrentItem(3);
        ImageView animated = page(slider, "Día del corazón").findViewById(R.id.imageView);
        assertTrue(animated.getDrawable() instanceof GifDrawable);

        first.performClick();
        // The tap's intent carries the item's URL as the "sliderUrl" extra.
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals("http://www.exampleinsurer.example/oficina", page.getStringExtra("sliderUrl"));
        // Built from the same intent, so the web screen receives that extra.
        RotadorWebView pageScreen = Robolectric.buildActivity(RotadorWebView.class, page).setup().get();
        assertEquals("Prevención en la oficina", pageScreen.getSupportActionBar().getTitle().toString());
        assertEquals("http://www.exampleinsurer.example/oficina",
                shadowOf((WebView) pageScreen.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** The slider's page whose caption shows text, once the pictures' loads have ended. */
    private static View page(ViewPager slider, String text) throws InterruptedException {
        // Tries at most 200 times, 50 ms apart, idling the main looper so image callbacks can show
        // the captions.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            for (int c = 0; c < slider.getChildCount(); c++) {
                TextView title = slider.getChildAt(c).findViewById(R.id.slider_title);
                // A caption counts only when it is visible and its text matches exactly.
                if (title.getVisibility() == View.VISIBLE && text.equals(title.getText().toString())) {
                    return slider.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no page shows " + text);
    }
}
