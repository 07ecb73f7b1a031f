package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Google Mobile Ads (not served):  an ad request with network extras per adapter. */
public class AdRequest {
    protected final Map<Class<?>, Bundle> networkExtras = new HashMap<>();
}
