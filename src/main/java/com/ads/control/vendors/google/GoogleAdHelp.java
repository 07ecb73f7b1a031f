package com.ads.control.vendors.google;

import android.content.Context;

import com.ads.control.vendors.VendorAdHelp;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

/**
 * Base of the Google networks; one instance per network name in AdHelpMain.ordering.
 */
public abstract class GoogleAdHelp extends VendorAdHelp {

    public String networkName;

    abstract AdRequest getAdRequest(String ad_id_identifier);

    @Override
    public void init(Context context, boolean debug) {
        super.init(context, debug);
        MobileAds.initialize(context);
    }
}
