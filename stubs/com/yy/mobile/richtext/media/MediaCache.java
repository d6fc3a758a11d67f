// Stand-in for the mobile framework's rich text media MediaCache (com.yy.mobile.richtext.media): keeps downloaded media in memory.
package com.yy.mobile.richtext.media;

import android.util.LruCache;

import com.yy.mobile.http.Cache;

/** The downloaded bytes of rich text media, by URL, up to 8 MB shared by all instances. */
public class MediaCache implements Cache {

    private static final LruCache<String, byte[]> BYTES = new LruCache<String, byte[]>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, byte[] value) {
            return Math.max(1, value.length);
        }
    };

    @Override
    public byte[] get(String key) {
        return key == null ? null : BYTES.get(key);
    }

    @Override
    public void put(String key, byte[] data) {
        if (key != null && data != null) {
            BYTES.put(key, data);
        }
    }
}
