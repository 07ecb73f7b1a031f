package com.ads.control;

import android.content.Context;

import java.util.Locale;

/**
 * Placement ids are string resources named "<network>_<type>" in lower case.
 */
public class AdUnitHelper {

    /**
     * "NA" when the app has no placement of that type for the network.
     */
    public static String getPlacement(Context context, String network, String type) {
        int id = context.getResources().getIdentifier((network + "_" + type).toLowerCase(Locale.ROOT), "string", context.getPackageName());
        return id == 0 ? "NA" : context.getString(id);
    }
}
