/*
 * Drives the centre list and its map under Robolectric, from the home screen's entry to the
 * screens they open, and checks both what the app shows and the request log read back from the
 * server. Before each test, locate() grants fine location and simulates a GPS fix. openList() and
 * shownListActivity() then open the list through the home screen, and shownList waits for the
 * first page. Server answers reach the UI through work posted to the main looper, so await idles
 * the looper and sleeps between checks until a condition holds. lastRequest scans the log from its
 * end for the newest request to a path. Several tests race a second trigger against a pending
 * page, to check that nothing is listed twice and that a late answer leaves the screen open.
 */
package com.tallavex.tallavex.listaCentros;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.tallavex.tallavex.R;
import com.tallavex.tallavex.database.DatabaseQueries;
import com.tallavex.tallavex.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs every activity on a simulated main looper, so posted work runs only when a test
 * idles it, which is why idle() and await appear after most actions.
 */
@RunWith(RobolectricTestRunner.class)
public class ListaCentrosTest {

    /**
     * The same application the built activities use, so the permission, location and preferences
     * set here reach them.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device may use its location, and knows it: 122 m north of centre 113 (Tarragona). */
    @Before
    public void locate() {
        // The grant comes before the fix is simulated and before any activity is built, so the
        // list opened later can read both.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(41.12);
        here.setLongitude(1.2445);
        // Without setTime the fix would carry time 0.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    @Test
    public void firstPageListsTheNearestCentresAndScrollingLoadsTheNext() throws Exception {
        RecyclerView list = shownList(openList());
        // The first answer fills the adapter with one page of exactly 10 centres.
        assertEquals(10, list.getAdapter().getItemCount());
        // The trailing comma after lon pins the value exactly, so a longer number starting with
        // 1.2445 would not match.
        assertTrue(lastRequest("/api/centers").contains("page=1, lat=41.12, lon=1.2445,"));
        assertEquals("Clínica Oftalmológica Tarragona 1", text(list.getChildAt(0), R.id.centro_title));
        // The simulated fix lies 122 m from the nearest centre, and the row formats that distance
        // in metres.
        assertEquals("122 m", text(list.getChildAt(0), R.id.centro_distance));

        // Scrolling 5000 px passes the end of the ten rows, which should send the request for page
        // 2; await then waits until the second ten rows are in.
        list.scrollBy(0, 5000);
        await(() -> list.getAdapter().getItemCount() == 20);
        assertTrue(lastRequest("/api/centers").contains("page=2,"));
    }

    @Test
    public void provinceFilterNarrowsTheListToOnePage() throws Exception {
        // The language has to be committed before the activity is built; with gl stored, the
        // provinces request below must carry lang=3.
        app.getSharedPreferences("CommonPrefs", 0).edit().putString("Language", "gl").commit();
        ListaCentros lista = openList();
        RecyclerView list = shownList(lista);
        // The filter item opens a bottom sheet tagged BSDialog, and that sheet requests the
        // provinces.
        shadowOf(lista).clickMenuItem(R.id.menu_filter);
        idle();
        View sheet = lista.getSupportFragmentManager().findFragmentByTag("BSDialog").getView();
        Spinner provinces = sheet.findViewById(R.id.filter_spinner_provincia);
        // The provinces arrive asynchronously, so the test waits until the spinner holds 5 rows.
        await(() -> provinces.getCount() == 5);
        assertTrue(lastRequest("/api/provinces").contains("lang=3"));
        // Picks by label rather than index, so the order of the server's reply does not matter;
        // with no match the selection stays where it was.
        for (int i = 0; i < provinces.getCount(); i++) {
            if (provinces.getItemAtPosition(i).equals("Tarragona")) provinces.setSelection(i);
        }
        // Idling lets the spinner's selection listener run before send reads the choice.
        idle();
        sheet.findViewById(R.id.filter_send).performClick();

        // The adapter type check skips the loading rows; the 9 centres of the province fit on a
        // single page.
        await(() -> list.getAdapter() instanceof ListaCentrosAdapter && list.getAdapter().getItemCount() == 9);
        // The centres request carries the province, an empty city and the three type flags as the
        // sheet left them: 1, 1 and 0.
        assertTrue(lastRequest("/api/centers").contains("province=43, city=, propios=1, concertados=1, publicos=0"));
        // Lets the rows bind, so the place text read below is filled.
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals("Cataluña - Tarragona", text(list.getChildAt(i), R.id.centro_place));
        }
        // The log size is compared before and after the scroll: with all 9 rows on one last page,
        // reaching the end must send no request for page 2.
        int sent = requests().size();
        list.scrollBy(0, 5000);
        idle();
        assertEquals("the only page was the last", sent, requests().size());
    }

