/*
 * Shows a long Snackbar with the given text, anchored to the view passed in; the constructor only
 * stores the activity.
 */
package com.dalvonex.lib_nativeemail.utils;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class Utils {

    private final Activity activity;

    public Utils(Activity activity) {
        this.activity = activity;
    }

    public void showSnackbar(View view, String text) {
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show();
    }
}
