package com.mobile.scpsproex;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mobile.scpsproex";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mains";
  public static final int VERSION_CODE = 34;
  public static final String VERSION_NAME = "3.1.3";
}
