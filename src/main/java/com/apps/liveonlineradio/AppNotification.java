/*
 * Process-wide holder for the playback notification's builder and its pause, close and play button
 * PendingIntents, plus two helpers that ask ForegroundService to switch state. The fields start
 * null and are filled only through the setters by other code, so the getters return null until
 * then. The play and pause helpers never touch these fields; they only send an action string to
 * the service.
 */
package com.apps.liveonlineradio;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

public class AppNotification {

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static AppNotification singleton = new AppNotification();

    private PendingIntent buttonPausePendingIndent;
    private PendingIntent buttonClosePendingIndent;
    private PendingIntent buttonPlayPendingIndent;

    private NotificationCompat.Builder builder;
    private AppNotification()
    {

    }

    public static AppNotification getInstance()
    {
        return singleton;
    }

    public void UpdateNotificationForPlayClick(Context context)
    {
        // startForegroundService lets the service start even while the app is in the background;
        // the service then has to call startForeground within the platform's time limit.
        Intent serviceIntent = new Intent(context, ForegroundService.class);
        serviceIntent.setAction("com.apps.liveonlineradio.action.playforeground");
        ContextCompat.startForegroundService(context, serviceIntent);
    }

    public void UpdateNotificationForPauseClick(Context context)
    {
        Intent serviceIntent = new Intent(context, ForegroundService.class);
        serviceIntent.setAction("com.apps.liveonlineradio.action.pauseforeground");
        ContextCompat.startForegroundService(context, serviceIntent);
    }


    public NotificationCompat.Builder getBuilder() {
        return builder;
    }

    public void setBuilder(NotificationCompat.Builder builder) {
        this.builder = builder;
    }

    public PendingIntent getButtonPausePendingIndent() {
        return buttonPausePendingIndent;
    }

    public void setButtonPausePendingIndent(PendingIntent buttonPausePendingIndent) {
        this.buttonPausePendingIndent = buttonPausePendingIndent;
    }

    public PendingIntent getButtonClosePendingIndent() {
        return buttonClosePendingIndent;
    }

    public void setButtonClosePendingIndent(PendingIntent buttonClosePendingIndent) {
        this.buttonClosePendingIndent = buttonClosePendingIndent;
    }

    public PendingIntent getButtonPlayPendingIndent() {
        return buttonPlayPendingIndent;
    }

    public void setButtonPlayPendingIndent(PendingIntent buttonPlayPendingIndent) {
        this.buttonPlayPendingIndent = buttonPlayPendingIndent;
    }
}
