// Stands in for the protocol library's MarshalContainer: packs maps and lists as MapMarshaller does.
package com.yy.mobile.yyprotocol.core;

import java.util.List;
import java.util.Map;

public class MarshalContainer {

    public static void marshalMap(Pack out, Map<String, String> map) {
        MapMarshaller.writeMap(out, map);
    }

    public static void marshalMapStringString(Pack out, Map<String, String> map) {
        MapMarshaller.writeMap(out, map);
    }

    public static void marshalColUint64(Pack out, List<Uint64> list) {
        MapMarshaller.writeList(out, list);
    }
}
