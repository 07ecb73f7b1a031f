package com.dalvonex.lib_nativeemail.activities;

import android.os.Bundle;

import com.dalvonex.lib_nativeemail.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All the quick apps of the asset top-apps.json, each opening as in the top-apps grid.
 */
public class QuickAppsActivity extends BaseSectionsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_quick_apps);
        try {
            renderData(findViewById(R.id.topAppsGrid), new JSONObject(loadJSONFromAsset("top-apps.json")));
        } catch (JSONException e) {
        }
    }
}
