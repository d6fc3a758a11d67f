// Stands in for the protocol library's MapUnmarshaller: unpacks what MapMarshaller packs.
package com.yy.mobile.yyprotocol.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads maps and lists in MapMarshaller's layout into the caller's map or list, adding to what it
 * holds. The key, value and item types come from the method's name and arguments.
 */
public class MapUnmarshaller {

    /** Reads one value of a known type. */
    public interface ValueReader<T> {
        T read(PacketReader in);
    }

    public static final ValueReader<String> STRING = new ValueReader<String>() {
        @Override
        public String read(PacketReader in) {
            return in.readString();
        }
    };

    public static final ValueReader<Uint32> UINT32 = new ValueReader<Uint32>() {
        @Override
        public Uint32 read(PacketReader in) {
            return in.readUint32();
        }
    };

    public static final ValueReader<Uint16> UINT16 = new ValueReader<Uint16>() {
        @Override
        public Uint16 read(PacketReader in) {
            return in.readUint16();
        }
    };

    public static final ValueReader<byte[]> BYTES = new ValueReader<byte[]>() {
        @Override
        public byte[] read(PacketReader in) {
            return in.readBlob();
        }
    };

    public static <K, V> ValueReader<Map<K, V>> mapOf(final ValueReader<K> keys, final ValueReader<V> values) {
        return new ValueReader<Map<K, V>>() {
            @Override
            public Map<K, V> read(PacketReader in) {
                Map<K, V> map = new HashMap<>();
                readMap(in, map, keys, values);
                return map;
            }
        };
    }

    public static <T> ValueReader<List<T>> listOf(final ValueReader<T> items) {
        return new ValueReader<List<T>>() {
            @Override
            public List<T> read(PacketReader in) {
                List<T> list = new ArrayList<>();
                readList(in, list, items);
                return list;
            }
        };
    }

    /** Each item is a new instance of the class (it needs a no-argument constructor) unpacking itself. */
    public static <T extends Marshallable> ValueReader<T> marshallableOf(final Class<T> type) {
        return new ValueReader<T>() {
            @Override
            public T read(PacketReader in) {
                T item;
                try {
                    item = type.newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new IllegalArgumentException("can't create " + type.getName(), e);
                }
                item.unmarshall(in instanceof Unpack ? (Unpack) in : new Unpack(in));
                return item;
            }
        };
    }

    public static <K, V> void readMap(PacketReader in, Map<K, V> map, ValueReader<K> keys, ValueReader<V> values) {
        long count = in.readUint32().longValue();
        for (long i = 0; i < count; i++) {
            K key = keys.read(in);
            map.put(key, values.read(in));
        }
    }

    public static <T> void readList(PacketReader in, Collection<T> list, ValueReader<T> items) {
        long count = in.readUint32().longValue();
        for (long i = 0; i < count; i++) {
            list.add(items.read(in));
        }
    }

    public static void unmarshal(PacketReader in, Map<String, String> map) {
        readMap(in, map, STRING, STRING);
    }

    public static void unmarshall(PacketReader in, Map<String, String> map) {
        readMap(in, map, STRING, STRING);
    }

    public static void unmarshalMap(PacketReader in, Map<String, String> map) {
        readMap(in, map, STRING, STRING);
    }

    public static void unmarshallMap(PacketReader in, Map<String, String> map) {
        readMap(in, map, STRING, STRING);
    }

    public static void unmarshalStringMap(PacketReader in, Map<String, String> map) {
        readMap(in, map, STRING, STRING);
    }

    public static void unmarshallStringMap(PacketReader in, Map<String, String> map) {
        readMap(in, map, STRING, STRING);
    }

    public static void readStringMap(PacketReader in, Map<String, String> map) {
        readMap(in, map, STRING, STRING);
    }

    public static void readMap(PacketReader in, Map<Uint16, String> map) {
        readMap(in, map, UINT16, STRING);
    }

    public static void readUint32StringMap(PacketReader in, Map<Uint32, String> map) {
        readMap(in, map, UINT32, STRING);
    }

    public static void readUint32Map(PacketReader in, Map<Uint32, Uint32> map) {
        readMap(in, map, UINT32, UINT32);
    }

    public static void unmarshalUint32Map(PacketReader in, Map<Uint32, Uint32> map) {
        readMap(in, map, UINT32, UINT32);
    }

    public static void readUint32ListMap(PacketReader in, Map<Uint32, List<Uint32>> map) {
        readMap(in, map, UINT32, listOf(UINT32));
    }

    public static <T extends Marshallable> void readUint32ObjectMap(PacketReader in, Map<Uint32, T> map, Class<T> type) {
        readMap(in, map, UINT32, marshallableOf(type));
    }

    public static void unmarshallBytesMap(PacketReader in, Map<String, byte[]> map) {
        readMap(in, map, STRING, BYTES);
    }

    public static void readStringList(PacketReader in, List<String> list) {
        readList(in, list, STRING);
    }

    public static void unmarshalStringList(PacketReader in, List<String> list) {
        readList(in, list, STRING);
    }

    public static void unmarshal(PacketReader in, List<Map<Uint32, String>> list) {
        readList(in, list, mapOf(UINT32, STRING));
    }

    public static void readMapList(PacketReader in, List<Map<Uint32, String>> list) {
        readList(in, list, mapOf(UINT32, STRING));
    }

    public static void unmarshalMapList(PacketReader in, List<Map<String, String>> list) {
        readList(in, list, mapOf(STRING, STRING));
    }

    public static void unmarshalStringMapList(PacketReader in, List<Map<String, String>> list) {
        readList(in, list, mapOf(STRING, STRING));
    }

    public static void unmarshallList(PacketReader in, List<Map<String, String>> list) {
        readList(in, list, mapOf(STRING, STRING));
    }

    public static void readUint32MapList(PacketReader in, List<Map<Uint32, Map<String, String>>> list) {
        readList(in, list, mapOf(UINT32, mapOf(STRING, STRING)));
    }

    public static void unmarshallBytesMapList(PacketReader in, List<Map<String, byte[]>> list) {
        readList(in, list, mapOf(STRING, BYTES));
    }

    public static <T extends Marshallable> void unmarshalList(PacketReader in, List<T> list, Class<T> type) {
        readList(in, list, marshallableOf(type));
    }

    public static <T extends Marshallable> void unmarshallList(PacketReader in, List<T> list, Class<T> type) {
        readList(in, list, marshallableOf(type));
    }

    public static <T extends Marshallable> void readMarshallableList(PacketReader in, List<T> list, Class<T> type) {
        readList(in, list, marshallableOf(type));
    }
}
