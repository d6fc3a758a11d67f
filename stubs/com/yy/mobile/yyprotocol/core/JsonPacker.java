// Stands in for the protocol library's JsonPacker: packs a JSON text as one string field.
package com.yy.mobile.yyprotocol.core;

public class JsonPacker extends PacketWriter {

    public JsonPacker putJson(String json) {
        writeString(json);
        return this;
    }
}
