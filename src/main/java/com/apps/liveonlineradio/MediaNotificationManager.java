package com.apps.liveonlineradio;

/**
 * The playback service's notification helper. ForegroundService builds and posts its notification
 * itself, so this holds only the service it was made for.
 */
public class MediaNotificationManager {

    private final ForegroundService service;

    public MediaNotificationManager(ForegroundService service) {
        this.service = service;
    }
}
