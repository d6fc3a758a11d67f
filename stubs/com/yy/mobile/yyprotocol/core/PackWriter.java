// Stands in for the protocol library's PackWriter: packs a message body, as PacketWriter.
package com.yy.mobile.yyprotocol.core;

public class PackWriter extends PacketWriter {

    public byte[] toBuffer() {
        return toBytes();
    }
}
