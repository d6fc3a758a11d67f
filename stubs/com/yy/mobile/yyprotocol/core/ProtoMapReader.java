// Stands in for the protocol library's ProtoMapReader: unpacks maps and lists as MapUnmarshaller does.
package com.yy.mobile.yyprotocol.core;

import java.util.List;
import java.util.Map;

public class ProtoMapReader {

    public static void readStringMap(ProtoReader in, Map<String, String> map) {
        MapUnmarshaller.readStringMap(in, map);
    }

    public static void readStringList(ProtoReader in, List<String> list) {
        MapUnmarshaller.readStringList(in, list);
    }

    public static void readMapList(ProtoReader in, List<Map<String, String>> list) {
        MapUnmarshaller.unmarshalMapList(in, list);
    }

    public static void readMapOfMaps(ProtoReader in, Map<String, Map<String, String>> map) {
        MapUnmarshaller.readMap(in, map, MapUnmarshaller.STRING,
                MapUnmarshaller.mapOf(MapUnmarshaller.STRING, MapUnmarshaller.STRING));
    }
}
