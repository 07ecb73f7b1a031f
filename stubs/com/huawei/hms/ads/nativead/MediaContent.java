package com.huawei.hms.ads.nativead;

/** Stand-in for HUAWEI Ads (not served): a native ad's media. */
public class MediaContent {
    final String text;

    MediaContent(String text) {
        this.text = text;
    }
}
