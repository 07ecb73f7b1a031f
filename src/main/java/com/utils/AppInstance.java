package com.utils;

/**
 * One cross-promoted app: its title, icon address, store package and whether it is an ad.
 */
public class AppInstance {
    public String title;
    public String icon;
    public String url;
    public boolean isAd;
}
