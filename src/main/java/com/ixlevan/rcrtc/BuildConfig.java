package com.ixlevan.rcrtc;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.ixlevan.rcrtc";
  public static final String BUILD_TYPE = "rooms_release";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
