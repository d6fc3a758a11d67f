/*
 * Response bean with the inherited ret code plus an addGb count.
 */
package com.garvato.core.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class ApprenticeGetRedEnvelopeResult extends HttpResult {

    private int addGb;

    /**
     * Re-declares the inherited ret accessors with the same behaviour.
     */
    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {

        this.ret = ret;
    }

    public int getAddGb() {
        return addGb;
    }

    public void setAddGb(int addGb) {
        this.addGb = addGb;
    }
}
