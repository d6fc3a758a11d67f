// Stands in for the protocol library's Unmarshaller: unpacks a string map as MapUnmarshaller does.
package com.yy.mobile.yyprotocol.core;

import java.util.Map;

public class Unmarshaller {

    public static void unmarshalMap(Unpack in, Map<String, String> map) {
        MapUnmarshaller.readStringMap(in, map);
    }
}
