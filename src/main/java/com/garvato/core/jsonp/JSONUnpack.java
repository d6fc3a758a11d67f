/*
 * Both pops share one read position in a wrapped ByteBuffer, so calls must follow the order in
 * which the strings were written. Each pop reads its length prefix and hands that length to read,
 * which takes at most the bytes left and decodes them as UTF-8.
 */
package com.garvato.core.jsonp;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * Reads the strings of a JSONP message body in order: popString takes a string with a 16-bit
 * length, popJsonString one with a 32-bit length (JSON bodies may be long). Lengths are
 * little-endian; a string cut short by the end of the data yields what is there.
 */
public class JSONUnpack {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final ByteBuffer buffer;

    public JSONUnpack(byte[] bytes) {
        // A null array becomes an empty buffer, so every pop then returns "".
        buffer = ByteBuffer.wrap(bytes == null ? new byte[0] : bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    public String popString() {
        // With fewer than 2 bytes left, it returns "" and consumes nothing.
        if (buffer.remaining() < 2) {
            return "";
        }
        // The mask reads the length as unsigned: the bytes FF FF give 65535, not -1.
        return read(buffer.getShort() & 0xFFFF);
    }

    public String popJsonString() {
        if (buffer.remaining() < 4) {
            return "";
        }
        // The mask clears the sign bit, so the length is never negative: the bytes FF FF FF FF
        // give 2147483647, which read then caps.
        return read(buffer.getInt() & 0x7FFFFFFF);
    }

    private String read(int length) {
        // Capping at what remains keeps get from running past the end: a length of 10 with 4 bytes
        // left reads 4.
        int n = Math.min(length, buffer.remaining());
        byte[] bytes = new byte[n];
        buffer.get(bytes);
        return new String(bytes, UTF_8);
    }
}
