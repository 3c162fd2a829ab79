/*
 * Exercises the information screen opened from home under Robolectric: the description in the
 * stored language, delegations on the map and in the list, a delegation's detail, the photo
 * gallery with double-tap zoom, the mail and phone tabs and web links, and recreation. Expected
 * values are read from tab-separated files under stubs/data instead of being written into the
 * tests. Tests that need a location grant fine location and set a last known GPS position before
 * the screen starts. Replies arrive asynchronously, so await runs due main-thread tasks and sleeps
 * between checks for about ten seconds.
 */
package com.tallavex.tallavex.informacion;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.tallavex.tallavex.R;
import com.tallavex.tallavex.database.DatabaseQueries;
import com.tallavex.tallavex.informacion.delegaciones.DelegacionesFragment;
import com.tallavex.tallavex.informacion.delegaciones.DetalleDelegacion;
import com.tallavex.tallavex.ui.AppController;
import com.tallavex.tallavex.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InformacionTest {

    @Test
    public void descriptionShowsTheStandInTextForTheStoredLanguage() throws Exception {
        prefs().edit().putString("Language", "ca").commit();
        // The stored about-us rows are deleted so the text can only come from a new reply; the
        // last assertion shows that reply was also saved for language 2.
        DatabaseQueries.getInstance().deleteAllAboutUs();
        String catalan = row("about_us.tsv", "2")[1]; // ca is language 2 (utils/LanguageHelper)

        TextView description = openInformacion().findViewById(R.id.pis_detalle_description);
        await(() -> catalan.contentEquals(description.getText()));
        // Once text arrives, the description's parent must be visible.
        assertEquals(View.VISIBLE, ((View) description.getParent()).getVisibility());
        assertEquals(catalan, DatabaseQueries.getInstance().getAboutUsByLang(2).getAboutUsText());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void delegationsFromTheStandInReachMapMarkersAndListRows() throws Exception {
        prefs().edit().putString("Language", "gl").commit();
        grantLocationInBarcelona();

        Informacion info = openInformacion();
        // The map sits in the map_list fragment inside frag_container of the fragment that
        // DelegacionesFragment.getInstance() returns; getMapAsync hands it over through a one-slot
        // array.
        Fragment mapPage = DelegacionesFragment.getInstance().getChildFragmentManager().findFragmentById(R.id.frag_container);
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) mapPage.getChildFragmentManager().findFragmentById(R.id.map_list)).getMapAsync(m -> map[0] = m);
        List<String[]> delegations = rows("delegations.tsv");
        await(() -> map[0] != null && map[0].getMarkers().size() == delegations.size());
        Set<String> expected = new HashSet<>();
        Set<String> shown = new HashSet<>();
        for (String[] d : delegations) {
            // Coordinates are compared as parsed doubles joined by a comma, from columns 9 and 10,
            // so 41.60 in the file matches a marker at 41.6; as sets, order and duplicates do not
            // count.
            expected.add(Double.parseDouble(d[9]) + "," + Double.parseDouble(d[10]));
        }
        for (Marker marker : map[0].getMarkers()) {
            shown.add(marker.getPosition().latitude + "," + marker.getPosition().longitude);
        }
        assertEquals(expected, shown);
        // With gl stored and the granted position, the request must carry idLang=3 and that
        // latitude and longitude.
        assertTrue(requests().contains("/api/delegations {idLang=3, lat=41.3874, lng=2.1686}"));

        info.findViewById(R.id.fab).performClick();
        idle();
        RecyclerView list = info.findViewById(R.id.recyclerViewDelegaciones);
        assertEquals(delegations.size(), list.getAdapter().getItemCount());
        // The first row is the nearest one: Delegación Tarragona at 82.8 km from the granted
        // position; String.format gives the decimal separator of the default locale.
        View nearest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Delegación Tarragona", text(nearest, R.id.delegacion_title));
        assertEquals(String.format("%.1f", 82.8) + " km", text(nearest, R.id.delegacion_distance));
    }

    @Test
    public void aStoredDelegationRowOpensItsDetailWithItsDataAndDial() {
        Delegacion lleida = new Delegacion();
        lleida.setId(7);
        lleida.setTitle("Delegación Lleida");
        lleida.setComunitat("CATALUNYA");
        lleida.setProvince("LLEIDA");
        lleida.setAdreca("Carrer Major, 1");
        lleida.setPhone("973 000 000");
        // The database is given one delegation, with no mail, and the screen starts without
        // location permission.
        DatabaseQueries.getInstance().replaceDelegations(Collections.singletonList(lleida));

        // No location permission: no request, so the list is the stored one.
        Informacion info = openInformacion();
        info.findViewById(R.id.fab).performClick();
        idle();
        RecyclerView list = info.findViewById(R.id.recyclerViewDelegaciones);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        DetalleDelegacion detail = next(info, DetalleDelegacion.class);
        View screen = detail.getWindow().getDecorView();
        assertEquals("Delegación Lleida", text(screen, R.id.centro_detalle_title));
        // Comunitat and province come back in title case joined by a hyphen: CATALUNYA and LLEIDA
        // become Catalunya - Lleida.
        assertEquals("Catalunya - Lleida", text(screen, R.id.centro_detalle_place));
        assertEquals("Carrer Major, 1", text(screen, R.id.centro_detalle_address));
        assertEquals(View.GONE, detail.findViewById(R.id.layout_mail).getVisibility());
        detail.findViewById(R.id.layout_phones_text1).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is passed as stored, spaces kept, in ACTION_DIAL, which opens the dialer and
        // does not place the call.
        assertEquals("tel:973 000 000", dial.getDataString());
    }

    @Test
    public void aThumbnailOpensTheGalleryOnThatPhotoWhichZoomsOnDoubleTap() {
        Informacion info = openInformacion();
        RecyclerView strip = info.findViewById(R.id.horizontal_scrollview);
        strip.findViewHolderForAdapterPosition(1).itemView.performClick(); // image_2

        ZoomableViewPager pager = next(info, ImageGallery.class).findViewById(R.id.view_pager);
        assertEquals(2, pager.getCurrentItem()); // image_0 (the main image) comes first
        ZoomableImageView photo = null;
        // The shown page is the child whose left edge equals the pager's scroll offset, since the
        // order of the children need not follow page order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                photo = pager.getChildAt(i).findViewById(R.id.full_screen_image);
            }
        }
        // Unzoomed, the photo cannot scroll either way; one double tap zooms it so it scrolls both
        // ways, and a second one returns it to fit.
        assertFalse(photo.canScrollHorizontallyFroyo(-1) || photo.canScrollHorizontallyFroyo(1));
        doubleTap(photo);
        assertTrue(photo.canScrollHorizontallyFroyo(-1) && photo.canScrollHorizontallyFroyo(1));
        doubleTap(photo);
        assertFalse(photo.canScrollHorizontallyFroyo(-1) || photo.canScrollHorizontallyFroyo(1));
    }

    @Test
    public void mailAndPhoneTabsHandOverToTheirAppsAndKeepThePageShown() {
        Informacion info = openInformacion();
        com.google.android.material.tabs.TabLayout tabs = info.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());

        // Tabs 1 and 2 start the mail and phone apps, and the selection must return to the page
        // shown before: 0 at first, and 3 after tab 3 was chosen.
        tabs.getTabAt(1).select();
        Intent mail = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:info@exampleinsurer.example", mail.getDataString());
        tabs.getTabAt(2).select();
        assertEquals("tel:900 000 000", shadowOf(info).getNextStartedActivity().getDataString());
        assertEquals(0, tabs.getSelectedTabPosition());

        tabs.getTabAt(3).select();
        tabs.getTabAt(2).select();
        // Takes the dial intent off the queue so it is not left for a later check.
        shadowOf(info).getNextStartedActivity();
        assertEquals(3, tabs.getSelectedTabPosition());
        assertEquals(3, ((CustomViewPager) info.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void linksFallBackToTheBrowserWithoutTheirApps() {
        Informacion info = openInformacion();
        for (int id : new int[]{R.id.pis_detalle_web, R.id.pis_detalle_facebook, R.id.pis_detalle_twitter,
                R.id.pis_detalle_instagram, R.id.pis_detalle_youtube, R.id.pis_detalle_linkedin}) {
            info.findViewById(id).performClick();
            Intent link = shadowOf(info).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            // Each link must be a plain ACTION_VIEW with no package, so any browser can take it
            // when the matching app is absent; the pattern takes the web addresses or a path
            // ending in the company page.
            assertTrue(link.getDataString(), link.getDataString().matches("https?://.*exampleinsurer.*|.*/company/example-insurer"));
            assertEquals(null, link.getPackage());
        }
    }

    @Test
    public void aLaterVisitShowsTheDescriptionOfTheLanguageThenStored() throws Exception {
        prefs().edit().putString("Language", "es").commit();
        ActivityController<Informacion> first = informacion().setup();
        TextView shown = first.get().findViewById(R.id.pis_detalle_description);
        String spanish = row("about_us.tsv", "1")[1];
        await(() -> spanish.contentEquals(shown.getText())); // the reply stores every language
        first.pause().stop().destroy();

        prefs().edit().putString("Language", "gl").commit();
        // With the request queue stopped, the gl text shown on the second visit can only be the
        // one the first reply stored, row 3 of the file.
        AppController.getInstance().getRequestQueue().stop(); // no reply this time
        Informacion second = informacion().setup().get();
        idle();
        assertEquals(row("about_us.tsv", "3")[1], text(second.getWindow().getDecorView(), R.id.pis_detalle_description));
    }

    @Test
    public void theDetailPageComesBackAfterRotation() throws Exception {
        ActivityController<Informacion> screen = informacion().setup();
        String catalan = row("about_us.tsv", "2")[1]; // no stored language: ca
        await(() -> catalan.contentEquals(((TextView) screen.get().findViewById(R.id.pis_detalle_description)).getText()));

        // recreate destroys and rebuilds the activity as a configuration change does; the text
        // must be there again after a single idle, without another reply.
        screen.recreate();
        idle();
        assertEquals(catalan, text(screen.get().getWindow().getDecorView(), R.id.pis_detalle_description));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void delegationsStillReachTheMapAfterRotation() throws Exception {
        grantLocationInBarcelona();
        ActivityController<Informacion> screen = informacion().setup();
        int count = rows("delegations.tsv").size();
        await(() -> markersShown(screen.get()) == count);

        screen.recreate();
        // After recreation, the new activity's map must again hold one marker per row of
        // delegations.tsv.
        await(() -> markersShown(screen.get()) == count);
    }

    @Test
    public void addressesWithoutSchemeOpenAsWebLinks() {
        Informacion info = openInformacion();
        MutuaInfo bare = new MutuaInfo();
        bare.setWeb("www.exampleinsurer.example/oficinas");
        bare.setYoutube("www.youtube.com/user/exampleinsurer");
        DetalleFragment.getInstance(bare);

        info.findViewById(R.id.pis_detalle_web).performClick();
        assertEquals("http://www.exampleinsurer.example/oficinas", shadowOf(info).getNextStartedActivity().getDataString());
        info.findViewById(R.id.pis_detalle_youtube).performClick();
        assertEquals("http://www.youtube.com/user/exampleinsurer", shadowOf(info).getNextStartedActivity().getDataString());
    }

    @Test
    public void delegationsThatComeBeforeTheMapAreShownOnIt() throws Exception {
        Informacion info = openInformacion();
        DetalleMapFragment page = new DetalleMapFragment();
        info.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        Delegacion lleida = new Delegacion();
        lleida.setLat(41.6176);
        lleida.setLon(0.62);
        // The delegations are handed over before getMapAsync is called, and the map must still
        // show them once it is ready.
        page.updateMapInfo(Collections.singletonList(lleida)); // the map is not handed over yet

        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) page.getChildFragmentManager().findFragmentById(R.id.map_list)).getMapAsync(m -> map[0] = m);
        await(() -> map[0] != null && map[0].getMarkers().size() == 1);
        assertEquals(41.6176, map[0].getMarkers().get(0).getPosition().latitude, 1e-9);
    }

    @Test
    public void theFloatingButtonFadesBetweenMapAndList() {
        Informacion info = openInformacion();
        FragmentManager pages = DelegacionesFragment.getInstance().getChildFragmentManager();
        info.findViewById(R.id.fab).performClick();
        pages.executePendingTransactions();
        // After the swap, the fragment then in frag_container must have an animation set on its
        // view.
        assertTrue(pages.findFragmentById(R.id.frag_container).getView().getAnimation() != null);
    }

    @Test
    public void aDelegationScreenOpenedWithoutItsIdClosesCleanly() {
        grantLocationInBarcelona();
        // Built with no intent extras, so with no delegation id; once the position has been handed
        // over, the screen must still go all the way to destroyed without throwing.
        ActivityController<DetalleDelegacion> screen = Robolectric.buildActivity(DetalleDelegacion.class).setup();
        idle(); // the location client connects and hands over the position
        screen.pause().stop().destroy();
        assertTrue(screen.get().isDestroyed());
    }

    // ---- helpers ----

    private Informacion openInformacion() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.home_informacion).performClick();
        return next(home, Informacion.class);
    }

    private static void grantLocationInBarcelona() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location barcelona = new Location(LocationManager.GPS_PROVIDER);
        barcelona.setLatitude(41.3874);
        barcelona.setLongitude(2.1686);
        barcelona.setTime(System.currentTimeMillis());
        // Robolectric's LocationManager shadow then reports this position as the last known GPS
        // location.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, barcelona);
    }

    /** The markers on the map that the delegations page shows, 0 while it has none. */
    private static int markersShown(Informacion info) {
        // The delegations fragment is looked up on every call because recreation replaces it;
        // findFirst().get() throws when it is absent.
        Fragment page = info.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DelegacionesFragment).findFirst().get();
        Fragment mapPage = page.getChildFragmentManager().findFragmentById(R.id.frag_container);
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) mapPage.getChildFragmentManager().findFragmentById(R.id.map_list)).getMapAsync(m -> map[0] = m);
        // The idle runs the queued getMapAsync callback; if the map is not ready yet, 0 is
        // returned and the caller polls again.
        idle();
        return map[0] == null ? 0 : map[0].getMarkers().size();
    }

    /** The information screen as the home entry starts it, not yet created. */
    private ActivityController<Informacion> informacion() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.home_informacion).performClick();
        // Built from the home screen's started intent but not set up, so the caller decides when
        // to create it and can pause, stop, destroy or recreate it.
        return Robolectric.buildActivity(Informacion.class, shadowOf(home).getNextStartedActivity());
    }

    private <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test unless the next started activity is of the expected class; otherwise
        // builds it, sets it up and idles.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return started;
    }

    private static void doubleTap(View view) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Events at t, t+50, t+150 and t+200: i/2 picks the tap, 150 ms apart, and i%2 adds 50
            // ms for the up, inside Android's double-tap timeout.
            long down = t + (i / 2) * 150;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + (i % 2) * 50, actions[i], x, y, 0));
        }
        idle();
    }

    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The rows of a stand-in data file (stubs/data), header and comments left out. */
    private static List<String[]> rows(String file) throws Exception {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/data", file), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\t", -1));
            }
        }
        // After comments and blanks are skipped, the first line is the header, which subList(1,
        // ...) drops; split with limit -1 keeps trailing empty columns, so indices stay fixed.
        return rows.subList(1, rows.size());
    }

    private static String[] row(String file, String key) throws Exception {
        for (String[] row : rows(file)) {
            if (row[0].equals(key)) {
                return row;
            }
        }
        // A missing key fails the test with the key and file in the message, and no null is
        // returned.
        throw new AssertionError(key + " not in " + file);
    }

    /** What the web stand-in received, one request a line. */
    private static String requests() throws Exception {
        try (InputStream in = new URL("http://api.example/requests").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        // At most 200 rounds of 50 ms, each running due main-thread tasks; the final assertion
        // fails the test if the condition never held.
        assertTrue(condition.getAsBoolean());
    }
}
