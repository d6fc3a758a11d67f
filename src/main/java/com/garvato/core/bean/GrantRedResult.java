package com.garvato.core.bean;

import com.yy.common.util.DontProguardClass;

/**
 * The answer to granting a red envelope to an apprentice; ret tells how it went.
 */
@DontProguardClass
public class GrantRedResult extends HttpResult {

    @Override
    public String toString() {
        return "GrantRedResult{ret=" + ret + '}';
    }
}
