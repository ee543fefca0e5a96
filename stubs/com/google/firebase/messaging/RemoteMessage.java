/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage: the delivered intent's extras, with the
 * notification payload under the "gcm.notification." keys.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {

    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras;
    }

    /** Null for a data-only message, which has no notification body. */
    public Notification getNotification() {
        return extras.containsKey("gcm.notification.body") ? new Notification(extras) : null;
    }

    public static class Notification {
        private final String body;

        Notification(Bundle extras) {
            body = extras.getString("gcm.notification.body");
        }

        public String getBody() {
            return body;
        }
    }
}
