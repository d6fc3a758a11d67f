// Stands in for the protocol library's PackReader: unpacks a message body, as PacketReader.
package com.yy.mobile.yyprotocol.core;

public class PackReader extends PacketReader {

    public PackReader(byte[] bytes) {
        super(bytes);
    }
}
