// Stands in for the protocol library's UnmarshalContainer: unpacks maps and lists as MapUnmarshaller does.
package com.yy.mobile.yyprotocol.core;

import java.util.List;
import java.util.Map;

public class UnmarshalContainer {

    public static void unmarshalMap(Unpack in, Map<String, String> map) {
        MapUnmarshaller.readStringMap(in, map);
    }

    public static void unmarshalMapStringString(Unpack in, Map<String, String> map) {
        MapUnmarshaller.readStringMap(in, map);
    }

    public static <T extends Marshallable> void unmarshalColMarshallable(Unpack in, List<T> list, Class<T> type) {
        MapUnmarshaller.unmarshallList(in, list, type);
    }
}
