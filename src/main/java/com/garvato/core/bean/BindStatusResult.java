package com.garvato.core.bean;

import com.yy.common.util.DontProguardClass;

/**
 * Whether the user has bound a phone: the bound number (masked) and the phone state code.
 */
@DontProguardClass
public class BindStatusResult extends HttpResult {

    public String phone;

    public int phoneRet;

    public String getPhone() {
        return phone;
    }

    public int getPhoneRet() {
        return phoneRet;
    }

    @Override
    public String toString() {
        return "BindStatusResult{ret=" + ret + ", phoneRet=" + phoneRet + '}';
    }
}
