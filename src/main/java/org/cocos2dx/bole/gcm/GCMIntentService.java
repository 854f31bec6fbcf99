/*
 * Turns a delivered push into a status-bar notification on the IntentService worker thread. It
 * then releases the wake lock that the broadcast receiver took when it started this service, so
 * completeWakefulIntent has to run after notify and be given the same Intent.
 */
package org.cocos2dx.bole.gcm;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import slots.grandegames.lightning.casino.R;

/**
 * Handles the pushes that GCMBroadcastReceiver does not hand to Helpshift: each one becomes a
 * notification titled with the app's label and showing the push's "message" extra.
 */
public class GCMIntentService extends IntentService {
    public static final String TAG = "bole";
    public static final String CHANNEL_ID = "gcm";
    public static final int NOTIFICATION_ID = 1;

    public GCMIntentService() {
        super("GCMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Null when the push has no "message" extra; the notification is then shown with no text.
        String message = intent.getStringExtra("message");
        Log.i(TAG, "gcm message:" + message);
        CharSequence title = getApplicationInfo().loadLabel(getPackageManager());
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From Android O a notification needs a channel; creating it again with the same id on
        // every push only updates the existing one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Because the id is fixed, each new push replaces the previous notification instead of
        // adding another.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .build());
        // Releases the wake lock that the receiver took with startWakefulService.
        GCMBroadcastReceiver.completeWakefulIntent(intent);
    }
}
