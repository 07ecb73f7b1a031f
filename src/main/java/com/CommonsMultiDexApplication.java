package com;

import androidx.multidex.MultiDexApplication;

/**
 * The app's Application base: multidex support (androidx) for the app's code, which spans more than one dex file.
 */
public class CommonsMultiDexApplication extends MultiDexApplication {
}
