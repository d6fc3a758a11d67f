// Stands in for the protocol library's PacketWriter: packs a message body, little-endian.
package com.yy.mobile.yyprotocol.core;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Wire layout: integers little-endian (uint16 2 bytes, uint32 and int 4, uint64, int64 and long 8,
 * bool 1); a string is a uint16 byte count then its UTF-8 bytes; writeBytes appends raw bytes.
 * The push* and write* names are the same operations.
 */
public class PacketWriter {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public PacketWriter() {
    }

    public PacketWriter(byte[] bytes) {
        writeBytes(bytes);
    }

    private PacketWriter writeLE(long value, int size) {
        for (int i = 0; i < size; i++) {
            out.write((int) (value >>> (8 * i)));
        }
        return this;
    }

    public PacketWriter writeUint8(Uint8 value) {
        return writeLE(value.longValue(), 1);
    }

    public PacketWriter writeBool(boolean value) {
        return writeLE(value ? 1 : 0, 1);
    }

    public PacketWriter writeUint16(Uint16 value) {
        return writeLE(value.longValue(), 2);
    }

    public PacketWriter writeUint32(Uint32 value) {
        return writeLE(value.longValue(), 4);
    }

    public PacketWriter writeUInt32(Uint32 value) {
        return writeUint32(value);
    }

    public PacketWriter writeInt(int value) {
        return writeLE(value, 4);
    }

    public PacketWriter writeUint64(Uint64 value) {
        return writeLE(value.longValue(), 8);
    }

    public PacketWriter writeInt64(Int64 value) {
        return writeLE(value.longValue(), 8);
    }

    public PacketWriter writeLong(long value) {
        return writeLE(value, 8);
    }

    public PacketWriter writeString(String value) {
        byte[] bytes = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 0xFFFF) {
            throw new IllegalArgumentException("string longer than 65535 bytes");
        }
        writeLE(bytes.length, 2);
        return writeBytes(bytes);
    }

    /** Length-prefixed bytes, for byte values inside maps and lists: a uint32 count then the bytes. */
    public PacketWriter writeBlob(byte[] bytes) {
        writeLE(bytes.length, 4);
        return writeBytes(bytes);
    }

    public PacketWriter writeBytes(byte[] bytes) {
        out.write(bytes, 0, bytes.length);
        return this;
    }

    public PacketWriter append(byte[] bytes) {
        return writeBytes(bytes);
    }

    public PacketWriter pushString(String value) {
        return writeString(value);
    }

    public PacketWriter pushUint32(Uint32 value) {
        return writeUint32(value);
    }

    public PacketWriter pushInt(int value) {
        return writeInt(value);
    }

    public PacketWriter pushLong(long value) {
        return writeLong(value);
    }

    public byte[] toBytes() {
        return out.toByteArray();
    }

    public byte[] toByteArray() {
        return toBytes();
    }

    public byte[] getData() {
        return toBytes();
    }

    public byte[] build() {
        return toBytes();
    }

    public int size() {
        return out.size();
    }
}
