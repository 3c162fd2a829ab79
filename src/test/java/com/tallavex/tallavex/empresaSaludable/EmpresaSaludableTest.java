/*
 * Drives the news, videos and infographics screens opened from the home screen under Robolectric,
 * against the web service at api.example. Its requests path returns a log of what was asked, and
 * api/empresa_down with on=1 or on=0 marks the service down or up. Lists fill asynchronously, so
 * waitFor moves the looper clock and sleeps in real time until a condition holds or about ten
 * seconds pass. Tests that mark the service down switch it back in finally, so later tests find it
 * up.
 */
package com.tallavex.tallavex.empresaSaludable;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.android.material.tabs.TabLayout;
import com.tallavex.tallavex.R;
import com.tallavex.tallavex.database.DatabaseQueries;
import com.tallavex.tallavex.empresaSaludable.infografia_detail.InfografiaDetail;
import com.tallavex.tallavex.ui.MainActivity;
import com.tallavex.tallavex.utils.ImageGallery.ImageGallery;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EmpresaSaludableTest {

    @Test
    public void newsPagesFromTheStandInAreListedInOrder() throws Exception {
        // The request log is read first so that only requests sent during this test are checked at
        // the end.
        String before = get("requests");
        final RecyclerView news = openFromHome().findViewById(R.id.recyclerViewNews);
        waitFor(() -> news.getAdapter().getItemCount() == 5); // 4 news and the loading row
        final List<Integer> inserted = new ArrayList<>();
        // Registered after page 1 has arrived, the observer records only where later pages are
        // inserted.
        news.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });
        // Showing the loading row at position 4 asks for page 2; its four news take positions 4 to
        // 7 and the loading row moves to 8, so 9 items.
        news.scrollToPosition(4);
        waitFor(() -> news.getAdapter().getItemCount() == 9);
        // Page 3 adds two news at 8 and 9 and drops the loading row, so 8 + 2 = 10 items.
        news.scrollToPosition(8);
        waitFor(() -> news.getAdapter().getItemCount() == 10); // last page: no loading row
        assertEquals(Arrays.asList(4, 8), inserted); // each page from its first new row

        // Starts at the bottom, where the list already is; by position the news ids run from 1 to
        // 10.
        for (int i = 9; i >= 0; i--) {
            NewsBaseViewHolder row = row(news, i);
            Noticia noticia = ((NewsListAdapter) news.getAdapter()).getData().get(i);
            assertEquals(i + 1, noticia.getId()); // newest first
            assertEquals(noticia.getTitle(), row.newsTitleText.getText().toString());
            // Each row's view type must equal its news' image count, so news 3, with two images,
            // gets the two-image holder.
            assertEquals(noticia.getImages().size(), row.getItemViewType());
        }
        String sent = get("requests").substring(before.length());
        // (?s) lets .* run across the log's lines; the pattern requires pages 1, 2 and 3 in that
        // order after the first lang=2 news request.
        assertTrue(sent, sent.matches("(?s).*/api/news \\{lang=2, page=1}.*page=2}.*page=3}.*"));
    }

    @Test
    public void pullToRefreshWhileTheNextPageLoadsListsTheFirstPageOnce() throws Exception {
        EmpresaSaludable screen = openFromHome();
        final RecyclerView news = screen.findViewById(R.id.recyclerViewNews);
        waitFor(() -> news.getAdapter().getItemCount() == 5);
        news.scrollToPosition(4);
        idle(); // asks for page 2
        Thread.sleep(1000); // its answer waits on the main thread
        // Refresh is called on each ListaNoticias fragment directly while the page-2 answer is
        // still pending; the list must end as page 1 alone, with no stale page 2 and no duplicate
        // page 1.
        for (Object fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ListaNoticias) ((ListaNoticias) fragment).onRefresh();
        }
        Thread.sleep(1000);
        // This idle delivers both pending answers; the wait below checks the result.
        idle();
        waitFor(() -> news.getAdapter().getItemCount() == 5); // page 1 alone, and the loading row
        assertEquals(1, ((NewsListAdapter) news.getAdapter()).getData().get(0).getId());
    }

    @Test
    public void newsWithoutAnIdOrALanguageAreListedWithoutImages() throws Exception {
        final RecyclerView news = openFromHome().findViewById(R.id.recyclerViewNews);
        waitFor(() -> news.getAdapter().getItemCount() == 5);
        // One news is built without an id and one with an empty new_langs array, and both go into
        // the adapter directly, with no request.
        Noticia noId = new Noticia(new JSONObject(
                "{\"publish_date\": \"2024-12-26 09:30:00\", \"new_langs\": [{\"name\": \"t\"}], \"new_images\": []}"));
        Noticia noLanguage = new Noticia(new JSONObject(
                "{\"id\": 9, \"publish_date\": \"2024-12-26 09:30:00\", \"new_langs\": [], \"new_images\": []}"));
        assertEquals(0, noLanguage.getImagesArray().length);
        ((NewsListAdapter) news.getAdapter()).setData(new ArrayList<>(Arrays.asList(noId, noLanguage)), false);
        // The news without an id shows an empty title although its language entry has a name; the
        // other still shows its date, rewritten from 2024-12-26 09:30:00 to 26/12/2024.
        assertEquals("", row(news, 0).newsTitleText.getText().toString());
        assertEquals("26/12/2024", row(news, 1).postTimeText.getText().toString());
    }

    @Test
    public void aRowReboundFromAPostWithoutTextShowsTheNextPostsText() throws Exception {
        final RecyclerView news = openFromHome().findViewById(R.id.recyclerViewNews);
        waitFor(() -> news.getAdapter().getItemCount() == 5);
        NewsListAdapter adapter = (NewsListAdapter) news.getAdapter();
        Noticia withoutText = new Noticia();
        withoutText.setShort_text("null");
        withoutText.setText("null");
        Noticia withText = new Noticia();
        withText.setShort_text("Resumen");
        withText.setText("Texto");
        // One holder is bound first to a post whose texts are the string null and then to a post
        // with text, as a recycled row is; after the second bind both text views must be visible
        // and show the new text.
        adapter.setData(new ArrayList<>(Arrays.asList(withoutText, withText)), false);
        NewsBaseViewHolder holder = (NewsBaseViewHolder) adapter.createViewHolder(news, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.shortText.getVisibility());
        assertEquals("Resumen", holder.shortText.getText().toString());
        assertEquals(View.VISIBLE, holder.news_text.getVisibility());
    }

    @Test
    public void aNewsGifIsShown() throws Exception {
        final RecyclerView news = openFromHome().findViewById(R.id.recyclerViewNews);
        waitFor(() -> news.getAdapter().getItemCount() == 5);
        Noticia withGif = new Noticia(new JSONObject("{\"id\": 20, \"publish_date\": \"2024-12-26 09:30:00\", "
                + "\"new_langs\": [{\"name\": \"Gif\", \"short_text\": \"s\", \"text\": \"t\"}], "
                + "\"new_images\": [{\"id\": 30, \"idNew\": 20, \"url_image\": \"http://api.example/images/moving.gif\"}]}"));
        ((NewsListAdapter) news.getAdapter()).setData(new ArrayList<>(Arrays.asList(withGif)), false);
        final NewsOneImageViewHolder row = (NewsOneImageViewHolder) row(news, 0);
        // Glide loads asynchronously, so the test waits until the row's image view holds a
        // GifDrawable, meaning the .gif URL was decoded as an animation.
        waitFor(() -> row.imageView1.getDrawable() instanceof GifDrawable);
    }

    @Test
    public void storedNewsAreShownWithTheStandInDown() throws Exception {
        final RecyclerView online = openFromHome().findViewById(R.id.recyclerViewNews);
        // Also waits for the four news of page 1 to reach the local database, which the offline
        // run reads back.
        waitFor(() -> online.getAdapter().getItemCount() == 5
                && DatabaseQueries.getInstance().getAllNoticias().size() == 4);
        get("api/empresa_down?on=1");
        try {
            final RecyclerView offline = openFromHome().findViewById(R.id.recyclerViewNews);
            // With the service down, a dialog is expected and the list holds only the four stored
            // news, with no loading row: 4 items instead of 5.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && offline.getAdapter().getItemCount() == 4);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            for (int i = 0; i < 4; i++) {
                NewsBaseViewHolder row = row(offline, i);
                // Titles are compared, position by position, with the news the online screen still
                // holds.
                Noticia stored = ((NewsListAdapter) online.getAdapter()).getData().get(i);
                assertEquals(stored.getTitle(), row.newsTitleText.getText().toString());
                assertEquals(i, row.getItemViewType()); // news i+1 has i images, read back from ImgNoticia
            }
        } finally {
            get("api/empresa_down?on=0");
        }
    }

    @Test
    public void imageTapOpensTheGalleryOnIt() throws Exception {
        EmpresaSaludable screen = openFromHome();
        final RecyclerView news = screen.findViewById(R.id.recyclerViewNews);
        waitFor(() -> news.getAdapter().getItemCount() == 5);
        ((NewsTwoImagesViewHolder) row(news, 2)).imageView2.performClick();

        Intent gallery = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageGallery.class.getName(), gallery.getComponent().getClassName());
        assertArrayEquals(new String[]{"http://api.example/images/news3_1.png", "http://api.example/images/news3_2.png"},
                gallery.getStringArrayExtra("galleryImagesArray"));
        // The gallery is built from the captured intent to check that it holds both images and
        // opens on the tapped one.
        ViewPager pager = Robolectric.buildActivity(ImageGallery.class, gallery).setup().get()
                .findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void videoTapOpensItsUrl() throws Exception {
        EmpresaSaludable screen = openFromHome();
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        final RecyclerView videos = screen.findViewById(R.id.recyclerViewVideos);
        waitFor(() -> videos.getAdapter().getItemCount() == 3);
        final VideosListAdapter.VideosViewHolder row =
                (VideosListAdapter.VideosViewHolder) videos.findViewHolderForAdapterPosition(1);
        waitFor(() -> ((BitmapDrawable) row.videoImage.getDrawable()).getBitmap() != null); // thumbnail, VolleyQueue
        row.videoImage.performClick();

        // The tap sends the video's URL out in an ACTION_VIEW intent for any app that can open it.
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("http://videos.example/watch?v=cargas02", play.getDataString());
    }

    @Test
    public void categoryOpensItsInfographicsFromTheStandIn() throws Exception {
        // commit() writes at once, so the screen opened next already reads gl as its language.
        RuntimeEnvironment.getApplication().getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE).edit()
                .putString("Language", "gl").commit();
        EmpresaSaludable screen = openFromHome();
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(2).view.performClick();
        idle();
        screen.findViewById(R.id.cat02_lay).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(InfografiaDetail.class.getName(), open.getComponent().getClassName());
        InfografiaDetail detail = Robolectric.buildActivity(InfografiaDetail.class, open).setup().get();
        assertEquals("Alimentación", detail.getSupportActionBar().getTitle());

        final RecyclerView strip = detail.findViewById(R.id.horizontalRecyclerView);
        waitFor(() -> strip.getAdapter().getItemCount() == 4);
        // Picking the fourth thumbnail and then tapping the main image should open the gallery at
        // index 3, on the gl image of category 2.
        strip.findViewHolderForAdapterPosition(3).itemView.performClick();
        detail.findViewById(R.id.mainImage).performClick();
        Intent gallery = shadowOf(detail).getNextStartedActivity();
        assertEquals("http://api.example/images/info_c2_gl_4.png", gallery.getStringArrayExtra("galleryImagesArray")[3]);
        assertEquals(3, gallery.getIntExtra("galleryActualImahge", -1));
    }

    @Test
    public void infographicsStoredOnlineAreShownWithTheStandInDown() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The category's image copies are expected in subfolder 1_2 of the app-private Infografias
        // directory.
        final File copies = new File(app.getDir("Infografias", Context.MODE_PRIVATE), "1_2");
        final RecyclerView online = openCategory(1).findViewById(R.id.horizontalRecyclerView);
        // Waits for the three list rows and the three saved files, so that the offline run has
        // copies to fall back on.
        waitFor(() -> online.getAdapter().getItemCount() == 3 && copies.list() != null && copies.list().length == 3);
        get("api/empresa_down?on=1");
        try {
            InfografiaDetail offline = openCategory(1);
            final RecyclerView strip = offline.findViewById(R.id.horizontalRecyclerView);
            waitFor(() -> strip.getAdapter().getItemCount() == 3);
            offline.findViewById(R.id.mainImage).performClick();
            String[] shown = shadowOf(offline).getNextStartedActivity().getStringArrayExtra("galleryImagesArray");
            // With the service down, the gallery's first entry must be a path inside the saved
            // copies, not a URL.
            assertTrue(shown[0], shown[0].startsWith(copies.getPath()));
        } finally {
            get("api/empresa_down?on=0");
        }
    }

    @Test
    public void anAnswerEmptiesTheInfographicsStoredForEveryCategory() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Folder 2_2 with one file is made by hand before category 1 opens; once the answer has
        // arrived it must be gone, so an answer clears the stored infographics of other categories
        // as well.
        File other = new File(app.getDir("Infografias", Context.MODE_PRIVATE), "2_2");
        other.mkdirs();
        new File(other, "7.jpg").createNewFile();
        final RecyclerView strip = openCategory(1).findViewById(R.id.horizontalRecyclerView);
        waitFor(() -> strip.getAdapter().getItemCount() == 3);
        assertFalse(other.exists());
    }

    private static InfografiaDetail openCategory(int id) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), InfografiaDetail.class)
                .putExtra(InfoFragments.EXTRA_NAMECAT, "").putExtra(InfoFragments.EXTRA_IDCAT, id);
        return Robolectric.buildActivity(InfografiaDetail.class, open).setup().get();
    }

    private static EmpresaSaludable openFromHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.home_empresa).performClick();
        // Under Robolectric the home tap only records the intent it starts, so the screen is built
        // from that intent here.
        return Robolectric.buildActivity(EmpresaSaludable.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The row at position, scrolled into view. */
    private static NewsBaseViewHolder row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        // Rows are bound during layout, which this idle runs; before it, the holder lookup can
        // return null.
        idle();
        return (NewsBaseViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of 50 ms, about ten seconds; the final check fails the test if the
        // condition still does not hold.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the clock too: image batches wait 100 ms
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /** A GET to the stand-in (path after the host), its reply as text. */
    private static String get(String path) throws Exception {
        try (InputStream in = new URL("http://api.example/" + path).openStream()) {
            Scanner reply = new Scanner(in, "UTF-8").useDelimiter("\\A");
            // An empty reply has no token, and next() would throw, so hasNext() guards it.
            return reply.hasNext() ? reply.next() : "";
        }
    }
}
