// Stands in for the protocol library's ByteString: the bytes of one message body, as ProtoBuffer.
package com.yy.mobile.yyprotocol.core;

public class ByteString extends ProtoBuffer {

    public ByteString() {
    }

    public ByteString(byte[] bytes) {
        super(bytes);
    }
}
