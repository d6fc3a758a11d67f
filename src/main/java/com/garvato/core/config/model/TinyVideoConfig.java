/*
 * Holds the tiny-video settings for the BaseConfig framework. getBssCode and getData pass through
 * to getMax and getTinyVideoData, so the base class sees the fixed mobyy value and the single Data
 * object kept in the field. Data's load leaves its fields unchanged, so they keep their defaults
 * unless code assigns them directly.
 */
package com.garvato.core.config.model;

import com.garvato.core.config.BaseConfig;
import com.yy.core.config.BssCode;
import com.garvato.core.config.Config;

import java.util.Map;

public class TinyVideoConfig extends BaseConfig {
    /**
     * Created along with the config; getData and getTinyVideoData both hand back this same object.
     */
    private Data data = new Data();

    @Override
    public BssCode.MaxEnum getBssCode() {
        return getMax();
    }

    @Override
    public Config.Data getData() {
        return getTinyVideoData();
    }

    public BssCode.Max getMax() {
        return BssCode.Max.mobyy;
    }

    @Override
    public String getSuffix() {
        return "base";
    }

    public Data getTinyVideoData() {
        return data;
    }

    /**
     * Inner, not static, so each Data belongs to the TinyVideoConfig that created it.
     */
    public class Data implements Config.Data {
        public int tinyVideoSwitch = 0;
        public int tinyVideoWhiteList = 0;
        public String mediaRecorderSettings;
        public String videoGuessUrl;
        public int videoGuessRankEntry = 0;

        /**
         * Reads neither map, so loading a config leaves every field as it was.
         */
        @Override
        public void load(Map<String, String> newConfig, Map<String, String> diffConfig) {

        }

        @Override
        public String toString() {
            return "Data{" +
                    "mTinyVideoSwitch = " + tinyVideoSwitch +
                    " mTinyVideoWhiteList = " + tinyVideoWhiteList +
                    " mMediaRecorderSettings = " + mediaRecorderSettings +
                    " mVideoGuessUrl = " + videoGuessUrl +
                    " mVideoGuessRankEntry = " + videoGuessRankEntry +
                    "}";
        }
    }
}
