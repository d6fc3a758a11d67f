// Stands in for the protocol library's ProtocolPacket: the bytes of one message body, as ProtoBuffer.
package com.yy.mobile.yyprotocol.core;

public class ProtocolPacket extends ProtoBuffer {

    public ProtocolPacket() {
    }

    public ProtocolPacket(byte[] bytes) {
        super(bytes);
    }
}
