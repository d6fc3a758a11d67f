/*
 * Decrypts text only: decrypt Base64-decodes the input and runs it through a CBC cipher that the
 * helper builds fresh for every call.
 */
package com.yy.mobile.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) over texts with a key and an initial vector, each given as the UTF-8
 * bytes of a text (key 16, 24 or 32 characters, vector 16); the cipher text travels as Base64.
 */
public class CryptoUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String decrypt(String base64, String key, String iv) throws Exception {
        // Padding or key errors from doFinal are thrown to the caller, not caught.
        return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(base64, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // An initial vector that isn't 16 bytes makes init throw
        // InvalidAlgorithmParameterException.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
