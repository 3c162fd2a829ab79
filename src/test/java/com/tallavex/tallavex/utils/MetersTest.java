/*
 * Drives the light meter, sound meter and angle meter with simulated hardware and checks the
 * numbers and verdicts they show. Light and orientation readings are pushed to whatever sensor
 * listeners are registered. Sound comes from a replaced AudioRecord source whose reads return
 * chosen amplitudes. pickFirstPlace walks from the utilities menu to a meter, its workplace list
 * and back to the meter with the first place's range. open() hands each started intent to the next
 * activity, so the clicks must follow the app's flow. Other tests start a meter directly with
 * intent extras.
 */
package com.tallavex.tallavex.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.tallavex.tallavex.R;
import com.tallavex.tallavex.utils.Angle.AngleActiva;
import com.tallavex.tallavex.utils.Angle.VWorldSensors2;
import com.tallavex.tallavex.utils.Angle.VWorldSensors3;
import com.tallavex.tallavex.utils.Angle.orientation.Orientation;
import com.tallavex.tallavex.utils.activarecorda.ListUtils;
import com.tallavex.tallavex.utils.luxometer.ActivaLuxometer;
import com.tallavex.tallavex.utils.luxometer.ListLuxmeter;
import com.tallavex.tallavex.utils.luxometer.Resume;
import com.tallavex.tallavex.utils.sonometer.ActivaSoundMeter;
import com.tallavex.tallavex.utils.sonometer.ListSoundMeter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MetersTest {

    /**
     * The test's application; its sensor manager is the one the meters register with, so
     * shadowOf(sensors) reaches their listeners.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);

    @Test
    public void aWorkplacesRangeAndALightReadingGiveTheVerdictAndResumesColour() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_LIGHT, true);
        Sensor light = sensor(Sensor.TYPE_LIGHT);
        ActivaLuxometer meter = pickFirstPlace(R.id.LActivaLuxometer, ActivaLuxometer.class, ListLuxmeter.class);
        assertEquals("500", text(meter, R.id.tv1)); // Oficinas, Lectura...: 500-1000 lux

        View startStop = meter.findViewById(R.id.btnStartStop);
        startStop.performClick();
        // Start must be pressed first so that a light listener is registered to receive this
        // event.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(light).setValues(new float[]{320.7f}).setTimestamp(1).build());
        // 320.7 lux is shown truncated to 320 with a leading space, below the place's lower bound
        // of 500.
        assertEquals(" 320", text(meter, R.id.text));
        // Stopping the measurement puts the verdict in tvLux: insufficient here, with the taronja
        // colour on the resume screen.
        startStop.performClick();
        assertEquals(app.getString(R.string.luxometro_texto_insuficiente), text(meter, R.id.tvLux));

        meter.findViewById(R.id.nextOverride).performClick();
        Resume resume = open(meter, Resume.class);
        assertEquals(app.getColor(R.color.taronja),
                ((ColorDrawable) resume.findViewById(R.id.resumeColor).getBackground()).getColor());
        assertEquals(app.getString(R.string.luxometro_resultado_insuficiente_texto), text(resume, R.id.resumeText));
    }

    @Test
    public void aSoundLevelFromTheMicrophoneGivesTheVerdict() {
        microphone(12600); // 20 log10(12600) = 82 dB
        ActivaSoundMeter meter = pickFirstPlace(R.id.LActivaSoundmeter, ActivaSoundMeter.class, ListSoundMeter.class);
        assertEquals("45", text(meter, R.id.tv1)); // Oficinas, Despachos...: excessive from 45 dB

        View startStop = meter.findViewById(R.id.btnStartStop);
        startStop.performClick();
        // Half a second of looper time lets the meter's scheduled microphone reads run; every read
        // returns 12600, so the level shows 82.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("82", text(meter, R.id.text));
        startStop.performClick();
        // 82 dB is above the 45 dB limit of this place, so the verdict is excessive.
        assertEquals(app.getString(R.string.sonometro_texto_excesivo), text(meter, R.id.tvLux));

        meter.findViewById(R.id.nextOverride).performClick();
        Resume resume = open(meter, Resume.class);
        assertEquals(app.getColor(R.color.taronja),
                ((ColorDrawable) resume.findViewById(R.id.resumeColor).getBackground()).getColor());
        assertEquals(app.getString(R.string.sonometro_resultado_excesivo_rango8085), text(resume, R.id.resumeText));
    }

    @Test
    public void aLightMeasurementPausesWithTheScreenAndGoesOnWhenItReturns() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_LIGHT, true);
        Sensor light = sensor(Sensor.TYPE_LIGHT);
        // The extras give the meter the 500 to 1000 range directly, without going through the
        // workplace list.
        Intent intent = new Intent(app, ActivaLuxometer.class).putExtra("flag", 1)
                .putExtra("DATA1", 500).putExtra("DATA2", 1000);
        ActivityController<ActivaLuxometer> screen = Robolectric.buildActivity(ActivaLuxometer.class, intent).setup();
        screen.get().findViewById(R.id.btnStartStop).performClick();
        // Pausing and stopping the screen must unregister the light listener, so none remain
        // afterwards.
        screen.pause().stop();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        // Only a listener registered again on restart and resume can receive the event below.
        screen.restart().resume();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(light).setValues(new float[]{320.7f}).setTimestamp(1).build());
        assertEquals(" 320", text(screen.get(), R.id.text));
    }

    @Test
    public void silencesBetweenSoundsDoNotMakeTheMicrophoneIncompatible() {
        microphone(0, 0, 0, 0, 0, 0, 0, 0, 0, 12600); // silence is -Infinity dB, never 30 reads in a row
        Intent intent = new Intent(app, ActivaSoundMeter.class).putExtra("flag", 1)
                .putExtra("DATA1", 45).putExtra("DATA2", 120);
        ActivaSoundMeter meter = Robolectric.buildActivity(ActivaSoundMeter.class, intent).setup().get();
        meter.findViewById(R.id.btnStartStop).performClick();
        // Five seconds of reads cycle through the ten amplitudes many times, and no dialog may
        // appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void levelsAtTheThresholdOf8DbAreNotShown() {
        // 20 log10(2) is about 6.02 dB, below 8, so the waiting text stays instead of a number.
        microphone(2); // 6 dB
        Intent intent = new Intent(app, ActivaSoundMeter.class).putExtra("flag", 1)
                .putExtra("DATA1", 45).putExtra("DATA2", 120);
        ActivaSoundMeter meter = Robolectric.buildActivity(ActivaSoundMeter.class, intent).setup().get();
        meter.findViewById(R.id.btnStartStop).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(app.getString(R.string.sonometro_espera), text(meter, R.id.text));
    }

    @Test
    public void anOrientationReadingMovesTheAngleShown() {
        AngleActiva meter = angleMeter();
        // With pitch 9 and roll 20, X is expected as 20 × 1.125 = 22.5 and Y as -9 × 1.125 =
        // -10.125.
        orientation(meter, 9f, 20f);
        assertEquals("X : " + String.format("%.2f", 22.5) + "\u00ba", text(meter, R.id.xValue));
        assertEquals("Y : " + String.format("%.2f", -10.125) + "\u00ba", text(meter, R.id.yValue));
    }

    @Test
    public void anAngleBeyond90IsShownAs90WithItsSign() {
        AngleActiva meter = angleMeter();
        orientation(meter, 0f, -80.5f); // shown as -80.5 * 1.125 = -90.56
        // -90.56 is larger than 90 in size, so the screen shows -90 with two decimals.
        assertEquals("X : -90,00\u00ba", text(meter, R.id.xValue));
    }

    @Test
    public void anOrientationChangeIsTakenAndTheAngleStillShown() {
        AngleActiva meter = angleMeter();
        // Arbitrary angles for an orientation change; the reading after it must still give X =
        // 22.5.
        meter.onOrientationChanged(Orientation.LANDING, 30f, 20f, 10f);
        orientation(meter, 9f, 20f);
        assertEquals("X : " + String.format("%.2f", 22.5) + "\u00ba", text(meter, R.id.xValue));
    }

    @Test
    public void afterCalibrationTheBarsRollAndPitchKeepTheirOwnZero() {
        AngleActiva meter = angleMeter();
        orientation(meter, 9f, 20f);
        // Between calibrating and the second reading only roll changes, from 20 to 25, while pitch
        // stays 9.
        meter.findViewById(R.id.calibrate).performClick();
        orientation(meter, 9f, 25f);
        assertEquals(-25, VWorldSensors2.wx, 0.001); // the pitch bar calibrates pitch only
        assertEquals(9, VWorldSensors3.hy, 0.001); // the roll bar calibrates roll only
    }

    private AngleActiva angleMeter() {
        // Enables the gyroscope and accelerometer features, then adds those two sensors and an
        // orientation sensor before the angle meter opens.
        for (String feature : Arrays.asList(PackageManager.FEATURE_SENSOR_GYROSCOPE,
                PackageManager.FEATURE_SENSOR_ACCELEROMETER)) {
            shadowOf(app.getPackageManager()).setSystemFeature(feature, true);
        }
        sensor(Sensor.TYPE_GYROSCOPE);
        sensor(Sensor.TYPE_ACCELEROMETER);
        sensor(Sensor.TYPE_ORIENTATION);
        ListUtils utils = Robolectric.buildActivity(ListUtils.class).setup().get();
        utils.findViewById(R.id.LActivaAngleMeter).performClick();
        return open(utils, AngleActiva.class);
    }

    /** Sends an orientation reading (pitch, roll; the legacy listener gets -roll) and draws a frame. */
    private void orientation(AngleActiva meter, float pitch, float roll) {
        // Orientation values are azimuth, pitch and roll in that order; azimuth is left at 0.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION))
                .setValues(new float[]{0f, pitch, roll}).setTimestamp(1).build());
        View decor = meter.getWindow().getDecorView();
        // Draws the whole window into an off-screen bitmap the size of the decor view, so a draw
        // pass runs before the texts are read.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A microphone whose successive reads give these amplitudes, over and over. */
    private void microphone(int... amplitudes) {
        // A one-element array lets the lambda advance the read count, which a captured local int
        // could not.
        int[] reads = {0};
        // Grants the record-audio permission and declares a microphone, so the meter has both when
        // it starts recording.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        // AudioRecord instances created after this read from the source below.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Each read fills the whole requested span with one amplitude, taken in turn. The
                // modulo wraps the sequence, so with ten values the eleventh read gives the first
                // again. It reports all size samples as read.
                Arrays.fill(data, offset, offset + size, (short) amplitudes[reads[0]++ % amplitudes.length]);
                return size;
            }
        });
    }

    /** From the utilities menu to the meter, its list of workplaces, and the meter for the first one. */
    private <T extends Activity> T pickFirstPlace(int row, Class<T> meterClass, Class<? extends Activity> listClass) {
        ListUtils utils = Robolectric.buildActivity(ListUtils.class).setup().get();
        utils.findViewById(row).performClick();
        T meter = open(utils, meterClass);
        meter.findViewById(R.id.nextScreen).performClick();
        Activity places = open(meter, listClass);
        ExpandableListView list = places.findViewById(R.id.placesList);
        // Expanding group 0 and idling lays out its children. In the flat list, position 0 is the
        // group header and 1 its first child, so the click picks the first workplace.
        list.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(1), 1, 0);
        return open(places, meterClass);
    }

    private Sensor sensor(int type) {
        // A new sensor of this type, added to the shadow manager so that getDefaultSensor can
        // return it.
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensors).addSensor(sensor);
        return sensor;
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails if the click started some other screen; otherwise the intent, extras included,
        // starts the next activity.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
