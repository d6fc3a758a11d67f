/*
 * Persists search-keyword history in the private SharedPreferences file HisSearchWords. It stores
 * the count under Status_size and one string per index under Status_i. A lazily created singleton
 * provides access. getHistory reads entries in index order, and when more than ten are stored it
 * keeps the last ten and rewrites them.
 */
package com.garvato.core.search;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.util.pref.BaseSharedPref;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 保存搜索关键字历史记录
 *
 */

public class HisSearchPref extends BaseSharedPref {
    private static HisSearchPref instance;

    private HisSearchPref(SharedPreferences sSPPref) {
        super(sSPPref);
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; it needs AppConfig's
     * app context to be set.
     */
    public static synchronized HisSearchPref getInstance() {
        if (instance == null) {
            SharedPreferences sp = AppConfig.getInstance().getAppContext().getSharedPreferences("HisSearchWords", Context.MODE_PRIVATE);
            instance = new HisSearchPref(sp);
        }

        return instance;
    }

    public void saveHistory(List<String> mList) {
        // A null or empty list is ignored, so this cannot clear stored history.
        if (mList == null || mList.isEmpty()) {
            return;
        }
        // Keys above the new size stay stored, but getHistory reads only up to Status_size.
        putInt("Status_size", mList.size());
        for (int i = 0; i < mList.size(); ++i) {
            remove("Status_" + i);
            putString("Status_" + i, mList.get(i));
        }
    }

    public List<String> getHistory() {
        List<String> list = new ArrayList<>();
        String value;
        int size = getInt("Status_size", 0);
        if (size > 10) {    //清除多余的历史记录
            for (int i = 0; i < size; ++i) {
                value = getString("Status_" + i);
                list.add(value);
                remove("Status_" + i);
            }

            // Drops entries from the front; for example, 13 stored entries leave old indices 3 to
            // 12, which saveHistory renumbers 0 to 9.
            while (list.size() > 10) {
                list.remove(0);
            }
            saveHistory(list);
        } else {
            for (int i = 0; i < size; ++i) {
                value = getString("Status_" + i);
                list.add(value);
            }
        }

        return list;
    }
}
