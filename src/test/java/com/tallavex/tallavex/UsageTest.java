/*
 * Checks that home-screen taps are stored as click records and sent when the daily repeating alarm
 * fires, and that starting the main screen registers the device. Each test gives the device a
 * fresh ANDROID_ID, and recorded() uses it to pick this run's records out of everything the
 * analytics endpoint at api.example returns. The sending happens off the main thread, so the tests
 * poll that endpoint for up to ten seconds instead of checking once.
 */
package com.tallavex.tallavex;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.tallavex.tallavex.privateArea.LogInOut;
import com.tallavex.tallavex.privateArea.ObjectSession;
import com.tallavex.tallavex.sqlite.DBHelper;
import com.tallavex.tallavex.ui.MainActivity;
import com.tallavex.tallavex.utils.activarecorda.ListUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The visit counts sent by the daily alarm, and the device's registration for notifications. */
@RunWith(RobolectricTestRunner.class)
public class UsageTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /** This run's device, to tell its records at the stand-in from other runs'. */
    private final String device = "device-" + System.nanoTime();

    @Before
    public void device() {
        // Set before each test so every record the app sends carries this run's id, which
        // recorded() compares against.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
    }

    @After
    public void noSession() {
        // objSession is static and outlives the test instance, so a session set by one test would
        // change the LOGIN sent in the next.
        LogInOut.objSession = null;
    }

    @Test
    public void visitsCountedOnTwoScreensReachTheStandInWhenTheDailyAlarmFires() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.home_video_tutorial).performClick();
        home.findViewById(R.id.home_utilities).performClick();
        // The intent from the video tutorial tap is dropped, so the next call returns the one
        // started by the utilities tap.
        shadowOf(home).getNextStartedActivity();
        Robolectric.buildActivity(ListUtils.class, shadowOf(home).getNextStartedActivity()).setup();

        fireDailyAlarm();
        JSONArray clicks = recorded("clicks", 2);
        assertEquals(ConfigActiva.videoTutorial_, clicks.getJSONObject(0).getString("nameAnalitics"));
        assertEquals(ConfigActiva.utilities_, clicks.getJSONObject(1).getString("nameAnalitics"));
        assertEquals("no user", clicks.getJSONObject(1).getString("LOGIN"));
        DBHelper db = new DBHelper(app);
        db.open();
        // After a successful send the local analytics table is expected to be empty; this waits up
        // to 200 times 50 ms for that before asserting it.
        for (int i = 0; i < 200 && db.getAnalitics().size() > 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, db.getAnalitics().size());
        db.close();
        // the reply {"code": n} is read from the response
        assertTrue(ShadowLog.getLogsForTag("Fail 2").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("Fail 3").isEmpty());
    }

    @Test
    public void theDeviceRegistrationReachesTheStandInWhenTheAppStarts() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        JSONObject registration = recorded("devices", 1).getJSONObject(0);
        assertEquals("android", registration.getString("sistema"));
        // Without a session the registration carries an empty id_user.
        assertEquals("", registration.getString("id_user"));
    }

    @Test
    public void aSignedInUsersRegistrationAndVisitsCarryTheirLogin() throws Exception {
        LogInOut.objSession = new ObjectSession();
        LogInOut.objSession.setIDUSUARIO("1");
        LogInOut.objSession.setLOGIN("anaruiz");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        JSONObject registration = recorded("devices", 1).getJSONObject(0);
        assertEquals("1", registration.getString("id_user"));
        assertEquals("anaruiz", registration.getString("login"));

        home.findViewById(R.id.home_settings).performClick();
        fireDailyAlarm();
        assertEquals("anaruiz", recorded("clicks", 1).getJSONObject(0).getString("LOGIN"));
    }

    @Test
    public void visitsAreStillCountedAfterADatabaseUpgrade() {
        DBHelper db = new DBHelper(app);
        // Runs the version 1 to 2 upgrade on the live database, then checks that a new click still
        // lands in the table and reads back by name.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        ConfigActiva.totalClicks(app, ConfigActiva.utilities_);
        db.open();
        assertEquals(ConfigActiva.utilities_, db.getAnalitics().get(0).getCurrentNameAnalitics());
        db.close();
    }

    /** Fires the repeating daily alarm that the home screen set. */
    private void fireDailyAlarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm daily = alarms.peekNextScheduledAlarm();
        // Before firing, checks that the next scheduled alarm repeats once a day; the idle then
        // runs the main-thread work that firing posted.
        assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
        alarms.fireAlarm(daily);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** This device's records of kind at the stand-in, once there are at least min of them (up to 10 s). */
    private JSONArray recorded(String kind, int min) throws Exception {
        JSONArray mine = new JSONArray();
        // Re-reads the whole endpoint every 50 ms, up to 200 times, until this device has at least
        // min records; it can return fewer, and a caller's later getJSONObject then throws.
        for (int i = 0; i < 200 && mine.length() < min; i++) {
            Thread.sleep(50);
            try (Scanner in = new Scanner(new URL("http://api.example/analytics").openStream(), "UTF-8")) {
                // With \A as the delimiter, next() returns the whole body as one token.
                JSONArray all = new JSONObject(in.useDelimiter("\\A").next()).getJSONArray(kind);
                mine = new JSONArray();
                for (int j = 0; j < all.length(); j++) {
                    JSONObject item = all.getJSONObject(j);
                    // The id is read from device, or from ID_DEV when device is absent, so records
                    // using either key are matched.
                    if (device.equals(item.optString("device", item.optString("ID_DEV")))) {
                        mine.put(item);
                    }
                }
            }
        }
        return mine;
    }
}
