package com.lanlanor.apps.superprocessos.Extras;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Only logs. getNotification() may be null, so its body is read only when present.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Handle messages received

        Log.d("MSG", "From: " + remoteMessage.getFrom());

        // Handle notification
        if (remoteMessage.getNotification() != null) {
            Log.d("MSG", "Notification Message Body: " + remoteMessage.getNotification().getBody());
        }
    }
}
