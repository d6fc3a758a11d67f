// Stands in for the IM SDK's packet body: little-endian numbers, strings with a 16-bit length, byte arrays, lists and maps with a 32-bit count, and Marshallable structures.
package com.im.protobase;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProtoPacket {
    private ByteBuffer out = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
    private ByteBuffer in = ByteBuffer.allocate(0).order(ByteOrder.LITTLE_ENDIAN);

    /** Makes the bytes the ones read by the pop methods. */
    public void setData(byte[] data) {
        in = ByteBuffer.wrap(data == null ? new byte[0] : data).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** The bytes pushed so far. */
    public byte[] marshall() {
        byte[] bytes = new byte[out.position()];
        System.arraycopy(out.array(), 0, bytes, 0, bytes.length);
        return bytes;
    }

    public int remaining() {
        return in.remaining();
    }

    private ByteBuffer room(int size) {
        if (out.remaining() < size) {
            ByteBuffer bigger = ByteBuffer.allocate(Math.max(out.capacity() * 2, out.position() + size))
                    .order(ByteOrder.LITTLE_ENDIAN);
            out.flip();
            bigger.put(out);
            out = bigger;
        }
        return out;
    }

    public void pushBool(boolean value) {
        room(1).put((byte) (value ? 1 : 0));
    }

    public void pushByte(byte value) {
        room(1).put(value);
    }

    public void pushShort(short value) {
        room(2).putShort(value);
    }

    public void pushInt(int value) {
        room(4).putInt(value);
    }

    public void pushLong(long value) {
        room(8).putLong(value);
    }

    public void pushDouble(double value) {
        room(8).putDouble(value);
    }

    /** UTF-8 bytes after their 16-bit length; null goes as an empty string. */
    public void pushString(String value) {
        byte[] bytes = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 0xFFFF) {
            throw new IllegalArgumentException("string longer than 65535 bytes");
        }
        room(2 + bytes.length).putShort((short) bytes.length).put(bytes);
    }

    /** The bytes after their 32-bit length; null goes as no bytes. */
    public void pushBytes(byte[] value) {
        byte[] bytes = value == null ? new byte[0] : value;
        room(4 + bytes.length).putInt(bytes.length).put(bytes);
    }

    public void pushMarshallable(Marshallable value) {
        value.marshall(this);
    }

    /** A value of one of the types pop can read back. */
    public void push(Object value) {
        if (value instanceof Integer) {
            pushInt((Integer) value);
        } else if (value instanceof Long) {
            pushLong((Long) value);
        } else if (value instanceof Short) {
            pushShort((Short) value);
        } else if (value instanceof Byte) {
            pushByte((Byte) value);
        } else if (value instanceof Boolean) {
            pushBool((Boolean) value);
        } else if (value instanceof Double) {
            pushDouble((Double) value);
        } else if (value instanceof String) {
            pushString((String) value);
        } else if (value instanceof byte[]) {
            pushBytes((byte[]) value);
        } else if (value instanceof Marshallable) {
            pushMarshallable((Marshallable) value);
        } else if (value instanceof Collection) {
            pushCollection((Collection<?>) value);
        } else if (value instanceof Map) {
            pushMap((Map<?, ?>) value);
        } else {
            throw new IllegalArgumentException("cannot pack " + (value == null ? null : value.getClass()));
        }
    }

    /** The count, then each element. */
    public void pushCollection(Collection<?> values) {
        if (values == null) {
            pushInt(0);
            return;
        }
        pushInt(values.size());
        for (Object value : values) {
            push(value);
        }
    }

    /** The count, then each key and value. */
    public void pushMap(Map<?, ?> values) {
        if (values == null) {
            pushInt(0);
            return;
        }
        pushInt(values.size());
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            push(entry.getKey());
            push(entry.getValue());
        }
    }

    public boolean popBool() {
        return in.get() != 0;
    }

    public byte popByte() {
        return in.get();
    }

    public short popShort() {
        return in.getShort();
    }

    public int popInt() {
        return in.getInt();
    }

    public long popLong() {
        return in.getLong();
    }

    public double popDouble() {
        return in.getDouble();
    }

    public String popString() {
        int length = in.getShort() & 0xFFFF;
        byte[] bytes = new byte[length];
        in.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public byte[] popBytes() {
        int length = in.getInt();
        if (length < 0 || length > in.remaining()) {
            throw new BufferUnderflowException();
        }
        byte[] bytes = new byte[length];
        in.get(bytes);
        return bytes;
    }

    public <T extends Marshallable> T popMarshallable(Class<T> type) {
        try {
            T value = type.getDeclaredConstructor().newInstance();
            value.unmarshall(this);
            return value;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot make " + type.getName(), e);
        }
    }

    /** A value of the given type: a boxed number, Boolean, String, byte[] or Marshallable. */
    @SuppressWarnings("unchecked")
    public <T> T pop(Class<T> type) {
        Object value;
        if (type == Integer.class) {
            value = popInt();
        } else if (type == Long.class) {
            value = popLong();
        } else if (type == Short.class) {
            value = popShort();
        } else if (type == Byte.class) {
            value = popByte();
        } else if (type == Boolean.class) {
            value = popBool();
        } else if (type == Double.class) {
            value = popDouble();
        } else if (type == String.class) {
            value = popString();
        } else if (type == byte[].class) {
            value = popBytes();
        } else if (Marshallable.class.isAssignableFrom(type)) {
            value = popMarshallable((Class<? extends Marshallable>) type);
        } else {
            throw new IllegalArgumentException("cannot unpack " + type.getName());
        }
        return (T) value;
    }

    public <T> ArrayList<T> popList(Class<T> elementType) {
        int count = popCount();
        ArrayList<T> values = new ArrayList<T>(count);
        for (int i = 0; i < count; i++) {
            values.add(pop(elementType));
        }
        return values;
    }

    /** The entries in the order they were packed. */
    public <K, V> Map<K, V> popMap(Class<K> keyType, Class<V> valueType) {
        int count = popCount();
        Map<K, V> values = new LinkedHashMap<K, V>();
        for (int i = 0; i < count; i++) {
            K key = pop(keyType);
            values.put(key, pop(valueType));
        }
        return values;
    }

    /** A map whose values are lists. */
    public <K, V> Map<K, List<V>> popMapOfLists(Class<K> keyType, Class<V> elementType) {
        int count = popCount();
        Map<K, List<V>> values = new LinkedHashMap<K, List<V>>();
        for (int i = 0; i < count; i++) {
            K key = pop(keyType);
            values.put(key, popList(elementType));
        }
        return values;
    }

    private int popCount() {
        int count = in.getInt();
        if (count < 0 || count > in.remaining()) {
            throw new BufferUnderflowException();
        }
        return count;
    }
}
