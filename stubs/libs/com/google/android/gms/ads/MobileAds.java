/*
 * Stand-in for Google Mobile Ads (no ad network can be reached here): every load answers "no fill"
 * through AdListener.onAdFailedToLoad on the main thread, so nothing is ever loaded or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Empty in this stub, whereas the library's call starts the ads SDK.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
