/*
 * Contract for a reversible byte-array transform used to protect the stored GUID values.
 */
package com.yy.common.guid;

public interface Crypto {
    public byte[] encrypt(byte[] data);

    public byte[] decrypt(byte[] data);
}
