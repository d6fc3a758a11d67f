package com.yy.mobile.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 and SHA-1 digests of texts and files, in lower-case hex.
 */
public class HashUtil {

    private static MessageDigest digest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /** The MD5 of the text's UTF-8 bytes. */
    public static String md5(String text) {
        return hex(digest("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String hash(String text) { return md5(text); }
    public static String hashString(String text) { return md5(text); }

    /** The MD5 of a file's content. */
    public static String md5(File file) throws IOException {
        return fileDigest("MD5", file);
    }

    public static String computeHash(File file) throws IOException { return md5(file); }

    public static String getFileMd5(String path) throws IOException {
        return md5(new File(path));
    }

    /** The SHA-1 of a file's content. */
    public static String getFileSha1(String path) throws IOException {
        return fileDigest("SHA-1", new File(path));
    }

    private static String fileDigest(String algorithm, File file) throws IOException {
        MessageDigest md = digest(algorithm);
        byte[] buf = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
        }
        return hex(md.digest());
    }
}
