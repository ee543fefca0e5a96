/*
 * Turns each start command that carries a station's extras into an ongoing media-style
 * notification, and puts the service in the foreground with it. The extras are copied into an
 * intent that reopens MainActivity when the notification is tapped. Play, pause and close
 * broadcast intents are handed to the shared AppNotification instance. Only on Android O and later
 * does it create the channel, a fresh media session and the notification itself. Picasso then
 * loads the station image, and the notification is posted from onPrepareLoad and again, with the
 * scaled image, from onBitmapLoaded. The media session is released when a later start replaces it
 * and when the service is destroyed.
 */
package com.apps.liveonlineradio.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.apps.liveonlineradio.AppNotification;
import com.apps.liveonlineradio.ForegroundService;
import com.apps.liveonlineradio.R;
import com.apps.liveonlineradio.activities.MainActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Random;

public class NotificationService extends Service {
    private static final String LOG_TAG = "ForegroundService";

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so the service works only when started with an intent.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("NotificationService", "Inside oncreate");
    }

    private static Notification mNotification;
    private static NotificationManager mNotificationManager;
    private static NotificationCompat.Builder builder;
    // Picasso holds its targets weakly: the service keeps the image's target alive
    private Target imageTarget;
    Intent buttonPlayIntent;
    PendingIntent buttonPlayPendingIntent;

    /**
     * One session per service instance; each start replaces it, and onDestroy releases the last
     * one.
     */
    MediaSessionCompat mediaSessionCompat;

    private void startMyOwnForeground(Intent intent) {
        Intent notificationIntent;
        PendingIntent pendingIntent;

        String radioName = intent.getStringExtra("radioName");
        String categoryName = intent.getStringExtra("Category_Name");
        String stationLink = intent.getStringExtra("stationLink");
        String rid = intent.getStringExtra("rid");
        String catId = intent.getStringExtra("catId");
        String radioImage = intent.getStringExtra("radioImage");
        String postName = intent.getStringExtra("postName");
        boolean isWebRadio = intent.getBooleanExtra("isWebRadio",false);

        notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        notificationIntent.putExtra("radioName",radioName);
        notificationIntent.putExtra("Category_Name",categoryName);
        notificationIntent.putExtra("stationLink",stationLink);
        notificationIntent.putExtra("rid",rid);
        notificationIntent.putExtra("catId",catId);
        notificationIntent.putExtra("radioImage",radioImage);
        notificationIntent.putExtra("isWebRadio",isWebRadio);
        notificationIntent.putExtra("postName",postName);
        // A random request code gives each start its own PendingIntent. With a fixed code and
        // FLAG_UPDATE_CURRENT, a new start would overwrite the extras of the previous one, because
        // intent matching ignores extras. Android 12 and later require the mutability flag.
        pendingIntent = PendingIntent.getActivity(this, new Random().nextInt(), notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);


        AppNotification appNotification = AppNotification.getInstance();
        // All three broadcasts use request code 0, but each targets a different receiver class, so
        // they stay distinct PendingIntents and repeat starts only refresh their extras. The play
        // intent is stored on AppNotification, but the builder below adds only the pause and close
        // actions.
        Intent playIntent = new Intent(this, ForegroundService.NotificationPlayButtonHandler.class);
        playIntent.putExtra("action", "togglePause");
        PendingIntent buttonPlayPendingIntent = PendingIntent.getBroadcast(this, 0, playIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        appNotification.setButtonPlayPendingIndent(buttonPlayPendingIntent);

        Intent pauseIntent = new Intent(this, ForegroundService.NotificationPauseButtonHandler.class);
        pauseIntent.putExtra("action", "pause");
        PendingIntent buttonPausePendingIntent = PendingIntent.getBroadcast(this, 0, pauseIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        appNotification.setButtonPausePendingIndent(buttonPausePendingIntent);

        Intent closeIntent = new Intent(this, ForegroundService.NotificationCloseButtonHandler.class);
        closeIntent.putExtra("action", "close");
        PendingIntent buttonClosePendingIntent = PendingIntent.getBroadcast(this, 0, closeIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        appNotification.setButtonClosePendingIndent(buttonClosePendingIntent);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "com.example.simpleapp!@#";
            String channelName = "My Background Service";
            // Creating a channel whose id already exists does not change its importance, so
            // calling this on every start does not reset anything.
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            chan.setLightColor(Color.BLUE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            // A previous start's session is released before a new one is made, so at most one
            // session is held at a time.
            if (mediaSessionCompat != null) {
                mediaSessionCompat.release();
                Log.e(getPackageName(), "media session....");
            }
            Log.e(getPackageName(), "media session 2....");
            mediaSessionCompat = new MediaSessionCompat(getApplicationContext(), "tag");

            // Ongoing keeps the notification from being swiped away while the service runs.
            // MediaStyle ties it to the current session token, which is why the session must be
            // created first.
            notificationBuilder.setOngoing(true)
                    .setSmallIcon(R.drawable.icon_notification_2)
                    .addAction(R.drawable.ic_action_pause, "Pause", buttonPausePendingIntent)
                    .addAction(R.drawable.ic_action_cancel, "Close", buttonClosePendingIntent)
                    .setContentTitle(radioName)
                    .setContentText(categoryName)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(mediaSessionCompat.getSessionToken()));


            // The service goes to the foreground before the station image loads, which adds it
            Picasso.get().load(radioImage).into(imageTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // The content intent is set again here because the builder is shared with
                    // onPrepareLoad and either callback may be the first to post.
                    notificationBuilder.setContentIntent(pendingIntent);
                    // The image is scaled to 128 by 128 without filtering before it becomes the
                    // large icon.
                    notificationBuilder.setLargeIcon(Bitmap.createScaledBitmap(bitmap, 128, 128, false));
                    // Reusing id 101 makes this call update the notification already shown, not
                    // add a second one.
                    startForeground(101, notificationBuilder.build());
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    notificationBuilder.setContentIntent(pendingIntent);
                    startForeground(101, notificationBuilder.build());
                }
            });
        }
    }

    /**
     * Each start command rebuilds the notification and media session from that intent's extras.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("NotificationService", "onStartCommand");
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent, which has no station to show.
        if (intent != null) {
            startMyOwnForeground(intent);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The session is null when no start on Android O or later ever built one.
        if (mediaSessionCompat != null) {
            mediaSessionCompat.release();
        }
        super.onDestroy();
        Log.e("NotificationService", "onDestroy");
    }
}
