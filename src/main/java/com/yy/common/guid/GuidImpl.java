/*
 * Keeps one random UUID per installation in two places: an encrypted file on external storage, and
 * the encrypted bytes as Base64 in SharedPreferences. init reconciles the two stores. It copies
 * the file value into preferences when preferences are empty, restores the file from preferences
 * when the file can't be read, or generates a new UUID and writes both when neither store has one.
 * getGuid serves a cached value that it loads lazily from preferences.
 */
package com.yy.common.guid;

import android.content.Context;
import android.util.Base64;

import com.yy.common.mLog.MLog;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.AppUtil;

import java.io.File;
import java.util.UUID;

import okhttp3.internal.io.FileSystem;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class GuidImpl implements IGuid {

    /**
     * Empty until loaded; getGuid treats any value shorter than one character as not yet loaded.
     */
    protected String guid = "";
    protected Crypto crypto = new AESCrypto();
    public static String UUID_PATH = "Android/data/op/uuid.dat";

    @Override
    public void init() {
        MLog.info(GuidLogTag.LOG_TAG, "init");
        queryUuidFromSdCard();
    }

    @Override
    public String getGuid() {
        try {
            if (guid.length() <1) {
                guid = queryUuidFromPref();
            }
        } catch (Throwable e) {
            MLog.errorWithThrowable(GuidLogTag.LOG_TAG, "getGuid error:", e);
            // On failure the cache is reset to empty, so the next call tries preferences again.
            guid = "";
        }
        MLog.debug(GuidLogTag.LOG_TAG, "getGuid %s", guid);
        return guid;
    }

    protected String generateUuid() {
        String uuid = UUID.randomUUID().toString();
        MLog.debug(GuidLogTag.LOG_TAG, "Generate UUID =%s", uuid);
        return uuid;
    }

    protected void saveUuid(String uuid) {
        saveUuidToSdCard(uuid);
        saveUuidToPref(uuid);
    }

    protected void saveUuidToPref(String uuid) {
        MLog.debug(GuidLogTag.LOG_TAG, "Save UUID to pref=%s", uuid);
        byte[] dst = crypto.encrypt(uuid.getBytes());
        if (dst != null) {
            // If encryption returned null, the plain UUID text is stored instead of Base64.
            uuid = Base64.encodeToString(dst, Base64.NO_WRAP);
        }
        MLog.debug(GuidLogTag.LOG_TAG, "Save UUID to pref after encode=%s", uuid);
        GuidPref.getInstance().setUuid(uuid);
    }

    protected String queryUuidFromPref() {
        String uuid = GuidPref.getInstance().getUuid();
        MLog.debug(GuidLogTag.LOG_TAG, "Query UUID from pref=%s", uuid);
        // An empty stored value, which is GuidPref's default, skips decoding and is returned as
        // empty.
        if (uuid != null && uuid.length() > 0) {
            try {
                byte[] bytes = Base64.decode(uuid, Base64.NO_WRAP);
                byte[] dst = crypto.decrypt(bytes);
                if (dst != null) {
                    uuid = new String(dst);
                    // A decrypted value must pass isValidUuid; anything else counts as absent and
                    // becomes empty.
                    if (false == isValidUuid(uuid)) {
                        MLog.warn(GuidLogTag.LOG_TAG, "Query from pref error[invalid]");
                        uuid = "";
                    }
                } else{
                    MLog.warn(GuidLogTag.LOG_TAG, "Query from pref error[null]");
                    uuid = "";
                }
            } catch (Exception e) {
                MLog.warn(GuidLogTag.LOG_TAG, "Query from pref error[64]");
                uuid = "";
            }
        }
        MLog.debug(GuidLogTag.LOG_TAG, "Query UUID from pref after=%s", uuid);
        return uuid;
    }

    protected boolean isValidUuid(String uuid) {
        // Requires exactly 36 characters drawn from letters, digits and hyphens; a UUID.randomUUID
        // string has 32 hex digits plus 4 hyphens, which is 36, so it passes.
        return uuid.matches("[A-Za-z0-9\\-]{36}");
    }

    private String uuidFromSdCard;

    protected void queryUuidFromSdCard() {
        try {
            File file = getGuidFile();
            BufferedSource bufferedSource = Okio.buffer(FileSystem.SYSTEM.source(file));
            // A missing file, a read error, or a null from decrypt (new String(null) throws) all
            // lead to the catch fallback.
            uuidFromSdCard = new String(crypto.decrypt(bufferedSource.readByteArray()));
            bufferedSource.close();
            MLog.debug(GuidLogTag.LOG_TAG, "QueryUUIDFromSDCard = %s", uuidFromSdCard);

            // This success path sets only uuidFromSdCard, not guid; getGuid later reads
            // preferences, which this step fills when they are empty.
            String uuid = queryUuidFromPref();
            if (uuid == null || uuid.length() < 1) {
                saveUuidToPref(uuidFromSdCard);
            }
        } catch (Throwable e) {
            MLog.errorWithThrowable(GuidLogTag.LOG_TAG, "Guid request error:", e);

            // Fallback order: a valid preference value is written back to the file; otherwise a
            // new UUID is saved to both stores.
            String uuid = queryUuidFromPref();
            if (uuid != null && uuid.length() >= 1) {
                guid = uuid;
                saveUuidToSdCard(guid);
            } else {
                guid = generateUuid();
                saveUuid(guid);
            }
        }
    }

    protected void saveUuidToSdCard(String uuid) {
        try {
            File file = getGuidFile();
            BufferedSink sink = Okio.buffer(FileSystem.SYSTEM.sink(file));
            // Errors here, including a null from encrypt, are logged by the catch and not
            // rethrown.
            sink.write(crypto.encrypt(uuid.getBytes()));
            sink.close();
        } catch (Throwable e) {
            MLog.errorWithThrowable(GuidLogTag.LOG_TAG, "saveUUIDToSDCard error!", e);
        }
    }

    private File getGuidFile() {
        Context context = AppContextHolder.getInstance().getAppContext();
        return AppUtil.getFile(context, UUID_PATH);
    }
}
