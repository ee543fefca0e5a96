/*
 * Plays an internet radio station in a foreground service driven by four intent actions: start,
 * play, pause and stop. The start action requests audio focus and reads the station URL from the
 * "myPrefs" preferences. It then launches a thread that copies the stream into a cache file while
 * broadcasting buffering progress, prepares a HybridMediaPlayer, and posts a media-style
 * notification with id 101 whose image Picasso loads. That action also fills the static builder
 * and notification manager that the play and pause actions and the three nested button receivers
 * later edit and repost, so it has to run first in the process. The player callbacks and
 * stopPlayer keep the static isServiceRunning flag and the "buffering" and "mediaPlayerRcver"
 * broadcasts in step with playback.
 */
package com.apps.liveonlineradio;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.apps.liveonlineradio.activities.MainActivity;
import com.spoledge.aacdecoder.IcyURLStreamHandler;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import hybridmediaplayer.HybridMediaPlayer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.ArrayList;

/**
 * The service is its own player listener for errors, readiness and completion, and its own audio
 * focus listener, so every callback lands on this instance.
 */
public class ForegroundService extends Service implements HybridMediaPlayer.OnPreparedListener, HybridMediaPlayer.OnErrorListener,HybridMediaPlayer.OnCompletionListener,
        AudioManager.OnAudioFocusChangeListener {
    private static final String LOG_TAG ="ForegroundService";
    /**
     * Static so the nested receivers can read it without a service reference. It is set true when
     * PlayPlayer runs or the player is prepared, and false on stop, error or any caught failure.
     */
    public static boolean isServiceRunning = false;
    private Context itsContext;
    PendingIntent buttonPlayPendingIntent;
    private static Notification mNotification;
    /**
     * Static builder for notification 101. The start action creates it, and the receivers edit its
     * action list directly, so they depend on that action having run in this process.
     */
    private static NotificationCompat.Builder builder;
    /**
     * Fetched only in the start action. The play and pause actions and the receivers call notify
     * on it, so they need that action to have run first.
     */
    private static NotificationManager mNotificationManager;

    /**
     * Set at most once through ActivitySetter.
     */
    private static Activity MAIN_ACTIVITY;
    /**
     * Stream address parsed from the "url" preference. The download thread and PlayPlayer both
     * read it, so it must be set before either runs.
     */
    Uri stationUrl;
    /**
     * Null whenever nothing is prepared or playing. onError and stopPlayer reset it, and the
     * download loop stops at its next chunk once it is null.
     */
    HybridMediaPlayer player;
    Intent buttonPlayIntent ;
    /**
     * Non-null only between a focus request and removeAudioFocus. stopPlayer abandons focus only
     * when it is set.
     */
    private AudioManager mAudioManager;
    /**
     * Cache file "downloadingMedia.dat", deleted and rewritten by each download thread.
     */
    private File downloadingMediaFile;
    private PlaybackStateCompat.Builder mediaPlaybackState;
    private MediaNotificationManager notificationManager;

    private MediaControllerCompat.TransportControls transportControls;
    private final Handler handler = new Handler();
    // Picasso holds its targets weakly: the service keeps the station image's target alive
    private Target imageTarget;
    /**
     * Thousands of bytes copied by the current download, recomputed after each chunk and read by
     * fireDataLoadUpdate.
     */
    private int totalKbRead = 0;
    // The stream's download thread; one that a later start replaces ends at its next read
    private volatile Thread dataDownloadThread;

   /**
    * One intent on action "buffering" reused for every status broadcast. Each sender overwrites
    * its "BufferingStatus" extra just before sending, from both the download thread and the main
    * thread.
    */
   Intent bufferingFilter = new Intent("buffering");

   /**
    * Created in onCreate and released in onDestroy. Its token links the notification's media style
    * to this session.
    */
   MediaSessionCompat mediaSession;
   String title_artist;

    @Override
    public void onCreate() {
        // Runs once per service instance, before any start command. It makes the session active,
        // lets it receive media buttons and transport controls, and gives it placeholder metadata.
        super.onCreate();
        notificationManager = new MediaNotificationManager(this);
        mediaSession = new MediaSessionCompat(this, getClass().getSimpleName());
        transportControls = mediaSession.getController().getTransportControls();
        mediaSession.setActive(true);
        mediaSession.setFlags(
                MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                        | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "...")

                .build());

        // The callbacks only defer to the base class, so playback follows the service actions and
        // not the session's transport controls.
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                super.onPlay();

            }

            @Override
            public void onPause() {
                super.onPause();
            }

            @Override
            public void onStop() {
                super.onStop();
            }

        });

        this.itsContext = this;

    }


    /**
     * Keeps the first activity passed. Later calls are ignored while one is held.
     */
    public static void ActivitySetter(Activity activity) {

        if(MAIN_ACTIVITY == null) {

            ForegroundService.MAIN_ACTIVITY = activity;

        }

    }
    @Override
    public boolean stopService(Intent name) {
        // The flag is cleared before the base class is asked to stop the named service.
        isServiceRunning = false;
        return super.stopService(name);
    }



    /**
     * Prepares the stream download, not the player: it requests focus, loads the station URL and
     * starts the copying thread. PlayPlayer starts the player separately. The catch blocks below
     * handle failures on this calling thread only, each clearing the flag and blanking the status
     * text.
     */
    private void vitamioPlayerInit() {

        try {

            requestAudioFocus();
            Uri mediaUrl;
            SharedPreferences preferences= getSharedPreferences("myPrefs",MODE_PRIVATE);

            // With no saved URL the default "nothing" has no protocol. new URL in the thread then
            // throws MalformedURLException, and the IOException branch resets the state.
            String urll= preferences.getString("url","nothing");

            mediaUrl= Uri.parse(urll);

            this.stationUrl = mediaUrl;
            Log.e("tag ", "Service created"+urll);

            // Installs the icy handler before the thread opens the URL, so icy station addresses
            // resolve to IcyURLStreamHandler.
            RegisterProtocol();


            stationUrl.toString();
            // Listeners see "Connecting..." before the first byte arrives.
            bufferingFilter.putExtra("BufferingStatus", "Connecting...");
            this.getApplicationContext().sendBroadcast(bufferingFilter);
            Runnable r = new Runnable() {
                public void run() {

                    int totalBytesRead = 0;
                    try {
                        URL url = new URL(stationUrl.toString());
                        InputStream inputStream = url.openStream();

                        // The name is fixed and any old file is removed, so each start begins with
                        // an empty file.
                        downloadingMediaFile = new File(getApplicationContext().getCacheDir(), "downloadingMedia.dat");

                        if (downloadingMediaFile.exists()) {
                            downloadingMediaFile.delete();
                        }

                        int bufferLength = 0;

                        // Chunks of up to 16384 bytes per read.
                        byte[] buffer = new byte[1024 * 16];
                        FileOutputStream fos = new FileOutputStream(downloadingMediaFile);
                        BufferedOutputStream bos = new BufferedOutputStream(fos);
                        // Keep reading while the player is alive and this thread is the current
                        // one; stop on an empty read or at the stream's end
                        do {
                            // A single-byte read that returns -1 marks the end of the stream and
                            // ends the loop. Otherwise a chunk read follows, and a chunk of zero
                            // or fewer bytes also ends it.
                            if (inputStream.read() != -1) {
                                if ((bufferLength = inputStream.read(buffer)) <= 0) {
                                    break;
                                }
                                fos.write(buffer, 0, bufferLength);
                                totalBytesRead += bufferLength;
                                // Integer division: after 45,000 bytes this is 45, and
                                // fireDataLoadUpdate reports "Buffering 26 %".
                                totalKbRead = totalBytesRead / 1000;
                                fireDataLoadUpdate();
                            } else {
                                break;
                            }
                        } while (player != null && dataDownloadThread == Thread.currentThread());
                        // Reached when the loop ends without error. The streams are closed and the
                        // status text is blanked.
                        inputStream.close();
                        bos.flush();
                        bos.close();
                        bufferingFilter.putExtra("BufferingStatus", " ");

                        ForegroundService.this.getApplicationContext().sendBroadcast(bufferingFilter);

                    } catch (IOException e) {
                        // Covers a malformed URL, a failed connection and read errors. It clears
                        // the flag, blanks the status and logs. The rethrow is caught at once, so
                        // the thread ends without an uncaught exception.
                        isServiceRunning = false;
                        bufferingFilter.putExtra("BufferingStatus", " ");
                        ForegroundService.this.getApplicationContext().sendBroadcast(bufferingFilter);
                        Log.e(getClass().getName(), "Unable to initialize the MediaPlayer for fileUrl=", e);
                        try {
                            isServiceRunning = false;
                            throw e;
                        } catch (IOException e1) {
                            isServiceRunning = false;
                            e1.printStackTrace();
                        }
                    }


                }
            };

            // Stored before start so the new thread's loop check finds itself current, and so any
            // earlier thread stops matching the field.
            dataDownloadThread = new Thread(r);
            dataDownloadThread.start();

        } catch (IllegalArgumentException e) {
            isServiceRunning = false;
            bufferingFilter.putExtra("BufferingStatus", " ");
            ForegroundService.this.getApplicationContext().sendBroadcast(bufferingFilter);
            Log.e("error", "IllegalArgumentException" + e.toString());
        } catch (SecurityException e) {
            isServiceRunning = false;
            bufferingFilter.putExtra("BufferingStatus", " ");
            ForegroundService.this.getApplicationContext().sendBroadcast(bufferingFilter);
            Log.d("error", "SecurityException" + e.toString());
        } catch (Exception e) {
            isServiceRunning = false;
            bufferingFilter.putExtra("BufferingStatus", " ");
            ForegroundService.this.getApplicationContext().sendBroadcast(bufferingFilter);
        }
    }
    /**
     * Turns downloaded kilobytes into a pseudo percentage. From 20 to 119 KB it shows kilobytes
     * minus 19, so 20 gives "Buffering 1 %" and 119 gives "Buffering 100 %". At 19 or below and at
     * 120 or above the status is a single space. It runs on the download thread after each chunk.
     */
    private void fireDataLoadUpdate() {

        if ((totalKbRead > 19) && (totalKbRead < 120)) {
            String bufferingProgress = (totalKbRead - 19) + " %";
            bufferingFilter.putExtra("BufferingStatus", "Buffering " + bufferingProgress);
            this.getApplicationContext().sendBroadcast(bufferingFilter);
        } else {
            bufferingFilter.putExtra("BufferingStatus", " ");
            this.getApplicationContext().sendBroadcast(bufferingFilter);
        }

    }

    /**
     * Installs a process-wide factory that returns the icy handler for "icy" and null for other
     * protocols, so Java's built-in handlers serve http and https. URL.setURLStreamHandlerFactory
     * may be set only once per JVM, and a later call throws an Error. That Error is caught here as
     * a Throwable and logged, so every call after the first only logs.
     */
    private void RegisterProtocol(){
        try {
            URL.setURLStreamHandlerFactory( new URLStreamHandlerFactory() {
                public URLStreamHandler createURLStreamHandler( String protocol ) {
                    Log.d( "", "Asking for stream handler for protocol: '" + protocol + "'" );
                    if ("icy".equals( protocol )) {
                        return new IcyURLStreamHandler();
                    }
                    return null;
                }
            });
        }
        catch (Throwable t) {
            Log.w( "", "Cannot set the ICY URLStreamHandler - maybe already set ? - " + t );
        }

    }
    /**
     * Drops any earlier manager reference, then asks for lasting media focus with this service as
     * listener. From API 26 it goes through an AudioFocusRequest that accepts a delayed gain, and
     * earlier through the stream-based call. Both callers go on to play whatever result it
     * returns.
     */
    private int requestAudioFocus(){

        if(mAudioManager != null){
            mAudioManager = null;
        }
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            AudioFocusRequest focusRequest =
                    ForegroundServiceApiHelper.createAudioFocusRequestBuilder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(playbackAttributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener(this)
                            .build();
            return mAudioManager.requestAudioFocus(focusRequest);
        } else{
             return mAudioManager.requestAudioFocus(this,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);

        }



    }
    /**
     * Runs only on API 26 and later, and only after mNotificationManager has been fetched. The
     * channel id matches the one the builder uses. Creating a channel with an id that already
     * exists updates it instead of adding another.
     */
    private void CreateNotificationChanner(){
        NotificationChannel mChannel = ForegroundServiceApiHelper.newNotificationChannel("com.app.liveonlineradio.channel_id", "com.app.liveonlineradio.channel", NotificationManager.IMPORTANCE_DEFAULT);
        mChannel.setDescription("LiveOnlineRadio");
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        mNotificationManager.createNotificationChannel(mChannel);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Dispatches on the action string. Returning START_REDELIVER_INTENT asks the system to
        // restart the service with the last delivered intent if the process is killed. A null
        // intent or an intent without an action changes nothing.
        Log.e("OnEvent..>>", "OnStartCommand...>>>>>");

        if (intent != null) {

            try {
                // Returning here keeps the equals checks below from running on a null action.
                if (intent.getAction() == null)
                    return START_REDELIVER_INTENT;
                if (intent.getAction().equals("com.apps.liveonlineradio.action.startforeground")) {

                    // Must run before PlayPlayer, which reads the stationUrl this method sets.
                    vitamioPlayerInit();

                    // The factory was already installed by vitamioPlayerInit, so this call only
                    // logs.
                    RegisterProtocol();


                    PlayPlayer();

                    // Fetched before channel creation and before any notify. The other actions and
                    // the receivers reuse this static.
                    mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
                        CreateNotificationChanner();

                    }

                    // A missing extra is null and is passed on as null to the activity intent and
                    // to the saved preferences.
                    String radioName = intent.getStringExtra("radioName");
                    String Category_Name = intent.getStringExtra("Category_Name");
                    String stationLink = intent.getStringExtra("stationLink");
                    String rid = intent.getStringExtra("rid");
                    String catId = intent.getStringExtra("catId");
                    String radioImage = intent.getStringExtra("radioImage");
                    String postName = intent.getStringExtra("postName");

                    boolean isWebRadio = intent.getBooleanExtra("isWebRadio", false);

                    // Tapping the notification reopens MainActivity with the same station extras.
                    Intent notificationIntent =  new Intent(getApplicationContext(), MainActivity.class);

                    notificationIntent.putExtra("radioName", radioName);
                    notificationIntent.putExtra("Category_Name", Category_Name);
                    notificationIntent.putExtra("stationLink", stationLink);
                    notificationIntent.putExtra("rid", rid);
                    notificationIntent.putExtra("catId", catId);
                    notificationIntent.putExtra("radioImage", radioImage);
                    notificationIntent.putExtra("isWebRadio", isWebRadio);
                    notificationIntent.putExtra("postName", postName);

                    new SharedPreferenceManager(getApplicationContext())
                            .SaveSelectedRadioDataInSharedPreference(stationLink , rid , catId , Category_Name ,
                                    radioName , isWebRadio , postName);


                    // Request code 0 with FLAG_UPDATE_CURRENT replaces the extras of an earlier
                    // matching pending intent, so a tap carries the latest station. FLAG_IMMUTABLE
                    // is required when targeting Android 12 and later.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                    // The singleton holds the three button pending intents and the builder for the
                    // play and pause paths and for the receivers.
                    AppNotification appNotification = AppNotification.getInstance();


                    Intent buttonPlayIntent = new Intent(this, NotificationPlayButtonHandler.class);
                    buttonPlayIntent.putExtra("action", "togglePause");
                    // Request codes 1, 2 and 3 keep the three broadcast pending intents apart,
                    // each aimed at its own receiver class.
                    PendingIntent buttonPlayPendingIntent = PendingIntent.getBroadcast(this, 1, buttonPlayIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    // Not added as an action yet. The pause paths later swap it into action slot
                    // 0.
                    appNotification.setButtonPlayPendingIndent(buttonPlayPendingIntent);


                    Intent  buttonPauseIntent = new Intent(this, NotificationPauseButtonHandler.class);
                    buttonPauseIntent.putExtra("action", "pause");
                    PendingIntent buttonPausePendingIntent = PendingIntent.getBroadcast(this, 2, buttonPauseIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    appNotification.setButtonPausePendingIndent(buttonPausePendingIntent);


                    Intent buttonCloseIntent = new Intent(this, NotificationCloseButtonHandler.class);
                    buttonCloseIntent.putExtra("action", "close");
                    PendingIntent buttonClosePendingIntent = PendingIntent.getBroadcast(this, 3, buttonCloseIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    appNotification.setButtonClosePendingIndent(buttonClosePendingIntent);

                    String CHANNEL_ID = "com.app.liveonlineradio.channel_id";
                    // Fills the static builder that the receivers edit later. A new start replaces
                    // the previous one.
                    builder = new NotificationCompat.Builder(this,CHANNEL_ID);
                    builder.setAutoCancel(false);
                    Log.e(getPackageName(), "media session 2....");

                    mediaPlaybackState = new PlaybackStateCompat.Builder()
                            .setActions(
                                    PlaybackStateCompat.ACTION_PLAY
                                            | PlaybackStateCompat.ACTION_PAUSE
                                            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                                            | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                                            | PlaybackStateCompat.ACTION_PLAY_PAUSE);

                    // Action 0 is Pause and action 1 is Close. The play and pause paths replace
                    // slot 0, and setShowActionsInCompactView(0, 1) keeps both visible in the
                    // collapsed view.
                    builder.setSmallIcon(R.drawable.icon_notification_2)
                            .setContentIntent(pendingIntent)
                            .setContentTitle(radioName)
                            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                            .setOngoing(true)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .addAction(R.drawable.ic_action_pause, "Pause", buttonPausePendingIntent)
                            .addAction(R.drawable.ic_action_cancel, "Close", buttonClosePendingIntent)
                            .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                                    .setShowActionsInCompactView(0, 1)
                                    .setMediaSession(mediaSession.getSessionToken()))
                            .setContentText(Category_Name);

                    // Loads the station image as the notification's large icon. The service enters
                    // the foreground from whichever callbacks fire.
                    Picasso.get()
                            .load(radioImage)
                            .into(imageTarget = new Target() {
                                @Override
                                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                                    // Scaled to 128 by 128 pixels without filtering.
                                    builder.setLargeIcon(Bitmap.createScaledBitmap(bitmap, 128, 128, false));
                                    mNotification = builder.build();
                                    AppNotification.getInstance().setBuilder(builder);
                                    // onPrepareLoad has put the service in the foreground, unless
                                    // Picasso had the image in memory; both use id 101.
                                    ForegroundService.this.startForeground(101,
                                            builder.build());
                                }
                                @Override
                                public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                                    // A bundled error image keeps the large icon present when the
                                    // station image cannot be loaded.
                                    Bitmap errorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.radio_error);
                                    builder.setLargeIcon(Bitmap.createScaledBitmap(errorBitmap, 128, 128, false));
                                    mNotification = builder.build();
                                    AppNotification.getInstance().setBuilder(builder);

                                    ForegroundService.this.startForeground(101,
                                            builder.build());
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                    // The service enters the foreground at once, before the image
                                    // loads; a station with no image gets no other callback.
                                    AppNotification.getInstance().setBuilder(builder);
                                    ForegroundService.this.startForeground(101, builder.build());
                                }
                            });
                } else if (intent.getAction().equals("com.apps.liveonlineradio.action.playforeground")) {

                    // Reuses the builder saved by the start action, so the title, text and image
                    // stay as they were.
                    AppNotification appNotification = AppNotification.getInstance();
                    NotificationCompat.Builder builder = appNotification.getBuilder();
                    // Keeps the URL from an earlier start. The one the player stored is read only
                    // when this instance has none, for example after the service was recreated.
                    if (stationUrl == null) {
                        this.stationUrl = Uri.parse(getSharedPreferences("myPrefs", MODE_PRIVATE).getString("url", "nothing"));

                    }

                    try {
                        // NotificationCompat.Builder has no setter for a single action, so its
                        // mActions list is read by reflection and slot 0 is replaced with Pause.
                        // If the field is missing, the exception is printed and the old action
                        // stays.
                        Field actionField = builder.getClass().getDeclaredField("mActions");
                        actionField.setAccessible(true);
                        ArrayList<NotificationCompat.Action> actions = (ArrayList<NotificationCompat.Action>) actionField.get(builder);
                        if (actions != null) {
                            actions.set(0, new NotificationCompat.Action(R.drawable.ic_action_pause, "Pause", appNotification.getButtonPausePendingIndent()));
                            actionField.set(builder, actions);
                        }
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                    }

                    // Focus is requested again because stopPlayer abandons it when playback
                    // pauses.
                    requestAudioFocus();
                    // No download thread is started here, unlike the start action, so no buffering
                    // progress is broadcast.
                    PlayPlayer();


                    Notification notification = builder.build();
                    // The assignment replaces every flag the build set, leaving only the ongoing
                    // flag.
                    notification.flags = Notification.FLAG_ONGOING_EVENT;
                    // Reusing id 101 updates the foreground notification in place.
                    mNotificationManager.notify(101, notification);

                } else if (intent.getAction().equals("com.apps.liveonlineradio.action.pauseforeground")) {

                    // Mirrors the play branch: slot 0 becomes Play with the stored play pending
                    // intent, the player is released, and notification 101 is reposted while the
                    // service stays in the foreground.
                    AppNotification appNotification = AppNotification.getInstance();
                    NotificationCompat.Builder builder = appNotification.getBuilder();
                    try {
                        Field actionField = builder.getClass().getDeclaredField("mActions");
                        actionField.setAccessible(true);
                        ArrayList<NotificationCompat.Action> actions = (ArrayList<NotificationCompat.Action>) actionField.get(builder);
                        if (actions != null) {
                            actions.set(0, new NotificationCompat.Action(R.drawable.ic_action_play, "Play", appNotification.getButtonPlayPendingIndent()));
                            actionField.set(builder, actions);
                        }
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                    }
                    // Releases the player instead of only pausing it, so a later play prepares the
                    // stream from scratch.
                    stopPlayer();

                    Notification notification = builder.build();
                    notification.flags = Notification.FLAG_ONGOING_EVENT;
                    mNotificationManager.notify(101, notification);

                } else if (intent.getAction().equals("com.apps.liveonlineradio.action.stopforeground")) {
                    Log.i(LOG_TAG, "Received Stop Foreground Intent");
                    NotificationCompat.Builder builder = AppNotification.getInstance().getBuilder();
                    // The close receiver sends this action through startForegroundService, which
                    // obliges the service to call startForeground. It does so here with id 1 just
                    // before leaving the foreground.
                    if (builder != null) {
                        startForeground(1, builder.build());
                        // Blocks the main thread for 100 ms.
                        waitALittle();
                    }
                    stopPlayer();
                    // true also removes the notification as the service leaves the foreground.
                    stopForeground(true);
                    // stopSelf(startId) stops the service only if no later start command has
                    // arrived since this one. onDestroy then releases the session.
                    stopSelf(startId);
                }
            } catch (Exception e) {
                // The flag is cleared and the error logged before the exception is rethrown to the
                // caller.
                isServiceRunning = false;
                Log.e("Exception:",e.toString());
                throw e;
            }


        }
        return START_REDELIVER_INTENT;
    }
    /**
     * Both branches do the same work. With no player, one is first fetched from
     * HybridMediaPlayer.getInstance. The stream URL is then set, this service is registered for
     * errors and readiness, and prepare begins; playback starts in onPrepared. stationUrl must be
     * non-null here. The flag turns true before preparing, so the receivers treat the service as
     * running while it connects.
     */
    private void PlayPlayer() {

        if(player == null){

            isServiceRunning = true;
            player = HybridMediaPlayer.getInstance(this);

            player.setDataSource(stationUrl.toString());   //fire  stream
            player.setOnErrorListener(this);
            player.setOnPreparedListener(this);
            player.prepare();

        } else {

            isServiceRunning = true;

            player.setDataSource(stationUrl.toString());   //fire  stream
            player.setOnErrorListener(this);
            player.setOnPreparedListener(this);
            player.prepare();
        }
    }
    @Override
    public void onError(Exception what,HybridMediaPlayer player) {

        // Clears the flag and sends "error" on "mediaPlayerRcver", then releases the player that
        // failed.
        isServiceRunning = false;
        Log.e("error","onError Called....Media Player");
        sendBroadcast(new Intent("mediaPlayerRcver").putExtra("some_msg", "error"));
        player.release();
        // The released player is dropped: the download loop ends and the next play makes a new one
        this.player = null;
    }

    @Override
    public void onCompletion(HybridMediaPlayer hybridMediaPlayer) {

    }

    @Override
    public void onPrepared(HybridMediaPlayer hybridMediaPlayer) {
        // Playback starts only once preparation has ended. The UI then receives "true" on
        // "mediaPlayerRcver" and an empty buffering status; other paths blank that status with a
        // single space.
        Log.e("error","onPrepared Called....Media Player");
        if(hybridMediaPlayer == null){
            isServiceRunning = false;
            sendBroadcast(new Intent("mediaPlayerRcver").putExtra("some_msg", "error"));
        } else {
            hybridMediaPlayer.play();
            isServiceRunning = true;
            sendBroadcast(new Intent("mediaPlayerRcver").putExtra("some_msg", "true"));
            bufferingFilter.putExtra("BufferingStatus", "");
            this.getApplicationContext().sendBroadcast(bufferingFilter);
        }
    }

    /**
     * Sleeps the calling thread for 100 ms. An interrupt cuts the wait short and is only printed.
     */
    private void waitALittle() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    /**
     * Start-only service: returning null means clients cannot bind.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Playback and focus are stopped before the session is released, since the session cannot
        // be used after release.
        stopPlayer();
        mediaSession.release();
        super.onDestroy();
        Log.i(LOG_TAG, "In onDestroy");
    }
    /**
     * Also abandons audio focus. The media session, created in onCreate, stays for a later play and
     * is released in onDestroy.
     */
    private void stopPlayer() {
        // Pausing comes before release. Clearing the field also ends the download loop at its next
        // chunk.
        if (player != null) {
            player.pause();
            player.release();
            player = null;

            // The status text is blanked only when a player existed.
            bufferingFilter.putExtra("BufferingStatus", " ");
            this.getApplicationContext().sendBroadcast(bufferingFilter);
        }
        // Cleared even when no player existed.
        isServiceRunning = false;

        if(mAudioManager != null){
            removeAudioFocus();
        }

    }

    /**
     * Gives up focus the same way it was requested: by request on API 26 and later, by listener
     * before that. Clearing mAudioManager marks focus as no longer held, so stopPlayer will not
     * abandon it twice.
     */
    private void removeAudioFocus(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            AudioFocusRequest focusRequest = ForegroundServiceApiHelper.createAudioFocusRequestBuilder(AudioManager.AUDIOFOCUS_GAIN).setAudioAttributes(playbackAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(this)
                    .build();
            mAudioManager.abandonAudioFocusRequest(focusRequest);

        } else{
            mAudioManager.abandonAudioFocus(this);
        }

        mAudioManager = null;
    }


    @Override
    public void onAudioFocusChange(int focusChange) {

        // Focus changes only adjust the volume of a player that is playing. Any gain restores full
        // volume, and any loss, a duckable one included, mutes it while the stream keeps playing.
        // A paused or missing player is left alone.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                if(player != null)
                if (player.isPlaying())
                    player.setVolume(1.0f);
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                if(player != null)
                if (player.isPlaying())
                    player.setVolume(0.0f);

                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Log.e("Audio Manager Call....", "AUDIOFOCUS_LOSS_TRANSIENT");
                if(player != null)
                if (player.isPlaying())
                    player.setVolume(0.0f);
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if(player != null)
                if (player.isPlaying())
                    player.setVolume(0.0f);
                break;

        }
    }


    /**
     * Handles the notification's Play button. It does nothing while the service reports itself
     * running, and shows a toast while the recorder's player runs. With MainActivity alive, it
     * asks the activity to play by broadcast. Otherwise it sends the service the play action
     * itself and marks the radio as playing. Either way it edits the static builder's slot 0 back
     * to Pause and reposts 101 from the builder AppNotification holds.
     */
    public static class NotificationPlayButtonHandler extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(ForegroundService.isServiceRunning){
                return;
        }
            if(VitamioRecorderPlayer.isServiceRunning){
                Toast.makeText(context, "Please stop record player first!", Toast.LENGTH_LONG).show();
                return;
            }
            if (MainActivity.activityAlive) {

                context.sendBroadcast(new Intent("playLiveOnlineRadio"));
                AppNotification appNotification = AppNotification.getInstance();
                try {
                    Field actionField = builder.getClass().getDeclaredField("mActions");
                    actionField.setAccessible(true);
                    ArrayList<NotificationCompat.Action> actions = (ArrayList<NotificationCompat.Action>) actionField.get(builder);
                    if (actions != null) {
                        actions.set(0, new NotificationCompat.Action(R.drawable.ic_action_pause, "Pause", appNotification.getButtonPausePendingIndent()));
                        actionField.set(builder, actions);
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                }
                mNotificationManager.notify(101, appNotification.getBuilder().build());
            } else {
                Intent notificaionIntent = new Intent(context, ForegroundService.class);
                notificaionIntent.setAction("com.apps.liveonlineradio.action.playforeground");
                // Starts the service as a foreground service from this receiver, so it works while
                // no activity is alive.
                ContextCompat.startForegroundService(context.getApplicationContext(), notificaionIntent);
                MainActivity.isRadioPlaying = true;
                context.sendBroadcast(new Intent("LiveOnlineRadioStatus"));
                AppNotification appNotification = AppNotification.getInstance();
                try {
                    Field actionField = builder.getClass().getDeclaredField("mActions");
                    actionField.setAccessible(true);
                    ArrayList<NotificationCompat.Action> actions = (ArrayList<NotificationCompat.Action>) actionField.get(builder);
                    if (actions != null) {
                        actions.set(0, new NotificationCompat.Action(R.drawable.ic_action_pause, "Pause", appNotification.getButtonPausePendingIndent()));
                        actionField.set(builder, actions);
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                }
                mNotificationManager.notify(101, appNotification.getBuilder().build());
            }
        }
    }
    /**
     * Handles the Pause button without checking the running flag. With MainActivity alive, it
     * broadcasts "pauseLiveOnlineRadio". Otherwise it marks the radio as stopped and sends the
     * service the pause action. Both paths swap slot 0 to Play and repost 101.
     */
    public static class NotificationPauseButtonHandler extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (MainActivity.activityAlive) {
                context.sendBroadcast(new Intent("pauseLiveOnlineRadio"));
                AppNotification appNotification = AppNotification.getInstance();
                try {
                    Field actionField = builder.getClass().getDeclaredField("mActions");
                    actionField.setAccessible(true);
                    ArrayList<NotificationCompat.Action> actions = (ArrayList<NotificationCompat.Action>) actionField.get(builder);
                    if (actions != null) {
                        actions.set(0, new NotificationCompat.Action(R.drawable.ic_action_play, "Play", appNotification.getButtonPlayPendingIndent()));
                        actionField.set(builder, actions);
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                }

                // This branch builds from the static builder, not the one AppNotification holds.
                mNotificationManager.notify(101, builder.build());
            } else {
                MainActivity.isRadioPlaying = false;
                Intent notificaionIntent = new Intent(context, ForegroundService.class);
                notificaionIntent.setAction("com.apps.liveonlineradio.action.pauseforeground");
                ContextCompat.startForegroundService(context.getApplicationContext(), notificaionIntent);

                context.sendBroadcast(new Intent("LiveOnlineRadioPauseStatus"));
                AppNotification appNotification = AppNotification.getInstance();
                try {
                    Field actionField = builder.getClass().getDeclaredField("mActions");
                    actionField.setAccessible(true);
                    ArrayList<NotificationCompat.Action> actions = (ArrayList<NotificationCompat.Action>) actionField.get(builder);
                    if (actions != null) {
                        actions.set(0, new NotificationCompat.Action(R.drawable.ic_action_play, "Play", appNotification.getButtonPlayPendingIndent()));
                        actionField.set(builder, actions);
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                }
                mNotificationManager.notify(101, appNotification.getBuilder().build());
            }

        }
    }
    /**
     * Handles the Close button. It sends the service the stop action, broadcasts the status and
     * stop events to the activity, and clears the playing flag. It leaves the notification alone
     * because the stop action removes it.
     */
    public static class NotificationCloseButtonHandler extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent notificaionIntent = new Intent(context, ForegroundService.class);
            notificaionIntent.setAction("com.apps.liveonlineradio.action.stopforeground");
            ContextCompat.startForegroundService(context.getApplicationContext(), notificaionIntent);
            context.sendBroadcast(new Intent("LiveOnlineRadioStatus"));
            context.sendBroadcast(new Intent("stopLiveOnlineRadio"));
            MainActivity.isRadioPlaying = false;

        }
    }
}
