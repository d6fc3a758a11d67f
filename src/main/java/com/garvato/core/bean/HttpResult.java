/*
 * Base bean holding the integer ret code that most beans in this package extend.
 */
package com.garvato.core.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class HttpResult {

    public int ret;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
