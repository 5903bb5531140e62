package com.selvedex.pal.rcv;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.selvedex.pal.rcv";
  public static final String BUILD_TYPE = "release";

  public static final String BUILD_NUMBER = "73";
  public static final String SHORT_VERSION_NAME = "21.4.20";

  public static final String REVISION = "6c851cf";
  public static final String TARGET_ENVIRONMENT = "Glip";
  public static final String VERSION_CODE = "621420073";
  public static final boolean DUMP_PUSHES = Boolean.parseBoolean("false");
}
