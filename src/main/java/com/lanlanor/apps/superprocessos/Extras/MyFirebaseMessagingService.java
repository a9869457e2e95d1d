package com.lanlanor.apps.superprocessos.Extras;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.d;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Only logs. b() may be null, so its body is read only when present.
     */
    @Override
    public void a(d remoteMessage) {

        // Handle messages received

        Log.d("MSG", "From: " + remoteMessage.a());

        // Handle notification
        if (remoteMessage.b() != null) {
            Log.d("MSG", "Notification Message Body: " + remoteMessage.b().a());
        }
    }
}
