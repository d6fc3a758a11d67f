// Stands in for the protocol library's ProtoBuffer: the bytes of one message body.
package com.yy.mobile.yyprotocol.core;

import java.util.Arrays;

/**
 * Holds a message body. Its getters all give the whole body; the setters replace it; append and
 * its kin add bytes at the end.
 */
public class ProtoBuffer {

    private byte[] bytes;

    public ProtoBuffer() {
        this(new byte[0]);
    }

    public ProtoBuffer(byte[] bytes) {
        this.bytes = bytes == null ? new byte[0] : bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes == null ? new byte[0] : bytes;
    }

    public void append(byte[] more) {
        byte[] joined = Arrays.copyOf(bytes, bytes.length + more.length);
        System.arraycopy(more, 0, joined, bytes.length, more.length);
        bytes = joined;
    }

    public byte[] getData() {
        return getBytes();
    }

    public byte[] getPayload() {
        return getBytes();
    }

    public byte[] getBuffer() {
        return getBytes();
    }

    public byte[] getBody() {
        return getBytes();
    }

    public byte[] toByteArray() {
        return getBytes();
    }

    public byte[] toBytes() {
        return getBytes();
    }

    public byte[] read() {
        return getBytes();
    }

    public byte[] readBytes() {
        return getBytes();
    }

    public void setData(byte[] bytes) {
        setBytes(bytes);
    }

    public void setPayload(byte[] bytes) {
        setBytes(bytes);
    }

    public void setBuffer(byte[] bytes) {
        setBytes(bytes);
    }

    public void setBody(byte[] bytes) {
        setBytes(bytes);
    }

    public void putBytes(byte[] more) {
        append(more);
    }

    public void writeBytes(byte[] more) {
        append(more);
    }

    public void write(byte[] more) {
        append(more);
    }
}
