/*
 * Carries the granted count next to HttpResult's ret. toString shows only ret, so the count stays
 * out of its text.
 */
package com.garvato.core.bean;

import com.yy.common.util.DontProguardClass;

/**
 * The answer to granting a red envelope to an apprentice; ret tells how it went.
 */
@DontProguardClass
public class GrantRedResult extends HttpResult {

    /** The amount of the red envelope granted. */
    public int count;

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        return "GrantRedResult{ret=" + ret + '}';
    }
}
