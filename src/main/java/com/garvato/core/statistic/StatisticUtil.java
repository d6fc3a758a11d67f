/*
 * Process-wide registry, created lazily behind a synchronized getInstance, that caches one
 * CostCommonOptionSampling per key and one StatisticHandler per class.
 */
package com.garvato.core.statistic;

import com.yy.mobile.statistic.SamplingModel;
import com.yy.mobile.statistic.StatisticHandler;
import com.yy.mobile.util.log.Logger2;

import java.util.HashMap;
import java.util.Map;

public class StatisticUtil {

    private static StatisticUtil instance;

    public static synchronized StatisticUtil getInstance() {
        if (instance == null)
            instance = new StatisticUtil();
        return instance;
    }

    /**
     * cost samplings by key.
     **/
    private Map<String, SamplingModel> costSamplings = new HashMap<>();

    /**
     * handler instances by class.
     */
    private Map<Class<? extends StatisticHandler>, StatisticHandler> registeredModels = new HashMap<>();

    private StatisticUtil() {
    }

    /**
     * The first call for a key creates a sampling with that key set and stores it; later calls
     * with the same key return the same instance.
     */
    public CostCommonOptionSampling getCostSampling(String key) {
        if (!costSamplings.containsKey(key)) {
            CostCommonOptionSampling costCommonOptionSampling = new CostCommonOptionSampling();
            costCommonOptionSampling.setCostKey(key);
            ((Map) costSamplings).put(key, costCommonOptionSampling);
        }
        return (CostCommonOptionSampling) costSamplings.get(key);
    }


    /**
     * On first request, creates the class through its no-argument constructor and caches it. If
     * that fails, a warning is logged and null is returned, and the next call tries again.
     */
    public <T extends StatisticHandler> T getModel(Class<T> clz) {
        if (!registeredModels.containsKey(clz)) {
            try {
                registeredModels.put(clz, clz.newInstance());
            } catch (Exception e) {
                Logger2.warn("wallen", "register  " + e.toString());
            }
        }

        return (T) registeredModels.get(clz);
    }
}
