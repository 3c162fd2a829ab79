/*
 * Broadcast receiver for reminder alarms. It picks a default sound, stores it in a static field
 * and forwards the same intent, extras included, to AlarmService while holding a wake lock.
 */
package com.tallavex.tallavex.utils.activarecorda;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class AlarmReceiver extends WakefulBroadcastReceiver {

    public static Ringtone ringtone;
    public static Uri alarmUri;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Falls back to the notification sound when no alarm sound is set.
        alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);

        if (alarmUri == null) {
            alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }

        // The ringtone is only stored; nothing here plays it.
        ringtone = RingtoneManager.getRingtone(context, alarmUri);


        // Retargeting the incoming intent keeps its extras for AlarmService, which releases the
        // wake lock with completeWakefulIntent.
        ComponentName comp = new ComponentName(context.getPackageName(), AlarmService.class.getName());
        // Start the service, keeping the device awake while it is launching.

        startWakefulService(context, (intent.setComponent(comp)));
        setResultCode(Activity.RESULT_OK);
    }


}
