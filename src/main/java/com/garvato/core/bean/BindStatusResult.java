/*
 * Public fields with getters, marked DontProguardClass. toString shows only ret, which comes from
 * HttpResult, and phoneRet; it leaves out the phone number and the Alipay account.
 */
package com.garvato.core.bean;

import com.yy.common.util.DontProguardClass;

/**
 * Whether the user has bound a phone: the bound number (masked) and the phone state code.
 */
@DontProguardClass
public class BindStatusResult extends HttpResult {

    public String phone;

    public int phoneRet;

    /** The Alipay account bound for withdrawals. */
    public String alipay;

    public String getPhone() {
        return phone;
    }

    public int getPhoneRet() {
        return phoneRet;
    }

    public String getAlipay() {
        return alipay;
    }

    @Override
    public String toString() {
        return "BindStatusResult{ret=" + ret + ", phoneRet=" + phoneRet + '}';
    }
}
