/*
 * Encrypts and decrypts strings with AES for the SDK; decrypt undoes encrypt only when given the
 * same key text.
 */
package com.tm.sdk.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the SDK's messages: the key is the MD5 of the key text, and the cipher text is base64.
 */
public final class CryptoUtil {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static SecretKeySpec keyOf(String key) throws Exception {
		// MD5 gives 16 bytes, so key text of any length yields a 128-bit AES key.
		return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8)), "AES");
	}

	public static String encrypt(String key, String plain) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
		// Padding rounds up to whole 16-byte blocks: a 5-byte text becomes 16 bytes, which is 24
		// base64 characters.
		return Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF8)), Base64.NO_WRAP);
	}

	public static String decrypt(String key, String encrypted) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
		// A wrong key or damaged text makes doFinal throw, and the exception reaches the caller.
		return new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), UTF8);
	}
}
