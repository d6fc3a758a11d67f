// Stands in for the protocol library's PacketReader: unpacks what PacketWriter packs.
package com.yy.mobile.yyprotocol.core;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the layout PacketWriter writes, from the front; a read past the end throws
 * BufferUnderflowException. The pop* names are the same operations as the read* ones.
 */
public class PacketReader {

    private final ByteBuffer buffer;

    public PacketReader(byte[] bytes) {
        this(bytes, 0, bytes.length);
    }

    public PacketReader(byte[] bytes, int offset, int length) {
        buffer = ByteBuffer.wrap(bytes, offset, length).slice().order(ByteOrder.LITTLE_ENDIAN);
    }

    /** A reader over the same bytes and position as the given one: reads through either move both. */
    protected PacketReader(PacketReader shared) {
        buffer = shared.buffer;
    }

    public Uint8 readUint8() {
        return new Uint8(buffer.get());
    }

    public boolean readBool() {
        return buffer.get() != 0;
    }

    public Uint16 readUint16() {
        return new Uint16(buffer.getShort());
    }

    public Uint32 readUint32() {
        return new Uint32(buffer.getInt());
    }

    /** A number field: a uint32. */
    public Uint32 readNumber() {
        return readUint32();
    }

    public int readInt() {
        return buffer.getInt();
    }

    public Uint64 readUint64() {
        return new Uint64(buffer.getLong());
    }

    public Int64 readInt64() {
        return new Int64(buffer.getLong());
    }

    public long readLong() {
        return buffer.getLong();
    }

    public String readString() {
        int length = buffer.getShort() & 0xFFFF;
        return new String(readBytes(length), StandardCharsets.UTF_8);
    }

    public byte[] readBlob() {
        int length = buffer.getInt();
        if (length < 0 || length > buffer.remaining()) {
            throw new BufferUnderflowException();
        }
        return readBytes(length);
    }

    public byte[] readBytes(int length) {
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        return bytes;
    }

    /** Every byte not read yet. */
    public byte[] readBytes() {
        return readBytes(buffer.remaining());
    }

    public byte[] read() {
        return readBytes();
    }

    public int remaining() {
        return buffer.remaining();
    }

    public String popString() {
        return readString();
    }

    public Uint32 popUint32() {
        return readUint32();
    }

    public Uint64 popUint64() {
        return readUint64();
    }

    public Int64 popInt64() {
        return readInt64();
    }

    public int popInt() {
        return readInt();
    }

    public long popLong() {
        return readLong();
    }
}
