// Stands in for the protocol library's MapMarshaller: packs maps and lists of wire values.
package com.yy.mobile.yyprotocol.core;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A map is a uint32 entry count then key, value pairs; a list is a uint32 count then its items.
 * Each key, value and item is packed by its own type: strings and the Uint/Int types as
 * PacketWriter packs them, Integer as int, Long as long, Boolean as bool, byte[] as a uint32
 * count then the bytes, a Marshallable by itself, and a nested map or list the same way.
 */
public class MapMarshaller {

    public static void writeValue(PacketWriter out, Object value) {
        if (value instanceof String) {
            out.writeString((String) value);
        } else if (value instanceof Uint32) {
            out.writeUint32((Uint32) value);
        } else if (value instanceof Uint16) {
            out.writeUint16((Uint16) value);
        } else if (value instanceof Uint8) {
            out.writeUint8((Uint8) value);
        } else if (value instanceof Uint64) {
            out.writeUint64((Uint64) value);
        } else if (value instanceof Int64) {
            out.writeInt64((Int64) value);
        } else if (value instanceof Integer) {
            out.writeInt((Integer) value);
        } else if (value instanceof Long) {
            out.writeLong((Long) value);
        } else if (value instanceof Boolean) {
            out.writeBool((Boolean) value);
        } else if (value instanceof byte[]) {
            out.writeBlob((byte[]) value);
        } else if (value instanceof Marshallable) {
            Pack pack = out instanceof Pack ? (Pack) out : new Pack();
            ((Marshallable) value).marshall(pack);
            if (pack != out) {
                out.writeBytes(pack.toBytes());
            }
        } else if (value instanceof Map) {
            writeMap(out, (Map<?, ?>) value);
        } else if (value instanceof Collection) {
            writeList(out, (Collection<?>) value);
        } else {
            throw new IllegalArgumentException("can't pack " + (value == null ? "null" : value.getClass().getName()));
        }
    }

    public static void writeMap(PacketWriter out, Map<?, ?> map) {
        out.writeUint32(new Uint32(map.size()));
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            writeValue(out, entry.getKey());
            writeValue(out, entry.getValue());
        }
    }

    public static void writeList(PacketWriter out, Collection<?> list) {
        out.writeUint32(new Uint32(list.size()));
        for (Object item : list) {
            writeValue(out, item);
        }
    }

    public static void marshal(PacketWriter out, Map<String, String> map) {
        writeMap(out, map);
    }

    public static void marshall(PacketWriter out, Map<String, String> map) {
        writeMap(out, map);
    }

    public static void marshalMap(PacketWriter out, Map<String, String> map) {
        writeMap(out, map);
    }

    public static void marshallMap(PacketWriter out, Map<String, String> map) {
        writeMap(out, map);
    }

    public static void marshalStringMap(PacketWriter out, Map<String, String> map) {
        writeMap(out, map);
    }

    public static void marshallStringMap(PacketWriter out, Map<String, String> map) {
        writeMap(out, map);
    }

    public static void writeStringMap(PacketWriter out, Map<String, String> map) {
        writeMap(out, map);
    }

    public static void marshalUint32StringMap(PacketWriter out, Map<Uint32, String> map) {
        writeMap(out, map);
    }

    public static void marshalStringList(PacketWriter out, List<String> list) {
        writeList(out, list);
    }

    public static void marshalUint32List(PacketWriter out, List<Uint32> list) {
        writeList(out, list);
    }

    public static void writeUint32List(PacketWriter out, List<Uint32> list) {
        writeList(out, list);
    }

    public static void marshalUint64List(PacketWriter out, List<Uint64> list) {
        writeList(out, list);
    }

    public static void marshallUint64List(PacketWriter out, List<Uint64> list) {
        writeList(out, list);
    }

    public static void marshallList(PacketWriter out, List<? extends Marshallable> list) {
        writeList(out, list);
    }
}
