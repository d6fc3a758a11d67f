// Stands in for the protocol library's MapWriter: packs a string map as MapMarshaller does.
package com.yy.mobile.yyprotocol.core;

import java.util.Map;

public class MapWriter {

    public static void writeMap(PacketWriter out, Map<String, String> map) {
        MapMarshaller.writeMap(out, map);
    }
}
