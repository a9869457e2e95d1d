/*
 * Saves a list of strings under one key in the default shared preferences as a single string
 * joined by a fixed separator; getList splits it back on that same separator.
 */
package com.lanlanor.apps.superprocessos.Extras;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class StringListStorage {

    private SharedPreferences prefs;

    private String defaultValue = "";

    public StringListStorage(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public ArrayList<String> getList(String key) {
        // An absent key yields the empty default, which TextUtils.split turns into an empty list;
        // an element that itself contained the separator comes back as several elements.
        return new ArrayList<>(Arrays.asList(TextUtils.split(prefs.getString(key, defaultValue), "‚‗‚")));
    }

    public void putList(String key, ArrayList<String> stringList) {
        checkKey(key);
        String[] array = stringList.toArray(new String[stringList.size()]);
        prefs.edit().putString(key, TextUtils.join("‚‗‚", array)).apply();
    }

    public void checkKey(String key) {
        if (key == null) {
            throw new NullPointerException();
        }
    }
}
