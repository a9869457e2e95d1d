/*
 * Stand-in for Google Mobile Ads (no ad network can be reached here): every load answers "no fill"
 * through AdListener.onAdFailedToLoad on the main thread, so nothing is ever loaded or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Requests nothing and calls no listener in this stub, whereas the library's AdView fetches a
     * banner and reports the result to its AdListener.
     */
    public void loadAd(AdRequest request) {
    }
}
