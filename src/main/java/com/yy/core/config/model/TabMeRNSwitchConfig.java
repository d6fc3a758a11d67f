/*
 * Configuration named "base" under bss code peiwan, where getBssCode delegates to getMax. Its Data
 * turns the "TabMeSwitch" entry of the configs map into a boolean and ignores extend.
 * getDataHandler always returns the same Data instance.
 */
package com.yy.core.config.model;

import android.support.annotation.NonNull;

import com.yy.core.config.BaseConfig;
import com.yy.core.config.BssCode;
import com.yy.core.config.Config;

import java.util.Map;

/**
 * 我的tab的配置开关
 * <p>
 *  配置的开关
 */

public class TabMeRNSwitchConfig extends BaseConfig {

    private Data data = new Data();

    @Override
    public String getConfigName() {
        return "base";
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
        return BssCode.Max.peiwan;
    }

    @Override
    public String toString() {
        return "TabMeRNSwitchConfig{" +
                "mData=" + data +
                '}';
    }

    public class Data implements Config.Data {

        public boolean tabMeRNSwitchFlag;

        @Override
        public void apply(Map<String, String> configs, Map<String, String> extend) {
            // The key is "TabMeSwitch", not a name matching the field. Only the exact string "1"
            // gives true, while a missing key or any other text gives false.
            tabMeRNSwitchFlag = "1".equals(configs.get("TabMeSwitch"));
        }

        @Override
        public String toString() {
            // The boolean is printed inside quotes, for example tabMeRNSwitchFlag='false'.
            return "Data{" +
                    "tabMeRNSwitchFlag='" + tabMeRNSwitchFlag + '\'' +
                    '}';
        }
    }
}
