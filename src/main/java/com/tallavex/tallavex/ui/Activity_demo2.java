/*
 * Plays a YouTube video inside a linear layout and keeps the player's fullscreen state in step
 * with screen orientation. onCreate binds the views and starts player initialization, and
 * onInitializationSuccess then stores the player, cues the video and installs a fullscreen
 * listener that resizes the player view, updates the fullscreen field and requests landscape or
 * portrait. onClick, the checkbox handler and onBackPressed all read that field or the player.
 * Because the player is set only on successful initialization, those handlers need that callback
 * to have run first.
 */
package com.tallavex.tallavex.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.tallavex.tallavex.AdaptersPro.YouTubeFailureRecoveryActivity;
import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.R;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class Activity_demo2 extends YouTubeFailureRecoveryActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, YouTubePlayer.OnFullscreenListener {

	/**
	 * Sensor portrait follows the device between both portrait directions from Gingerbread on;
	 * older releases get plain portrait.
	 */
	private static final int PORTRAIT_ORIENTATION = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
			? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

	private LinearLayout baseLayout;
	private YouTubePlayerView playerView;
	private YouTubePlayer player;

	/**
	 * Written by whichever fullscreen listener is registered, and read by onClick and
	 * onBackPressed to decide between toggling and leaving the screen.
	 */
	private boolean fullscreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demo);

		baseLayout = (LinearLayout) findViewById(R.id.layout);
		playerView = (YouTubePlayerView) findViewById(R.id.player);
		// This activity receives the initialization result, so onInitializationSuccess is where
		// the player becomes usable.
		playerView.initialize("YOUR_YOUTUBE_API_KEY", this);

		new ConfigActiva().totalConfigFull(this, android.R.id.content);
	}

	public void removeActionBar() {
		ActionBar bar = getActionBar();
		bar.hide();
	}

	/**
	 * The custom layout flag leaves laying out the fullscreen player to this activity, which the
	 * fullscreen listener does.
	 */
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		// Kept in a field so the click and checkbox handlers can drive the same player later.
		this.player = player;
		player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
		player.setOnFullscreenListener(this);

		// On a restore the player already has its video state, and cueing again would reset it.
		if (!wasRestored) {
			player.cueVideo("_SQwPrd9aZs");
		}

		// Replaces the listener set above: also locks the orientation to match the fullscreen state
		// and, as the custom layout flag asks, makes the player fill the screen while fullscreen
		player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
			@Override
			public void onFullscreen(boolean _isFullscreen) {
				playerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						_isFullscreen ? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT));
				if (_isFullscreen) {
					fullscreen = true;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					fullscreen = false;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		});
	}

	@Override
	protected YouTubePlayer.Provider getYouTubePlayerProvider() {
		return playerView;
	}

	public void onClick(View v) {
		// Asks for the opposite of the recorded state; the registered listener then updates the
		// field when the player actually switches.
		player.setFullscreen(!fullscreen);
	}

	public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
		// Starts from the current flags so that only the landscape bit changes; the custom layout
		// flag added at initialization is kept.
		int flags = player.getFullscreenControlFlags();
		if (checked) {
			setRequestedOrientation(PORTRAIT_ORIENTATION);
			// Setting the bit makes the player go fullscreen whenever the device turns to
			// landscape, while the activity itself is held to portrait.
			flags |= YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE;
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			// Clearing the bit with AND NOT leaves the other flags untouched, and orientation goes
			// back to the sensor.
			flags &= ~YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE;
		}

		player.setFullscreenControlFlags(flags);
	}

	/**
	 * Only stores the state, without resizing or rotating.
	 */
	public void onFullscreen(boolean _isFullscreen) {
		fullscreen = _isFullscreen;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the forced language on every configuration change, for example a rotation.
		ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce,getApplicationContext());
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
	}

	@Override
	public void onBackPressed() {
		// Outside fullscreen, back opens MainActivity and closes this screen; in fullscreen it
		// only requests portrait and stays here.
		if( playerView != null ){
			if(fullscreen==false){
				Intent i = new Intent(this, MainActivity.class);
				startActivity(i);
				finish();
			}else{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

}
