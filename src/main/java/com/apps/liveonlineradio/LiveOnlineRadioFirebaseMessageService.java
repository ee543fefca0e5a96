/*
 * Turns each incoming Firebase Cloud Messaging message into a notification with a fixed title and,
 * when present, the notification body; tapping it opens HomeActivity. On Android 8 and later the
 * channel is created before posting. Every message uses id 0, so each new one replaces the
 * previous notification.
 */
package com.apps.liveonlineradio;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.apps.liveonlineradio.activities.HomeActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class LiveOnlineRadioFirebaseMessageService extends FirebaseMessagingService
{


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP brings an existing HomeActivity forward and closes activities above it, rather
        // than stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the intent fire once; FLAG_IMMUTABLE stops other apps from filling in
        // its fields and is required when targeting Android 12.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT|PendingIntent.FLAG_IMMUTABLE);

        int notificationId = 0;
        String CHANNEL_ID = "com.app.liveonlineradio.channel_id";
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        notificationBuilder.setContentTitle("Live Online Radio apps update information!!!");
        // A data-only message has no notification payload: it shows the title alone.
        if (remoteMessage.getNotification() != null) {
            notificationBuilder.setContentText(remoteMessage.getNotification().getBody());
        }
       notificationBuilder.setSmallIcon(R.drawable.icon_notification_2);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification is posted only on a channel that exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists adds no second channel, so this runs on
            // every message.
            notificationManager.createNotificationChannel(ForegroundServiceApiHelper.newNotificationChannel(CHANNEL_ID, "com.app.liveonlineradio.channel", NotificationManager.IMPORTANCE_DEFAULT));
        }

        notificationManager.notify(notificationId, notificationBuilder.build());



    }
}
