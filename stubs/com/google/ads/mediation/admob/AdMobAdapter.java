package com.google.ads.mediation.admob;

/** Stand-in for the AdMob adapter (not served): the key of its network extras in a request. */
public class AdMobAdapter {
}
