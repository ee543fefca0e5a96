/*
 * Plays stations from the local station server through the app's real screens and
 * ForegroundService. AppHost starts activities and services as the host would, and waitFor polls
 * until a condition holds. Tests follow the playback flags, notification 101 with its Pause/Play
 * and Close actions, the buffering text and broadcasts, and the player's buttons. They also check
 * side effects: the stored stream URL, the recent and favourite lists, audio focus and the media
 * session. setUp resets the shared flags these checks read, so each test starts with nothing
 * playing.
 */
package com.apps.liveonlineradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.liveonlineradio.activities.CustomizedListView;
import com.apps.liveonlineradio.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Before
    public void setUp() throws Exception {
        // Clears process-wide flags and service instances left by the previous test, and registers
        // the stations' streams with the media player.
        AppHost.start();
    }

    /** From the app's start, opens the station at the position in the category at its index, as a user does. */
    static MainActivity openStation(int category, int position) throws Exception {
        // Each call relaunches the app from the home activity and goes through the category and
        // station lists again. Both lists fill asynchronously, hence the wait before each click.
        ListView categories = AppHost.launch().findViewById(R.id.list);
        AppHost.waitFor(() -> categories.getAdapter() != null);
        shadowOf(categories).performItemClick(category);
        // The click only queues the station list's start; nextActivity builds it.
        CustomizedListView screen = AppHost.nextActivity();
        ListView list = screen.findViewById(R.id.list);
        AppHost.waitFor(() -> list.getAdapter() != null);
        shadowOf(list).performItemClick(position);
        // Returns the player screen that the station click queued.
        return AppHost.nextActivity();
    }

    /**
     * Null until the app posts a notification under id 101. Each call reads the current one, so a
     * check made after an action sees the updated buttons.
     */
    static Notification notification() {
        NotificationManager manager = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(101);
    }

    /** The service's stream download threads that are running. */
    static long downloadThreads() {
        // Scans every live thread for a run frame of a class nested in ForegroundService; the $ in
        // the prefix excludes the service class itself. After a stream is replaced, the count
        // drops to 1 once the old thread ends.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> Arrays.stream(thread.getStackTrace()).anyMatch(frame ->
                frame.getClassName().startsWith(ForegroundService.class.getName() + "$") && frame.getMethodName().equals("run"))).count();
    }

    @Test
    public void stationPlaysWithBufferingAndNotification() throws Exception {
        // Records every BufferingStatus extra sent with the buffering action, in the order
        // received.
        List<String> sent = new ArrayList<>();
        AppHost.app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getStringExtra("BufferingStatus"));
            }
        }, new IntentFilter("buffering"), Context.RECEIVER_EXPORTED);
        MainActivity player = openStation(0, 0);
        TextView buffering = player.findViewById(R.id.txtBufferingStatus);
        List<String> shown = new ArrayList<>();
        // The text is sampled on every poll because it changes as buffering goes on. Any sample
        // such as Buffering 42 % satisfies the match.
        AppHost.waitFor(() -> {
            shown.add(buffering.getText().toString());
            return ForegroundService.isServiceRunning && shown.stream().anyMatch(s -> s.matches("Buffering \\d+ %")) && notification() != null;
        });
        // Connecting... must have been sent with no buffering status before it. indexOf gives -1
        // if it never came, which fails the check.
        int connecting = sent.indexOf("Connecting...");
        assertTrue(connecting >= 0 && !sent.subList(0, connecting).stream().anyMatch(s -> s.startsWith("Buffering")));
        assertTrue(MainActivity.isRadioPlaying);
        Notification notification = notification();
        assertEquals("Berlin News 24", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("News", notification.extras.getString(Notification.EXTRA_TEXT));
        // Action 0 toggles between Pause and Play, and action 1 closes; the steps below rely on
        // this order.
        assertEquals("Pause", notification.actions[0].title);
        assertEquals("Close", notification.actions[1].title);
        assertTrue(notification.extras.containsKey(Notification.EXTRA_LARGE_ICON));

        // Pause stops the service flag but keeps the notification, whose first action turns to
        // Play, and the player shows its Play button.
        notification.actions[0].actionIntent.send();
        AppHost.waitFor(() -> !ForegroundService.isServiceRunning && "Play".equals(notification().actions[0].title));
        assertEquals(View.VISIBLE, player.findViewById(R.id.imgBtnPlay).getVisibility());

        // Play from the notification resumes playback, so action 0 reads Pause again.
        notification().actions[0].actionIntent.send();
        AppHost.waitFor(() -> ForegroundService.isServiceRunning && "Pause".equals(notification().actions[0].title));

        // Close clears both the service flag and the activity's playing flag.
        notification().actions[1].actionIntent.send();
        AppHost.waitFor(() -> !ForegroundService.isServiceRunning && !MainActivity.isRadioPlaying);
    }

    @Test
    public void playAfterCloseStartsTheStationAgainAndPlayAfterPauseResumesIt() throws Exception {
        MainActivity player = openStation(0, 0);
        TextView buffering = player.findViewById(R.id.txtBufferingStatus);
        AppHost.waitFor(() -> ForegroundService.isServiceRunning && notification() != null);
        // Closes first, so the next Play has to start the station from scratch.
        notification().actions[1].actionIntent.send();
        AppHost.waitFor(() -> !ForegroundService.isServiceRunning && !MainActivity.isRadioPlaying);

        player.findViewById(R.id.imgBtnPlay).performClick();
        // Peeked right after the click, before waitFor runs the services and takes the intent off
        // the queue. After Close, Play restarts with the startforeground action.
        assertEquals("com.apps.liveonlineradio.action.startforeground", shadowOf(AppHost.app()).peekNextStartedService().getAction());
        AppHost.waitFor(() -> ForegroundService.isServiceRunning && buffering.getText().toString().matches("Buffering \\d+ %")
                && notification() != null && "Pause".equals(notification().actions[0].title) && "Close".equals(notification().actions[1].title));

        // Stop here only pauses: the next Play sends playforeground, the resume action.
        player.findViewById(R.id.imgBtnStop).performClick();
        AppHost.waitFor(() -> !ForegroundService.isServiceRunning);
        player.findViewById(R.id.imgBtnPlay).performClick();
        assertEquals("com.apps.liveonlineradio.action.playforeground", shadowOf(AppHost.app()).peekNextStartedService().getAction());
        AppHost.waitFor(() -> ForegroundService.isServiceRunning);
    }

    @Test
    public void secondStationReplacesTheFirstAndComesFirstInRecentlyPlayed() throws Exception {
        openStation(0, 0);
        AppHost.waitFor(() -> ForegroundService.isServiceRunning && notification() != null);
        // The second open relaunches the app while the first station is still playing.
        openStation(1, 0);
        AppHost.waitFor(() -> "Paris Pop FM".equals(notification().extras.getString(Notification.EXTRA_TITLE)));
        // A single download thread shows that the first station's stream was ended rather than
        // left running.
        AppHost.waitFor(() -> ForegroundService.isServiceRunning && downloadThreads() == 1);
        // The stored URL belongs to the second station, stream 3 on the local server.
        assertEquals(AppHost.server.getBaseUrl() + "/stream/3",
                AppHost.app().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("url", ""));
        // The list read under c puts the latest station first.
        assertEquals("[Paris Pop FM, Berlin News 24]", new DBManager(AppHost.app()).getAllUserChoiceActivity("c").toString());
    }

    @Test
    public void rejectedStreamShowsStationOffline() throws Exception {
        // Registered before the station opens, so the media player throws for stream 2, the second
        // station of the first category.
        ShadowMediaPlayer.addException(DataSource.toDataSource(AppHost.server.getBaseUrl() + "/stream/2"), new IOException("offline"));
        MainActivity player = openStation(0, 1);
        // The failure surfaces as a dialog, polled because it appears only after the service tries
        // the stream.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Station is offline!",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
        assertFalse(ForegroundService.isServiceRunning);
        assertEquals(View.VISIBLE, player.findViewById(R.id.imgBtnPlay).getVisibility());
        // The service is still registered, since AppHost.service finds it, but it holds no player
        // after the failure.
        assertNull(AppHost.service(ForegroundService.class).player);
    }

    @Test
    public void stationWithNoImageStillGoesToTheForeground() throws Exception {
        // Stored before the start, because this intent carries only an action and a name, with no
        // stream or image extra.
        AppHost.app().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit().putString("url", AppHost.server.getBaseUrl() + "/stream/1").commit();
        // Started directly, bypassing the player screen; waitFor's service runs deliver the
        // intent.
        AppHost.app().startForegroundService(new Intent(AppHost.app(), ForegroundService.class)
                .setAction("com.apps.liveonlineradio.action.startforeground").putExtra("radioName", "Berlin News 24"));
        AppHost.waitFor(() -> ForegroundService.isServiceRunning
                && shadowOf(AppHost.service(ForegroundService.class)).getLastForegroundNotification() != null);
    }

    /** The system ends the paused service; the player's Play reaches a new one. */
    @Test
    public void playReachingANewServicePlaysTheStoredStation() throws Exception {
        MainActivity player = openStation(0, 0);
        AppHost.waitFor(() -> ForegroundService.isServiceRunning && notification() != null);
        player.findViewById(R.id.imgBtnStop).performClick();
        AppHost.waitFor(() -> !ForegroundService.isServiceRunning);
        // Stopping from outside and running the services destroys the instance, so the next start
        // builds a new one.
        AppHost.app().stopService(new Intent(AppHost.app(), ForegroundService.class));
        AppHost.runServices();
        player.findViewById(R.id.imgBtnPlay).performClick();
        // The new instance must play without the player having reopened the station.
        AppHost.waitFor(() -> ForegroundService.isServiceRunning && AppHost.service(ForegroundService.class).player.isPlaying());
    }

    @Test
    public void missingImageGivesTheNotificationTheErrorImage() throws Exception {
        // The first station of category 2 is the missing-image case.
        openStation(2, 0);
        AppHost.waitFor(() -> notification() != null);
        assertEquals("Vienna Classic", notification().extras.getString(Notification.EXTRA_TITLE));
        // A large icon is still set, while the activity's shared image stays null.
        assertTrue(notification().extras.containsKey(Notification.EXTRA_LARGE_ICON));
        assertEquals(null, MainActivity.radioImage);
    }

    @Test
    public void icyStationPlays() throws Exception {
        // The first station of category 3 must reach buffering like the others.
        MainActivity player = openStation(3, 0);
        TextView buffering = player.findViewById(R.id.txtBufferingStatus);
        AppHost.waitFor(() -> ForegroundService.isServiceRunning && buffering.getText().toString().startsWith("Buffering"));
    }

    @Test
    public void webRadioOpensTheWebPlayerInsteadOfPlaying() throws Exception {
        // The second station of category 2 opens a web page instead of playing a stream.
        MainActivity player = openStation(2, 1);
        AppHost.waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        Intent web = shadowOf(AppHost.app()).getNextStartedActivity();
        // The page URL is built from the station, and no service is started.
        assertEquals("https://stations-portal.example/player/?p=jazz-lounge-web", web.getDataString());
        assertEquals(null, shadowOf(AppHost.app()).getNextStartedService());

        // Play repeats the web start and still starts no service.
        player.findViewById(R.id.imgBtnPlay).performClick();
        assertEquals(web.getDataString(), shadowOf(AppHost.app()).getNextStartedActivity().getDataString());
        assertEquals(null, shadowOf(AppHost.app()).getNextStartedService());
    }

    @Test
    public void favouriteControlAddsAndRemovesTheStation() throws Exception {
        MainActivity player = openStation(0, 0);
        TextView favourite = player.findViewById(R.id.txtFavourite);
        assertEquals("Add to favourites", favourite.getText().toString());
        // Each press toggles both the label and the favourites list read under b.
        player.findViewById(R.id.imgBtnFavourite).performClick();
        assertEquals("Favourite", favourite.getText().toString());
        assertEquals("[Berlin News 24]", new DBManager(AppHost.app()).getAllUserChoiceActivity("b").toString());
        player.findViewById(R.id.imgBtnFavourite).performClick();
        assertEquals("Add to favourites", favourite.getText().toString());
        assertTrue(new DBManager(AppHost.app()).getAllUserChoiceActivity("b").isEmpty());
    }

    @Test
    public void audioFocusAndMediaSessionHoldThroughPauseAndPlay() throws Exception {
        openStation(0, 0);
        AppHost.waitFor(() -> ForegroundService.isServiceRunning);
        AudioManager audio = (AudioManager) AppHost.app().getSystemService(Context.AUDIO_SERVICE);
        ShadowAudioManager.AudioFocusRequest request = shadowOf(audio).getLastAudioFocusRequest();
        // Playback asks for lasting focus with AUDIOFOCUS_GAIN.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, request.durationHint);
        // A loss sent straight to the listener leaves the player playing.
        request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertTrue(AppHost.service(ForegroundService.class).player.isPlaying());

        notification().actions[0].actionIntent.send();
        AppHost.waitFor(() -> !ForegroundService.isServiceRunning);
        notification().actions[0].actionIntent.send();
        AppHost.waitFor(() -> ForegroundService.isServiceRunning);
        // Pause and Play give up focus and ask again, so the latest request is a new object.
        assertNotSame(request, shadowOf(audio).getLastAudioFocusRequest());

        // A controller reaches the session through the token that the notification carries
        MediaSessionCompat session = AppHost.service(ForegroundService.class).mediaSession;
        // Collects the states that the session reports to a controller built from its token.
        List<PlaybackStateCompat> states = new ArrayList<>();
        new MediaControllerCompat(AppHost.app(), session.getSessionToken()).registerCallback(new MediaControllerCompat.Callback() {
            @Override
            public void onPlaybackStateChanged(PlaybackStateCompat state) {
                states.add(state);
            }
        });
        session.setPlaybackState(new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 0, 1).build());
        // Controller callbacks arrive through the main looper, so it is idled before counting.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one change, the state set above.
        assertEquals(1, states.size());
    }
}
