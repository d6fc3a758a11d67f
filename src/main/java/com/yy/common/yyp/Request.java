/*
 * Wraps a received byte range as a little-endian ByteBuffer and as a PacketReader over the same
 * bytes. readHeader must run before the body is read through getReader, because it consumes the
 * header fields from the reader's current position.
 */
package com.yy.common.yyp;

import com.yy.mobile.yyprotocol.core.PacketReader;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Outer Request
 * <ul>
 *     <li><b>header</b>: <code>Header</code></li>
 *     <li><b>reader</b>: <code>PacketReader</code></li>
 * </ul>
 */
public class Request extends Header {

    private ByteBuffer buffer;

    private PacketReader reader;

    public Request(byte[] buffer) {
        this(buffer, 0, buffer.length);
    }

    public Request(byte[] buffer, int offset, int length) {
        this.buffer = ByteBuffer.wrap(buffer, offset, length);
        this.buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.reader = new PacketReader(buffer, offset, length);
    }

    /**
     * Peeks the leading little-endian int without moving the buffer's position, though it does
     * switch the buffer's byte order. It returns 0 unless more than 4 bytes remain, so a buffer
     * holding exactly 4 bytes also yields 0.
     */
    public static int readLength(ByteBuffer buffer) {
        int ret = 0;
        if (buffer.remaining() > 4) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            int oldPos = buffer.position();
            ret = buffer.getInt();
            ((Buffer) buffer).position(oldPos);
        }
        return ret;
    }

    /**
     * The wire order is session id, packed uri, result code, so these reads must stay in this
     * sequence.
     */
    public void readHeader() {
        sessionId = reader.readUint32();
        packedUri = reader.readUint32();
        resultCode = reader.readUint16();
    }

    public PacketReader getReader() {
        return reader;
    }
}
