// Stands in for the protocol library's PacketBuffer: the bytes of one message body, as ProtoBuffer.
package com.yy.mobile.yyprotocol.core;

public class PacketBuffer extends ProtoBuffer {

    public PacketBuffer() {
    }

    public PacketBuffer(byte[] bytes) {
        super(bytes);
    }
}
