/*
 * Stand-in for Firebase Cloud Messaging (its servers and project configuration cannot be had here).
 * The host delivers events by starting the service with the action of its intent filter.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

/**
 * A message as the host hands it in: the sender under "from", and a notification when the
 * extras hold "gcm.notification.body".
 */
public class RemoteMessage {

    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }

    public String getFrom() {
        return data.getString("from");
    }

    public Notification getNotification() {
        return data.containsKey("gcm.notification.body") ? new Notification(data.getString("gcm.notification.body")) : null;
    }

    public static class Notification {

        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
