/*
 * Opens the video tutorial screen and checks its YouTube player view. The screen opened from home
 * must cue the expected video. Switching the player into and out of fullscreen must resize it
 * against the screen's root layout. Each step idles the main looper, so the player's posted work
 * runs before the checks read it.
 */
package com.tallavex.tallavex.ui;

import android.os.Looper;
import android.view.View;

import com.google.android.youtube.player.YouTubePlayerView;
import com.tallavex.tallavex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTutorialTest {

    @Test
    public void theTutorialOpenedFromHomeCuesItsVideo() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.home_video_tutorial).performClick();
        Activity_demo2 tutorial = Robolectric.buildActivity(Activity_demo2.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The player's setup is only visible after the looper runs the queued work.
        shadowOf(Looper.getMainLooper()).idle();
        YouTubePlayerView player = tutorial.findViewById(R.id.player);
        assertEquals("_SQwPrd9aZs", player.getPlayer().getCuedVideoId());
    }

    @Test
    public void inFullscreenThePlayerFillsTheScreen() {
        Activity_demo2 tutorial = Robolectric.buildActivity(Activity_demo2.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        YouTubePlayerView player = tutorial.findViewById(R.id.player);
        View screen = tutorial.findViewById(R.id.layout);
        player.getPlayer().setFullscreen(true); // the player's fullscreen button
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getHeight() > 0);
        // In fullscreen the player takes the root layout's height, and the line above rules out
        // both heights being zero.
        assertEquals(screen.getHeight(), player.getHeight());
        player.getPlayer().setFullscreen(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, player.getHeight()); // back to its own (empty) height
    }
}
