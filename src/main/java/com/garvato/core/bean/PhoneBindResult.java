/*
 * Response bean with the same shape as BindPhoneResult: the inherited ret plus a phoneRet code.
 */
package com.garvato.core.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class PhoneBindResult  extends HttpResult {
    public int phoneRet;

    @Override
    public String toString() {
        return "PhoneBindResult{" +
                "ret=" + ret +
                ", phoneRet=" + phoneRet +
                '}';
    }
}
