// Stands in for the protocol library's Unpacker: unpacks a message body, as PacketReader.
package com.yy.mobile.yyprotocol.core;

public class Unpacker extends PacketReader {

    public Unpacker(byte[] bytes) {
        super(bytes);
    }
}
