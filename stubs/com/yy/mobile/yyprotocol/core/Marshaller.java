// Stands in for the protocol library's Marshaller: packs a string map as MapMarshaller does.
package com.yy.mobile.yyprotocol.core;

import java.util.Map;

public class Marshaller {

    public static void marshalMap(Pack out, Map<String, String> map) {
        MapMarshaller.writeMap(out, map);
    }
}
