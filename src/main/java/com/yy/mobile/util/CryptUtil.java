/*
 * Encrypts and decrypts text symmetrically; each call builds its own Cipher, so the static methods
 * share no mutable state.
 */
package com.yy.mobile.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) over texts: the cipher text travels as Base64 without line breaks. The
 * key is the UTF-8 bytes of a 16, 24 or 32 character text.
 */
public class CryptUtil {

    /**
     * ECB needs no initial vector, so the key is the only secret input.
     */
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The key must be 16, 24 or 32 UTF-8 bytes, or init throws InvalidKeyException; characters
        // outside ASCII count for more than one byte.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        // NO_WRAP gives a single line with no line breaks.
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String base64, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        // DEFAULT decoding also accepts wrapped input; a wrong key or damaged cipher text usually
        // fails with BadPaddingException, which is thrown to the caller.
        return new String(cipher.doFinal(Base64.decode(base64, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
