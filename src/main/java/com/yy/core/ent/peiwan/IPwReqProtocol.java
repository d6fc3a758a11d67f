/*
 * Contract for an outgoing request: it exposes its protocol uri and accepts typed parameters.
 */
package com.yy.core.ent.peiwan;

import com.yy.common.proguard.ProguardKeepClass;

@ProguardKeepClass
public interface IPwReqProtocol<T> {

    /** 协议类型 */
    long getUri();

    /** 类似于js里的 JSON.stringify() */
    void setParams(T requestParams);

}
