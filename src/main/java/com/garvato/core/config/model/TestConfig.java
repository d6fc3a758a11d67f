/*
 * Reads two raw strings, key1 and key2, for the "test" suffix under the mobyy code, and prints
 * them through nested toString calls.
 */
package com.garvato.core.config.model;

import android.support.annotation.NonNull;

import com.garvato.core.config.BaseConfig;
import com.yy.core.config.BssCode;
import com.garvato.core.config.Config;

import java.util.Map;

public class TestConfig extends BaseConfig {

    @Override
    public String getSuffix() {
        return "test";
    }

    @NonNull
    @Override
    public Config.Data getData() {
        return mData;
    }

    public BssCode.Max getMax() {
        return BssCode.Max.mobyy;
    }
    @Override
    public BssCode.MaxEnum getBssCode() {
        return getMax();
    }


    private Data mData = new Data();

    /**
     * This is an inner class, tied to its TestConfig instance.
     */
    public class Data implements Config.Data {
        public String key1Value;
        public String key2Value;

        @Override
        public void load(Map<String, String> basic, Map<String, String> extend) {
            // Both values are copied without checks, so missing keys leave them null.
            key1Value = basic.get("key1");
            key2Value = basic.get("key2");
        }

        @Override
        public String toString() {
            return "Data{" +
                    "key1='" + key1Value + '\'' +
                    ", key2='" + key2Value + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "TestConfig{" +
                "mData=" + mData +
                '}';
    }
}
