/*
 * Stand-in for Google Mobile Ads (no ad network can be reached here): every load answers "no fill"
 * through AdListener.onAdFailedToLoad on the main thread, so nothing is ever loaded or shown.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
