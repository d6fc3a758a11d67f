/*
 * Reads this app's PackageInfo for its version name and code, and parses the name into a Ver of
 * three ints. getLocalVersion builds that Ver once and caches it in a static field. After the
 * first call, every alias returns the same object whatever context is passed. A missing package or
 * null context gives "" and 0 rather than an exception.
 */
package com.yy.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.yy.common.mLog.MLog;

/**
 * The app's own version, read from its package: the version name ("1.2.3" or "1.2.3-SNAPSHOT") and
 * the version code.
 */
public final class VersionUtil {

    private static final String TAG = "VersionUtil";
    /**
     * Set once under the class lock in getLocalVersion and never reset.
     */
    private static Ver localVer;

    private VersionUtil() {
    }

    /** The version of the app the context belongs to; read once. */
    public static synchronized Ver getLocalVersion(Context context) {
        // Only the first call's context is read. If it is null, the cached Ver is 0.0.0 with an
        // empty name for the rest of the process.
        if (localVer == null) {
            localVer = new Ver(getVersionName(context));
        }
        return localVer;
    }

    public static Ver getVersion(Context context) {
        return getLocalVersion(context);
    }

    public static Ver getLocalVer(Context context) {
        return getLocalVersion(context);
    }

    public static Ver getVersionInfo(Context context) {
        return getLocalVersion(context);
    }

    public static Ver fromContext(Context context) {
        return getLocalVersion(context);
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // 0 also stands for no context or no package.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            MLog.error(TAG, "no package info", e);
            return null;
        }
    }

    /** A version name split into major, minor and build numbers. */
    public static class Ver {
        public int mMajor;
        public int mMinor;
        public int mBuild;
        private final String versionName;

        public Ver(String versionName) {
            this.versionName = versionName == null ? "" : versionName;
            String plain = this.versionName;
            // The dash suffix is dropped before splitting, so "1.2.3-SNAPSHOT" yields 1, 2, 3,
            // while versionName keeps the full text.
            int dash = plain.indexOf('-');
            if (dash >= 0) {
                plain = plain.substring(0, dash);
            }
            String[] parts = plain.split("\\.");
            // Missing parts default to 0, and each part goes through safeParseInt. "2.5" gives 2,
            // 5, 0. "" splits into one empty part and gives 0.0.0. A part like "3b" is no number
            // and gives 0.
            mMajor = parts.length > 0 ? StringUtils.safeParseInt(parts[0]) : 0;
            mMinor = parts.length > 1 ? StringUtils.safeParseInt(parts[1]) : 0;
            mBuild = parts.length > 2 ? StringUtils.safeParseInt(parts[2]) : 0;
        }

        /** The version name as the package gives it. */
        public String getVersionName() {
            return versionName;
        }

        /**
         * The context is ignored; this returns the same stored name as getVersionName().
         */
        public String getVersionName(Context context) {
            return versionName;
        }

        /** "major.minor.build". */
        public String getSimpleVersion() {
            // Rebuilt from the ints, so leading zeros and any suffix are lost: "1.02.3-rc" gives
            // "1.2.3".
            return mMajor + "." + mMinor + "." + mBuild;
        }

        public String getVersionString() {
            return getSimpleVersion();
        }

        public String toVersionString() {
            return getSimpleVersion();
        }

        public String toast() {
            return getSimpleVersion();
        }

        @Override
        public String toString() {
            // Unlike getSimpleVersion, this returns the name exactly as stored, suffix included.
            return versionName;
        }
    }
}
