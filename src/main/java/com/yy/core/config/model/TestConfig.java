package com.yy.core.config.model;

import android.support.annotation.NonNull;

import com.yy.core.config.BaseConfig;
import com.yy.core.config.BssCode;
import com.yy.core.config.Config;

import java.util.Map;

/**
 * Configuration named "test" under bss code mobyy, unlike the other configs, which use "base" and
 * peiwan. getBssCode delegates to getMax. Its Data copies two raw strings from configs, ignores
 * extend, and is the same instance every time getDataHandler is called.
 */
public class TestConfig extends BaseConfig {

    private Data data = new Data();

    @Override
    public String getConfigName() {
        return "test";
    }

    @Override
    public BssCode.MaxEnum getBssCode() {
        return getMax();
    }

    @NonNull
    @Override
    public Config.Data getDataHandler() {
        return data;
    }

    public BssCode.Max getMax() {
        return BssCode.Max.mobyy;
    }

    @Override
    public String toString() {
        return "TestConfig{" +
            "mData=" + data +
            '}';
    }

    public class Data implements Config.Data {

        public String firstValue;
        public String secondValue;

        @Override
        public void apply(Map<String, String> configs, Map<String, String> extend) {
            // Both values are copied as they are. Any key that is absent becomes null and replaces
            // the earlier value.
            firstValue = configs.get("key1");
            secondValue = configs.get("key2");
        }

        @Override
        public String toString() {
            // The labels use the source keys key1 and key2 rather than the field names.
            return "Data{" +
                "key1='" + firstValue + '\'' +
                ", key2='" + secondValue + '\'' +
                '}';
        }
    }
}
