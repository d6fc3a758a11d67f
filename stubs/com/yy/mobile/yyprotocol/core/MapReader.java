// Stands in for the protocol library's MapReader: unpacks a string map as MapUnmarshaller does.
package com.yy.mobile.yyprotocol.core;

import java.util.Map;

public class MapReader {

    public static void readMap(PacketReader in, Map<String, String> map) {
        MapUnmarshaller.readStringMap(in, map);
    }
}
