// Stand-in for the YouTube Android Player API's com.google.android.youtube.player.YouTubeBaseActivity,
// written for running this app under Robolectric, where the YouTube API is absent.
package com.google.android.youtube.player;

import android.app.Activity;

/** Base activity for screens holding a YouTubePlayerView; the stand-in adds nothing to Activity. */
public class YouTubeBaseActivity extends Activity {
}
