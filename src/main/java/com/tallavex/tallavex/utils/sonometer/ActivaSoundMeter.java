/*
 * Runs a sound-level screen. When the activity is launched with extras flag 1 and a range
 * DATA1..DATA2, soundMeter() creates a Detect_noise sensor and a screen-dim wake lock, and turns
 * btnStartStop into a start/stop toggle. While measuring, mPollTask reads mSensor.getAmplitude()
 * every POLL_INTERVAL ms, and readings above mThreshold go through callForHelp(), which scales the
 * progress bar and stores the truncated value in soundIntensity. On the stop press, soundIntensity
 * is compared with Bstart and Bend to pick a green or red result, plus a color and a resource-name
 * key that nextOverride() forwards to Resume. The fields checkClick, stopStart and restorePbFake
 * let reUse2() rebuild that state after onResume or a configuration change, and thirty infinite
 * readings in a row end the screen with an error dialog.
 */
package com.tallavex.tallavex.utils.sonometer;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.speech.RecognizerIntent;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.tallavex.tallavex.TallaVex_;
import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.Font.TypefaceUtil;
import com.tallavex.tallavex.R;
import com.tallavex.tallavex.TaskLoadActivity;
import com.tallavex.tallavex.utils.activarecorda.ListUtils;
import com.tallavex.tallavex.utils.luxometer.Resume;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActivaSoundMeter extends AppCompatActivity {

	/**
	 * Delay in milliseconds between amplitude polls, so about ten readings per second.
	 */
	private static final int POLL_INTERVAL = 100;

	private float mAccel;
	private float mAccelCurrent;
	private float mAccelLast;
	private Detect_noise mSensor;
	/**
	 * Amplitude a reading must exceed before callForHelp() moves the bar;
	 * initializeApplicationConstants() sets it to 8.
	 */
	private int mThreshold;
	private boolean mRunning = false;
	/**
	 * Created while the activity is constructed on the main thread, so mPollTask runs there and
	 * can touch views directly.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Created only in soundMeter(); stop() and onBackPressed() use its null check to tell whether
	 * measuring was ever set up.
	 */
	private PowerManager.WakeLock mWakeLock;

	/**
	 * Restarts measurement through start(); stop() removes pending posts of it together with
	 * mPollTask.
	 */
	private Runnable mSleepTask = new Runnable() {
		public void run() {
			start();
		}
	};

	public static TextView t1;
	public static TextView t2;
	public static TextView t3;
	public static TextView t4;
	public static TextView text;
	TextView tv1;
	TextView tv2;
	public static TextView textv1;
	public static TextView textv2;
	public static TextView textv3;	
	
	TextView level;

	
	int oldValue = 0;
	
	
	/**
	 * Last progress value written by callForHelp(), already shifted down by Bend / 6 when in
	 * range, replayed by reUse2() after the view is rebuilt or the activity resumes.
	 */
	int restorePbFake = 0;
	/**
	 * Label text matching restorePbFake, shown again by reUse2().
	 */
	String restorePbFakeString = "0.0";
	
	LinearLayout visual1;
	LinearLayout visual2; 
	LinearLayout lpv;
	LinearLayout l2;
	RelativeLayout relativePb;
	LinearLayout parentTotalPb;
	ProgressBar pb;
	  
	
	String Btext;
	/**
	 * flag comes from the launching intent; Bstart and Bend, read from DATA1 and DATA2, bound the
	 * range the stop press tests soundIntensity against, and both stay 0 when no extras are
	 * passed.
	 */
	int flag = 0, Bstart = 0, Bend = 0;
	

	ImageView btn_sound;
	/**
	 * Result color chosen at the stop press and sent to Resume as the COLOR extra.
	 */
	int color;
	 
	LinearLayout btnStartStop; 
	LinearLayout nextScreen;
	LinearLayout nextResume;
	LinearLayout nextOverride;
	TextView tvLux;

	/**
	 * Resource name, not the text itself, of the excess band, sent as the text extra; empty when
	 * no band matches.
	 */
	String textValueColor = "";
	
	TextView space;
	
	ImageView soundOnOff;
	
	LinearLayout circleProgress;
	ConfigActiva cfg;
	View v;  
	
	/**
	 * Last reading above the threshold, truncated to int; it keeps its previous value while
	 * readings stay at or below mThreshold.
	 */
	private int soundIntensity;
	
	
	/**
	 * checkClick is true from a start press until the next press; stopStart turns true at the
	 * first press made with the record permission granted and never goes back to false.
	 */
	boolean checkClick = false; 
	boolean stopStart = false;
	
	/**
	 * Binds the scale labels and the progress-bar containers that init() and reuse() later resize
	 * or fill.
	 */
	public void initText() {
 
		t1 = (TextView) findViewById(R.id.t1);
		t2 = (TextView) findViewById(R.id.t2);
		t3 = (TextView) findViewById(R.id.t3);
		t4 = (TextView) findViewById(R.id.t4); 

		text = (TextView) findViewById(R.id.text); 

		textv3 = (TextView) findViewById(R.id.textv3);
		
		
		relativePb = (RelativeLayout) findViewById(R.id.relativePb);
		parentTotalPb = (LinearLayout) findViewById(R.id.parentTotalPb);
		l2 = (LinearLayout) findViewById(R.id.l2);
		
		
		LinearLayout.LayoutParams params;

		final TelephonyManager telephonyManager = (TelephonyManager)
				getApplicationContext().getSystemService(TELEPHONY_SERVICE);
		int x = cfg.getWigthHeightScreen(this)[0];
		int y = cfg.getWigthHeightScreen(this)[1];			


		String deviceType = this.getResources().getString(R.string.screen_type);

		// The pie gets weight 0.6 only in portrait, on a device with no phone radio or a
		// screen_type containing tablet, and only when that string also contains 10.
		if(telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE || deviceType.contains("tablet")) {
			// Resize the pie on 10" tablets in portrait
			if(getResources().getConfiguration().orientation
					== Configuration.ORIENTATION_PORTRAIT){
				if (deviceType.contains("10")){

					params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.6f);
					relativePb.setLayoutParams(params);
				}
			}
		}

	}
	
	/**
	 * Defers the resize until layout is measured: the listener removes itself first so it runs on
	 * one pre-draw only, then sets relativePb's weight to (height + width) / divide. For example a
	 * 400 by 600 container with divide 2000 gives weight 0.5. Returning true lets that frame draw.
	 */
	public void reuse(final LinearLayout parentTotalPb, final float divide) {
		parentTotalPb.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						parentTotalPb.getViewTreeObserver().removeOnPreDrawListener(this);

						int adWith = parentTotalPb.getMeasuredHeight() + parentTotalPb.getMeasuredWidth();

						float ad = adWith / divide;

						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, ad);

						relativePb.setLayoutParams(params);

						return true;
					}
				});
	}

	@Override
	public void onBackPressed() {
			//will stop the wake when you try to go back
			if(mWakeLock != null)	
				stop();

		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initText() and init(), since both look views up by id in
		// it.
		setContentView(R.layout.activity_sound_meter);
		setToolbar();
		initText();
		preInit();
		initializeApplicationConstants();
		
       // Both branches call init() so the views and handlers exist; without a microphone a
       // non-cancelable dialog closes the activity once the user accepts.
       if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
			init();
		} else { 
			init();
			// no microphone 
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Error");
            alertDialog.setMessage(getResources().getString(R.string.funcionalidades_sinsensor));
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.aceptar),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
		}  

		ConfigActiva.totalClicks(this, ConfigActiva.sondMeter_);  
		// On API 23 and later the record permission is asked at runtime; the start button checks
		// it again at every press, so a denial only blocks measuring.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestPermissionsRuntime();
		}
	}
	
	@RequiresApi(api = Build.VERSION_CODES.M)
	private void requestPermissionsRuntime(){
		List<String> listPermissionsNeeded = new ArrayList<>();

		int readAudioPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
		if (readAudioPerm != PackageManager.PERMISSION_GRANTED)
			listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);

		// Nothing is requested when RECORD_AUDIO is already granted; 69 is the request code sent
		// with the request.
		if (listPermissionsNeeded.size() != 0) {
			ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 69);
		}
	}

	/**
	 * Installs the layout's Toolbar as the support action bar with an up arrow, which
	 * onOptionsItemSelected() routes to onBackPressed().
	 */
	private void setToolbar(){
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if(getSupportActionBar() != null){
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setTitle(getString(R.string.utilidades_sonometro));
		}
	}
	
	/**
	 * Returns true only if some activity handles speech recognition and a microphone MediaRecorder
	 * set for 3GP and AMR-NB, writing to /dev/null, prepares without throwing; any exception
	 * during setup gives false.
	 */
	public  boolean detectCheckSound() {
		  PackageManager pm = getPackageManager();
		  // if device support speech recognition
		  Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		  List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);

		  if (activities.size() != 0) { 
				MediaRecorder mediaRecorder = null;
		    try {
		    	mediaRecorder = new MediaRecorder();
		    	mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		    	mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		    	mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		    	mediaRecorder.setOutputFile("/dev/null");

		    	// These calls will throw an exception if its not possible
		    	mediaRecorder.prepare(); 
		    	return true;
		    } catch (Exception e) { 
		    	return false;
			} 
		  } else {  
			  return false;
		  } 
	 }
	
	/**
	 * Applies the font and forced language, then creates cfg and runs its full configuration on
	 * the content root; init() creates its own ConfigActiva again.
	 */
	public  void preInit(){
		TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", ConfigActiva.nameFontStatic);
		TallaVex_.languageCustom(TallaVex_.defaultLanguageForce, getApplicationContext());
		cfg =  new ConfigActiva();
		cfg.totalConfigFull(this, android.R.id.content);
	}
	
	/**
	 * Name of the SharedPreferences file holding the isFirstRun flag for the warning dialog.
	 */
	String myPreSound =  "prefSound"; 

	
	/**
	 * Forces the warning to show by writing isFirstRun true before checkFirstRun(); show() does
	 * not block, so the following write of false happens while the dialog is still open.
	 */
	public void inf(View v){
		getSharedPreferences(myPreSound, MODE_PRIVATE).edit()
			.putBoolean("isFirstRun", true).apply();
		
		checkFirstRun();
		getSharedPreferences(myPreSound, MODE_PRIVATE).edit()
		.putBoolean("isFirstRun", false).apply();
		
	}
	
	public void checkFirstRun() {
	    
	    // A missing key counts as a first run, so the warning shows until some path writes false.
	    boolean isFirstRun = getSharedPreferences(myPreSound, MODE_PRIVATE)
	        .getBoolean("isFirstRun", true);
	
	    if (isFirstRun) { 
	  		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	        alertDialog.setTitle(getResources().getString(R.string.sonometro_info_advertencia_titulo));
	        alertDialog.setMessage(getResources().getString(R.string.sonometro_info_advertencia_texto));
	        // The neutral button stores false so the warning stops appearing; the positive button
	        // only dismisses.
	        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.norecordar),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						getSharedPreferences(myPreSound, MODE_PRIVATE).edit()
						.putBoolean("isFirstRun", false).apply();
						dialog.dismiss();
					}
	        });

	        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.aceptar),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
	        });
	        alertDialog.show();
	    }
	    
	}
	
	/**
	 * Hides the framework ActionBar from getActionBar(), which is separate from the support
	 * Toolbar installed by setToolbar().
	 */
	public void removeActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.hide();
	}
	
	
	/**
	 * Binds every view the measuring logic uses and wires the Resume and list buttons before
	 * handing over to flag().
	 */
	public void init() { 
		cfg =  new ConfigActiva(); 
		cfg.totalConfigFull(this, android.R.id.content);
		
		circleProgress = (LinearLayout)findViewById(R.id.circleProgress); 
		
		
		 cfg = new ConfigActiva();
		 v = findViewById(android.R.id.content);

		tvLux = (TextView) findViewById(R.id.tvLux);
		tvLux.setText(getResources().getString(R.string.sonometro_texto_bienvenida));
		
		nextOverride = (LinearLayout) findViewById(R.id.nextOverride);
		nextResume = (LinearLayout) findViewById(R.id.nextResume);

		 space = (TextView) findViewById(R.id.space);
		 level = (TextView) findViewById(R.id.level);
		
		
		visual1 = (LinearLayout) findViewById(R.id.visual1);
		visual2 = (LinearLayout) findViewById(R.id.visual2); 
		
		text = (TextView) findViewById(R.id.text);
		   
		pb = (ProgressBar) findViewById(R.id.progressBar2); 
		
		btnStartStop = (LinearLayout) findViewById(R.id.btnStartStop);

		nextScreen = (LinearLayout) findViewById(R.id.nextScreen); 

		btn_sound = (ImageView) findViewById(R.id.btn_luxom); 
		soundOnOff = (ImageView) findViewById(R.id.luxOnOff);
		
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);  
		t1 = (TextView) findViewById(R.id.t1);
		t2 = (TextView) findViewById(R.id.t2);
		t3 = (TextView) findViewById(R.id.t3);
		t4 = (TextView) findViewById(R.id.t4);  
		textv1 = (TextView) findViewById(R.id.textv1);
		textv2 = (TextView) findViewById(R.id.textv2);
		textv3 = (TextView) findViewById(R.id.textv3);
		
		// Opens Resume with only the result color; the listener from nextOverride() adds the band
		// key as well.
		nextResume.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				 
				Intent i = new Intent(ActivaSoundMeter.this, Resume.class);
				i.putExtra("COLOR",color);
				startActivity(i);
				
			}
		});
		

		// Leaving for the list stops polling and releases the wake lock at once, ahead of onStop()
		// doing the same.
		nextScreen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ActivaSoundMeter.this, ListSoundMeter.class);
				startActivity(i);
				
				//will stop the wake when you try to go back
				stop();
			}

		});
		
		// flag() fills the scale labels and may install the measuring handlers through
		// soundMeter(), so it must run after all the findViewById calls above.
		flag();
		 Display d = getWindowManager().getDefaultDisplay();
		 Point size = new Point();
		 d.getSize(size);
		 int x = size.x;
		 int y = size.y;	
		 
		 cfg.getResolutionOwner(this, v);
	}
	
	/**
	 * Shows the shared progress dialog, opens ListUtils and finishes this activity so it is not
	 * left on the back stack.
	 */
	public void back(View v){ 
		TaskLoadActivity.showpDialog(ActivaSoundMeter.this);
		Intent i = new Intent(ActivaSoundMeter.this, ListUtils.class);
		startActivity(i);
		finish();
	}
	  
	/**
	 * Sets up the measuring UI only when the intent carries flag 1; otherwise the button stays
	 * gray with no click handler from this class, mSensor and mWakeLock stay null, and stop() does
	 * nothing.
	 */
	public void flag() {
		Bundle extras = null;
		if(getIntent().getExtras() != null){
			extras = getIntent().getExtras();
			flag = extras.getInt("flag");
		}
		
		pb.setMax(0);
		pb.setMax(1);

		btnStartStop.setBackgroundColor(getResources().getColor(R.color.gray_custom));
		if (flag == 1) {

			btnStartStop.setBackgroundColor(getResources().getColor(R.color.blau_fosc));

			// extras is non-null here, because flag can only be 1 after being read from the
			// extras; missing DATA keys read as 0.
			Bstart = extras.getInt("DATA1");
			Bend = extras.getInt("DATA2"); 
			Btext = extras.getString("DATA3");
			String Bspace = extras.getString("SPACE");
			String Blevel = extras.getString("LEVEL");
			
			 t1.setText("0");
			 // Scale labels split 0..Bend into thirds with integer division: Bend 90 gives 0, 30,
			 // 60, 90 and Bend 100 gives 0, 33, 66, 100.
			 t2.setText(""+Bend / 3);
			 t3.setText(""+ (Bend * 2) / 3 );
			 t4.setText(""+Bend);
			 
			 level.setText(Blevel);
			 
			pb.setMax(Bend);
			
			tv1.setText(""+Bstart);
			tv2.setText(""+Bend);
			
			// soundMeter() runs once per flag() call, and flag is reset to 0 afterwards.
			soundMeter();
			flag = 0; 
			 
			visual1.setVisibility(View.VISIBLE);
			tvLux.setText(getResources().getString(R.string.luxometro_medir));

			visual2.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle3));
		} 
		  
	}
	/**
	 * Tests the microphone by preparing a default-format recorder into a cache file; an
	 * IOException from prepare() gives false after the recorder is released, and any other
	 * exception reaches the outer catch and also gives false.
	 */
	public static boolean getMicrophoneAvailable(Context context) {
		try {
	        MediaRecorder recorder = new MediaRecorder();
	        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
	        recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
	        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
	        File tempFile = new File(context.getCacheDir(), "MediaUtil#micAvailTestFile");

	        recorder.setOutputFile(tempFile.getAbsolutePath());

	        boolean available = true;

	        try { 
	            recorder.prepare();
	        } catch (IOException exception) {
	            available = false;
	        }
	        recorder.release();

	        return available;
	    } catch (Exception e) {

	        return false;
	    }

    }
	
	/**
	 * Creates the sensor and a SCREEN_DIM wake lock, then makes btnStartStop a toggle: a press
	 * with checkClick false starts measuring and the next press stops and grades the last reading.
	 * Each press first checks RECORD_AUDIO and only shows a toast if it is missing, leaving the
	 * state unchanged.
	 */
	public void soundMeter() {

        mSensor = new Detect_noise(); 
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "NoiseAlert");
		
		btnStartStop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) { 
            	
            	if (ActivityCompat.checkSelfPermission(ActivaSoundMeter.this, Manifest.permission.RECORD_AUDIO)
						!= PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(ActivaSoundMeter.this, getString(R.string.error_permission_audio), Toast.LENGTH_SHORT).show();
            	}else{
					stopStart = true;

					nextResume.setVisibility(View.GONE);
					// Blocks the result button while measuring; nextOverride() makes it clickable
					// again, since setOnClickListener makes a view clickable.
					nextOverride.setClickable(false);
					if (!checkClick) {
            		
            		// When the sensor cannot start, the non-cancelable dialog sends the user back
            		// to ListUtils; the code below still runs and marks the toggle as measuring.
            		if(!start()){
                		TaskLoadActivity.hidepDialog();
						AlertDialog alertDialog = new AlertDialog.Builder(ActivaSoundMeter.this).create();
						alertDialog.setTitle("Error");
						alertDialog.setMessage(getResources().getString(R.string.funcionalidades_incompatible));
						alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.aceptar),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										Intent i = new Intent(ActivaSoundMeter.this, ListUtils.class); 
										startActivity(i);  
										finish();

									}
								});
						alertDialog.setCancelable(false);
						alertDialog.show();
            		}
                    checkClick = true;


					int fil = getResources().getColor(R.color.lila_clar);
					PorterDuffColorFilter colorFilterBackgroundImage = new PorterDuffColorFilter(fil, PorterDuff.Mode.SRC_ATOP);
					findViewById(R.id.imagef).getBackground().setColorFilter(colorFilterBackgroundImage);; 
                    
                    // enter 1 makes the next updateDisplay() call replace the reading text with
                    // the waiting message.
                    enter = 1;
                    btn_sound.setImageResource(R.drawable.btn_stop);
                    soundOnOff.setImageResource(R.drawable.sonom_equaloff);
                    nextResume.setVisibility(View.GONE);
                    tvLux.setText(space.getText());
                    
                	visual2.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle3));

                } else { 
					// Stopping first freezes soundIntensity at the last reading, which the
					// branches below grade.
					stop();
            		checkClick = false;

					// Grading example with Bstart 80 and Bend 120: 83 is in range, so red with key
					// rango8085; 70 is below both bounds, so green; 130 falls to the last branch,
					// also red, with key rango87. The band tests are strict, so readings of
					// exactly 85 or 87, or of 80 and below, leave the key empty.
					String textoExcesivo1 =  getResources().getString(R.string.sonometro_resultado_excesivo_rango8085);
					String textoExcesivo2 =  getResources().getString(R.string.sonometro_resultado_excesivo_rango8587);
					String textoExcesivo3 =  getResources().getString(R.string.sonometro_resultado_excesivo_rango87);
            		//if red
					if (soundIntensity >= Bstart && soundIntensity <= Bend){

						int fil = Color.RED;
						PorterDuffColorFilter colorFilterBackgroundImage = new PorterDuffColorFilter(fil, PorterDuff.Mode.SRC_ATOP);
						findViewById(R.id.imagef).getBackground().setColorFilter(colorFilterBackgroundImage);; 



                        visual2.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle4));
                        soundOnOff.setImageResource(R.drawable.sonom_equalneg);
                        tvLux.setText(getResources().getString(R.string.sonometro_texto_excesivo));
                        color = getResources().getColor(R.color.taronja);
                        

                        textValueColor = "";
                        if (soundIntensity > 80 && soundIntensity < 85)
                        	textValueColor = "sonometro_resultado_excesivo_rango8085";
                        else if (soundIntensity > 85 && soundIntensity < 87)
                        	textValueColor = "sonometro_resultado_excesivo_rango8587";
                        else if (soundIntensity > 87)
                        	textValueColor = "sonometro_resultado_excesivo_rango87";
                       
                        nextResume.setVisibility(View.VISIBLE);
                        nextOverride();
                     //if green
					}else if (soundIntensity < Bstart && soundIntensity < Bend){

						int fil = getResources().getColor(R.color.verd);
						PorterDuffColorFilter colorFilterBackgroundImage = new PorterDuffColorFilter(fil, PorterDuff.Mode.SRC_ATOP);
						findViewById(R.id.imagef).getBackground().setColorFilter(colorFilterBackgroundImage);; 




                        soundOnOff.setImageResource(R.drawable.sonom_equalpos);
                        visual2.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle5));
                        tvLux.setText(getResources().getString(R.string.sonometro_texto_correcto));
                        color = getResources().getColor(R.color.verd);
                        nextResume.setVisibility(View.GONE);
					}else{
						int fil = Color.RED;
						PorterDuffColorFilter colorFilterBackgroundImage = new PorterDuffColorFilter(fil, PorterDuff.Mode.SRC_ATOP);
						findViewById(R.id.imagef).getBackground().setColorFilter(colorFilterBackgroundImage);; 


						visual2.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle4));
                        soundOnOff.setImageResource(R.drawable.sonom_equalneg);
                        tvLux.setText(getResources().getString(R.string.sonometro_texto_excesivo));
                        color = getResources().getColor(R.color.taronja);
                        textValueColor = "";
                        if (soundIntensity > 80 && soundIntensity < 85)
                        	textValueColor = "sonometro_resultado_excesivo_rango8085";
                        else if (soundIntensity > 85 && soundIntensity < 87)
                        	textValueColor = "sonometro_resultado_excesivo_rango8587";
                        else if (soundIntensity > 87)
                        	textValueColor = "sonometro_resultado_excesivo_rango87";
                        
                        nextResume.setVisibility(View.VISIBLE);
                        nextOverride();
					}
                      
                	// Clears enter in case no poll ran since the start press, and shows the
                	// recalculate icon for the next start.
                	enter = 0;
                	btn_sound.setImageResource(R.drawable.luxom_recalc);
                } 
            	}
            }

        });
	}
	
	/**
	 * Re-registers the Resume launcher after each red result; the listener reads color and
	 * textValueColor only when clicked, so it sends the values of the latest grading.
	 */
	public void nextOverride(){
		nextOverride.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(ActivaSoundMeter.this, Resume.class);
				i.putExtra("COLOR",color);
				i.putExtra("text",textValueColor);
				startActivity(i);
			}
		});
	}

    @Override
    protected void onResume() {
        super.onResume();

		// reUse2() runs only after the toggle has been used, so a fresh screen is neither started
		// nor graded on resume.
		if (stopStart){
			reUse2();
		}
    }
    
    
    /**
     * Replays the toggle state after onStop() halted everything: if measurement was running
     * (checkClick true) it starts again, otherwise it repeats the stop-time grading for the stored
     * soundIntensity. In both cases the bar and label are then restored from restorePbFake.
     */
    public void reUse2() {
    	 
    	if (stopStart) {
                	stopStart = true;
                	nextResume.setVisibility(View.GONE);
                	nextOverride.setClickable(false);
                	if (checkClick){
                		
                		// start() resets the bar to 0, but the restore at the end of this method
                		// puts the saved progress back.
                		start();
                        checkClick = true;

						int fil = getResources().getColor(R.color.lila_clar);
						PorterDuffColorFilter colorFilterBackgroundImage = new PorterDuffColorFilter(fil, PorterDuff.Mode.SRC_ATOP);
						findViewById(R.id.imagef).getBackground().setColorFilter(colorFilterBackgroundImage);
                        
                        enter = 1;
                        btn_sound.setImageResource(R.drawable.btn_stop);
                        soundOnOff.setImageResource(R.drawable.sonom_equaloff);
                        nextResume.setVisibility(View.GONE);
                        
                    } else {
    					stop();
                    	checkClick = false;

                    	// Same grading as the stop press in soundMeter(); bounds, colors and band
                    	// keys have to be changed in both places together.
                    	String textoExcesivo1 =  getResources().getString(R.string.sonometro_resultado_excesivo_rango8085);
    					String textoExcesivo2 =  getResources().getString(R.string.sonometro_resultado_excesivo_rango8587);
    					String textoExcesivo3 =  getResources().getString(R.string.sonometro_resultado_excesivo_rango87);
            		//if red
					if (soundIntensity >= Bstart && soundIntensity <= Bend){
						int fil = Color.RED;
						PorterDuffColorFilter colorFilterBackgroundImage = new PorterDuffColorFilter(fil, PorterDuff.Mode.SRC_ATOP);
						findViewById(R.id.imagef).getBackground().setColorFilter(colorFilterBackgroundImage);;


						visual2.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle4));
                         soundOnOff.setImageResource(R.drawable.sonom_equalneg);
                         tvLux.setText(getResources().getString(R.string.sonometro_texto_excesivo));
                         color = getResources().getColor(R.color.taronja);
                         textValueColor = "";
                        if (soundIntensity > 80 && soundIntensity < 85)
                        	textValueColor = "sonometro_resultado_excesivo_rango8085";
                        else if (soundIntensity > 85 && soundIntensity < 87)
                        	textValueColor = "sonometro_resultado_excesivo_rango8587";
                        else if (soundIntensity > 87)
                        	textValueColor = "sonometro_resultado_excesivo_rango87";
                        nextResume.setVisibility(View.VISIBLE);
                        nextOverride();
					//if green
					}else if (soundIntensity < Bstart && soundIntensity < Bend){

						int fil = getResources().getColor(R.color.verd);
						PorterDuffColorFilter colorFilterBackgroundImage = new PorterDuffColorFilter(fil, PorterDuff.Mode.SRC_ATOP);
						findViewById(R.id.imagef).getBackground().setColorFilter(colorFilterBackgroundImage);;

						soundOnOff.setImageResource(R.drawable.sonom_equalpos);
						visual2.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle5));
						tvLux.setText(getResources().getString(R.string.sonometro_texto_correcto));
						color = getResources().getColor(R.color.verd);
						nextResume.setVisibility(View.GONE);
					}else{

						int fil = Color.RED;
						PorterDuffColorFilter colorFilterBackgroundImage = new PorterDuffColorFilter(fil, PorterDuff.Mode.SRC_ATOP);
						findViewById(R.id.imagef).getBackground().setColorFilter(colorFilterBackgroundImage);;


                        visual2.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle4));
                        soundOnOff.setImageResource(R.drawable.sonom_equalneg);
                        tvLux.setText(getResources().getString(R.string.sonometro_texto_excesivo));
                        color = getResources().getColor(R.color.taronja);
                        textValueColor = "";
                       if (soundIntensity > 80 && soundIntensity < 85)
                       	textValueColor = "sonometro_resultado_excesivo_rango8085";
                       else if (soundIntensity > 85 && soundIntensity < 87)
                       	textValueColor = "sonometro_resultado_excesivo_rango8587";
                       else if (soundIntensity > 87)
                       	textValueColor = "sonometro_resultado_excesivo_rango87";
                       nextResume.setVisibility(View.VISIBLE);
                       nextOverride();
					}
                    	enter = 0;
                    	btn_sound.setImageResource(R.drawable.luxom_recalc);
                    }
        	
    	}

		// Same headroom rule as callForHelp(): restorePbFake 100 with Bend 90 gives max 125 and
		// progress 100, while smaller values keep Bend as the max.
		int restorePbFakei = (int)(restorePbFake *1.25);
		text.setText(restorePbFakeString);
		if(restorePbFake >= Bend) {
			pb.setMax(restorePbFakei);
			pb.setProgress(restorePbFake);
		}else{
			pb.setMax(Bend);
			pb.setProgress(restorePbFake);
		}
 
	}
 
    /**
     * Whenever the activity leaves the screen, including when Resume or the list opens, polling
     * stops and the wake lock is released; onResume() restarts it through reUse2().
     */
    @Override
    public void onStop() {
    	super.onStop();
    	stop();

    }
	
    /**
     * Requires soundMeter() to have created mSensor and mWakeLock. Clears the bar and label,
     * starts the sensor, holds the wake lock and schedules the first poll whatever the sensor
     * result, then returns that result for the caller to report.
     */
    private boolean start() { 
    	 pb.setProgress(0);
    	 text.setText("0");
         boolean tmp = mSensor.start(); 
         
        // isHeld() keeps the lock from being acquired twice when start() runs again without
        // stop().
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
        
        mHandler.postDelayed(mPollTask,POLL_INTERVAL);
        
		return tmp;
    }

    /**
     * Does nothing until soundMeter() has created the wake lock, so lifecycle callbacks can call
     * it on screens launched without flag 1.
     */
    private void stop() {
    	Log.i("Noise", "==== Stop Noise Monitoring===");
    	if (mWakeLock != null) {
	        if (mWakeLock.isHeld()) {
	        	mWakeLock.release();
	        }  
        
	        mHandler.removeCallbacks(mSleepTask);
	    	mHandler.removeCallbacks(mPollTask);
	        mSensor.stop();	
	        // Passing 0.0 here empties the infinity count, and it consumes a pending enter flag.
	        updateDisplay("stopped...", 0.0);
	        mRunning = false;  
    	}
    }
	

    private void initializeApplicationConstants() {
        mThreshold=8;	
    }
    
    /**
     * Reposts itself every POLL_INTERVAL ms until stop() removes it. Each reading goes to
     * updateDisplay() for the infinity count, but only readings above mThreshold reach
     * callForHelp(), so quiet readings leave the bar where it was.
     */
    private Runnable mPollTask = new Runnable() {
    	public void run() {
    		
    		double amp = mSensor.getAmplitude();
    		updateDisplay("Monitoring Voice...", amp);

	            // Positive infinity passes this test and reaches callForHelp(), where the int cast
	            // turns it into Integer.MAX_VALUE; negative infinity does not.
	            if ((amp > mThreshold)) { 
	            	callForHelp(amp);
	            }
	 
    		mHandler.postDelayed(mPollTask, POLL_INTERVAL);

    	}
    };

    /**
     * enter is 1 between a start press and the next updateDisplay() call; countValues holds the
     * current run of infinite readings, and countTotal adds up infinite entries over every
     * full-list check.
     */
    int enter = 0;
	ArrayList<String> countValues = new ArrayList<>();
	int countTotal = 0;

	/**
	 * Keeps the infinity count that detects a microphone giving no usable signal, and after a
	 * start press swaps the reading text for the waiting message once.
	 */
	private void updateDisplay(String status ,double signalEMA) {

		Log.d("SONUND 1", String.valueOf(signalEMA));
		Log.d("SONUND 1", String.valueOf(signalEMA));


		// Only infinite readings go into the list, and any other reading empties it. Both positive
		// and negative infinity match "Infinity".
		if (countValues != null & String.valueOf(signalEMA).contains("Infinity"))
			countValues.add(String.valueOf(signalEMA));
		else if (countValues != null)
			countValues.clear();

		// 30 infinite readings in a row mean the microphone gives no usable signal
		if (countValues !=  null && countValues.size() == 30){
			// Since a finite reading (stop() passes 0.0) empties the list, the size reaches 30
			// only after 30 such readings in a row. The check runs only when the size is exactly
			// 30.
			for (int i = 0; i < countValues.size(); i++) {
				if (countValues.get(i).contains("Infinity")){
					countTotal++;
				}
			}

			// The alert path sets countValues to null, so every later call skips the list logic
			// and the dialog appears once; accepting it returns to ListUtils.
			if (countTotal > 29) {
				countValues = null;
				stop();
				AlertDialog alertDialog = new AlertDialog.Builder(ActivaSoundMeter.this).create();
				alertDialog.setTitle("Error");
				alertDialog.setMessage(getResources().getString(R.string.funcionalidades_incompatible));
				alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.aceptar),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent i = new Intent(ActivaSoundMeter.this, ListUtils.class);
								startActivity(i);
								finish();

							}
						});
				alertDialog.setCancelable(false);
				alertDialog.show();
			}
		}

    	// This runs before callForHelp() in the same poll, so a first reading above the threshold
    	// overwrites the waiting message at once.
    	if (enter == 1){
    		text.setText(getResources().getString(R.string.sonometro_espera));
    		enter = 0;
    	}
   
    }
	
    /**
     * Truncates the reading and draws it. Above Bend the bar max becomes 1.25 times the reading,
     * so it shows at 80 percent: signal 100 with Bend 90 gives max 125 and progress 100. Otherwise
     * the max is Bend and progress is lowered by Bend / 6: signal 60 with Bend 90 gives progress
     * 45. The label always shows the unshifted signal.
     */
    private void callForHelp(double signalEMA) {
		Log.d("SONUND 2", String.valueOf(signalEMA));
		int signal = (int) signalEMA;


		int fakeB = (int) (signal*1.25);

		if (signal > Bend){
			pb.setMax(fakeB);
			pb.setProgress(signal);
			text.setText(""+signal);
			restorePbFake = signal;
			restorePbFakeString =  ""+signal;
		}else{
			pb.setMax(Bend);
			pb.setProgress(signal - (Bend /6));
			text.setText(""+signal);

			restorePbFake = signal - (Bend /6);
			restorePbFakeString = ""+signal;
		}

		// soundIntensity is what the stop press grades, so only readings above mThreshold count.
		soundIntensity = signal;
    }  
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sound_meter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // The info item opens SouInf; the home arrow goes through onBackPressed() so the wake lock
        // is released, and then also reaches the superclass.
        if(id == R.id.sound_info){
			startActivity(new Intent(this, SouInf.class));
			return true;
		}

        if(id == android.R.id.home){
			onBackPressed();
		}

        return super.onOptionsItemSelected(item);
    }


	/**
	 * Handles rotation in this same instance: it stops measuring, inflates the layout again and
	 * rebinds every view, since the old references point into the replaced hierarchy. init() runs
	 * flag() again, which recreates the sensor and wake lock when the intent has flag 1, and
	 * reUse2() then restores the toggle state and bar.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		stop();
		setContentView(R.layout.activity_sound_meter);
		initText();
		ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce,
				getApplicationContext());

		init();
		preInit();
		reUse2();
	}

}
