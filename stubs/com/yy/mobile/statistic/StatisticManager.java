// Stand-in for the mobile framework's statistics StatisticManager (com.yy.mobile.statistic): the one instance of each sampling class.
package com.yy.mobile.statistic;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one instance of each sampling class. A class that was not registered is created on its
 * first lookup, so a lookup returns null only when the class cannot be instantiated.
 */
public final class StatisticManager {

    private static final String TAG = "StatisticManager";
    private static final StatisticManager INSTANCE = new StatisticManager();

    private final Map<Class<?>, Object> samplings = new HashMap<>();

    private StatisticManager() {
    }

    public static StatisticManager getInstance() {
        return INSTANCE;
    }

    public void register(Class<?>... classes) {
        if (classes != null) {
            for (Class<?> c : classes) {
                getSampling(c);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getSampling(Class<T> type) {
        Object s = samplings.get(type);
        if (s == null && type != null) {
            try {
                s = type.newInstance();
                samplings.put(type, s);
            } catch (Exception e) {
                Log.w(TAG, "cannot create " + type.getName(), e);
            }
        }
        return (T) s;
    }

    public <T> T getService(Class<T> type) {
        return getSampling(type);
    }

    public <T> T getStatistic(Class<T> type) {
        return getSampling(type);
    }

    public <T> T getCore(Class<T> type) {
        return getSampling(type);
    }

    public <T> T getModel(Class<T> type) {
        return getSampling(type);
    }
}
