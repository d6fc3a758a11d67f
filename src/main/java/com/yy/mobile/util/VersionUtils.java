/*
 * Parses a version name once, in the constructor, into its dot-separated numbers and a test-build
 * flag, and keeps the name and code beside them. The installed app's version is read from the
 * PackageManager on the first getLocalVersion call and cached for the life of the process. Every
 * static alias ends in that cached object or in a fresh parse. Comparison works only on the parsed
 * numbers, never on the name text or the code.
 */
package com.yy.mobile.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A version of the app such as "7.3.1" or "7.3.1-beta": its numbers, its name and its code. The
 * factories read the installed package's version, or parse a version text.
 */
public class VersionUtils {

    /** A version; the factories hand out these. */
    public static class VersionInfo extends VersionUtils {
        VersionInfo(String name, int code) {
            super(name, code);
        }
    }

    /**
     * Cache of the installed version; written and read only inside the synchronized
     * getLocalVersion.
     */
    private static VersionInfo sLocal;

    private final String mName;
    private final int mCode;
    private final int[] mNumbers;
    /** A version with a suffix after '-', e.g. "7.3.1-beta", is a test build. */
    public final boolean isTestVersion;

    VersionUtils(String name, int code) {
        // A null name becomes the empty name, so a package without a versionName still parses.
        mName = name == null ? "" : name.trim();
        mCode = code;
        int dash = mName.indexOf('-');
        // The dash must have text after it: "7.3.1-beta" (dash 5, length 10) is a test version,
        // while "7.3.1-" (dash 5, length 6) is not.
        isTestVersion = dash >= 0 && dash < mName.length() - 1;
        String numbers = dash >= 0 ? mName.substring(0, dash) : mName;
        List<Integer> list = new ArrayList<>();
        // Only the part before the first dash is split, so "7.3.1-beta" gives the parts "7", "3",
        // "1", and each goes through StringUtils.safeParseInt.
        for (String part : numbers.split("\\.")) {
            list.add(StringUtils.safeParseInt(part));
        }
        mNumbers = new int[list.size()];
        for (int i = 0; i < mNumbers.length; i++) {
            mNumbers[i] = list.get(i);
        }
    }

    // ---- factories ----

    /** The installed app's version (read once). */
    public static synchronized VersionInfo getLocalVersion(Context context) {
        // Only the first call reads the package; the Context passed on later calls is ignored.
        if (sLocal == null) {
            String name = "";
            int code = 0;
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                name = info.versionName;
                code = info.versionCode;
            } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                // an unknown package has version "" and code 0
            }
            // Stored even when the lookup failed, so a failed read is not retried and the empty
            // name and code 0 stay cached.
            sLocal = new VersionInfo(name, code);
        }
        return sLocal;
    }

    /**
     * Every alias below returns the same cached object as getLocalVersion.
     */
    public static VersionInfo getLocalVer(Context context) { return getLocalVersion(context); }
    public static VersionInfo getVersionInfo(Context context) { return getLocalVersion(context); }
    public static VersionInfo getInfo(Context context) { return getLocalVersion(context); }
    public static VersionInfo getInstance(Context context) { return getLocalVersion(context); }
    public static VersionInfo forContext(Context context) { return getLocalVersion(context); }
    public static VersionInfo from(Context context) { return getLocalVersion(context); }
    public static VersionInfo with(Context context) { return getLocalVersion(context); }
    public static VersionInfo of(Context context) { return getLocalVersion(context); }
    public static VersionInfo create(Context context) { return getLocalVersion(context); }

    /** The version a text such as "7.3.1" names (code 0). */
    public static VersionInfo parseVersion(String name) {
        // Not cached: each call parses anew and returns a new object.
        return new VersionInfo(name, 0);
    }

    public static VersionInfo parse(String name) { return parseVersion(name); }

    public static String getVersionName(Context context) {
        return getLocalVersion(context).getVersionName();
    }

    public static int getVersionCode(Context context) {
        return getLocalVersion(context).getVersionCode();
    }

    // ---- the version ----

    public String getVersionName() {
        return mName;
    }

    public String getVersionString() { return getVersionName(); }
    public String toVersionString() { return getVersionName(); }
    public String getCurrentVersion() { return getVersionName(); }
    public String getVersion() { return getVersionName(); }

    public int getVersionCode() {
        return mCode;
    }

    /** The numbers of the version: "7.3.1" gives {7, 3, 1}. */
    public int[] getVersionNumbers() {
        // A copy, so callers cannot change the numbers isHigherThan compares.
        return mNumbers.clone();
    }

    /** Compares number by number; a missing number counts as 0. */
    public boolean isHigherThan(VersionUtils other) {
        // Walks the longer list and pads the shorter with zeros: "7.10" against "7.9" returns true
        // at the second number (10 > 9), and "7.3" against "7.3.0" finds no difference.
        int n = Math.max(mNumbers.length, other.mNumbers.length);
        for (int i = 0; i < n; i++) {
            int a = i < mNumbers.length ? mNumbers[i] : 0;
            int b = i < other.mNumbers.length ? other.mNumbers[i] : 0;
            if (a != b) {
                return a > b;
            }
        }
        // Equal versions are not higher, so the test is strict.
        return false;
    }

    @Override
    public String toString() {
        return String.valueOf(mCode);
    }
}
