// Stands in for the protocol library's Uint16: an unsigned 16-bit wire value.
package com.yy.mobile.yyprotocol.core;

public class Uint16 extends Number {

    private final int value;

    public Uint16(int value) {
        this.value = value & 0xFFFF;
    }

    public static Uint16 toUInt(int value) {
        return new Uint16(value);
    }

    @Override
    public int intValue() {
        return value;
    }

    @Override
    public long longValue() {
        return value;
    }

    @Override
    public float floatValue() {
        return value;
    }

    @Override
    public double doubleValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Uint16 && ((Uint16) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
