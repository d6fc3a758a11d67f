// Stands in for the protocol library's Unpack: unpacks a message body, as PacketReader.
package com.yy.mobile.yyprotocol.core;

public class Unpack extends PacketReader {

    public Unpack(byte[] bytes) {
        super(bytes);
    }

    /** Reads on from where the given reader stands; reads through either move both. */
    public Unpack(PacketReader shared) {
        super(shared);
    }
}
