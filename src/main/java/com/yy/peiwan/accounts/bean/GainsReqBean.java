/*
 * Request values for a gains query: account id, account type and extra string pairs, all set by
 * the one constructor. The map is kept by reference, so later changes to it show through.
 */
package com.yy.peiwan.accounts.bean;

import com.yy.common.util.DontProguardClass;

import java.util.Map;

@DontProguardClass
public class GainsReqBean {
    public long accountid;
    public long accounttype;
    public Map<String, String> extraInfo;

    public GainsReqBean(long accountid, long accounttype, Map<String, String> extraInfo) {
        this.accountid = accountid;
        this.accounttype = accounttype;
        this.extraInfo = extraInfo;
    }

    @Override
    public String toString() {
        return "GainsReqBean{" +
                "accountid=" + accountid +
                ", accounttype=" + accounttype +
                ", extraInfo=" + extraInfo +
                '}';
    }
}
