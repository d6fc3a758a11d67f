// Stands in for the protocol library's Packer: packs a message body, as PacketWriter.
package com.yy.mobile.yyprotocol.core;

public class Packer extends PacketWriter {
}
