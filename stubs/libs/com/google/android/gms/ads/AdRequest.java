/*
 * Stand-in for Google Mobile Ads (no ad network can be reached here): every load answers "no fill"
 * through AdListener.onAdFailedToLoad on the main thread, so nothing is ever loaded or shown.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
