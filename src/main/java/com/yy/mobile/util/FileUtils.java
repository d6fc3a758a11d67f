/*
 * Groups the app's file handling: pure path string helpers, the app directories that AppConfig and
 * the Context provide, and whole-file reads, writes, copies and deletes. Every directory lookup
 * runs through mkdirs, so the parent exists before a file is built under it, while the file itself
 * is only created when written. Streams are closed by try-with-resources, except in
 * readBytes(InputStream), where the caller owns the stream. Many public methods are aliases that
 * forward unchanged.
 */
package com.yy.mobile.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.yy.mobile.config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Files of the app: where its temporary, cache and photo files go, and reading, writing, copying
 * and deleting them. Failures are answered with false, null or nothing, as each method says.
 */
public class FileUtils {

    /**
     * Shared by all callers; the atomic increment gives distinct numbers even when two calls fall
     * in the same millisecond.
     */
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    // ---- names and paths ----

    /** The name after the last separator: "/a/b.jpg" gives "b.jpg". */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        // With no separator, the whole path is the name; a path ending in a separator gives "".
        int at = path.lastIndexOf(File.separatorChar);
        return at < 0 ? path : path.substring(at + 1);
    }

    /** The name without its extension: "/a/b.jpg" gives "b". */
    public static String getFileBaseName(String path) {
        String name = getFileName(path);
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        // The test dot <= 0 keeps a leading-dot name such as ".nomedia" whole; "a.tar.gz" gives
        // "a.tar".
        return dot <= 0 ? name : name.substring(0, dot);
    }

    /** The extension with its dot: "/a/b.jpg" gives ".jpg"; "" without one. */
    public static String getExtension(String path) {
        String name = getFileName(path);
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        // Unlike getFileBaseName, a leading dot counts: ".nomedia" gives ".nomedia", and
        // "a.tar.gz" gives ".gz".
        return dot < 0 ? "" : name.substring(dot);
    }

    public static String getSuffix(String path) { return getExtension(path); }
    public static String getFileExtension(String path) { return getExtension(path); }

    /** The directory part: "/a/b.jpg" gives "/a"; "" without one. */
    public static String getParentDir(String path) {
        if (path == null) {
            return "";
        }
        int at = path.lastIndexOf(File.separatorChar);
        // A file at the root, such as "/b.jpg", gives "", because the separator is at index 0.
        return at < 0 ? "" : path.substring(0, at);
    }

    public static String getParentPath(String path) { return getParentDir(path); }
    public static String getDirectory(String path) { return getParentDir(path); }

    /** A suffix that makes a file name unique in this process, e.g. "_1520412300000_3". */
    public static String uniqueSuffix() {
        return "_" + System.currentTimeMillis() + "_" + SEQUENCE.incrementAndGet();
    }

    // ---- the app's directories ----

    private static File mkdirs(File dir) {
        // The mkdirs result is ignored, so a directory that could not be created is still
        // returned; a null dir passes through unchanged.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The app's cache directory. */
    public static String getCacheDirPath() {
        return mkdirs(AppConfig.getInstance().getCacheDir()).getAbsolutePath();
    }

    public static String getTempDirPath() {
        return getCacheDirPath();
    }

    /** A file of the given name in the context's cache directory (not created). */
    public static File getCacheFile(Context context, String name) {
        // Creates the cache directory when it is missing, but not the file.
        return new File(mkdirs(context.getCacheDir()), name);
    }

    public static File getTempFile(Context context, String name) { return getCacheFile(context, name); }
    public static File createTempFile(Context context, String name) { return getCacheFile(context, name); }
    public static File createCacheFile(Context context, String name) { return getCacheFile(context, name); }

    /** A file of the given name in a directory under the app's root directory (not created). */
    public static File getCacheFile(String dir, String name) {
        // dir is resolved under AppConfig's root directory, which the mkdirs step creates along
        // with every missing level.
        return new File(mkdirs(new File(AppConfig.getInstance().getRootDir(), dir)), name);
    }

    public static File getFile(File dir, String name) {
        return new File(mkdirs(dir), name);
    }

    public static File getFile(String path) {
        return new File(path);
    }

    /** Where a camera may write a photo of this name: the app's external pictures directory, else its cache. */
    public static File getPhotoFile(Context context, String name) {
        // getExternalFilesDir returns null when shared storage is unavailable, which selects the
        // cache directory instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return new File(mkdirs(dir != null ? dir : context.getCacheDir()), name);
    }

    /** Whether the path lies in the context's cache directory. */
    public static boolean isCacheFile(Context context, String path) {
        if (path == null) {
            return false;
        }
        // The trailing separator stops a sibling such as ".../cache2/x" from matching ".../cache",
        // and keeps the cache directory itself from counting.
        String cache = context.getCacheDir().getAbsolutePath() + File.separator;
        return new File(path).getAbsolutePath().startsWith(cache);
    }

    public static boolean isTempFile(Context context, String path) { return isCacheFile(context, path); }

    /** The same file name in the app's photo directory. */
    public static String getDestPath(String path) {
        // Only the file name is kept, so two sources with the same name in different directories
        // map to the same destination.
        return new File(mkdirs(AppConfig.getInstance().getDir("photo")), getFileName(path)).getAbsolutePath();
    }

    public static String getCopyPath(String path) { return getDestPath(path); }

    /** The file path behind a content or file Uri, or null. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries the path; any other scheme is looked up through the content
        // resolver's DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // The cursor is closed by try-with-resources; a null cursor or an empty result falls
        // through to null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    // ---- checks ----

    public static boolean exists(String path) {
        // An empty path is rejected before a File is built.
        return path != null && path.length() > 0 && new File(path).exists();
    }

    public static boolean fileExists(String path) { return exists(path); }
    public static boolean isFileExisted(String path) { return exists(path); }
    public static boolean isPathValid(String path) { return exists(path); }

    /** A file that exists and is not empty. */
    public static boolean isValidFile(String path) {
        // A directory fails the isFile test, and an empty file fails the length test.
        return exists(path) && new File(path).isFile() && new File(path).length() > 0;
    }

    /** Whether the file holds a picture that Android can decode. */
    public static boolean isImageFile(String path) {
        if (!exists(path)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode reads the header and allocates no pixels; a file that can't be
        // decoded leaves the sizes non-positive.
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    // ---- reading and writing ----

    /** The file's bytes, or null when it cannot be read. */
    public static byte[] readBytes(File file) {
        try (InputStream in = new FileInputStream(file)) {
            // The recursive overload reads the stream; the try here closes it, and an open or read
            // failure gives null.
            return readBytes(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** The rest of the stream's bytes; the caller closes the stream. */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // The loop ends when read returns -1; the result holds every remaining byte, so the stream
        // must fit in memory.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static byte[] readBytes(String path) { return readBytes(new File(path)); }
    public static byte[] readFile(File file) { return readBytes(file); }

    /** The file's text in UTF-8, or null when it cannot be read. */
    public static String readFile(String path) {
        byte[] bytes = readBytes(path);
        // The text is always decoded as UTF-8; a failed read stays null and is not turned into an
        // empty string.
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public static String readText(String path) { return readFile(path); }

    /** Writes the bytes to dir/name, replacing the file; false when it fails. */
    public static boolean writeBytes(String dir, String name, byte[] data) {
        // The directory is created first, so a write into a new folder can succeed.
        mkdirs(new File(dir));
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeFile(String dir, String name, byte[] data) { return writeBytes(dir, name, data); }

    /** Writes the text in UTF-8 to the path, replacing the file; false when it fails. */
    public static boolean writeFile(String content, String path) {
        File file = new File(path);
        // getAbsoluteFile is needed because a bare name such as "a.txt" has a null parent;
        // resolving it first yields the working directory.
        return writeBytes(file.getAbsoluteFile().getParent(), file.getName(), content.getBytes(StandardCharsets.UTF_8));
    }

    public static boolean writeStringToFile(String content, String path) { return writeFile(content, path); }
    public static boolean saveStringToFile(String content, String path) { return writeFile(content, path); }

    /** Saves the bitmap as a JPEG of quality 100 (a PNG for a ".png" path); false when it fails. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        // The test ignores letter case, so ".PNG" also selects PNG; every other path is saved as
        // JPEG.
        Bitmap.CompressFormat format = path != null && path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        return saveBitmap(bitmap, path, format, 100);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        // Parent directories are created first; the return value is Bitmap.compress's own answer,
        // and PNG ignores the quality.
        mkdirs(file.getAbsoluteFile().getParentFile());
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies the file, replacing the target; false when it fails. */
    public static boolean copyFile(String from, String to) {
        File target = new File(to);
        mkdirs(target.getAbsoluteFile().getParentFile());
        // The source opens first, so a missing source fails before the target is created or
        // truncated.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1, so large files are never held whole in
            // memory.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyFile(File from, File to) {
        // Both Files are reduced to their paths and copied by the String overload.
        return copyFile(from.getPath(), to.getPath());
    }

    /** Deletes the file if there is one; false when none was deleted. */
    public static boolean deleteFile(String path) {
        // File.delete also returns false for a missing file or a directory that isn't empty.
        return path != null && path.length() > 0 && new File(path).delete();
    }

    /**
     * dir and name are joined with File before the path overload handles them.
     */
    public static boolean deleteFile(String dir, String name) { return deleteFile(new File(dir, name).getPath()); }

    public static boolean delete(String path) { return deleteFile(path); }
    public static boolean removeFile(String path) { return deleteFile(path); }
}
