/*
 * Reads five integer tip frequencies for the "im" suffix under the social code from the basic map,
 * each under its own key. Fields start at 60, and load passes each current value as the fallback,
 * so a bad value keeps whatever the field already holds.
 */
package com.garvato.core.config.model;

import com.garvato.core.config.BaseConfig;
import com.yy.core.config.BssCode;
import com.garvato.core.config.Config;

import java.util.Map;

public class SocialIMConfig extends BaseConfig {
    @Override
    public String getSuffix() {
        return "im";
    }

    @Override
    public Config.Data getData() {
        return getTypedData();
    }

    public Data getTypedData() {
        return data;
    }

    public BssCode.Max getMax() {
        return BssCode.Max.social;
    }

    @Override
    public BssCode.MaxEnum getBssCode() {
        return getMax();
    }

    private Data data = new Data();

    /**
     * This is an inner class, so each Data belongs to one SocialIMConfig instance.
     */
    public class Data implements Config.Data {
        /**
         * These defaults of 60 hold only until load. load overwrites each one the config supplies as a number.
         */
        public int imCompromiseTipsFrequency = 60;

        /**
         * The four fields below follow the same default and fallback rule.
         */
        public int imMoneyFraudTipsFrequency = 60;

        public int imAntiOfficialTipsFrequency = 60;

        public int imAntiAdvertisingTipsFrequency = 60;

        public int imVulgarTipsFrequency = 60;

        @Override
        public void load(Map<String, String> basic, Map<String, String> extend) {
            // A missing or non-numeric value leaves that field at its current value.
            imCompromiseTipsFrequency = parseOr(basic.get("im_compromise_tips_frequency"), imCompromiseTipsFrequency);

            imMoneyFraudTipsFrequency = parseOr(basic.get("im_money_fraud_tips_frequency"), imMoneyFraudTipsFrequency);

            imAntiOfficialTipsFrequency = parseOr(basic.get("im_anti_official_tips_frequency"), imAntiOfficialTipsFrequency);

            imAntiAdvertisingTipsFrequency = parseOr(basic.get("im_anti_advertising_tips_frequency"), imAntiAdvertisingTipsFrequency);

            imVulgarTipsFrequency = parseOr(basic.get("im_vulgar_tips_frequency"), imVulgarTipsFrequency);
        }

        /**
         * Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, so a
         * missing key also falls back: parseOr("30", 60) gives 30, while parseOr(null, 60) and
         * parseOr("3.5", 60) give 60. Values beyond the int range also throw and fall back.
         */
        private int parseOr(String value, int fallback) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /**
         * Lists all five fields in declaration order.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "imCompromiseTipsFrequency=" + imCompromiseTipsFrequency +
                    ", imMoneyFraudTipsFrequency=" + imMoneyFraudTipsFrequency +
                    ", imAntiOfficialTipsFrequency=" + imAntiOfficialTipsFrequency +
                    ", imAntiAdvertisingTipsFrequency=" + imAntiAdvertisingTipsFrequency +
                    ", imVulgarTipsFrequency=" + imVulgarTipsFrequency +
                    '}';
        }
    }
}
