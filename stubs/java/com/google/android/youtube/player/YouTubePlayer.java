// Stand-in for the YouTube Android Player API's com.google.android.youtube.player.YouTubePlayer,
// written for running this app under Robolectric, where the YouTube API is absent.
package com.google.android.youtube.player;

/**
 * A player that plays nothing: it keeps the cued video id, the fullscreen state and the
 * fullscreen control flags. Given out by YouTubePlayerView.initialize.
 * getCuedVideoId() and isFullscreen() are test helpers, not in the real API.
 */
public class YouTubePlayer {
    public static final int FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE = 4;
    public static final int FULLSCREEN_FLAG_CUSTOM_LAYOUT = 8;

    /** Something that can hand out a player, such as YouTubePlayerView. */
    public interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }

    public interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    private String cuedVideoId;
    private boolean fullscreen;
    private int fullscreenControlFlags;
    private OnFullscreenListener fullscreenListener;

    YouTubePlayer() {
    }

    public void cueVideo(String videoId) {
        cuedVideoId = videoId;
    }

    /** Test helper: the id last given to cueVideo, or null. */
    public String getCuedVideoId() {
        return cuedVideoId;
    }

    /** Sets the state and tells the fullscreen listener. */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        OnFullscreenListener listener = fullscreenListener;
        if (listener != null) {
            listener.onFullscreen(fullscreen);
        }
    }

    /** Test helper: the state last given to setFullscreen. */
    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setOnFullscreenListener(OnFullscreenListener listener) {
        fullscreenListener = listener;
    }

    public void addFullscreenControlFlag(int flag) {
        fullscreenControlFlags |= flag;
    }

    public int getFullscreenControlFlags() {
        return fullscreenControlFlags;
    }

    public void setFullscreenControlFlags(int flags) {
        fullscreenControlFlags = flags;
    }
}
