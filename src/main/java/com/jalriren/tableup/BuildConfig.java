package com.jalriren.tableup;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalriren.tableup.blazingonion";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "blazingonion";
  public static final int VERSION_CODE = 194;
  public static final String VERSION_NAME = "1.0";
}
