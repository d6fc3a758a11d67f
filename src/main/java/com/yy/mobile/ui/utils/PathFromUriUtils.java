/*
 * Resolves a uri to a filesystem path. A file uri returns its own path, and a content uri is
 * queried for the media store DATA column. Any other scheme, or any failure, gives null.
 */
package com.yy.mobile.ui.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind a picked file's uri: a file uri's own path, or the media store's path of a
 * content uri; null when it cannot be found.
 */
public final class PathFromUriUtils {

    private PathFromUriUtils() {
    }

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            // A null or empty cursor falls through to the final return and gives null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            // finally runs even after the returns above, so an opened cursor is always closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
