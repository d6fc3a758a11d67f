/*
 * Stores a list of favourite categories as a Gson JSON string in a private SharedPreferences file
 * and reads it back as HomeMoreNavTypes. Both directions go through pref(), which yields null
 * while the application context is not available; in that case reads return null and writes are
 * dropped. The singleton holds no state of its own, so every read parses the stored string again.
 */
package com.yy.core.home;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yy.common.mLog.MLog;
import com.yy.common.util.AppContextHolder;
import com.yy.peiwan.home.module.HomeMoreNavData;

import java.util.List;

/**
 * The categories the user put among the favourites of the "more categories" panel, kept on the
 * device.
 */
public class HomeMoreCategoryCore {

    private static final String TAG = "HomeMoreCategoryCore";
    private static final String PREF_NAME = "HomeMoreCategory";
    private static final String KEY_FAVORITES = "favorite_categories";

    private static HomeMoreCategoryCore instance;

    public static synchronized HomeMoreCategoryCore getInstance() {
        if (instance == null) {
            instance = new HomeMoreCategoryCore();
        }
        return instance;
    }

    private SharedPreferences pref() {
        Context context = AppContextHolder.getInstance().getAppContext();
        return context == null ? null : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** The favourites as last saved, in their order; null when none were saved. */
    public List<HomeMoreNavData.HomeMoreNavTypes> getFavoriteCategorys() {
        SharedPreferences pref = pref();
        String json = pref == null ? null : pref.getString(KEY_FAVORITES, null);
        if (json == null) {
            return null;
        }
        try {
            // The TypeToken keeps the generic element type, so Gson builds HomeMoreNavTypes
            // objects rather than untyped maps. Malformed JSON throws a runtime exception, which
            // is caught below and treated as no favourites.
            return new Gson().fromJson(json, new TypeToken<List<HomeMoreNavData.HomeMoreNavTypes>>() {
            }.getType());
        } catch (RuntimeException e) {
            MLog.error(TAG, "bad favourites", e);
            return null;
        }
    }

    /** Keeps the user's own categories as the favourites; the others are not kept. */
    public void saveMyCategory(List<?> myCategories, List<?> moreCategories) {
        SharedPreferences pref = pref();
        if (pref != null) {
            // apply() writes to disk in the background, but a read made right afterwards already
            // sees the new string. A null list is stored as the JSON text null, which the read
            // turns back into null.
            pref.edit().putString(KEY_FAVORITES, new Gson().toJson(myCategories)).apply();
        }
    }
}
