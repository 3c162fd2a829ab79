/*
 * Worker-thread service started by AlarmReceiver. It reads a title, a description, a numeric ID
 * and optional image bytes from the intent extras, posts a status-bar notification keyed by that
 * ID, and then releases the receiver's wake lock. With image bytes, the notification shows the
 * decoded bitmap as its large icon, cancels itself when tapped and offers an extra button; without
 * them it is text only. Tapping any of these notifications opens ActivaRecorda.
 */
package com.tallavex.tallavex.utils.activarecorda;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.tallavex.tallavex.R;

public class AlarmService extends IntentService {

    private NotificationManager alarmNotificationManager;
    /**
     * Action string put on the stop button's intent in generateNotification.
     */
    public static final String MyOnClick = "myOnClickTag";
    public LinearLayout ButtonStop;

    public AlarmService() {
        super("AlarmService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Bundle bundle = new Bundle();
        // The intent must carry extras; with none, getExtras returns null and the reads below
        // throw a NullPointerException.
        bundle = intent.getExtras();

        // Obtenemos la informacion que nos ha llegado con el extra del intent
        String drug = bundle.getString("drug");
        String desc = bundle.getString("desc");
        // Used as the notification id, so a later alarm with the same ID replaces the earlier
        // notification instead of adding another.
        final int id = bundle.getInt("ID");
        System.out.print("");

        byte[] imageBytes = bundle.getByteArray("Bitmap");


        // Both texts are required; if either is missing, nothing is posted and the case is only
        // logged.
        if (desc != null && drug != null) {

            if (imageBytes != null) {//Si hay imagen se muestra la notificación grande.
                Bitmap bmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                sendNotification(drug, desc, id, bmp);

            } else {//En caso contrario se queda con senicllita
                sendNotification(drug, desc, id);
            }


        } else {
            // si llega un mensaje nulo
            Log.v("AlarmService", "bundle vacio");
        }
        // Runs after both branches, so the wake lock is released whether or not a notification was
        // posted.
        AlarmReceiver.completeWakefulIntent(intent);
    }

    //Send the notification to our icon on the status bar
    private void sendNotification(String msg, String msg2, int id) {
        // msg becomes the title and msg2 the body, shown in full through BigTextStyle. This form
        // plays the alarm sound and is not cancelled automatically when tapped.
        Log.d("AlarmService", "Preparing to send notification...: " + msg2);
        alarmNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);


        // Configura la notificación e indica que debe iniciar la actividad
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, ActivaRecorda.class), 0);

        //Configura la notificación
        NotificationCompat.Builder alamNotificationBuilder = new NotificationCompat.Builder(this).setContentTitle(msg).setSmallIcon(android.R.drawable.ic_lock_idle_alarm).setStyle(new NotificationCompat.BigTextStyle().bigText(msg2)).setContentText(msg2);

        alamNotificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));

        // Request code 0 means every notification shares one PendingIntent, which opens
        // ActivaRecorda with no extras.
        alamNotificationBuilder.setContentIntent(contentIntent);

        //Enviamos la notificación
        alarmNotificationManager.notify(id, alamNotificationBuilder.build());
        Log.d("AlarmService", "Notification sent.");
    }

    /**
     * Image form: the bitmap becomes the large icon, the notification cancels itself when tapped,
     * and an action button is added.
     */
    private void sendNotification(String msg, String msg2, final int id, Bitmap bmp) {
        Log.d("AlarmService", "Preparing to send notification...: " + msg2);
        alarmNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);


        // Configura la notificación e indica que debe iniciar la actividad
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, ActivaRecorda.class), 0);

        //Configura la notificación
        NotificationCompat.Builder alamNotificationBuilder = new NotificationCompat.Builder(this).setContentTitle(msg).setSmallIcon(android.R.drawable.ic_lock_idle_alarm).setLargeIcon(bmp).setAutoCancel(true).setStyle(new NotificationCompat.BigTextStyle().bigText(msg2)).setContentText(msg2);

        Uri soundUri;

        // Uses the default notification sound, where the text-only form uses the alarm sound.
        soundUri = Settings.System.DEFAULT_NOTIFICATION_URI;
        alamNotificationBuilder.setSound(soundUri);
        // The button reuses contentIntent, so pressing it opens ActivaRecorda just as tapping the
        // body does.
        alamNotificationBuilder.addAction(R.drawable.ic_launcher, "Atura la alarma", contentIntent);
        alamNotificationBuilder.setContentIntent(contentIntent);

        //Enviamos la notificación
        alarmNotificationManager.notify(id, alamNotificationBuilder.build());
        Log.d("AlarmService", "Notification sent.");
    }


    /**
     * Builds a notification with a custom expanded layout whose stop button sends the MyOnClick
     * action. The fixed id 1232 means each call replaces the previous notification.
     */
    private void generateNotification(Context context, String message, String friendId, String from) {
        Intent notificationIntent;

        notificationIntent = new Intent(context, ActivaRecorda.class);
        notificationIntent.putExtra("screen", "noti");
        notificationIntent.putExtra("message", message);
        notificationIntent.putExtra("friendId", friendId);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that is not an
        // activity, and CLEAR_TOP brings an existing ActivaRecorda to the front.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        Notification notification = new NotificationCompat.Builder(this).setContentIntent(intent).setSmallIcon(R.drawable.ic_launcher).setContentTitle("MeetAtAirport").setContentText(message).build();

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.activity_notification_layout);
        contentView.setImageViewResource(R.id.image, R.drawable.ic_launcher);
        contentView.setTextViewText(R.id.title, "MeetAtAirport");
        contentView.setTextViewText(R.id.text, message);

        // bigContentView supplies the expanded layout, while the collapsed view still comes from
        // the builder's title and text.
        notification.bigContentView = contentView;

        // The flag, the sound default and the vibrate default are OR-ed in, so values already set
        // by the builder are kept.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notification.defaults |= Notification.DEFAULT_SOUND;

        // set the stop button's click intent
        contentView.setOnClickPendingIntent(R.id.ButtonStop, getPendingSelfIntent(context, MyOnClick));

        notification.defaults |= Notification.DEFAULT_VIBRATE;
        //Starting the notification
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1232, notification);


    }

    /**
     * Wraps an explicit intent to this class, carrying the given action, in a broadcast
     * PendingIntent. Because the request code is 0, calls with the same action share one
     * PendingIntent.
     */
    protected PendingIntent getPendingSelfIntent(Context context, String action) {

        // an Intent broadcast.

        Intent intent = new Intent(context, getClass());
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }
}
