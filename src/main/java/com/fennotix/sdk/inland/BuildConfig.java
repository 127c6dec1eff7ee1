package com.fennotix.sdk.inland;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean DEBUG_STATUS = true;
  public static final String APPLICATION_ID = "com.fennotix.sdk.inland";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "3.1.2";
}
