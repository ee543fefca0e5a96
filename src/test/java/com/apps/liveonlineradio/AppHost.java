package com.apps.liveonlineradio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.apps.liveonlineradio.activities.CustomizedListView;
import com.apps.liveonlineradio.activities.HomeActivity;
import com.apps.liveonlineradio.activities.MainActivity;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stationserver.StationServer;

/**
 * Does the Android host's part under Robolectric, which runs no started activity or service by
 * itself: it builds what the app asked to start, creates Picasso's provider, tells the media player
 * about the stations' streams, and runs the station server the app is pointed at.
 */
public final class AppHost {

    public static StationServer server;
    private static int port;
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /**
     * Starts the station server once per run, then readies this test's application as a new
     * process: the last test's services end and the app's process-wide state starts afresh.
     */
    public static void start() throws IOException {
        if (server == null) {
            serverUp();
            System.setProperty("liveonlineradio.server", server.getBaseUrl());
        }
        for (ServiceController<? extends Service> service : services.values()) service.destroy();
        services.clear();
        MainActivity.isRadioPlaying = false;
        MainActivity.activityAlive = false;
        MainActivity.radioImage = null;
        ForegroundService.isServiceRunning = false;
        VitamioRecorderPlayer.isServiceRunning = false;
        AppNotification.getInstance().setBuilder(null);
        Robolectric.setupContentProvider(PicassoProvider.class);
        List<String> stations = Files.readAllLines(Paths.get("stubs/stationserver/stations.tsv"));
        for (String line : stations.subList(1, stations.size())) {
            describeStream(line.split("\t")[2].replace("{host}", "localhost:" + port));
        }
    }

    public static void serverUp() throws IOException {
        server = new StationServer(port);
        port = Integer.parseInt(server.getBaseUrl().replaceAll(".*:", ""));
    }

    public static void serverDown() {
        server.stop();
    }

    /** Lets the media player take this stream, as a device that can play it does. */
    public static void describeStream(String url) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 10));
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app from its launcher activity and returns the screen it lands on. */
    public static CustomizedListView launch() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        return nextActivity();
    }

    /** Starts the app, then opens a screen with a navigation button of the screen it lands on. */
    public static <T extends Activity> T openFromStart(int navigationButton) throws Exception {
        launch().findViewById(navigationButton).performClick();
        return nextActivity();
    }

    /** Builds the activity the app started last, as the host would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T nextActivity() throws ClassNotFoundException {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands each started service its start command, one instance per class; ends stopped ones. */
    @SuppressWarnings("unchecked")
    public static void runServices() throws ClassNotFoundException {
        ShadowApplication shadowApp = shadowOf(app());
        Intent intent;
        while ((intent = shadowApp.getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            ServiceController<? extends Service> service = services.get(type.getName());
            if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
                service = Robolectric.buildService(type, intent).create();
                services.put(type.getName(), service);
            }
            service.withIntent(intent).startCommand(0, 1);
        }
        while ((intent = shadowApp.getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) service.destroy();
        }
    }

    public static <T extends Service> T service(Class<T> type) {
        return type.cast(services.get(type.getName()).get());
    }

    /** Runs the main looper, the services, the garbage collector and the clock until the condition holds, at most 10 s. */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            runServices();
            System.gc();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }
}
