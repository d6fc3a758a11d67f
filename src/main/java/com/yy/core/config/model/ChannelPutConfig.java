/*
 * Configuration named "base" under bss code peiwan, where getBssCode hands back getMax. Its Data
 * reads the raw "channel_put" value from the configs map, ignores extend, and is the same instance
 * every time getDataHandler is called.
 */
package com.yy.core.config.model;

import android.support.annotation.NonNull;

import com.yy.core.config.BaseConfig;
import com.yy.core.config.BssCode;
import com.yy.core.config.Config;

import java.util.Map;

/**
 *  通道投放配置
 */

public class ChannelPutConfig extends BaseConfig {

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
        return "ChannelPutConfig{" +
                "mData=" + data +
                '}';
    }

    /**
     * Inner class, so each instance is tied to its ChannelPutConfig.
     */
    public class Data implements Config.Data {

        public String channelPut;

        @Override
        public void apply(Map<String, String> configs, Map<String, String> extend) {
            // Stored as a raw string. A missing key sets it to null and replaces any earlier
            // value.
            channelPut = configs.get("channel_put");
        }

        @Override
        public String toString() {
            return "Data{" +
                    "channel_put='" + channelPut + '\'' +
                    '}';
        }
    }
}
