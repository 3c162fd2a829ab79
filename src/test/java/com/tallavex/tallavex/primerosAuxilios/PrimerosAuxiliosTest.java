/*
 * Opens the first-aid screen under Robolectric with a language saved in CommonPrefs, then checks
 * the categories, entries and videos it loads for that language and the detail screen a row opens.
 * openWithLanguage stores the language before building the activity, then idles the main looper
 * until the categories container gains children, because the content arrives asynchronously.
 */
package com.tallavex.tallavex.primerosAuxilios;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tallavex.tallavex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrimerosAuxiliosTest {

    /**
     * The language is committed before setup() creates the activity, so creation sees it. The loop
     * gives up after 200 rounds of 50 ms without failing, and the later assertions then catch an
     * empty container.
     */
    private PrimerosAuxilios openWithLanguage(String language) throws InterruptedException {
        RuntimeEnvironment.getApplication().getSharedPreferences("CommonPrefs", 0).edit()
                .putString("Language", language).commit();
        PrimerosAuxilios screen = Robolectric.buildActivity(PrimerosAuxilios.class).setup().get();
        LinearLayout categories = screen.findViewById(R.id.categories_container);
        for (int i = 0; i < 200 && categories.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle delivers work posted by the callbacks that added the children.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void listsTheStandInsCategoriesAndARowOpensItsDetailWithItsImages() throws Exception {
        PrimerosAuxilios screen = openWithLanguage("es");
        LinearLayout categories = screen.findViewById(R.id.categories_container);
        // The es content has two categories, the first headed Emergencias.
        assertEquals(2, categories.getChildCount());
        View emergencies = categories.getChildAt(0);
        assertEquals("Emergencias", ((TextView) emergencies.findViewById(R.id.category_name)).getText().toString());
        RecyclerView items = emergencies.findViewById(R.id.pas_recyclerview);
        // Measuring and laying out at 1080x1000 makes the RecyclerView bind rows, so
        // findViewByPosition returns a view instead of null.
        items.measure(0, 0);
        items.layout(0, 0, 1080, 1000);
        View firstRow = items.getLayoutManager().findViewByPosition(0);
        assertEquals("Parada cardíaca", ((TextView) firstRow.findViewById(R.id.name)).getText().toString());

        firstRow.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetallePrimerosAuxilios.class.getName(), detail.getComponent().getClassName());
        DetallePrimerosAuxilios detailScreen = Robolectric.buildActivity(DetallePrimerosAuxilios.class, detail)
                .setup().get();
        assertEquals("Parada cardíaca", ((TextView) detailScreen.findViewById(R.id.name)).getText().toString());
        // The detail repeats the entry's name and icon glyph, and its images adapter holds two
        // items.
        assertEquals("♥", ((TextView) detailScreen.findViewById(R.id.icon)).getText().toString());
        RecyclerView images = detailScreen.findViewById(R.id.recyclerPasImages);
        assertEquals(2, images.getAdapter().getItemCount());
    }

    @Test
    public void theVideoArrowsGoToThePreviousAndNextVideo() throws Exception {
        PrimerosAuxilios screen = openWithLanguage("gl");
        ViewPager videos = screen.findViewById(R.id.view_pager);
        // With the first video shown, the next arrow is visible; next moves to index 1, and
        // previous moves back to 0.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_next_video).getVisibility());
        screen.findViewById(R.id.btn_next_video).performClick();
        assertEquals(1, videos.getCurrentItem());
        screen.findViewById(R.id.btn_previous_video).performClick();
        assertEquals(0, videos.getCurrentItem());
    }

    @Test
    public void anEntryWhoseIconHasNoGlyphShowsWithABlankIcon() throws Exception {
        PrimerosAuxilios screen = openWithLanguage("ca");
        RecyclerView items = ((LinearLayout) screen.findViewById(R.id.categories_container)).getChildAt(1)
                .findViewById(R.id.pas_recyclerview);
        items.measure(0, 0);
        items.layout(0, 0, 1080, 1000);
        // Position 2 of the second category in the ca content has an icon with no glyph; both its
        // row and its detail must show an empty icon text.
        View kit = items.getLayoutManager().findViewByPosition(2);
        assertEquals("Farmaciola", ((TextView) kit.findViewById(R.id.name)).getText().toString());
        assertEquals("", ((TextView) kit.findViewById(R.id.icon)).getText().toString());

        kit.performClick();
        DetallePrimerosAuxilios detail = Robolectric.buildActivity(DetallePrimerosAuxilios.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("", ((TextView) detail.findViewById(R.id.icon)).getText().toString());
    }
}
