/*
 * Encrypts and decrypts byte arrays with AES, using a key deserialised from an app asset on every
 * call. Both directions build a new Cipher, initialise it with getKey, and run doFinal over the
 * whole input in one step. Any failure, including a missing or unreadable key, is logged and turns
 * into a null result rather than an exception, so callers must check for null.
 */
package com.yy.common.guid;

import com.yy.common.mLog.MLog;
import com.yy.common.util.AppContextHolder;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.security.Key;

import javax.crypto.Cipher;

public class AESCrypto implements Crypto {
    private static final String TAG = "AESCrypto";

    protected static final String ALGORITHM = "AES";


    @Override
    public byte[] encrypt(byte[] content) {
        OutputStream out = null;
        try {
            // Only the algorithm name is given, so mode and padding are the provider defaults;
            // decrypt uses the same string, which keeps both directions matching.
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            // If getKey returned null, init throws here and the catch below turns that into a null
            // result.
            cipher.init(Cipher.ENCRYPT_MODE, getKey());
            byte[] crypt = cipher.doFinal(content);
            return crypt;
        } catch (Exception e) {
            MLog.errorWithThrowable(GuidLogTag.LOG_TAG, "Encode error.", e);
        } finally {
            closeOutputStream(out);
        }
        return null;
    }

    protected void closeOutputStream(OutputStream o) {
        if (o != null) {
            try {
                o.close();
            } catch (IOException e) {
                MLog.error(TAG, "safeOsClose exception :" + e);
            }
        }
    }

    @Override
    public byte[] decrypt(byte[] content) {
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, getKey());
            byte[] pt = cipher.doFinal(content);
            return pt;
        } catch (Exception e) {
            MLog.errorWithThrowable(GuidLogTag.LOG_TAG, "Decode error.Data len=" + content.length, e);
        } finally {
            closeInputStream(null);
        }
        return null;
    }

    // The key is a serialized java.security.Key stored in the "guk" asset.
    private Key getKey() {
        InputStream is = null;
        ObjectInputStream ois = null;
        try {
            is = AppContextHolder.getInstance().getAppContext().getAssets().open("guk");
            ois = new ObjectInputStream(is);
            return (Key) ois.readObject();
        } catch (Exception e) {
            MLog.errorWithThrowable(GuidLogTag.LOG_TAG, "Get key error.", e);
        } finally {
            closeInputStream(ois);
            closeInputStream(is);
        }
        return null;
    }

    /**
     * Logs and swallows close errors, so cleanup in finally blocks never throws.
     */
    protected void closeInputStream(InputStream is) {
        if (is != null)
            try {
                is.close();
            } catch (IOException e) {
                MLog.errorWithThrowable(TAG, "safeIsClose IOException", e);
            }
    }
}
