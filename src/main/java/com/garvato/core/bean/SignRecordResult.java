/*
 * Response bean for sign-in progress that getWeekSignDatas expands into seven SignData days. Each
 * day's coin award comes from the Base64 JSON config, or from a built-in default when the config
 * gives nothing.
 */
package com.garvato.core.bean;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.yy.mobile.util.Base64Utils;
import com.yy.common.util.DontProguardClass;

import java.util.ArrayList;
import java.util.List;

@DontProguardClass
public class SignRecordResult extends HttpResult {

    /**
     * total 已连续签到天数
     * status 1-今日签到/0-今日未签到
     * config 签到配置(base64->json)
     * <p>
     * config样例：
     * {"award":[10,11,12,13,14,15,16]}
     */

    public int total;
    public long time;
    public int status;
    public String version;
    public String config;

    public SignData[] getWeekSignDatas() {
        // Always seven entries; the award list must hold at least seven values, since indices 0 to
        // 6 are read.
        SignData[] data = new SignData[7];

        List<Integer> datas = getAwardConfigData();
        // Default awards are 10, 15, 20, 25, 30, 35 and 40, from i * 5 + 10.
        if (datas == null || datas.isEmpty()) {
            datas = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                datas.add(i * 5 + 10);
            }
        }

        for (int i = 0; i < 7; i++) {
            int coin = datas.get(i);
            // Days before total count as signed: with total 3, days 1 to 3 get state 1 and days 4
            // to 7 get state 0.
            int state = i < total ? 1 : 0;
            data[i] = new SignData(i + 1, state, coin);
        }
        // When status is 1, today is the last signed day (index total - 1); otherwise it is the
        // next day to sign (index total). With total 3 and status 0, day 4 is marked; a total
        // outside the checked range marks no day.
        if (status == 1) {
            if (total >= 1 && total <= 7) {
                data[total - 1].isToday = true;
            }
        } else if (total >= 0 && total < 7) {
            data[total].isToday = true;
        }
        return data;
    }

    private List<Integer> getAwardConfigData() {
        List<Integer> result;
        // A null or empty config gives null.
        if (config == null || config.isEmpty()) {
            result = null;
        } else {
            byte[] bytes = Base64Utils.decode(config, 0);
            // Decoded with the platform default charset, unlike the explicit UTF-8 in
            // MasterInfoResult.
            String configInfo = new String(bytes);
            result = parseHaveHeaderJArray(configInfo);
        }
        return result;
    }

    private ArrayList<Integer> parseHaveHeaderJArray(String data) {
        // Expects a JSON object with an "award" array; other shapes throw, and nothing here
        // catches the exception.
        JsonElement header = new JsonParser().parse(data);
        JsonArray awards = header.getAsJsonObject().getAsJsonArray("award");
        Gson gson = new Gson();
        ArrayList<Integer> values = new ArrayList<>();
        for (JsonElement val : awards) {
            Integer value = gson.fromJson(val, new TypeToken<Integer>() {

            }.getType());
            values.add(value);
        }

        return values;
    }

    @Override
    public String toString() {
        return "SignRecordResult{"
                + "ret=" + ret
                + ", total=" + total
                + ", time=" + time
                + ", status=" + status
                + ", version='" + version + '\''
                + ", config='" + config + '\''
                + '}';
    }
}
