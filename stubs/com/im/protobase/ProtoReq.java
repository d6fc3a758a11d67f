// Stands in for the IM SDK's ProtoReq: a request to the IM service, packed by encode().
package com.im.protobase;

public abstract class ProtoReq extends ProtoPacket {
    /** The module the request goes to: 0 login, 3 report, 100 channel. */
    public abstract int getModuleType();

    /** The request's number within its module; -1 is no request. */
    public int getType() {
        return -1;
    }

    /** The packet: what the subclass pushed before calling this. */
    public byte[] encode() {
        return marshall();
    }
}
