// Stand-in for the YouTube Android Player API's com.google.android.youtube.player.YouTubePlayerView,
// written for running this app under Robolectric, where the YouTube API is absent.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An empty FrameLayout that hands out one YouTubePlayer: initialize() reports
 * onInitializationSuccess(this, player, false) from the main looper.
 * getPlayer() is a test helper, not in the real API.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private YouTubePlayer player;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        mainHandler.post(() -> {
            if (player == null) {
                player = new YouTubePlayer();
            }
            listener.onInitializationSuccess(this, player, false);
        });
    }

    /** Test helper: the player given to the initialization listener, or null before that. */
    public YouTubePlayer getPlayer() {
        return player;
    }
}
