// Stands in for the protocol library's Payload: the bytes of one message body, as ProtoBuffer.
package com.yy.mobile.yyprotocol.core;

public class Payload extends ProtoBuffer {

    public Payload() {
    }

    public Payload(byte[] bytes) {
        super(bytes);
    }
}
