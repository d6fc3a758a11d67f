/*
 * getFileMd5 hashes a file into a lowercase 32-character hex string: all of it up to 1 MB, and
 * beyond that only its two ends plus its size. generateFileName uses that digest as the upload
 * name and falls back to MD5Utils.md5 of the path when the read fails. The size comes from the
 * caller, not from the file, and it picks which of the two ways is taken.
 */
package com.yy.core.uploadmedia;

import com.yy.common.mLog.MLog;
import com.yy.common.util.MD5Utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Names of uploaded media: a file is stored under the MD5 of its content, so the same file keeps
 * one name.
 */
public class UrlGenerator {

    private static final String TAG = "UrlGenerator";
    /** Larger files are identified by their first and last 512 KB and their size. */
    private static final int PART = 512 * 1024;

    /** The kind of media, which picks the storage bucket. */
    public enum MediaType {
        IMAGE, AUDIO, VIDEO
    }

    /**
     * The hex MD5 of the file's content; for a file over 1 MB, of its first and last 512 KB and
     * its size. "" when the file cannot be read.
     */
    public static String getFileMd5(long size, String path) {
        RandomAccessFile file = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            file = new RandomAccessFile(new File(path), "r");
            byte[] buffer = new byte[8192];
            // 2 * PART is 1,048,576 bytes; at or below it, the whole file is hashed until read
            // reports its end, whatever size was passed.
            if (size <= 2L * PART) {
                int n;
                while ((n = file.read(buffer)) > 0) {
                    md5.update(buffer, 0, n);
                }
            } else {
                readPart(file, 0, md5, buffer);
                // Example: size 3,000,000 hashes bytes 0 to 524,287, then 2,475,712 to 2,999,999,
                // then the text "3000000", so files with equal ends but different lengths get
                // different digests.
                readPart(file, size - PART, md5, buffer);
                md5.update(String.valueOf(size).getBytes("UTF-8"));
            }
            byte[] digest = md5.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte gives two lowercase hex digits, the high nibble first.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            MLog.error(TAG, "getFileMd5 " + path, e);
            return "";
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    // read already
                }
            }
        }
    }

    private static void readPart(RandomAccessFile file, long offset, MessageDigest md5, byte[] buffer) throws IOException {
        file.seek(offset);
        int left = PART;
        while (left > 0) {
            int n = file.read(buffer, 0, Math.min(buffer.length, left));
            // Stops early at end of file, so a size larger than the file hashes fewer bytes
            // without failing.
            if (n <= 0) {
                break;
            }
            md5.update(buffer, 0, n);
            left -= n;
        }
    }

    /** The name a file is uploaded under: the MD5 of its content, or of its path when it cannot be read. */
    public static String generateFileName(long size, String path) {
        String md5 = getFileMd5(size, path);
        return md5.length() > 0 ? md5 : MD5Utils.md5(path);
    }
}
