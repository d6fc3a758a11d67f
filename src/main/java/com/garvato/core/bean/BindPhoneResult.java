/*
 * Response bean holding the inherited ret code and a separate phoneRet code, both printed by
 * toString.
 */
package com.garvato.core.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class BindPhoneResult extends HttpResult {

    public int phoneRet;

    @Override
    public String toString() {
        return "BindPhoneResult{" +
                "ret=" + ret +
                ", phoneRet=" + phoneRet +
                '}';
    }
}
