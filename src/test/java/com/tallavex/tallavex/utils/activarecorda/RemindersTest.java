/*
 * Tests the medication reminders: the list in ActivaRecorda, the add form, the alarms set through
 * AlarmManager, and the notification that AlarmService posts. Rows are written straight to the
 * database with insert(), or scheduled with ExpandableListAdapter.onTimeSet. List rows are then
 * tapped by position, and the shadow alarm manager is checked for trigger time, interval and
 * intent extras. Firing an alarm starts the service, and the test calls its onHandleIntent itself.
 * start() gives the expected first trigger, compared within one second.
 */
package com.tallavex.tallavex.utils.activarecorda;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallavex.tallavex.R;
import com.tallavex.tallavex.sqlite.DBHelper;
import com.tallavex.tallavex.ui.MainActivity;
import com.tallavex.tallavex.utils.Angle.AngleActiva;
import com.tallavex.tallavex.utils.luxometer.ActivaLuxometer;
import com.tallavex.tallavex.utils.sonometer.ActivaSoundMeter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    /**
     * The L makes the product long, so the sums built from it also use long arithmetic.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    /**
     * Shadow of the manager the app schedules with: peekNextScheduledAlarm reads an alarm and
     * leaves it, while getNextScheduledAlarm also removes it.
     */
    private final ShadowAlarmManager alarms = shadowOf(manager);

    @Test
    public void homeUtilitiesEntryOpensTheMenuWhoseRowsOpenTheFourTools() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.home_utilities).performClick();
        ListUtils menu = Robolectric.buildActivity(ListUtils.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Rows and tools are paired by index.
        int[] rows = {R.id.LActivaRecorda, R.id.LActivaLuxometer, R.id.LActivaSoundmeter, R.id.LActivaAngleMeter};
        Class<?>[] tools = {ActivaRecorda.class, ActivaLuxometer.class, ActivaSoundMeter.class, AngleActiva.class};
        for (int i = 0; i < rows.length; i++) {
            menu.findViewById(rows[i]).performClick();
            // getNextStartedActivity consumes the intent, so each pass sees only the activity
            // started by its own click.
            assertEquals(tools[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Native graphics mode gives real bitmaps, so the picture's pixel sizes survive compression
     * and decoding.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reminderAddedThroughTheFormWithAPictureIsListedWithItsAlarmAtTheChosenTimeAndInterval() throws Exception {
        ActivaRecorda list = Robolectric.buildActivity(ActivaRecorda.class).setup().get();
        list.findViewById(R.id.add2).performClick();
        TallaVexRegister form = Robolectric.buildActivity(TallaVexRegister.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.regTitle)).setText("Ibuprofeno");
        ((EditText) form.findViewById(R.id.regDesc)).setText("Después de comer");
        ((EditText) form.findViewById(R.id.regDays)).setText("1");
        ((EditText) form.findViewById(R.id.regMins)).setText("30");
        form.findViewById(R.id.regImage).performClick();
        // Answers the picker intent started by the image button with RESULT_OK and a URI to a 400
        // × 300 picture.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(picture(400, 300)));
        form.findViewById(R.id.regHour).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets 7:45 and confirms it, and idling lets the form take the time before saving.
        picker.updateTime(7, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        form.findViewById(R.id.regSave).performClick();
        idle();

        assertTrue(form.isFinishing());
        assertEquals("Ibuprofeno", ((TextView) row(0).findViewById(R.id.tvTtitle)).getText().toString());
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // One day and 30 minutes give an interval of 86,400,000 + 1,800,000 = 88,200,000 ms.
        assertEquals(start(7, 45), alarm.getTriggerAtMs(), 1000);
        assertEquals(DAY + 30 * 60 * 1000, alarm.getIntervalMs());
        assertEquals("Ibuprofeno", shadowOf(alarm.operation).getSavedIntent().getStringExtra("drug"));
        byte[] sent = shadowOf(alarm.operation).getSavedIntent().getByteArrayExtra("Bitmap");
        // The 400 × 300 picture arrives halved: 150 high in the alarm's extra and 200 wide in the
        // list.
        assertEquals(150, BitmapFactory.decodeByteArray(sent, 0, sent.length).getHeight());
        assertEquals(200, ((BitmapDrawable) ((ImageView) row(0).findViewById(R.id.imageList)).getDrawable())
                .getBitmap().getWidth());

        // Firing the alarm starts AlarmService; building the service does not run onHandleIntent,
        // so the test calls it with the started intent.
        alarms.fireAlarm(alarm);
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(AlarmService.class, started).create().get().onHandleIntent(started);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        // A large icon is expected because the alarm carried the picture bytes.
        assertNotNull(shown.getLargeIcon());
    }

    /** A picture of w x h in the app's cache folder, as the gallery hands it back. */
    private Uri picture(int w, int h) throws Exception {
        // Saved as PNG at quality 100 in the cache folder and returned as a file URI.
        File file = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void untickingARowCancelsItsAlarmAndTickingAnotherSchedulesThatRow() {
        // Ibuprofeno is stored active and Omeprazol inactive; the activeFlags check at the end
        // expects them swapped.
        insert("Ibuprofeno", "09:00", "0", "8", 1);
        insert("Omeprazol", "07:30", "1", "0", 0);
        ActivaRecorda list = Robolectric.buildActivity(ActivaRecorda.class).setup().get();
        // Schedules Ibuprofeno's alarm with id 1, 0 days, 8 hours and 0 minutes, so there is an
        // alarm for the untick to cancel.
        ExpandableListAdapter.onTimeSet(0, 8, 0, "Ibuprofeno", "d", 1, "", "99/99/9999", "09:00", list, null, manager);
        idle();

        row(0).findViewById(R.id.isActivate).performClick();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        row(1).findViewById(R.id.isActivate).performClick();
        ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The second stored row gets ID 2, and its one day and zero hours give exactly DAY.
        assertEquals(2, shadowOf(alarm.operation).getSavedIntent().getIntExtra("ID", 0));
        assertEquals(start(7, 30), alarm.getTriggerAtMs(), 1000);
        assertEquals(DAY, alarm.getIntervalMs());
        assertEquals("[0, 1]", activeFlags().toString());
    }

    @Test
    public void deletingARowRemovesTheReminderAndItsAlarm() {
        insert("Ibuprofeno", "09:00", "0", "8", 1);
        ActivaRecorda list = Robolectric.buildActivity(ActivaRecorda.class).setup().get();
        ExpandableListAdapter.onTimeSet(0, 8, 0, "Ibuprofeno", "d", 1, "", "99/99/9999", "09:00", list, null, manager);
        // Expanding the only group makes position 1 its detail row, which holds the delete button.
        ActivaRecorda.listView.expandGroup(0);
        idle();

        row(1).findViewById(R.id.btnDelete).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.noItem).getVisibility());
        assertTrue(activeFlags().isEmpty());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void alarmBroadcastPostsTheReminderNotificationAndReleasesTheWakeLock() {
        ActivaRecorda list = Robolectric.buildActivity(ActivaRecorda.class).setup().get();
        // Id 7 is also the notification id checked below.
        ExpandableListAdapter.onTimeSet(0, 8, 0, "Omeprazol", "En ayunas", 7, "", "99/99/9999", "08:00", list, null, manager);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(AlarmService.class, started).create().get().onHandleIntent(started);

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(7);
        assertEquals("Omeprazol", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("En ayunas", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The latest wake lock must no longer be held once the service has finished.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void reminderWithNoIntervalRingsOnceAtItsChosenStartWhetherPassedTodayOrNot() {
        ActivaRecorda list = Robolectric.buildActivity(ActivaRecorda.class).setup().get();
        // Zero days, hours and minutes give no repeat interval. 00:00 has usually passed, so
        // start() expects tomorrow; 23:59 usually has not, so it expects today.
        ExpandableListAdapter.onTimeSet(0, 0, 0, "A", "a", 1, "", "99/99/9999", "00:00", list, null, manager);
        ExpandableListAdapter.onTimeSet(0, 0, 0, "B", "b", 2, "", "99/99/9999", "23:59", list, null, manager);
        List<ScheduledAlarm> set = alarms.getScheduledAlarms();
        assertEquals(start(0, 0), set.get(0).getTriggerAtMs(), 1000);
        assertEquals(start(23, 59), set.get(1).getTriggerAtMs(), 1000);
    }

    @Test
    public void reminderWithAPictureRepeatsAtItsChosenIntervalNotEveryMinute() {
        ActivaRecorda list = Robolectric.buildActivity(ActivaRecorda.class).setup().get();
        // This overload takes picture bytes; the 8 hours give 28,800,000 ms.
        ExpandableListAdapter.onTimeSet(0, 8, 0, "A", "a", 1, new byte[]{1}, "", "99/99/9999", "09:00", list, null, manager);
        assertEquals(8 * 60 * 60 * 1000, alarms.getNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void tickingARowBoundBeforeAnotherSchedulesThatRowAtItsDaysAndHours() {
        // Both rows are stored inactive, and ticking the first must schedule Ibuprofeno, not the
        // row bound after it.
        insert("Ibuprofeno", "09:00", "1", "8", 0);
        insert("Omeprazol", "07:30", "0", "6", 0);
        Robolectric.buildActivity(ActivaRecorda.class).setup();
        idle();
        row(0).findViewById(R.id.isActivate).performClick();
        ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals("Ibuprofeno", shadowOf(alarm.operation).getSavedIntent().getStringExtra("drug"));
        assertEquals(start(9, 0), alarm.getTriggerAtMs(), 1000);
        // One day and 8 hours give 86,400,000 + 28,800,000 = 115,200,000 ms.
        assertEquals(DAY + 8 * 60 * 60 * 1000, alarm.getIntervalMs());
    }

    @Test
    public void aReusedDetailRowShowsOnlyItsOwnFrequencyAndARowWithNoPicturePathIsListed() {
        // The first row has a 30-minute part and an empty picture path; the second has no minutes
        // and a null path.
        insert("Ibuprofeno", "09:00", "1", "8", "30", "", 1);
        insert("Omeprazol", "07:30", "1", "0", "0", null, 1);
        Robolectric.buildActivity(ActivaRecorda.class).setup();
        ActivaRecorda.listView.expandGroup(0);
        idle();
        assertFalse(frequency(1).isEmpty());
        // The positions checked next expect group 0 to be closed again: position 1 is then
        // Omeprazol's header and 2 its detail row. That detail row may reuse the view that showed
        // Ibuprofeno's frequency.
        ActivaRecorda.listView.expandGroup(1);
        idle();
        assertEquals("Omeprazol", ((TextView) row(1).findViewById(R.id.tvTtitle)).getText().toString());
        // Omeprazol's frequency text must be empty, with nothing left over from Ibuprofeno.
        assertEquals("", frequency(2));
    }

    private static String frequency(int position) {
        return ((TextView) row(position).findViewById(R.id.tvFreq)).getText().toString();
    }

    /** Today's h:m, or a day (and 1 ms) later once it has passed: when the first alarm goes off. */
    private static long start(int h, int m) {
        // Example: at 10:00, start(7, 45) gives tomorrow's 7:45 plus 1 ms, and at 6:00 it gives
        // today's 7:45. A time equal to now counts as passed.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, h);
        c.set(Calendar.MINUTE, m);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() + (c.getTimeInMillis() > System.currentTimeMillis() ? 0 : DAY + 1);
    }

    private void insert(String title, String hour, String fDay, String fHour, int active) {
        // Defaults to 0 minutes and an empty picture path.
        insert(title, hour, fDay, fHour, "0", "", active);
    }

    private void insert(String title, String hour, String fDay, String fHour, String fMin, String picture, int active) {
        DBHelper db = new DBHelper(app);
        db.open();
        // Every row gets the same description, dates, count and dose text; only the given fields
        // vary.
        db.insert(title, "d", "01/01/2025", "99/99/9999", hour, fDay, fHour, fMin, 1, picture, "1 mg", active);
        db.close();
    }

    private List<Integer> activeFlags() {
        DBHelper db = new DBHelper(app);
        db.open();
        List<Integer> flags = new ArrayList<>();
        // Flags come back in the order that getDrugsItems returns the rows.
        for (CustomItem item : db.getDrugsItems()) {
            flags.add(item.getActivate());
        }
        db.close();
        return flags;
    }

    private static View row(int position) {
        // Positions count the list's child views as laid out, group headers and expanded detail
        // rows alike.
        return ActivaRecorda.listView.getChildAt(position);
    }

    private static void idle() {
        // Runs queued main-looper work, such as list binding, before rows are read.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
