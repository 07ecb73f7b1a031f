// Small working replacement for the gdprdialog library (not served): see GDPR.
package com.michaelflisar.gdprdialog;

/**
 * The networks carry only a name here, without the library's privacy-policy links.
 */
public class GDPRDefinitions {
    public static final GDPRNetwork ADMOB = new GDPRNetwork("AdMob");
    public static final GDPRNetwork FAN = new GDPRNetwork("Facebook Audience Network");
    public static final GDPRNetwork MOPUB = new GDPRNetwork("MoPub");
    public static final GDPRNetwork FLURRY_ANALYTICS = new GDPRNetwork("Flurry Analytics");
    public static final GDPRNetwork FIREBASE_ANALYTICS = new GDPRNetwork("Firebase Analytics");
    public static final GDPRNetwork FIREBASE_CRASH = new GDPRNetwork("Firebase Crashlytics");
    public static final GDPRNetwork FIREBASE_CLOUD_MESSAGING = new GDPRNetwork("Firebase Cloud Messaging");
}
