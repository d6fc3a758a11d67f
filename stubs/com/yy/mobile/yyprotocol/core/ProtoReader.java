// Stands in for the protocol library's ProtoReader: unpacks a message body, as PacketReader.
package com.yy.mobile.yyprotocol.core;

public class ProtoReader extends PacketReader {

    public ProtoReader(byte[] bytes) {
        super(bytes);
    }
}
