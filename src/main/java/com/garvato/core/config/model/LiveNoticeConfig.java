/*
 * Holds one raw string, key1, for the "livenotice" suffix under the homePage code, and replaces
 * the inherited cache controller with null.
 */
package com.garvato.core.config.model;

import com.garvato.core.config.BaseConfig;
import com.yy.core.config.BssCode;
import com.garvato.core.config.Config;
import com.garvato.core.config.cache.CacheController;

import java.util.Map;

public class LiveNoticeConfig extends BaseConfig {
    private Data data = new Data();

    @Override
    public String getSuffix() {
        return "livenotice";
    }

    @Override
    public Config.Data getData() {
        return getTypedData();
    }

    public Data getTypedData() {
        return data;
    }

    public BssCode.Max getMax() {
        return BssCode.Max.homePage;
    }

    @Override
    public BssCode.MaxEnum getBssCode() {
        return getMax();
    }

    /**
     * Prints the nested Data through its own toString.
     */
    @Override
    public String toString() {
        return "LiveNoticeConfig{" +
                "mData=" + data +
                '}';
    }

    public class Data implements Config.Data {
        public String key1Value;

        @Override
        public void load(Map<String, String> basic, Map<String, String> extend) {
            // Copied as is, so a missing key1 makes the value null.
            key1Value = basic.get("key1");
        }

        @Override
        public String toString() {
            return "Data{" +
                    "key1='" + key1Value + '\'' +
                    '}';
        }
    }

    /**
     * Returns null in place of whatever BaseConfig provides, so any caller asking for this
     * config's cache controller gets none.
     */
    @Override
    public CacheController getCacheController() {
        return null;
    }

}
