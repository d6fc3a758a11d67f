// Stands in for the protocol library's PacketSerializable: a whole packet that writes itself to and reads itself from a buffer.
package com.yy.mobile.yyprotocol.core;

public interface PacketSerializable {

    void writeTo(PacketBuffer buffer);

    void readFrom(PacketBuffer buffer);
}
