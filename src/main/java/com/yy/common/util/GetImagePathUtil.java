/*
 * Resolves image Uris to file paths through MediaStore, or copies a Uri's bytes into a private
 * "shared" folder under the app files dir and returns that copy's path. getRealPath picks a lookup
 * by scheme. File Uris return their decoded path. Document Uris (API 19+) are matched in
 * MediaStore external images by the id after the colon. Content Uris query the DATA column
 * directly, and anything else falls back to the document lookup. Lookup failures are logged and
 * yield null, and copy failures are logged and swallowed.
 */
package com.yy.common.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;

import com.yy.mobile.util.log.LogHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GetImagePathUtil {
    private static final String TAG = "GetImagePathUtil";

    public static String copyUriToFilesDir(Context context, Uri contentUri) {
        LogHelper.info("GetImagePathUtil", "context value is " + context + " contentUri value is " + contentUri);
        File thumbFile = null;
        File filesDir = new File(context.getFilesDir(), "shared");
        // The mkdirs result is ignored; an existing directory returns false and the copy still
        // proceeds.
        filesDir.mkdirs();
        String fileName = getFileNameFromUri(contentUri);
        LogHelper.info("GetImagePathUtil", "fileName value is " + fileName);
        if (!TextUtils.isEmpty(fileName))
        {
            thumbFile = new File(filesDir + File.separator + fileName);
            copyUriToFile(context,contentUri,thumbFile);
            return thumbFile.getAbsolutePath();
        }

        return null;
    }

    /**
     * The checks run in a fixed order: file scheme, then document Uri, then plain content. The
     * final fallback reuses the document lookup, which returns null when getDocumentId throws for
     * a non-document Uri.
     */
    public static String getRealPath(final Context context, final Uri uri) {
        if (context == null || uri == null) {
            return null;
        }

        //File
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return getFilePathFromFileUri(context, uri);
        }

        //document
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            return getPathFromDocumentUri(context, uri);
        }

        //content
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            return getPathFromContentUri(context, uri);
        }

        return getPathFromDocumentUri(context, uri);
    }

    private static String getFilePathFromFileUri(Context context, Uri uri) {
        // decoded path of the file uri
        String filePath = uri.getPath();

        return filePath;
    }

    @SuppressLint("NewApi")
    private static String getPathFromDocumentUri(final Context context, final Uri uri) {
        String filePath = null;
        try {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids have the form type:id, e.g. "image:42" splits to ["image","42"]. An id
            // without a colon makes split[1] throw, and the catch then leaves null.
            String[] split = docId.split(":");
            String imageId = split[1];
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            String selection = MediaStore.Images.Media._ID + "=?";
            String[] selectionArgs = {imageId};

            // Always queries external images whatever the type prefix, so a document id that
            // matches no image row yields null.
            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    filePathColumn,
                    selection,
                    selectionArgs,
                    null);

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            filePath = null;
            if (cursor.moveToFirst()) {
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
        } catch (Exception e) {
            LogHelper.info(TAG, "getRealPathFromUri_AboveApi19 error: " + e.getMessage());
        }

        return filePath;
    }

    private static String getPathFromContentUri(final Context context, final Uri uri) {
        String filePath = null;
        try {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // loadInBackground is called directly, so the query runs synchronously on the calling
            // thread.
            CursorLoader loader = new CursorLoader(context, uri, filePathColumn, null, null, null);
            Cursor cursor = loader.loadInBackground();
            if (cursor != null) {
                // The moveToFirst result is not checked. An empty cursor or a missing DATA column
                // makes the next call throw, and the catch returns null.
                cursor.moveToFirst();
                filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                cursor.close();
            } else {
                filePath = null;
            }

        } catch (Exception e) {
            LogHelper.info(TAG, "getRealPathFromUri_Api11To18 error: " + e.getMessage());
        }

        return filePath;
    }

    /**
     * Takes the text after the last '/', e.g. "/external/images/media/42" gives "42". A path
     * ending in '/' gives an empty string, which copyUriToFilesDir treats as no name.
     */
    private static String getFileNameFromUri(Uri uri) {
        String fileName = null;
        String path = null;
        if (uri == null) return null;
        path = uri.getPath();
        int cut = -1;
        if (path != null)
        {
            cut = path.lastIndexOf('/');
        }
        LogHelper.info(TAG,"cut value is " + cut);
        if (cut != -1) {
            fileName = path.substring(cut + 1);
        }
        return fileName;
    }

    /**
     * Returns silently when the resolver gives no stream. An exception is only logged, so toFile
     * may be missing or partly written.
     */
    private static void copyUriToFile(Context context,Uri contentUri,File toFile) {
        try {
            InputStream is;
            is = context.getContentResolver().openInputStream(contentUri);
            if (is == null) {
                return;
            }
            OutputStream os = new FileOutputStream(toFile);
            copyStream(is, os);
            is.close();
            os.close();
        } catch (Exception e) {
            LogHelper.error(TAG,"copyFile method error: " + e.getMessage());
        }
    }

    /**
     * Copies in 1024-byte chunks, and flag counts chunks for the log. The finally flushes and
     * closes the buffered wrappers, which also closes the caller's streams before its own close
     * calls.
     */
    private static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        BufferedInputStream in = new BufferedInputStream(input, 1024);
        BufferedOutputStream out = new BufferedOutputStream(output, 1024);
        int i = 0;
        int flag = 0;
        try {
            while ((i = in.read(buffer)) != -1) {
                out.write(buffer,0,i);
                flag++;
                LogHelper.error(TAG,"flag value is：" + flag);
            }
        } finally {
            try {
                out.flush();
                out.close();
                in.close();
            } catch (IOException e) {
                LogHelper.error(TAG,"IO close error: " + e.getMessage());
            }
        }
    }
}
