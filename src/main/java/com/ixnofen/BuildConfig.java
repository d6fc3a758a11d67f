package com.ixnofen;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixnofen";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2911;
  public static final String VERSION_NAME = "88.2.8";
  public static final String DEPENDENCY_VERSION_1 = "88.2.0";
  public static final String DEPENDENCY_VERSION_2 = "1.0.2";
  public static final String DEPENDENCY_VERSION_3 = "1.2";
  public static final String DEPENDENCY_VERSION_4 = "3.4.39";
  public static final String DEPENDENCY_VERSION_5 = "1.9.5";
  public static final String DEPENDENCY_VERSION_6 = "213.0.126";
  public static final String DEPENDENCY_VERSION_7 = "2.0.27";
  public static final String DEPENDENCY_VERSION_8 = "2.6.9";
  public static final String DEPENDENCY_VERSION_9 = "7.0.2";
}
