// Stands in for the protocol library's Packet: the bytes of one message body, as ProtoBuffer.
package com.yy.mobile.yyprotocol.core;

public class Packet extends ProtoBuffer {

    public Packet() {
    }

    public Packet(byte[] bytes) {
        super(bytes);
    }
}
