/*
 * Decides from two phone-clock readings, in seconds, whether a fetched server time has gone stale.
 */
package com.yy.mobile.ui.basicfunction;

/**
 * When the server time that the share links carry is to be fetched again.
 */
public final class ShareUtil {

    /** How long a fetched server time is trusted, in seconds. */
    public static final long SERVER_TIME_VALID_SECONDS = 24 * 60 * 60;

    private ShareUtil() {
    }

    /**
     * Whether the server time fetched at lastSeconds (the phone's clock then) is to be fetched
     * again at nowSeconds: after a day, or when the phone's clock has gone back.
     */
    public static boolean needRefresh(long lastSeconds, long nowSeconds) {
        // With last 1000 and now 87400 the difference is 86400, exactly a day, so it refreshes;
        // now 999 lies before last, so it refreshes too.
        return nowSeconds < lastSeconds || nowSeconds - lastSeconds >= SERVER_TIME_VALID_SECONDS;
    }
}
