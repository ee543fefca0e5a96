/*
 * Builds a notification channel and an audio focus request builder for the service, which calls
 * them only after checking for API 26 or later.
 */
package com.apps.liveonlineradio;

import android.app.NotificationChannel;
import android.media.AudioFocusRequest;

/** Wrappers for constructors that only exist from API level 26. */
public final class ForegroundServiceApiHelper {

    public static NotificationChannel newNotificationChannel(String channelID, CharSequence name, int importance) {
        return new NotificationChannel(channelID, name, importance);
    }

    /**
     * The caller adds the attributes, listener and delayed-gain setting before build().
     */
    public static AudioFocusRequest.Builder createAudioFocusRequestBuilder(int durationHint) {
        return new AudioFocusRequest.Builder(durationHint);
    }

}
