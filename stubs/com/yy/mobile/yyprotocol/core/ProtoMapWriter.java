// Stands in for the protocol library's ProtoMapWriter: packs a string map as MapMarshaller does.
package com.yy.mobile.yyprotocol.core;

import java.util.Map;

public class ProtoMapWriter {

    public static void writeStringMap(ProtoWriter out, Map<String, String> map) {
        MapMarshaller.writeMap(out, map);
    }
}
