package com.yy.core;

/**
 * Automatically generated file. Must not modify.
 *
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.yy.core";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 7724;
  public static final String VERSION_NAME = "63.3.20";
}
