// Stands in for the IM SDK's NumberUtils: the IM protocol's ids and sequence numbers are unsigned 32-bit values carried in Java ints.
package com.im.base;

public final class NumberUtils {
    private static final long UINT32_MAX = 0xFFFFFFFFL;

    private NumberUtils() {
    }

    /** The unsigned value of a 32-bit field (-1 gives 4294967295). */
    public static long toUnsignedLong(int value) {
        return value & UINT32_MAX;
    }

    public static long toLong(int value) {
        return toUnsignedLong(value);
    }

    /** The low 32 bits, as carried in a 32-bit field. */
    public static int toInt(long value) {
        return (int) value;
    }

    public static int longToInt(long value) {
        return (int) value;
    }

    public static int toUint32(long value) {
        return (int) value;
    }

    public static int toUnsignedInt(long value) {
        return (int) value;
    }

    public static long maxUint32() {
        return UINT32_MAX;
    }

    public static long maxUnsignedInt() {
        return UINT32_MAX;
    }
}
