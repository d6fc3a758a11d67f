package com.yy.mobile.leakcanary;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.yy.mobile.leakcanary";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 5470;
    public static final String VERSION_NAME = "88.2.0";
}
