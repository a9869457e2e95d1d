package com.lanlanor.apps.superprocessos.Extras;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    /**
     * Only logs the value from getToken(); nothing here stores it or sends it anywhere.
     */
    @Override
    public void onTokenRefresh() {
        String tkn = FirebaseInstanceId.getInstance().getToken();
        Log.d("TAG", "Refreshed token: " + tkn);
    }
}
