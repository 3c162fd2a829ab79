/*
 * Runs the angle-measuring screen once the device reports both a gyroscope and an accelerometer.
 * On every resume it builds three new sensor listeners, each drawing into its own level canvas,
 * and registers them with the legacy SensorManager orientation API. A stop button freezes or
 * resumes readings by unregistering and re-registering the listeners. A calibrate button captures
 * the current tilt as reference, and a reset button zeroes it. Mode flags sit in public static
 * fields, so onResume clears them before init and onPause unregisters the listeners.
 */
package com.tallavex.tallavex.utils.Angle;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallavex.tallavex.TallaVex_;
import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.Font.TypefaceUtil;
import com.tallavex.tallavex.R;
import com.tallavex.tallavex.TaskLoadActivity;
import com.tallavex.tallavex.utils.Angle.orientation.Orientation;
import com.tallavex.tallavex.utils.Angle.orientation.OrientationListener;
import com.tallavex.tallavex.utils.activarecorda.ListUtils;

public class AngleActiva extends AppCompatActivity implements OrientationListener {

    /**
     * Static so stopSensors and other classes can reach the current listeners; each resume
     * replaces them with new instances bound to that resume's canvases.
     */
    public static VWorldSensors vs;
    public static VWorldSensors2 vs2;
    public static VWorldSensors3 vs3;
    LevelCanvas lc;
    LevelCanvas2 lc2;
    LevelCanvas3 lc3;
    LinearLayout btnStop;
    /**
     * Set in init; stopSensors and onPause rely on it, so they assume init has run at least once.
     */
    public static SensorManager sm;
    private static final int CALLIB_MENU_ID = Menu.FIRST;
    private static final int MARK_MENU_ID = Menu.FIRST + 1;
    private static final int RESET_MENU_ID = Menu.FIRST + 2;
    private static final int LAYOUT_MENU_ID = Menu.FIRST + 3;
    private static final int GRAPH_MENU_ID = Menu.FIRST + 4;
    /**
     * Class-level flags that the button handlers set to 1 and onResume clears; being static they
     * outlive any single activity instance.
     */
    public static int calibrate = 0;
    public static int reset = 0;
    public static int time = 0;
    public static int bgChange = 0;
    /**
     * True while the listeners are registered and readings are live; it starts true on each resume
     * and the stop button flips it.
     */
    public static boolean isStop = true;
    public static ImageView luxOnOff;
    public static TextView tvLux;
    public static LinearLayout nextOverride;
    public static TextView xValue, yValue;
    /**
     * Calibration offsets as text: the negated VWorldSensors.wx and hy with two decimals.
     */
    public static String xold, yold;
    ImageView imgbutton;

