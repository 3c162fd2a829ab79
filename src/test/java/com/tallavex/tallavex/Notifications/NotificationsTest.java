/*
 * Robolectric tests that log a user in through the real login screen, open the notifications list
 * from home and check its rows, the unread count and badge, the detail dialog, a video link and
 * deletion. The app's requests go to an HTTP service the test can query: requests() reads the log
 * of calls it received and get() reads any address, so each test checks both the screen and what
 * was sent. Replies arrive asynchronously, so await() repeatedly drains the main looper and sleeps
 * until a condition holds.
 */
package com.tallavex.tallavex.Notifications;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.R;
import com.tallavex.tallavex.privateArea.LogInOut;
import com.tallavex.tallavex.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A logged-in user's notifications from the stand-in (stubs/data/notifications.tsv). */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> home;

    @Before
    public void noSession() {
        // The session is a static field, so without this reset a login from an earlier test would
        // carry over.
        LogInOut.objSession = null;
    }

    /** Logs in through LogInOut on this device, then opens the notifications from home. */
    private ListView open(String user, String password, String device) throws Exception {
        // ANDROID_ID is sent as ID_DEV, so each test's own device value picks its calls out of the
        // shared request log.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        ConfigActiva.putPref("1", app, "typeperfil");
        LogInOut login = Robolectric.buildActivity(LogInOut.class).setup().get();
        ((EditText) login.findViewById(R.id.idUser)).setText(user);
        ((EditText) login.findViewById(R.id.idPass)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        // Login finishes asynchronously; a non-empty checkFirstRun3 is taken as the sign it is
        // done.
        await(() -> !ConfigActiva.checkFirstRun3(app).isEmpty());
        // Home is built after login so it starts with the session; its controller is kept for
        // reopen and for pausing and resuming it later.
        home = Robolectric.buildActivity(MainActivity.class).setup();
        return reopen();
    }

    private ListView reopen() {
        // Under Robolectric the click only records the intent; it is read back and the
        // Notifications activity is built from it by hand.
        home.get().findViewById(R.id.home_notifications).performClick();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        return Robolectric.buildActivity(Notifications.class, next).setup().get().findViewById(R.id.lv_expand);
    }

    @Test
    public void theUsersNotificationsAreListedNewestFirstAndCountedUnread() throws Exception {
        ListView list = open("anaruiz", "secreto1", "dev-list");
        // Rows exist only once the reply is handled, so their count is awaited before any child is
        // read.
        await(() -> list.getChildCount() == 3);
        assertEquals("Nueva delegación", text(list.getChildAt(0), R.id.tv1));
        assertEquals("11:30", text(list.getChildAt(0), R.id.hour));
        assertEquals("Renovación de la póliza", text(list.getChildAt(2), R.id.tv1));
        // Home's static count view and the last badge broadcast both hold the three unread rows.
        assertEquals("3", MainActivity.not_id_number.getText().toString());
        assertEquals(3, badge());
        await(() -> requests().contains("NOTICIA_ID=3, ID_DEV=dev-list, operacion=actualizar, id_user=101}"));
        // the user's and the device's ids and the service's key go over TLS
        assertTrue(requests().contains("https:/intranet/webservices.php {u=API_USER_PLACEHOLDER, c=API_KEY_PLACEHOLDER, operacion=noticias, ID_DEV=dev-list,"));
        // (?s) lets .* cross line breaks, so this checks that some logged line starting with https
        // carries the update call.
        assertTrue(requests().matches("(?s)(.*\n)?https:[^\n]*NOTICIA_ID=3, ID_DEV=dev-list, operacion=actualizar, id_user=101}.*"));

        // delivered: the stand-in sends nothing more, the stored ones stay listed
        ListView again = reopen();
        // Splitting gives one more piece than there are matches, so 3 means the list was asked for
        // twice, once per opening.
        await(() -> requests().split("operacion=noticias, ID_DEV=dev-list,").length == 3);
        // The adapter's count is read, so it does not depend on the rows being laid out.
        assertEquals(3, again.getAdapter().getCount());
    }

    @Test
    public void openingOneShowsItWithItsPictureMarksItReadAndLowersTheCount() throws Exception {
        ListView list = open("anaruiz", "secreto1", "dev-read");
        await(() -> list.getChildCount() == 3);
        list.getChildAt(0).performClick();
        // Tapping a row opens an AlertDialog; ShadowAlertDialog gives the latest one shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Abrimos oficina en Reus.", text(dialog.getWindow().getDecorView(), R.id.text3));
        ImageView picture = dialog.findViewById(R.id.img);
        // The picture loads asynchronously, so its drawable is awaited before the badge is
        // checked.
        await(() -> picture.getDrawable() != null);
        assertEquals(2, badge());
        // Pausing and resuming home lets it refresh the static count view before it is read.
        home.pause().resume();
        assertEquals("2", MainActivity.not_id_number.getText().toString());
    }

    @Test
    public void aVideoLinkShowsItsThumbnailThatOpensTheLink() throws Exception {
        ListView list = open("anaruiz", "secreto1", "dev-video");
        await(() -> list.getChildCount() == 3);
        list.getChildAt(1).performClick();
        ImageView thumbnail = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.img2);
        // The thumbnail needs both an image and visibility before it is clicked.
        await(() -> thumbnail.getDrawable() != null && thumbnail.getVisibility() == View.VISIBLE);
        thumbnail.performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://videos.example/watch?v=vacuna01", view.getDataString());
    }

    @Test
    public void deletingOneOnALaterVisitRemovesItHereAndOnTheStandIn() throws Exception {
        ListView first = open("joanpuig", "secreto2", "dev-delete");
        // This user has two notifications.
        await(() -> first.getChildCount() == 2);
        ListView list = reopen(); // all delivered: the list comes from the store
        // Waits for the second list call, as in the first test, so the reopened list is filled
        // only once that reply is handled.
        await(() -> requests().split("operacion=noticias, ID_DEV=dev-delete,").length == 3);
        list.getChildAt(1).performLongClick(); // the older one
        ((Notifications) list.getContext()).onContextItemSelected(new RoboMenuItem(R.id.isDelete));
        // Drains the main looper so the deletion reaches the list before its children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        assertEquals("Cambio de gestor", text(list.getChildAt(0), R.id.tv1));
        // Reads user 102's notifications from the service directly, under another device id, to
        // see the deletion there: ID 4 gone, ID 5 kept.
        String noticias = "http://notifications.example/intranet/webservices.php?operacion=noticias&ID_DEV=other&id_user=102";
        // The delete request is sent asynchronously, so its absence is awaited.
        await(() -> !get(noticias).contains("\"ID\":\"4\""));
        assertTrue(get(noticias).contains("\"ID\":\"5\""));
    }

    @Test
    public void withoutASessionItGoesBackHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_notifications).performClick();
        Notifications screen = Robolectric.buildActivity(Notifications.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Without a session the screen starts MainActivity at once.
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private int badge() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The latest broadcast carries the current badge_count; -1 means that extra is absent, and
        // an empty list throws.
        return sent.get(sent.size() - 1).getIntExtra("badge_count", -1);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String requests() throws Exception {
        return get("http://api.example/requests");
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Like a BooleanSupplier but allowed to throw, so conditions can call requests() and get().
     */
    private interface Check {
        boolean ok() throws Exception;
    }

    /**
     * Up to 200 tries with 50 ms sleeps, about 10 s, draining the main looper each time so posted
     * callbacks run; a last drain and check then fail the test if the condition never held.
     */
    private static void await(Check condition) throws Exception {
        for (int i = 0; i < 200 && !condition.ok(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.ok());
    }
}
