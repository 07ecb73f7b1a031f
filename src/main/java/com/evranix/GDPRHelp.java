/*
 * Static helpers that read MoPub's stored personal-info consent status, plus an init that starts
 * the gdprdialog library and keeps the context and debug flag in static fields. Both checks
 * swallow any exception, such as one from a null manager, and then return a fixed default.
 */
package com.evranix;

import android.content.Context;
import android.util.Log;

import com.michaelflisar.gdprdialog.GDPR;
import com.mopub.common.MoPub;
import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.PersonalInfoManager;

public class GDPRHelp {
    public static String TAG = "GDPRHelp";
    static Context context;
    static boolean DEBUG;
    private static GDPRHelp instance;

    public static GDPRHelp getInstance() {
        if (instance == null) {
            instance = new GDPRHelp();
        }
        return instance;
    }

    /**
     * Any status value other than UNKNOWN, compared case-insensitively, counts as valid, so an
     * explicit yes and an explicit no both return true; any failure returns false.
     */
    public static boolean hasGivenValidConsent() {
        boolean output = false;
        try {
            PersonalInfoManager mPersonalInfoManager = MoPub.getPersonalInformationManager();

            Log.d(TAG, "hasGivenValidConsent, val = " + mPersonalInfoManager.getPersonalInfoConsentStatus().getValue());
            output = !mPersonalInfoManager.getPersonalInfoConsentStatus().getValue().equalsIgnoreCase(ConsentStatus.UNKNOWN.getValue());
        } catch (Exception e){
        }
        return output;
    }

    public static boolean isLegitimateInterest() {
        // Defaults to true and turns false only for an explicit no; a failure keeps true.
        boolean output = true;
        try {
            PersonalInfoManager mPersonalInfoManager = MoPub.getPersonalInformationManager();
            boolean isExplicitNo = mPersonalInfoManager.getPersonalInfoConsentStatus().getValue().equalsIgnoreCase(ConsentStatus.EXPLICIT_NO.getValue());
            output = !isExplicitNo;
        } catch (Exception e){
        }
        return output;
    }

    public void init(Context context, boolean debug) {
        Log.d(TAG, "init");
        GDPR.getInstance().init(context);

        GDPRHelp.context = context;
        DEBUG = debug;
    }


}