    /**
     * calibrate_ chooses which status text and icon the stop button shows; calibrate sets it and
     * reset clears it.
     */
    boolean start_stop_ = false;
    boolean calibrate_ = false;
    boolean reset_ = false;
    String myPreAngle = "preAngle";
    ConfigActiva cfg;
    LinearLayout calibrateLv;


    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", TallaVex_.nameFontStatic);
        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, getApplicationContext());
        setContentView(R.layout.activity_angle_activa);


        // init is not called here; onResume, which follows onCreate, builds the sensors. The error
        // dialog cannot be cancelled, so its button is the only way out, opening ListUtils and
        // finishing this screen.
        if (controlGA() == true) {
            ConfigActiva.totalClicks(this, ConfigActiva.angles_);
        } else {

            AlertDialog alertDialog = new AlertDialog.Builder(AngleActiva.this).create();
            alertDialog.setTitle("Error");
            alertDialog.setMessage(getResources().getString(R.string.funcionalidades_incompatible));
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent calcu = new Intent(AngleActiva.this, ListUtils.class);
                    startActivity(calcu);
                    finish();
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    /**
     * True only when a default gyroscope and a default accelerometer both exist and the package
     * manager also declares both features; e.g. a device with no gyroscope stops at the first null
     * check and returns false.
     */
    public boolean controlGA() {

        boolean des = false;
        SensorManager sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor myGyro = sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (myGyro != null) {
            Sensor myAcelerometro = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (myAcelerometro != null) {
                PackageManager pm = getPackageManager();
                boolean giroscopio = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
                boolean acelerometro = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
                if (giroscopio && acelerometro) {
                    des = true;
                }
            }
        }
        return des;

    }

    /**
     * Unregisters all three listeners from the shared SensorManager; sm must already be set by
     * init.
     */
    public static void stopSensors() {

        sm.unregisterListener(vs);
        sm.unregisterListener(vs2);
        sm.unregisterListener(vs3);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops updates while the screen is not in the foreground; onResume re-registers them
        // through init.
        sm.unregisterListener(vs);
        sm.unregisterListener(vs2);
        sm.unregisterListener(vs3);
    }

    /**
     * Registers the three listeners on the legacy orientation sensor at the fastest rate; only the
     * result for vs3 is returned, so the caller's success check rests on that one call.
     */
    public boolean register() {

        sm.registerListener(vs, SensorManager.SENSOR_ORIENTATION, SensorManager.SENSOR_DELAY_FASTEST);
        sm.registerListener(vs2, SensorManager.SENSOR_ORIENTATION, SensorManager.SENSOR_DELAY_FASTEST);
        return sm.registerListener(vs3, SensorManager.SENSOR_ORIENTATION, SensorManager.SENSOR_DELAY_FASTEST);

    }

    /**
     * Runs on every resume, so views are looked up again and fresh listeners and click handlers
     * replace the previous ones.
     */
    public void init() {
        setToolbar();

        cfg = new ConfigActiva();
        cfg.totalConfigFull(this, android.R.id.content);

        controlOfGyroscope();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        imgbutton = (ImageView) findViewById(R.id.imgbutton);
        lc = (LevelCanvas) findViewById(R.id.levelz);
        lc2 = (LevelCanvas2) findViewById(R.id.levely);
        lc3 = (LevelCanvas3) findViewById(R.id.levelx);
        btnStop = (LinearLayout) findViewById(R.id.btnStop);
        luxOnOff = (ImageView) findViewById(R.id.luxOnOff);
        xValue = (TextView) findViewById(R.id.xValue);
        yValue = (TextView) findViewById(R.id.yValue);
        tvLux = (TextView) findViewById(R.id.tvLux);
        nextOverride = (LinearLayout) findViewById(R.id.nextOverride);
        calibrateLv = (LinearLayout) findViewById(R.id.calibrate);


        // Listeners are built after the canvases are found, because each is constructed with the
        // canvas it draws to.
        sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        vs = new VWorldSensors(this, lc);
        vs2 = new VWorldSensors2(this, lc2);
        vs3 = new VWorldSensors3(this, lc3);

        tvLux.setText(getResources().getString(R.string.angulos_texto_bienvenida) + " " + getResources().getString(R.string.angulos_texto_calibracion));

        // Handlers are attached only if registration succeeded; otherwise the TaskLoadActivity
        // dialog is hidden and a non-cancellable error dialog closes the screen.
        if (register()) {
            btnStop.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                public void onClick(View v) {

                    // isStop true means readings are live, so this branch freezes them: calibrate
                    // and reset become unclickable, the status is updated, then the listeners are
                    // unregistered.
                    if (isStop) {

                        calibrateLv.setClickable(false);
                        nextOverride.setClickable(false);

                        // Without calibration the text only says uncalibrated; with it, the text
                        // repeats the captured offsets.
                        if (!calibrate_)
                        {
                            start_stop_ = true;
                            isStop = false;
                            time = 1;
                            imgbutton.setImageResource(R.drawable.luxom_recalc);
                            tvLux.setText(getResources().getString(R.string.angulos_info_sin_calibrar_texto));
                            luxOnOff.setImageResource(R.drawable.angles_transpfix);
                        } else {
                            start_stop_ = true;
                            isStop = false;
                            time = 1;
                            imgbutton.setImageResource(R.drawable.luxom_recalc);

                            // Formatted in the default locale, e.g. wx = 3.14159 gives "-3.14".
                            xold = String.format("%.2f", -VWorldSensors.wx);
                            yold = String.format("%.2f", -VWorldSensors.hy);

                            // The resource text needs an "=" with text after it, or str[1] throws;
                            // e.g. "A=B" with offsets "1.50" and "-0.25" yields "A 1.50 = B =
                            // -0.25". Text after a second "=" is dropped.
                            String[] str = getResources().getString(R.string.angulos_info_calibrado_texto).split("=");
                            String changed = str[0] + " " + xold + " = " + str[1] + " = " + yold;
                            tvLux.setText(changed);

                            luxOnOff.setImageResource(R.drawable.angles_transpcalfix);
                        }
                        stopSensors();
                    } else {
                        // Resuming: the buttons are enabled again, isStop returns to true and the
                        // listeners are registered anew; the calibrado note is appended to either
                        // the plain or the offsets message.
                        calibrateLv.setClickable(true);
                        nextOverride.setClickable(true);
                        isStop = true;
                        time = 1;
                        register();

                        if (!calibrate_) {
                            tvLux.setText(getResources().getString(R.string.angulos_info_sin_calibrar_texto) + " " + getResources().getString(R.string.angulos_info_calibrado));
                            luxOnOff.setImageResource(R.drawable.angles_transpoff);
                            imgbutton.setImageResource(R.drawable.btn_stop);
                        } else {
                            xold = String.format("%.2f", -VWorldSensors.wx);
                            yold = String.format("%.2f", -VWorldSensors.hy);

                            String[] str = getResources().getString(R.string.angulos_info_calibrado_texto).split("=");
                            String changed = str[0] + " " + xold + " = " + str[1] + " = " + yold + " " + getResources().getString(R.string.angulos_info_calibrado);
                            tvLux.setText(changed);

                            luxOnOff.setImageResource(R.drawable.angles_transpcal);
                            imgbutton.setImageResource(R.drawable.btn_stop);
                        }

                    }
                }
            });
            // Calibrate runs callibrate on all three listeners before wx and hy are read for the
            // offsets text, and sets calibrate_ so later stop and resume texts show these offsets.
            calibrateLv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    vs.callibrate();
                    vs2.callibrate();
                    vs3.callibrate();
                    calibrate = 1;

                    xold = String.format("%.2f", -VWorldSensors.wx);
                    yold = String.format("%.2f", -VWorldSensors.hy);


                    time = 1;

                    calibrate_ = true;


                    String[] str = getResources().getString(R.string.angulos_info_calibrado_texto).split("=");
                    String changed = str[0] + " " + xold + " = " + str[1] + " = " + yold + " " + getResources().getString(R.string.angulos_texto_restablecer);
                    tvLux.setText(changed);

                    luxOnOff.setImageResource(R.drawable.angles_transpcal);

                }
            });
            // Reset sets the zero angle of all three listeners to 0, clears each canvas mark and
            // drops calibrate_, so later texts use the uncalibrated wording; the toast text is
            // fixed, not a resource.
            nextOverride.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    time = 1;
                    reset = 1;
                    vs.setZeroAngle(0.0f);
                    vs2.setZeroAngle(0.0f);
                    vs3.setZeroAngle(0.0f);

                    lc.clearMark();
                    lc2.clearMark();
                    lc3.clearMark();

                    reset_ = true;
                    calibrate_ = false;
                    tvLux.setText(getResources().getString(R.string.angulos_info_sin_calibrar_texto) + " " + getResources().getString(R.string.angulos_texto_restablecer));
                    luxOnOff.setImageResource(R.drawable.angles_transpoff);
                    Toast.makeText(AngleActiva.this, "L'estat ha sigut reiniciat", Toast.LENGTH_SHORT).show();


                }
            });

        } else {
            TaskLoadActivity.hidepDialog();
            AlertDialog alertDialog = new AlertDialog.Builder(AngleActiva.this).create();
            alertDialog.setTitle("Error");
            alertDialog.setMessage(getResources().getString(R.string.funcionalidades_sinsensor));
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();

        }
    }

    /**
     * Uses the layout's Toolbar as the action bar with an up arrow and the utilidades_angulos
     * title; setup is skipped if no bar results.
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.utilidades_angulos));
        }
    }

    //FLASH INICIAL
    public void checkFirstRun() {

        // The flag in the preAngle preferences defaults to true, so the dialog shows until the
        // neutral button stores false; the positive button only dismisses, so it appears again on
        // the next call.
        SharedPreferences settings;
        settings = getSharedPreferences(myPreAngle, Context.MODE_PRIVATE);

        if (settings.getBoolean("isFirstRun", true)) {

            AlertDialog alertDialog = new AlertDialog.Builder(AngleActiva.this).create();
            alertDialog.setTitle(getResources().getString(R.string.angulos_texto_bienvenida));
            alertDialog.setMessage(getResources().getString(R.string.angulos_info_advertencia_titulo) + "\n" + getResources().getString(R.string.angulos_info_advertencia_texto));
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.norecordar), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    getSharedPreferences(myPreAngle, Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", false).apply();
                    dialog.dismiss();
                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // These statics outlive the activity instance, so they are cleared before init rebuilds
        // everything; isStop true matches the listeners init registers.
        reset = 0;
        calibrate = 0;
        time = 0;
        bgChange = 0;
        isStop = true;

        init();
    }

    @SuppressLint("NewApi")
    public void removeActionBar() {
        getActionBar().hide();
    }

    /**
     * Required by OrientationListener; both calibration callbacks do nothing here.
     */
    @Override
    public void onCalibrationReset(boolean calibrationWasReset) {

    }

    @Override
    public void onCalibrationSaved(boolean saved) {

    }

    public void controlOfGyroscope() {
        SensorManager sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    /**
     * Forwards orientation only to lc; lc2 and lc3 get nothing from this callback.
     */
    @Override
    public void onOrientationChanged(final Orientation orientation,
                                     float pitch, float roll, float azimuth) {
        lc.onOrientationChanged(orientation, pitch, roll, azimuth);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_angle_activa, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow goes back and the info item opens AngInf; every item still reaches the
        // superclass.
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_angle_info:
                startActivity(new Intent(this, AngInf.class));
                break;
        }

        return super.onOptionsItemSelected(item);
    }


}
