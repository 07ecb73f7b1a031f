package com.email.fast.secure.mail;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.email.fast.secure.mail";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "emailapp-2.12.0";
  public static final int VERSION_CODE = 12;
}
