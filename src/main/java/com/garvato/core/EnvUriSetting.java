/*
 * Names the three server environments and carries the pair of hosts each one uses. getUriSetting
 * turns the stored ordinal back into a constant only while AppConfig is enabled and the number is
 * in range; in every other case the result is Product.
 */
package com.garvato.core;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.util.pref.PreferenceManager2;

/**
 * The server environments the HTTP addresses are built for, each with its data and index hosts.
 * Stored by ordinal under PREF_URI_SETTING (see Env.setUriSetting): new constants go at the end.
 */
public enum EnvUriSetting {

    /**
     * 开发环境
     */
    Dev("datadev.3g.live.example", "idxdev.3g.live.example"),

    /**
     * 正式环境
     */
    Product("data.3g.live.example", "idx.3g.live.example"),

    /**
     * 测试环境
     */
    Test("datatest.3g.live.example", "idxtest.3g.live.example");

    /** The app type that the data and index paths start with. */
    private static final String URI_APP_TYPE = "mobyy";

    /**
     * Set once by the constructor and never changed afterwards.
     */
    private final String dataDomain;
    private final String idxDomain;

    EnvUriSetting(String dataDomain, String idxDomain) {
        this.dataDomain = dataDomain;
        this.idxDomain = idxDomain;
    }

    public String getDataDomain() {
        return dataDomain;
    }

    public String getIdxDomain() {
        return idxDomain;
    }

    /**
     * Shared by all constants, since it does not depend on the environment.
     */
    public static String getUriAppType() {
        return URI_APP_TYPE;
    }

    /**
     * The stored environment while AppConfig is enabled; Product otherwise, or when nothing valid is
     * stored.
     */
    public static EnvUriSetting getUriSetting() {
        if (AppConfig.getInstance().isEnabled()) {
            int pref = PreferenceManager2.getInstance().getInt("PREF_URI_SETTING", -1);
            // For example, a stored 0 gives Dev, and a stored 3 is out of range and gives Product.
            if (pref > -1 && pref < values().length) {
                return values()[pref];
            }
        }
        return Product;
    }
}
