package com.tallavex.tallavex;

import android.app.NotificationManager;

/**
 * Holds the manager of the status-bar notifications that the push messages post; the
 * notification screens cancel them through it. Null until a push message arrives.
 */
public class GCMIntentService {

    public static NotificationManager mNotificationManager;
}
