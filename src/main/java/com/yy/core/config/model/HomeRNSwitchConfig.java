/*
 * Configuration named "base" under bss code peiwan, where getBssCode delegates to getMax. Its Data
 * turns the "HomeRNSwitch" entry of the configs map into a boolean and ignores extend.
 * getDataHandler always returns the same Data instance.
 */
package com.yy.core.config.model;

import android.support.annotation.NonNull;

import com.yy.core.config.BaseConfig;
import com.yy.core.config.BssCode;
import com.yy.core.config.Config;

import java.util.Map;

/**
 * 首页
 * <p>
 *  配置的开关
 */

public class HomeRNSwitchConfig extends BaseConfig {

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
        return "HomeRNSwitchConfig{" +
                "mData=" + data +
                '}';
    }

    public class Data implements Config.Data {

        public boolean homeRNSwitchFlag;

        @Override
        public void apply(Map<String, String> configs, Map<String, String> extend) {
            // Only the exact string "1" turns the flag on. A missing key, "true", " 1" or "01" all
            // give false, and the result replaces the earlier value.
            homeRNSwitchFlag = "1".equals(configs.get("HomeRNSwitch"));
        }

        @Override
        public String toString() {
            // The boolean is printed inside quotes, for example homeRNSwitchFlag='true'.
            return "Data{" +
                    "homeRNSwitchFlag='" + homeRNSwitchFlag + '\'' +
                    '}';
        }
    }
}
