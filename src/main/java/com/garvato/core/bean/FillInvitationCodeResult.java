/*
 * Response bean for an invitation code submission: the inherited ret plus a tuid value, both shown
 * by toString.
 */
package com.garvato.core.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class FillInvitationCodeResult extends HttpResult {

    /**
     * A primitive long, so it reads 0 when unset.
     */
    private long tuid;

    public long getTuid() {
        return tuid;
    }

    public void setTuid(long tuid) {
        this.tuid = tuid;
    }

    @Override
    public String toString() {
        return "FillInvitationCodeResult{" +
                "ret=" + ret +
                ", tuid=" + tuid +
                '}';
    }
}
