/*
 * Loads a bundled asset completely into memory and decodes it as text, turning every read failure
 * into null.
 */
package com.yy.mobile.util;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads files shipped in the app's assets.
 */
public class AssetUtils {

    /** The asset's text in the given charset, or null when it cannot be read. */
    public static String readAssetText(AssetManager assets, String name, String charset) {
        try (InputStream in = assets.open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // The read returns -1 at the end of the asset, which ends the loop; bytes gather in
            // memory, so the whole asset must fit on the heap.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // An unknown charset name raises UnsupportedEncodingException, which is an
            // IOException, so it also yields null.
            return out.toString(charset);
        } catch (IOException e) {
            return null;
        }
    }
}
