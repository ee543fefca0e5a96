/*
 * Checks two notification paths: push messages handed to whichever service the manifest registers
 * for the Firebase messaging action, and the station notification that NotificationService posts
 * while in the foreground. deliver acts like the push host: it resolves that service, starts it
 * explicitly and then lets AppHost run services. setUp calls AppHost.start before each test.
 */
package com.apps.liveonlineradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.apps.liveonlineradio.activities.HomeActivity;
import com.apps.liveonlineradio.services.NotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    /** Delivers a push message to the service registered for it, as the push host does. */
    static void deliver(String key, String value) throws Exception {
        // The intent carries only the action and one extra. The package manager must resolve a
        // registered service for this action, or service below is null and the next call fails.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra(key, value);
        ResolveInfo service = AppHost.app().getPackageManager().resolveService(push, 0);
        // An explicit component is set because startService refuses implicit service intents; the
        // package and class come from the match above.
        AppHost.app().startService(push.setClassName(service.serviceInfo.packageName, service.serviceInfo.name));
        AppHost.runServices();
    }

    @Test
    public void messageNotifiesAndOpensHome() throws Exception {
        NotificationManager manager = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // A message whose key is not a notification body still posts the generic update title, at
        // index 0.
        deliver("station", "Paris Pop FM");
        assertEquals("Live Online Radio apps update information!!!", shadowOf(manager).getNotification(0).extras.getString(Notification.EXTRA_TITLE));
        deliver("gcm.notification.body", "New stations this week");
        deliver("gcm.notification.body", "Rock is back");
        // Three deliveries leave one notification, so each message replaces the previous one
        // rather than adding another; its text is the last body, as checked below.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getNotification(0);
        // The notification's channel must already exist in the manager.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals("Live Online Radio apps update information!!!", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Rock is back", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.icon_notification_2, notification.getSmallIcon().getResId());
        // The tap target is read from the PendingIntent's saved intent, which must name
        // HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void notificationServiceShowsTheStationOnceItsImageLoads() throws Exception {
        AppHost.app().startService(new Intent(AppHost.app(), NotificationService.class)
                .putExtra("radioName", "Paris Pop FM").putExtra("Category_Name", "Pop")
                .putExtra("radioImage", AppHost.server.getBaseUrl() + "/img/3.png"));
        AppHost.waitFor(() -> shadowOf(AppHost.service(NotificationService.class)).getLastForegroundNotification() != null);
        Notification notification = shadowOf(AppHost.service(NotificationService.class)).getLastForegroundNotification();
        assertEquals("Paris Pop FM", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Pop", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Pause", notification.actions[0].title);
        assertEquals("Close", notification.actions[1].title);
        NotificationManager manager = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // A channel with IMPORTANCE_NONE would hide the notification, so any other importance is
        // required.
        assertNotEquals(NotificationManager.IMPORTANCE_NONE, manager.getNotificationChannel(notification.getChannelId()).getImportance());

        // The system recreates a sticky service with no intent
        AppHost.service(NotificationService.class).onStartCommand(null, 0, 2);
    }
}
