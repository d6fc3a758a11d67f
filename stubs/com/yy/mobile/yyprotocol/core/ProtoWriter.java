// Stands in for the protocol library's ProtoWriter: packs a message body, as PacketWriter.
package com.yy.mobile.yyprotocol.core;

public class ProtoWriter extends PacketWriter {

    public byte[] toBuffer() {
        return toBytes();
    }

    public byte[] toPayload() {
        return toBytes();
    }
}
