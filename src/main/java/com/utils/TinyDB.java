/*
 * Keeps lists of longs as one comma-joined string per key and reads them back by splitting and
 * parsing; objectExists only reports whether the key is present.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Lists kept in a private preferences file, named as SharedPrefHelper names it ("default" for null).
 */
public class TinyDB {

    private final SharedPreferences preferences;

    public TinyDB(String prefName, Context context) {
        preferences = context.getSharedPreferences(prefName == null ? "default" : prefName, Context.MODE_PRIVATE);
    }

    public ArrayList<Long> getListLong(String key) {
        ArrayList<Long> list = new ArrayList<>();
        // A missing key reads as an empty string, which splits into no parts and yields an empty
        // list; a part that is not a number throws NumberFormatException.
        for (String value : TextUtils.split(preferences.getString(key, ""), ",")) {
            list.add(Long.parseLong(value));
        }
        return list;
    }

    public void putListLong(String key, ArrayList<Long> list) {
        // For example, [1, 2, 3] is saved as "1,2,3"; apply writes it in the background.
        preferences.edit().putString(key, TextUtils.join(",", list)).apply();
    }

    public boolean objectExists(String key) {
        return preferences.contains(key);
    }
}
