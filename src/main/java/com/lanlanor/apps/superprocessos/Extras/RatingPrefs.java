package com.lanlanor.apps.superprocessos.Extras;

import android.content.Context;
import android.content.SharedPreferences;

public class RatingPrefs {

    private Context context;

    private SharedPreferences prefs;

    public RatingPrefs(Context context) {
        this.context = context;
    }

    // returns true unless the user opted out of the rating dialog
    public boolean shouldShowRating() {
        prefs = context.getSharedPreferences("RatingDialog", Context.MODE_PRIVATE);
        // A missing "show_never" key counts as false, so the rating shows until it is set to true.
        return !prefs.getBoolean("show_never", false);
    }
}
