/*
 * Reads one skip count for the "base" suffix under the mobyy code, parsing it from a JSON string
 * in the basic map.
 */
package com.garvato.core.config.model;

import com.yy.mobile.util.log.Logger2;
import com.garvato.core.config.BaseConfig;
import com.yy.core.config.BssCode;
import com.garvato.core.config.Config;

import java.util.Map;

import org.json.JSONObject;

public class BindPhoneConfig extends BaseConfig {

    private Data data = new Data();

    @Override
    public String getSuffix() {
        return "base";
    }

    @Override
    public Config.Data getData() {
        return getTypedData();
    }

    public Data getTypedData() {
        return data;
    }

    public BssCode.Max getMax() {
        return BssCode.Max.mobyy;
    }
    @Override
    public BssCode.MaxEnum getBssCode() {
        return getMax();
    }

    /**
     * This is an inner class, so each Data is tied to its enclosing BindPhoneConfig instance.
     */
    public class Data implements Config.Data {
        /**
         * -1 marks that no value is configured; load resets the field to it when the key is absent
         * or empty.
         */
        public int bindingPhoneSkipCount = -1;

        @Override
        public void load(Map<String, String> basic, Map<String, String> extend) {
            String phoneConfigValue = basic.get("bindingPhoneSkipCount");
            if (phoneConfigValue == null || phoneConfigValue.isEmpty()){
                bindingPhoneSkipCount = -1;
                return;
            }
            JSONObject json = null;
            // For input {"skipcount":2} the field becomes 2. Malformed JSON or a missing skipcount
            // is logged, and the field keeps its previous value rather than -1.
            try {
                json = new JSONObject(phoneConfigValue);
                bindingPhoneSkipCount = json.getInt("skipcount");
            } catch (Throwable e) {
                Logger2.logThrowable("BindPhoneConfig",e);
            }
        }

        @Override
        public String toString() {
            return "Data{" +
                    "bindingPhoneSkipCount = " + bindingPhoneSkipCount +
                    '}';
        }
    }

}
