/*
 * Measures ambient light with the device light sensor and checks it against a lux range passed in
 * the launching intent. onCreate inflates the layout, binds the static text views, applies font,
 * language and config, and checks for a sensor. It then runs init, which binds the views, wires
 * the clicks and calls flag(). flag() reads the range extras, labels the scale and, once per
 * instance, builds the sensor listener in luxometer3. The start/stop button flips checkClick: the
 * first tap registers the listener, which updates the bar live, and the second unregisters it and
 * classifies the last reading.
 */
package com.tallavex.tallavex.utils.luxometer;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallavex.tallavex.TallaVex_;
import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.Font.TypefaceUtil;
import com.tallavex.tallavex.R;
import com.tallavex.tallavex.utils.activarecorda.ListUtils;

public class ActivaLuxometer extends AppCompatActivity {

    Button Start, Stop, read;
    ImageView btn_luxom;
    LinearLayout nextScreen, lpv, imagef, btnStartStop, parentTotalPb, visual1, visual2, circleProgress, nextResume;
    RelativeLayout relativePb;
    ProgressBar lightMeter, pb;
    TextView display, level, space, tv1, tv2, tvLux;
    TextView textReading;
    TextView textMax;
    View v;
    LinearLayout nextOverride;
    SensorEventListener lightSensorEventListener;
    /**
     * Built once by luxometer3 and shared by the button, onPause and onResume, so the same object
     * is always the one registered and unregistered.
     */
    SensorEventListener sensorEventListener;
    SensorManager mSensorManager;
    Dialog mDialog;
    boolean progressBarIsShowing;
    ImageView luxOnOff;
    private Sensor mLight;
    /**
     * luxIntensity holds the latest lux reading, truncated to int.
     * restoreLayoutFake holds a drawable resource id used to restore the result circle.
     */
    int luxIntensity, restoreLayoutFake;
    int pStatus = 0;
    /**
     * True while measuring (the sensor listener is registered while the screen shows), false when
     * idle.
     */
    boolean checkClick = false;
    /**
     * Last raw reading kept by the listener so reUse can redraw the bar and number after the
     * layout is re-inflated.
     */
    int restorePbFake = 0;
    String restorePbFakeString = "0.0";
    /**
     * Becomes 1 only when the intent extra "flag" is 1; init resets it to 0 right after installing
     * the start/stop listener.
     */
    int flag = 0;
    /**
     * Accepted range in lux, from extras DATA1 and DATA2; both bounds count as correct.
     */
    int Bstart = 0;
    int Bend = 0;
    String Btext;
    /**
     * Name of a string resource passed to Resume as "text"; it stays empty until a reading falls
     * outside the range.
     */
    String textValueColor = "";
    /**
     * Static views rebound by initText and init after each layout inflation; t1 to t4 are the
     * scale labels under the bar.
     */
    public static TextView t1;
    public static TextView t2;
    public static TextView t3;
    public static TextView t4;
    public static TextView text;
    public static TextView textv1;
    public static TextView textv2;
    public static TextView textv3;
    private Handler handler = new Handler();
    ConfigActiva cfg;

    public static final String mypreference = "mypref";
    SharedPreferences sharedpreferences;
    public static final String isEnter = "ok";
    /**
     * Result color passed to Resume as "COLOR"; it stays 0 until a first result is classified.
     */
    int color;
    float counter;
    int whileRun = 0;
    /**
     * Keeps flag() from building a new listener after re-inflation, because a listener still
     * registered must be the same object that a later tap unregisters.
     */
    boolean firstTime = false;
    String myPrefLux = "prefLux";
    boolean stopStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initText and init call findViewById.
        setContentView(R.layout.activity_activa_luxometer);
        initText();
        preInit();

