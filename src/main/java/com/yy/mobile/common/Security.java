/*
 * Builds MD5 hex strings. sign turns its arguments into strings, sorts them, joins them with no
 * separator and hashes the result with md5Hex. md5File streams a file through the same digest and
 * hex encoding.
 */
package com.yy.mobile.common;

import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Security {

    /**
     * Example: sign("b", 1, null) gives "b", "1", "null", sorted to "1", "b", "null", joined as
     * "1bnull" and then hashed. Sorting makes the result independent of argument order.
     */
    public static String sign(Object... ps) {
        if (ps == null || ps.length < 1) {
            return "";
        }
        List<String> list = new ArrayList<String>();
        for (Object o : ps) {
            list.add(String.valueOf(o));
        }
        Collections.sort(list);

        // The string is encoded with the platform default charset before hashing.
        return md5Hex(join(list, "").getBytes());
    }

    /**
     * Returns "" for a null or empty list and the single piece unchanged for one element;
     * otherwise the glue goes only between pieces.
     */
    public static String join(List<String> pieces, String glue) {
        if (pieces == null || pieces.isEmpty()) {
            return "";
        }
        int cnt = pieces.size();
        if (cnt == 1) {
            return pieces.get(0);
        }
        // A null glue counts as "", so the pieces are simply concatenated.
        if (glue == null) {
            glue = "";
        }
        StringBuilder builder = new StringBuilder();
        int i;
        for (i = 0; i < cnt - 1; ++i) {
            builder.append(pieces.get(i)).append(glue);
        }
        builder.append(pieces.get(i));
        return builder.toString();
    }

    public static String md5Hex(byte[] data) {
        String result = null;
        final char[] bdigit = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            byte[] b = md.digest();
            char[] result1 = new char[32];
            int j = 0;
            for (int i = 0; i < 16; i++) {
                byte tmp = b[i];
                // The byte is promoted to a sign-extended int, so the 0x0f mask is needed.
                // Example: 0xA3 becomes 'a' then '3'.
                result1[j++] = bdigit[(tmp >>> 4) & 0x0f];
                result1[j++] = bdigit[tmp & 0x0f];
            }
            result = new String(result1);
        } catch (NoSuchAlgorithmException e) {
            e.toString();
        }
        // The result is null if MD5 cannot be obtained; otherwise it is always 32 lowercase hex
        // characters.
        return result;
    }
    /**
     * Reads the file in 32 KB chunks, so the whole file is never held in memory; the result is
     * null if any exception is thrown.
     */
    public static String md5File(String path) {
        String result = null;
        final char[] bdigit = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            MessageDigest storeDigest = MessageDigest.getInstance("MD5");
            // 计算文件的摘要信息
            byte[] buff = new byte[32768]; // 32k
            int len = 0;//字节长度
            FileInputStream fis = new FileInputStream(path);//读取文件
            // Only the len bytes just read are hashed, so a short final chunk adds no stale buffer
            // data.
            while ((len = fis.read(buff, 0, buff.length)) != -1) {
                storeDigest.update(buff, 0, len);//更新摘要信息
            }
            byte[] b = storeDigest.digest();
            char[] result1 = new char[32];
            int j = 0;
            for (int i = 0; i < 16; i++) {
                byte tmp = b[i];
                result1[j++] = bdigit[(tmp >>> 4) & 0x0f];
                result1[j++] = bdigit[tmp & 0x0f];
            }
            result = new String(result1);
            fis.close();
        } catch (Exception e) {
            e.toString();
        }
        return result;
    }
}
