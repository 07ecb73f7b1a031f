/*
 * Debug screen that reads the flurry_enabled boolean resource and shows it as "enabled" in green
 * or "disabled" in red. Back press and destroy defer to the superclass, and destroy also writes a
 * debug log line.
 */
package com.talmetec;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ads.control.R;

public class DebugAnalayticsActivity extends AppCompatActivity {
    public static String TAG = DebugAnalayticsActivity.class.getSimpleName();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_debug_analytics);
        TextView statusText = findViewById(R.id.flurry_status_val);
        boolean enabled = getResources().getBoolean(R.bool.flurry_enabled);
        statusText.setText(enabled ? "enabled" : "disabled");
        // The colour is chosen from the same flag as the text, so the two always agree.
        statusText.setTextColor(enabled ? getResources().getColor(R.color.green) : getResources().getColor(R.color.red));

    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "on destory");
        super.onDestroy();

    }
}
