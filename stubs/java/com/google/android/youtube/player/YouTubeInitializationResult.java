// Stand-in for the YouTube Android Player API's com.google.android.youtube.player.YouTubeInitializationResult,
// written for running this app under Robolectric, where the YouTube API is absent.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/** Outcome of initializing a player. The stand-in player always succeeds. */
public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING;

    /** True when the user can fix the problem, here by installing the YouTube app. */
    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    /**
     * A dialog explaining the error; for a recoverable one its button opens the YouTube app's
     * store page with startActivityForResult(requestCode), so the caller can retry in
     * onActivityResult.
     */
    public Dialog getErrorDialog(final Activity activity, final int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage("YouTube player error: " + name());
        if (isUserRecoverableError()) {
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                try {
                    activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.google.android.youtube")), requestCode);
                } catch (ActivityNotFoundException e) {
                    // no store app on this device
                }
            });
        } else {
            builder.setPositiveButton(android.R.string.ok, null);
        }
        return builder.create();
    }
}
