/*
 * Stand-in for the HybridMediaPlayer library, which is not served here: the members the app calls,
 * handed on to android.media.MediaPlayer.
 */
package hybridmediaplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

public class HybridMediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(HybridMediaPlayer player);
    }

    public interface OnErrorListener {
        void onError(Exception error, HybridMediaPlayer player);
    }

    public interface OnCompletionListener {
        void onCompletion(HybridMediaPlayer player);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private OnPreparedListener onPreparedListener;
    private OnErrorListener onErrorListener;
    private Exception dataSourceError;

    public static HybridMediaPlayer getInstance(Context context) {
        return new HybridMediaPlayer();
    }

    /** A player in use starts over with the new source; a rejected source is reported by prepare. */
    public void setDataSource(String path) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        dataSourceError = null;
        try {
            mediaPlayer.setDataSource(path);
        } catch (Exception e) {
            dataSourceError = e;
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    /** Prepares in the background; ends in onPrepared, or in onError on a failure. */
    public void prepare() {
        if (dataSourceError != null) {
            final Exception error = dataSourceError;
            handler.post(() -> reportError(error));
            return;
        }
        mediaPlayer.setOnPreparedListener(mp -> {
            if (onPreparedListener != null) onPreparedListener.onPrepared(this);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            reportError(new Exception("MediaPlayer error " + what + ", " + extra));
            return true;
        });
        try {
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            handler.post(() -> reportError(e));
        }
    }

    private void reportError(Exception error) {
        if (onErrorListener != null) onErrorListener.onError(error, this);
    }

    public void play() {
        if (mediaPlayer != null) mediaPlayer.start();
    }

    public void pause() {
        if (isPlaying()) mediaPlayer.pause();
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void setVolume(float volume) {
        if (mediaPlayer != null) mediaPlayer.setVolume(volume, volume);
    }
}
