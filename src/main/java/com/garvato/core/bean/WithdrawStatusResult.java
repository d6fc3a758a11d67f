/*
 * Adds the bound phone and the limit to HttpResult's ret. toString prints ret and limit but never
 * the phone number.
 */
package com.garvato.core.bean;

import com.yy.common.util.DontProguardClass;

/**
 * Whether the user may withdraw cash: the bound phone and the amount that can be withdrawn, in
 * cents.
 */
@DontProguardClass
public class WithdrawStatusResult extends HttpResult {

    public String phone;

    public int limit;

    public String getPhone() {
        return phone;
    }

    public int getLimit() {
        return limit;
    }

    @Override
    public String toString() {
        return "WithdrawStatusResult{ret=" + ret + ", limit=" + limit + '}';
    }
}
