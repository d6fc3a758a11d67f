/*
 * Adds the invitation code and statCb to HttpResult's ret, each with a getter. Unlike the other
 * result beans, toString prints every field, the code included.
 */
package com.garvato.core.bean;

import com.yy.common.util.DontProguardClass;

/**
 * The user's master-apprentice relation: the invitation code to share and the coins earned from
 * apprentices.
 */
@DontProguardClass
public class MasterApprenticeRelationship extends HttpResult {

    public String code;

    public int statCb;

    public String getCode() {
        return code;
    }

    public int getStatCb() {
        return statCb;
    }

    @Override
    public String toString() {
        return "MasterApprenticeRelationship{ret=" + ret + ", code=" + code + ", statCb=" + statCb + '}';
    }
}
