/*
 * Holds the three common YYP header fields (packed uri, session id and result code), each starting
 * at zero. The packed uri is split into a service id and a method id.
 */
package com.yy.common.yyp;

import com.yy.mobile.yyprotocol.core.Uint16;
import com.yy.mobile.yyprotocol.core.Uint32;

/**
 * YYP 通用头
 */
public class Header {

    public static final Uint16 STATUS_OK = new Uint16(200);

    protected Uint32 packedUri = Uint32.toUInt(0);

    protected Uint32 sessionId =  Uint32.toUInt(0);

    protected Uint16 resultCode = Uint16.toUInt(0);

    public Uint32 getPackedUri() {
        return packedUri;
    }

    public void setPackedUri(Uint32 packedUri) {
        this.packedUri = packedUri;
    }

    public Uint32 getSessionId() {
        return sessionId;
    }

    public void setSessionId(Uint32 sessionId) {
        this.sessionId = sessionId;
    }

    public Uint16 getResultCode() {
        return resultCode;
    }

    public void setResultCode(Uint16 resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Only result code 200 counts as OK, so a header whose code was never set (still 0) is not OK.
     */
    public boolean isOk() {
        return resultCode.longValue() == STATUS_OK.longValue();
    }

    /**
     * Drops the low 8 bits: packed uri 0x1234 gives service id 0x12.
     */
    public int getServiceId() {
        return packedUri.intValue() >> 8;
    }

    /**
     * Keeps only the low 8 bits by subtracting the service part: 0x1234 - 0x1200 = 0x34.
     */
    public int getMethodId() {
        return packedUri.intValue() - ((packedUri.intValue() >> 8) << 8);
    }
}
