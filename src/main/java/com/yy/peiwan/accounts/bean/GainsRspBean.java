/*
 * Body parsed from AccountsHttpApi.getGains: an int result, a commission held as a double and
 * extra string pairs, all printed by toString.
 */
package com.yy.peiwan.accounts.bean;

import com.yy.common.util.DontProguardClass;

import java.util.Map;

@DontProguardClass
public class GainsRspBean {
    public int result;
    public double commission;
    public Map<String, String> extraInfo;

    @Override
    public String toString() {
        return "GainsBean{" +
                "result=" + result +
                ", commission=" + commission +
                ", extraInfo=" + extraInfo +
                '}';
    }
}
