// Stands in for the protocol library's Pack: packs a message body, as PacketWriter.
package com.yy.mobile.yyprotocol.core;

public class Pack extends PacketWriter {

    public Pack() {
    }

    /** A pack that already holds the given bytes, such as a received body. */
    public Pack(byte[] bytes) {
        super(bytes);
    }

    public Pack push(String value) {
        writeString(value);
        return this;
    }

    public Pack push(Uint32 value) {
        writeUint32(value);
        return this;
    }

    /** Appends the bytes as they are. */
    public Pack push(byte[] bytes) {
        writeBytes(bytes);
        return this;
    }

    public byte[] getBuffer() {
        return toBytes();
    }
}
