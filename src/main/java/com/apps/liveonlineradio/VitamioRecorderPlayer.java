package com.apps.liveonlineradio;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.util.Log;

import hybridmediaplayer.HybridMediaPlayer;

public class VitamioRecorderPlayer extends Service implements HybridMediaPlayer.OnPreparedListener,
        HybridMediaPlayer.OnErrorListener, HybridMediaPlayer.OnCompletionListener,
        AudioManager.OnAudioFocusChangeListener {

    /**
     * Static so other components can check playback; set on start and prepare, cleared on error,
     * stop and destroy.
     */
    public static boolean isServiceRunning = false;
    private AudioManager mAudioManager;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean stopService(Intent name) {
        isServiceRunning = false;
        return super.stopService(name);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true asks for onRebind when clients bind again.
        return true;
    }

    HybridMediaPlayer player;

    @Override
    public void onCreate() {
        super.onCreate();
        // Focus is held for the whole life of the service and abandoned in onDestroy.
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Request audio focus for playback
        mAudioManager.requestAudioFocus(this,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStart(intent, startId);
        // With START_STICKY the system may restart the service with a null intent; that, or a
        // missing "path" extra, throws inside the try, clears the flag and stops the service.
        try {
            isServiceRunning = true;
            Log.e("record path", intent.getStringExtra("path"));
            // A recording that is playing gives way to the new one
            if (player != null) {
                player.release();
            }
            player = HybridMediaPlayer.getInstance(VitamioRecorderPlayer.this);
            player.setDataSource(intent.getStringExtra("path"));
            player.setOnErrorListener(VitamioRecorderPlayer.this);
            player.setOnPreparedListener(VitamioRecorderPlayer.this);
            // Playback starts in onPrepared, not here.
            player.prepare();

        } catch (Exception e) {
            isServiceRunning = false;
            stopSelf();
        }
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        if (player != null) {
            player.pause();
            player.release();
            player = null;
        }
        isServiceRunning = false;
        mAudioManager.abandonAudioFocus(this);
        super.onDestroy();
    }

    @Override
    public void onCompletion(HybridMediaPlayer hybridMediaPlayer) {

    }

    @Override
    public void onError(Exception e, HybridMediaPlayer hybridMediaPlayer) {
        isServiceRunning = false;
        hybridMediaPlayer.release();
        player = null;
        // Nothing to play: the service stops, which gives up audio focus
        stopSelf();
    }

    @Override
    public void onPrepared(HybridMediaPlayer hybridMediaPlayer) {
        hybridMediaPlayer.play();
        isServiceRunning = true;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }
}
