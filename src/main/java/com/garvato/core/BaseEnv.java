/*
 * Tells the core which service and turntable environments to use. Both getters read an ordinal
 * from preferences only while AppConfig is enabled, and check it against the enum's range, so a
 * missing or stale number falls back to Product. The class is a singleton, created the first time
 * it is asked for.
 */
package com.garvato.core;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.util.pref.PreferenceManager2;

/**
 * The environment settings that the core reads: which service and turntable servers to use. Like
 * Env, a setting is read from PreferenceManager2 only while AppConfig is enabled; otherwise the
 * product value is returned.
 */
public class BaseEnv {

    /** The one instance; Env.getInstance replaces one that is not an Env. */
    protected static BaseEnv instance;

    public static BaseEnv getInstance() {
        // Creation happens under the class lock, so two threads never make two instances; the read
        // on return happens outside the lock.
        synchronized (BaseEnv.class) {
            if (instance == null) {
                instance = new BaseEnv();
            }
        }
        return instance;
    }

    /**
     * Stored by ordinal, which is also the environment index given to switchEnvironment: Product
     * must stay at index 1 and new constants go at the end.
     */
    public enum SvcSetting {
        Dev,
        Product,
        Test,
        selfDefind
    }

    /** Persisted by ordinal, so new constants belong at the end. */
    public enum TurnTableSetting {
        Dev,
        Product,
        Test
    }

    /** A missing or out-of-range stored value yields Product. */
    public SvcSetting getSvcSetting() {
        if (AppConfig.getInstance().isEnabled()) {
            int pref = PreferenceManager2.getInstance().getInt("PREF_SVC_SETTING", -1);
            // With four constants, a stored 2 gives Test, while -1 (nothing stored) or 4 give
            // Product.
            if (pref > -1 && pref < SvcSetting.values().length) {
                return SvcSetting.values()[pref];
            }
        }
        return SvcSetting.Product;
    }

    /** A missing or out-of-range stored value yields Product. */
    public TurnTableSetting getTurnTableSetting() {
        if (AppConfig.getInstance().isEnabled()) {
            int pref = PreferenceManager2.getInstance().getInt("PREF_TURNTABLE_SETTING", -1);
            // Only 0 to 2 are accepted here, so a stored 3 yields Product.
            if (pref > -1 && pref < TurnTableSetting.values().length) {
                return TurnTableSetting.values()[pref];
            }
        }
        return TurnTableSetting.Product;
    }

    /** Whether the app runs as a debug build. */
    public boolean isDebugMode() {
        return AppConfig.getInstance().isDebugMode();
    }

    /** The encoder preset of mobile live; 1 unless Env stores another. */
    public int getPreMobileLiveVideoEncodePreset() {
        return 1;
    }
}
