/*
 * Contract for an incoming response, which only has to report its protocol uri.
 */
package com.yy.core.ent.peiwan;

public interface IPwRspProtocol<T> {

    /** 协议类型 */
    long getUri();

}