    @Test
    public void pullToRefreshWhileTheNextPageLoadsShowsTheFirstPageOnce() throws Exception {
        ListaCentros lista = openList();
        RecyclerView list = shownList(lista);
        // The first sleep lets the page-2 answer arrive and wait, undelivered, on the main looper.
        list.scrollBy(0, 5000); // asks for page 2
        Thread.sleep(1000); // its answer waits on the main thread
        // The refresh must discard that pending page, so after idling only the fresh page 1
        // remains: 10 rows, not 10 plus a late 10.
        lista.onRefresh();
        Thread.sleep(1000);
        idle();
        await(() -> list.getAdapter().getItemCount() == 10);
        // Scrolls back so that child 0 is row 0 again.
        list.scrollToPosition(0);
        idle();
        assertEquals("Clínica Oftalmológica Tarragona 1", text(list.getChildAt(0), R.id.centro_title));
        // Paging still works after the refresh and again asks for page 2, not page 3.
        list.scrollBy(0, 5000);
        await(() -> list.getAdapter().getItemCount() == 20);
        assertTrue(lastRequest("/api/centers").contains("page=2,"));
    }

    @Test
    public void aConnectionWhileTheFirstPageLoadsListsItOnce() throws Exception {
        ListaCentros lista = shownListActivity();
        // callRequest and the location callback each ask for page one; once both answers are
        // delivered the list must hold 10 rows, not 20.
        lista.callRequest(); // as a sent filter does
        lista.onLocationConnectionCallback();
        Thread.sleep(1500); // both answers wait on the main thread
        idle();
        RecyclerView list = shownList(lista);
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void closingTheSheetBeforeTheProvincesArriveKeepsTheListOpen() throws Exception {
        ListaCentros lista = shownListActivity();
        shadowOf(lista).clickMenuItem(R.id.menu_filter);
        // Running the pending transaction attaches the sheet; closing it at once leaves the
        // provinces answer to arrive after the sheet is gone.
        lista.getSupportFragmentManager().executePendingTransactions(); // the sheet asks for the provinces
        lista.getSupportFragmentManager().findFragmentByTag("BSDialog").getView().findViewById(R.id.close).performClick();
        lista.getSupportFragmentManager().executePendingTransactions();
        // Waits until the late answer has stored its 4 provinces, then delivers what it posted;
        // the list must still be shown afterwards.
        await(() -> DatabaseQueries.getInstance().getAllProvinces().size() == 4);
        idle();
        assertTrue(lista.findViewById(R.id.rv_centros).isShown());
    }

    @Test
    public void aCityKeptFromOneProvinceIsNotPickedInAnother() throws Exception {
        ListaCentros lista = shownListActivity();
        shadowOf(lista).clickMenuItem(R.id.menu_filter);
        idle();
        View sheet = lista.getSupportFragmentManager().findFragmentByTag("BSDialog").getView();
        // Both the province spinner and the cities of province 8 must be loaded before pick can
        // find them by label.
        await(() -> ((Spinner) sheet.findViewById(R.id.filter_spinner_provincia)).getCount() == 5
                && DatabaseQueries.getInstance().getCitiesByIdProvince(8).size() == 3);
        pick(sheet, R.id.filter_spinner_provincia, "Barcelona");
        pick(sheet, R.id.filter_spinner_poblacion, "L'Hospitalet de Llobregat");
        sheet.findViewById(R.id.filter_send).performClick();
        RecyclerView list = lista.findViewById(R.id.rv_centros);
        // The chosen city has 3 centres.
        await(() -> list.getAdapter() instanceof ListaCentrosAdapter && list.getAdapter().getItemCount() == 3);

        shadowOf(lista).clickMenuItem(R.id.menu_filter);
        idle();
        View again = lista.getSupportFragmentManager().findFragmentByTag("BSDialog").getView();
        Spinner cities = again.findViewById(R.id.filter_spinner_poblacion);
        // Reopening the sheet restores the earlier choice, with that city at position 2.
        assertEquals(2, cities.getSelectedItemPosition());
        ((Spinner) again.findViewById(R.id.filter_spinner_provincia)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the cities go
        assertEquals(0, lista.getPoblacionPosition());
        // Choosing another province must not restore the kept position 2, so the city spinner
        // stays at 0.
        pick(again, R.id.filter_spinner_provincia, "Madrid");
        assertEquals(0, cities.getSelectedItemPosition());
    }

    @Test
    public void mapAsksForItsVisibleAreaAndShowsOnlyTheCentresInside() throws Exception {
        app.getSharedPreferences("CommonPrefs", 0).edit().putString("Language", "gl").commit();
        ListaCentros lista = shownListActivity();
        shadowOf(lista).clickMenuItem(R.id.menu_map);
        // Built from the intent the map item started, so any extras the list put in it reach
        // MapaCentros.
        MapaCentros mapa = Robolectric.buildActivity(MapaCentros.class, shadowOf(lista).getNextStartedActivity())
                .setup().get();
        // The lambda cannot assign a local variable, so a one-slot array receives the map when
        // getMapAsync calls back.
        GoogleMap[] maps = new GoogleMap[1];
        ((SupportMapFragment) mapa.getSupportFragmentManager().findFragmentById(R.id.map_list))
                .getMapAsync(map -> maps[0] = map);
        // Markers appear only once the answer to the bounds request has been delivered.
        await(() -> maps[0] != null && !maps[0].getMarkers().isEmpty());
        GoogleMap map = maps[0];
        LatLngBounds visible = map.getProjection().getVisibleRegion().latLngBounds;
        // The request must carry the exact corners of the visible region after lang=3; the closing
        // brace shows that sw_lng is the last parameter.
        assertTrue(lastRequest("/api/centers/bounds").contains("lang=3, ne_lat=" + visible.northeast.latitude
                + ", ne_lng=" + visible.northeast.longitude + ", sw_lat=" + visible.southwest.latitude
                + ", sw_lng=" + visible.southwest.longitude + "}"));
        // Every marker shown lies inside those bounds.
        for (Marker marker : map.getMarkers()) {
            assertTrue(visible.contains(marker.getPosition()));
        }

        LatLng hospitalMadrid = new LatLng(40.3758, -3.7338);
        // After the camera moves to zoom 16 on one centre, the markers are replaced by those
        // inside the new area; await waits until only that one remains, at that exact point.
        map.animateCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder().target(hospitalMadrid).zoom(16).build()));
        await(() -> map.getMarkers().size() == 1 && map.getMarkers().get(0).getPosition().equals(hospitalMadrid));
        Marker marker = map.getMarkers().get(0);
        // A marker click opens an info window whose header shows the centre's name.
        map.performMarkerClick(marker);
        assertEquals("Hospital Madrid 5", text(map.getInfoWindowView(), R.id.txtHeader));
        // Centre 133 must be in DatabaseQueries before the info-window click, which then opens its
        // detail with idCentro 133.
        await(() -> DatabaseQueries.getInstance().getCentroById(133).getId() == 133);
        map.performInfoWindowClick(marker);
        Intent detail = shadowOf(mapa).getNextStartedActivity();
        assertEquals(DetalleCentro.class.getName(), detail.getComponent().getClassName());
        assertEquals(133, detail.getIntExtra("idCentro", 0));
    }

