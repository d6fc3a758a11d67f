/*
 * A single instance holds the chosen settings in memory and in the "peiwan_env" shared
 * preferences: each setter changes the field and saves at once, and init reads them back, so until
 * init runs the getters return null and 0. Each enum setting is stored as its ordinal, with -1 for
 * none, so reordering or inserting constants changes what an already saved value reads as.
 */
package com.yy.core.consts;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.common.util.AppContextHolder;

/**
 * The server environments the app talks to, chosen on the debug settings screen and kept across
 * starts. A setting that was never chosen reads null; the servers then use their own default.
 */
public class Env {

    private static final String PREF_NAME = "peiwan_env";
    private static final String KEY_SVC = "svc_setting";
    private static final String KEY_URI = "uri_setting";
    private static final String KEY_IM = "im_setting";
    private static final String KEY_CUSTOM_SVC_ID = "custom_svc_id";

    /** In the order of the servers' SvcType: the ordinal is the environment id. */
    public enum SvcSetting {
        Dev, Product, Test, selfDefind
    }

    public enum UriSetting {
        Dev, Product, Test
    }

    public enum ImSetting {
        Dev, Product
    }

    private static final Env INSTANCE = new Env();

    private SvcSetting svcSetting;
    private UriSetting uriSetting;
    private ImSetting imSetting;
    private int customSvcId;

    private Env() {
    }

    public static Env getInstance() {
        return INSTANCE;
    }

    /** Reads the stored settings. */
    public synchronized void init() {
        SharedPreferences pref = pref();
        if (pref == null) {
            return;
        }
        // read maps a stored number back: for SvcSetting, 3 gives selfDefind, while -1 (never
        // saved) or 4 gives null.
        svcSetting = read(SvcSetting.values(), pref.getInt(KEY_SVC, -1));
        uriSetting = read(UriSetting.values(), pref.getInt(KEY_URI, -1));
        imSetting = read(ImSetting.values(), pref.getInt(KEY_IM, -1));
        // A custom id that was never saved reads 0.
        customSvcId = pref.getInt(KEY_CUSTOM_SVC_ID, 0);
    }

    private static <T> T read(T[] values, int ordinal) {
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : null;
    }

    private static SharedPreferences pref() {
        Context context = AppContextHolder.getInstance().getAppContext();
        // Without an app context there are no preferences: init keeps the current values, and
        // setters change memory only.
        return context == null ? null : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static void save(String key, int value) {
        SharedPreferences pref = pref();
        if (pref != null) {
            pref.edit().putInt(key, value).apply();
        }
    }

    public SvcSetting getSvcSetting() {
        return svcSetting;
    }

    public synchronized void setSvcSetting(SvcSetting svcSetting) {
        this.svcSetting = svcSetting;
        // Saving null stores -1, which init later reads back as null.
        save(KEY_SVC, svcSetting == null ? -1 : svcSetting.ordinal());
    }

    public UriSetting getUriSetting() {
        return uriSetting;
    }

    public synchronized void setUriSetting(UriSetting uriSetting) {
        this.uriSetting = uriSetting;
        save(KEY_URI, uriSetting == null ? -1 : uriSetting.ordinal());
    }

    public ImSetting getImSetting() {
        return imSetting;
    }

    public int getCustomSvcId() {
        return customSvcId;
    }

    public synchronized void setCustomSvcId(int customSvcId) {
        this.customSvcId = customSvcId;
        save(KEY_CUSTOM_SVC_ID, customSvcId);
    }

    /** The app id of the self-defined environment: the custom id that was set. */
    public int getSelfDefinedAppId() {
        return customSvcId;
    }
}
