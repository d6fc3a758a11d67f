// Stands in for the protocol library's ProtoPacket: the bytes of one message body, as ProtoBuffer.
package com.yy.mobile.yyprotocol.core;

public class ProtoPacket extends ProtoBuffer {

    public ProtoPacket() {
    }

    public ProtoPacket(byte[] bytes) {
        super(bytes);
    }
}
