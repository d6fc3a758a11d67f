/*
 * Holds the report-type lists read from the remote config section picked by the mobyy business
 * code and the suffix "report". Data.load gets the section's attributes and parses two JSON-valued
 * attributes into ordered maps from numeric type id to label: one for the host, one for the
 * plugin. getData returns the same Data instance on every call, so each load adds entries to the
 * maps that already exist.
 */
package com.garvato.core.report.config;

import android.text.TextUtils;

import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.config.BaseConfig;
import com.yy.core.config.BssCode;
import com.garvato.core.config.Config;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReportListConfig extends BaseConfig {

    private static final String TAG = "ReportListConfig";

    private Data mData = new Data();

    @Override
    public Config.Data getData() {
        return getReportData();
    }

    @Override
    public BssCode.MaxEnum getBssCode() {
        return BssCode.Max.mobyy;
    }

    @Override
    public String getSuffix() {
        return "report";
    }

    public Data getReportData() {
        return mData;
    }

    @Override
    public String toString() {
        return "ReportListConfig{" +
                "mData=" + mData +
                '}';
    }


    public class Data implements Config.Data {
        /**
         * LinkedHashMap keeps entries in insertion order, which is the order the keys are read
         * from the JSON.
         */
        LinkedHashMap<Integer, String> hostReportTypes = new LinkedHashMap();
        LinkedHashMap<Integer, String> pluginReportTypes = new LinkedHashMap();

        public boolean isValid() {
            // Both lists must be non-empty; ReportListConfigImp reloads the config when this is
            // false.
            return hostReportTypes.size() > 0 && pluginReportTypes.size() > 0;
        }

        @Override
        public void load(Map<String, String> attribute, Map<String, String> nodeHashMap) {
            // An empty attribute map leaves both lists unchanged.
            if (!StringUtils2.isEmpty(attribute)) {
                parseReportTypes(attribute, "report-type-host", hostReportTypes);
                parseReportTypes(attribute, "report-type-plugin", pluginReportTypes);
            }
        }

        /**
         * Parses a JSON object. For {"1":"Spam","x":"y"}, key "1" is stored as 1 -> "Spam" and "x"
         * is skipped because it is not all digits. A value that is not a JSON object, or a label
         * that is not a string, throws; the error is logged and entries added before it stay.
         */
        private void parseReportTypes(Map<String, String> attribute, String key, LinkedHashMap stringMap) {
            String value = attribute.get(key);
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(value);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String temp = iterator.next();
                    String type = (String) jsonObject.get(temp);
                    if (TextUtils.isDigitsOnly(temp)) {
                        stringMap.put(Integer.valueOf(temp), type);
                    }
                }
            } catch (Throwable throwable) {
                Logger2.error(TAG, throwable);
            }
        }

        @Override
        public String toString() {
            return "Data{" +
                    "hostReportType=" + hostReportTypes +
                    '}';
        }
    }


}
