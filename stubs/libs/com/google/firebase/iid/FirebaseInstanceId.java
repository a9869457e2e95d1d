/*
 * Stand-in for Firebase Cloud Messaging (its servers and project configuration cannot be had here).
 * The host delivers events by starting the service with the action of its intent filter.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    // Made on this device, once per process: no FCM server issues one here.
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * Never null in this stub, whereas the library's getToken gives null until a token has been
     * issued.
     */
    public String getToken() {
        return token;
    }
}