        PackageManager packageManager = this.getPackageManager();
        boolean hasLightSensor = packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_LIGHT);

        // controlWorks shows its own non-cancelable dialog when no sensor is found; in the else
        // branch init still runs, so the toolbar and views exist behind the error dialog, whose
        // button finishes the screen.
        if (controlWorks() && hasLightSensor) {
            init();
        } else {
            init();
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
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

        ConfigActiva.totalClicks(this, ConfigActiva.luxMeter_);
    }

    /**
     * Also called from onResume, so font, language and ConfigActiva settings are reapplied each
     * time the screen returns.
     */
    public void preInit() {
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", ConfigActiva.nameFontStatic);
        TallaVex_.languageCustom(TallaVex_.defaultLanguageForce, getApplicationContext());
        cfg = new ConfigActiva();
        cfg.totalConfigFull(this, android.R.id.content);

    }

    /**
     * Forces the info dialog: isFirstRun is set to true so checkFirstRun shows it even after a
     * "don't remind" choice, and the flag is then written back to false.
     */
    public void inf(View v) {
        SharedPreferences setting = getSharedPreferences(myPrefLux, Context.MODE_PRIVATE);
        setting.edit().putBoolean("isFirstRun", true).apply();
        checkFirstRun();
        setting.edit().putBoolean("isFirstRun", false).apply();
    }

    public void initText() {
        t1 = (TextView) findViewById(R.id.t1);
        t2 = (TextView) findViewById(R.id.t2);
        t3 = (TextView) findViewById(R.id.t3);
        t4 = (TextView) findViewById(R.id.t4);
        text = (TextView) findViewById(R.id.text);
        textv3 = (TextView) findViewById(R.id.textv3);
    }

    public void checkFirstRun() {
        SharedPreferences setting = getSharedPreferences(myPrefLux, Context.MODE_PRIVATE);
        // A missing key reads as true, so the dialog shows until the neutral button stores false;
        // the positive button only dismisses.
        boolean isFirstRun = setting.getBoolean("isFirstRun", true);

        if (isFirstRun) {
            AlertDialog alertDialog3 = new AlertDialog.Builder(this).create();
            alertDialog3.setTitle(getResources().getString(R.string.luxometro_info_advertencia_titulo));
            alertDialog3.setMessage(getResources().getString(R.string.luxometro_info_advertencia_texto));
            alertDialog3.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.norecordar), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    getSharedPreferences(myPrefLux, Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", false).apply();
                    dialog.dismiss();
                }
            });
            alertDialog3.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog3.show();
        }
    }

    private void setToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.utilidades_luxometro));
        }
    }

    /**
     * flag() must run after pb, btnStartStop, tv1, tv2, level, visual1, visual2 and tvLux are
     * bound, because it writes to all of them.
     */
    public void init() {
        setToolbar();
        cfg = new ConfigActiva();
        cfg.totalConfigFull(this, android.R.id.content);
        controlWorks();
        sharedpreferences = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        circleProgress = (LinearLayout) findViewById(R.id.circleProgress);
        cfg = new ConfigActiva();
        v = findViewById(android.R.id.content);
        btn_luxom = (ImageView) findViewById(R.id.btn_luxom);
        tvLux = (TextView) findViewById(R.id.tvLux);
        tvLux.setText(getResources().getString(R.string.luxometro_texto_bienvenida));
        nextOverride = (LinearLayout) findViewById(R.id.nextOverride);

        parentTotalPb = (LinearLayout) findViewById(R.id.parentTotalPb);
        relativePb = (RelativeLayout) findViewById(R.id.relativePb);
        visual1 = (LinearLayout) findViewById(R.id.visual1);
        visual2 = (LinearLayout) findViewById(R.id.visual2);
        space = (TextView) findViewById(R.id.space);
        level = (TextView) findViewById(R.id.level);
        textv1 = (TextView) findViewById(R.id.textv1);
        textv2 = (TextView) findViewById(R.id.textv2);

        nextResume = (LinearLayout) findViewById(R.id.nextResume);
        nextResume.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent myIntent = new Intent(ActivaLuxometer.this, Resume.class);

                myIntent.putExtra("COLOR", color);
                startActivity(myIntent);
            }
        });
        // This title-less dialog is shown only when the mypref file already holds the key "ok".
        mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.teeeeeeeeeestxml2);
        final TextView dialogyes = (TextView) mDialog.findViewById(R.id.dialogyes);
        final TextView dialogno = (TextView) mDialog.findViewById(R.id.dialogno);

        dialogyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("ok", "cancel");
                mDialog.cancel();
            }
        });
        dialogno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        if (sharedpreferences.contains("ok")) {
            mDialog.show();
        }

        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        luxOnOff = (ImageView) findViewById(R.id.luxOnOff);
        pb = (ProgressBar) findViewById(R.id.progressBar2);
        btnStartStop = (LinearLayout) findViewById(R.id.btnStartStop);
        imagef = (LinearLayout) findViewById(R.id.imagef);

        nextScreen = (LinearLayout) findViewById(R.id.nextScreen);
        nextScreen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent myIntent = new Intent(ActivaLuxometer.this, ListLuxmeter.class);
                startActivity(myIntent);
            }
        });

        flag();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        TelephonyManager telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String screenType = getResources().getString(R.string.screen_type);

        // Treated as a tablet when the device has no phone radio or the screen_type resource
        // contains "tablet"; in portrait, a screen type containing "10" gives relativePb a weight
        // of 0.6 in its parent.
        if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE || screenType.contains("tablet")) {
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (screenType.contains("10")) {
                        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.6f);
                        relativePb.setLayoutParams(params);
                    }
                }
            }
        } else {
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                }
            }
        }

        // Only a launch with flag 1 installs the start/stop handler; otherwise the button stays
        // gray and does nothing.
        if (flag == 1) {
            flag = 0;
            btnStartStop.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    stopStart = true;
                    nextResume.setVisibility(View.GONE);
                    // Out-of-range results re-enable this view, because setOnClickListener in
                    // nextOverride() makes a view clickable again; each new tap disables it first.
                    nextOverride.setClickable(false);
                    // First tap starts a measurement at SENSOR_DELAY_NORMAL and switches the
                    // button to its stop image.
                    if (!checkClick) {
                        mSensorManager.registerListener(sensorEventListener, mLight, SensorManager.SENSOR_DELAY_NORMAL);
                        checkClick = true;
                        imagef.setBackgroundResource(R.drawable.circle_pb);
                        luxOnOff.setImageResource(R.drawable.luxom_llumoff);
                        tvLux.setText(space.getText());
                        btn_luxom.setImageResource(R.drawable.btn_stop);


                    } else {
                        // Second tap stops the sensor and classifies luxIntensity, the last
                        // reading the listener stored.
                        mSensorManager.unregisterListener(sensorEventListener);
                        checkClick = false;

                        // With Bstart 200 and Bend 500, readings 200 through 500 are correct, 150
                        // takes the insufficient branch and 600 falls to the excess branch.
                        if (luxIntensity >= Bstart && luxIntensity <= Bend) { // OK
                            imagef.setBackgroundResource(R.drawable.circle_pb_correct);
                            restoreLayoutFake = R.drawable.circle_pb_correct;
                            luxOnOff.setImageResource(R.drawable.luxom_llumpos);
                            color = getResources().getColor(R.color.verd);
                            tvLux.setText(getResources().getString(R.string.luxometro_texto_correcto));
                            nextResume.setVisibility(View.GONE);

                        } else if (luxIntensity < Bstart && luxIntensity < Bend) { // not enough light
                            imagef.setBackgroundResource(R.drawable.circle_pb_incorrect);
                            restoreLayoutFake = R.drawable.circle_pb_incorrect;
                            luxOnOff.setImageResource(R.drawable.luxom_llumneg);
                            tvLux.setText(getResources().getString(R.string.luxometro_texto_insuficiente));
                            color = getResources().getColor(R.color.taronja);

                            textValueColor = "luxometro_resultado_insuficiente_texto";

                            nextResume.setVisibility(View.VISIBLE);
                            nextOverride();
                        } else { // exces
                            imagef.setBackgroundResource(R.drawable.circle_pb_incorrect);
                            restoreLayoutFake = R.drawable.circle_pb_incorrect;
                            luxOnOff.setImageResource(R.drawable.luxom_llumneg);
                            color = Color.RED;
                            tvLux.setText(getResources().getString(R.string.luxometro_texto_excesivo));
                            // This overwrites Color.RED, so Resume gets taronja for excess just as
                            // for insufficient light.
                            color = getResources().getColor(R.color.taronja);

                            textValueColor = "luxometro_resultado_excesivo_texto";

                            nextResume.setVisibility(View.VISIBLE);
                            nextOverride();
                        }
                        // The recalc image shows after every result; the next tap starts a new
                        // measurement.
                        btn_luxom.setImageResource(R.drawable.luxom_recalc);
                    }
                }
            });
        }
    }

    /**
     * Also runs right after onCreate, where checkClick is still false and nothing is registered.
     */
    protected void onResume() {
        super.onResume();
        preInit();
        // A measurement left running when the screen paused goes on.
        if (checkClick) {
            mSensorManager.registerListener(sensorEventListener, mLight, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // checkClick stays true, so onResume registers the listener again and the measurement
        // continues.
        if (checkClick) {
            mSensorManager.unregisterListener(sensorEventListener);
        }
    }

    public void back(View v) {
        Intent intent = new Intent(this, ListUtils.class);
        finish();
        startActivity(intent);
    }

    public void Save() {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("noEnter", "ok");
        // commit writes synchronously and returns whether the write succeeded.
        editor.commit();
    }

    public void flag() {
        Bundle extras = null;

        if (getIntent().getExtras() != null) {
            extras = getIntent().getExtras();
            // getInt returns 0 when "flag" is absent from the extras.
            flag = extras.getInt("flag");
        }

        pb.setMax(0);
        // 300 is the default scale; with flag 1 it is replaced by Bend.
        pb.setMax(300);
        btnStartStop.setBackgroundColor(getResources().getColor(R.color.gray_custom));

        String subSpace = "";

        // extras cannot be null here, because flag only becomes 1 by reading it a few lines above
        // in this same call.
        if (flag == 1) {
            btnStartStop.setBackgroundColor(getResources().getColor(R.color.blau_fosc));

            Bstart = extras.getInt("DATA1");
            Bend = extras.getInt("DATA2");
            Btext = extras.getString("DATA3");
            String subText = extras.getString("SPACE");
            String subLevel = extras.getString("LEVEL");
            subSpace = extras.getString("SUBSPACE");

            t1.setText("0");
            // Integer division: with Bend 500 the labels read 0, 166, 333 and 500.
            t2.setText("" + Bend / 3);
            t3.setText("" + (Bend * 2) / 3);
            t4.setText("" + Bend);
            level.setText(subLevel);
            pb.setMax(Bend);

            tv1.setText("" + Bstart);
            tv2.setText("" + Bend);
            if (!firstTime) {
                luxometer3();
                firstTime = true;
            }
            visual1.setVisibility(View.VISIBLE);
            tvLux.setText(getResources().getString(R.string.luxometro_medir));

            visual2.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle3));
        }
    }

    /**
     * The local mSensorManager hides the field, so this check never sets it; only luxometer3 does.
     * Returns false when the platform lists no light sensor or has no default one.
     */
    public boolean controlWorks() {

        SensorManager mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor mLightSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (((SensorManager) this.getSystemService(SENSOR_SERVICE)).getSensorList(Sensor.TYPE_LIGHT).size() == 0 || mLightSensor == null) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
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
            return false;
        } else {
            return true;
        }
    }

    public void controlOfLux() {
        SensorManager mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor mLightSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // Finishes when no light sensor is listed; otherwise it registers with the first listed
        // one at SENSOR_DELAY_FASTEST + 1, the same value as SENSOR_DELAY_GAME, and shows a toast
        // if registration returns false.
        if (((SensorManager) this.getSystemService(SENSOR_SERVICE)).getSensorList(Sensor.TYPE_LIGHT).size() == 0) {
            finish();
        } else {
            Sensor mLightSensor2;
            SensorManager sensemanager;

            try {
                sensemanager = ((SensorManager) getSystemService(SENSOR_SERVICE));
                mLightSensor2 = ((SensorManager) this.getSystemService(SENSOR_SERVICE)).getSensorList(Sensor.TYPE_LIGHT).get(0);
                if (!sensemanager.registerListener((SensorEventListener) this, mLightSensor2, SensorManager.SENSOR_DELAY_FASTEST + 1)) {
                    Toast.makeText(ActivaLuxometer.this, getResources().getString(R.string.funcionalidades_noinstalado), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
            }
        }
        // Runs after either branch, so a missing default sensor finishes the screen even when one
        // was listed.
        if (mLightSensor == null) {
            finish();
        }
    }

    public void luxometer3() {
        // Sets the mSensorManager and mLight fields that the button and the lifecycle methods use.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mLight = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        sensorEventListener = new SensorEventListener() {

            @Override
            public void onSensorChanged(SensorEvent event) {
                if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                    // The reading is truncated to int before display and before every comparison
                    // below.
                    text.setText(" " + (int) event.values[0]);
                    int tempProgress = (int) (((int) event.values[0]) * 1.25);

                    // Above Bend the bar rescales so the reading fills 80% of it: reading 800
                    // gives max 1000 and progress 800. A reading equal to Bend takes the other
                    // branch.
                    if ((int) event.values[0] > Bend) { // fake
                        pb.setMax(tempProgress);
                        pb.setProgress((int) event.values[0]);

                        restorePbFake = (int) event.values[0];
                        restorePbFakeString = "" + (int) event.values[0];
                    } else {  //unfake
                        pb.setMax(Bend);
                        // In range, the bar is shifted down by Bend/6: with Bend 600 and reading
                        // 300, progress is 200 of 600; readings under 100 give a negative value,
                        // which ProgressBar clamps to 0.
                        pb.setProgress((int) event.values[0] - (Bend / 6));

                        // Stores the raw reading, not the shifted progress drawn just above.
                        restorePbFake = (int) event.values[0];
                        restorePbFakeString = "" + (int) event.values[0];
                    }

                    // Read by the second tap on the start/stop button to choose the result.
                    luxIntensity = (int) event.values[0];
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
    }

    public void nextOverride() {
        // color and textValueColor are read when the view is clicked, so Resume gets the values of
        // the latest result.
        nextOverride.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent myIntent = new Intent(ActivaLuxometer.this, Resume.class);
                myIntent.putExtra("COLOR", color);
                myIntent.putExtra("text", textValueColor);

                startActivity(myIntent);
            }
        });
    }

    public void removeActionBar() {
        ActionBar ab = getActionBar();
        ab.hide();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activa_luxometer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home/Up returns to the previous screen; the info item opens the lux information screen.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_lux_info:
                startActivity(new Intent(this, LuxInf.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void reUse() {
        // Runs only when not measuring; during a measurement the live listener redraws the new
        // views itself.
        if (!checkClick) {
            pb.setProgress(restorePbFake);
            text.setText(restorePbFakeString);
            // restoreLayoutFake is 0 before any result, and resource 0 clears the background.
            imagef.setBackgroundResource(restoreLayoutFake);

            int tempProgress = (int) (luxIntensity * 1.25);

            // Here the check is >= and the progress is not shifted, so the restored bar can differ
            // from the live one: with Bend 600 and last reading 300, the live bar showed 200 and
            // the restored bar shows 300.
            if (luxIntensity >= Bend) { // fake
                pb.setMax(tempProgress);
                pb.setProgress(luxIntensity);
            } else {  //unfake
                pb.setMax(Bend);
                pb.setProgress(luxIntensity);
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-inflation replaces every view, so initText and init must rebind them before reUse
        // draws; the listener reads the rebound fields, so a running measurement updates the new
        // views.
        setContentView(R.layout.activity_activa_luxometer);

        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, getApplicationContext());

        initText();
        init();
        reUse();
    }

    public void normalPhone() {
    }

}
