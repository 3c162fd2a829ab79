package com.tallavex.tallavex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Target of the daily alarm that ConfigActiva.TryService sets: sends the click counts stored in
 * the analitics table to the web service (ConfigActiva.sendClicks, which empties the table).
 */
public class AlarmReceiverCustom extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConfigActiva.sendClicks(context);
    }
}
