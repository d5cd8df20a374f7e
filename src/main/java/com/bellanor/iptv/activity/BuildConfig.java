package com.bellanor.iptv.activity;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bellanor.iptv.activity";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "product";
  public static final int VERSION_CODE = 20241118;
  public static final String VERSION_NAME = "4.9.7";
}