    @Test
    public void rowOpensTheCentreWhosePhoneDials() throws Exception {
        ListaCentros lista = shownListActivity();
        RecyclerView list = lista.findViewById(R.id.rv_centros);
        // Waits for centre 113, the first row's centre, to be stored before clicking the row.
        await(() -> DatabaseQueries.getInstance().getCentroById(113).getId() == 113);
        list.getChildAt(0).performClick();
        DetalleCentro detalle = Robolectric.buildActivity(DetalleCentro.class,
                shadowOf(lista).getNextStartedActivity()).setup().get();
        assertEquals("Clínica Oftalmológica Tarragona 1", text(detalle.getWindow().getDecorView(),
                R.id.centro_detalle_title));
        // The detail shows the same 122 m as the list row.
        assertEquals("122 m", text(detalle.getWindow().getDecorView(), R.id.centro_detalle_distance));

        // The first phone row starts ACTION_DIAL, which needs no call permission, and the number
        // keeps its space.
        detalle.findViewById(R.id.layout_phones_text1).performClick();
        Intent dial = shadowOf(detalle).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:977 894847", dial.getDataString());
    }

    /** The home screen's entry opens the list. */
    private ListaCentros openList() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.home_centros).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Checks the target before building from the same intent, so any extras the home screen
        // added are kept.
        assertEquals(ListaCentros.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ListaCentros.class, intent).setup().get();
    }

    private ListaCentros shownListActivity() throws Exception {
        ListaCentros lista = openList();
        shownList(lista);
        return lista;
    }

    /** The list once the first page has replaced the loading rows. */
    private static RecyclerView shownList(ListaCentros lista) throws Exception {
        RecyclerView list = lista.findViewById(R.id.rv_centros);
        // A child count above 0 means the rows have been laid out; the adapter check rules out the
        // loading rows.
        await(() -> list.getAdapter() instanceof ListaCentrosAdapter && list.getChildCount() > 0);
        return list;
    }

    /** Selects the row showing name in the sheet's spinner. */
    private static void pick(View sheet, int spinner, String name) {
        Spinner choices = sheet.findViewById(spinner);
        for (int i = 0; i < choices.getCount(); i++) {
            if (choices.getItemAtPosition(i).equals(name)) choices.setSelection(i);
        }
        // idleFor moves the looper's clock on by a second, so work posted with a delay of up to
        // that long also runs, unlike with idle().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 s; each round idles first, so posted answers reach
        // the UI before the check, and the final assert fails the test if the condition never
        // held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** What the web stand-in received, one request a line. */
    private static List<String> requests() throws Exception {
        try (InputStream in = new URL("http://api.example/requests").openStream()) {
            // The \A delimiter makes Scanner read the whole reply as one token, which is split
            // into one request per line; an empty reply makes next() throw.
            return Arrays.asList(new Scanner(in, "UTF-8").useDelimiter("\\A").next().split("\n"));
        }
    }

    private static String lastRequest(String path) throws Exception {
        List<String> requests = requests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            // Matching the path plus a space keeps /api/centers from matching /api/centers/bounds;
            // with no match the empty string returned fails the contains checks.
            if (requests.get(i).startsWith(path + " ")) return requests.get(i);
        }
        return "";
    }
}
