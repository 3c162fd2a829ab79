/*
 * Broadcast receiver whose onReceive does nothing with any delivered intent.
 */
package com.tallavex.tallavex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiverCustom2 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
