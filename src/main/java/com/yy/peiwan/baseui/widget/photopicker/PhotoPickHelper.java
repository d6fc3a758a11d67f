/*
 * Queries the device's external image store through MediaStore, groups images into albums, and
 * keeps the latest album and photo lists on one shared instance. loadAlbums runs a grouped query
 * and sorts the rows so Camera, DCIM and Screenshots come first. It then stores them in albums and
 * hands the same list to the callback. loadPhotos fills photos for one bucket, newest first, and
 * reaches the callback only through its failure paths. When a query throws or comes back empty,
 * checkWritePermission inserts and deletes a throwaway image row to decide which message goes to
 * onLoadResult; both loads run their query on the calling thread.
 */
package com.yy.peiwan.baseui.widget.photopicker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import com.yy.common.mLog.MLog;
import com.yy.mobile.plugin.main.R;

import java.io.IOException;
import java.io.OutputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import com.yy.mobile.ui.widget.photopicker.AlbumInfo;
import com.yy.mobile.ui.widget.photopicker.PhotoInfo;

public class PhotoPickHelper {

    /**
     * Created lazily by getInstance and shared by every caller, so albums and photos hold whatever
     * the last load on any screen wrote.
     */
    private static PhotoPickHelper instance;

    /**
     * Refilled in place at the end of each loadAlbums and returned as-is by getAlbums, so callers
     * hold the live list rather than a snapshot.
     */
    private List<AlbumInfo> albums = new ArrayList<AlbumInfo>();
    /**
     * Refilled in place by loadPhotos and returned as-is by getPhotos, so earlier references see
     * later loads.
     */
    private List<PhotoInfo> photos = new ArrayList<PhotoInfo>();

    private PhotoPickHelper() {
    }

    /**
     * The outer null test skips the lock once the instance exists; the inner test means only the
     * first thread to enter the lock creates it.
     */
    public static PhotoPickHelper getInstance() {
        if (instance == null) {
            synchronized (PhotoPickHelper.class) {
                if (instance == null) {
                    instance = new PhotoPickHelper();
                }
            }
        }

        return instance;
    }

    /**
     * 获取相册。
     *
     * @param context Context
     */
    public void loadAlbums(final Context context, final IPhotoPickCallback callback) {
        List<AlbumInfo> allAlbums = new ArrayList<>();

        // The fourth entry is an SQL aggregate rather than a real column, which is why the loop
        // reads it by position instead of by name.
        String[] PROJECTION_BUCKET = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.BUCKET_ID, "count(" + MediaStore.Images.ImageColumns._ID + ")",
                MediaStore.Images.ImageColumns.DATA};

        // The selection string closes the parenthesis the provider puts around the WHERE clause
        // and appends a GROUP BY on bucket id. The query therefore returns one row per album, with
        // count(_id) as its image count and the other columns taken from a row of that bucket.
        CursorLoader cl = new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION_BUCKET,
                " 1=1 ) group by (" + MediaStore.Images.ImageColumns.BUCKET_ID,//bucketId
                null, null);

        Cursor cur = null;
        try {
            // loadInBackground runs the query synchronously on this thread; a throw leaves cur
            // null, and the method goes on to deliver an empty album list.
            cur = cl.loadInBackground();
        } catch (Exception e) {
            // A failure message is sent only when the write probe also fails; otherwise the
            // exception ends with no onLoadResult, just the empty list.
            if (!checkWritePermission(context)) {
                callback.onLoadResult(false, context.getResources().getString(R.string.str_album_manager_fail));
            }
        }

        if (cur != null) {
            // An empty result still goes on to sort and deliver an empty list, so the callback can
            // receive both onLoadResult and onAlbumsLoaded.
            if (cur.getCount() == 0) {
                reportAlbumStatus(context, callback);
            }
            while (cur.moveToNext()) {
                String folder = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                // Index 3 matches the position of count(_id) in PROJECTION_BUCKET.
                int count = cur.getInt(3);

                String image = null;
                // If reading DATA throws CursorIndexOutOfBoundsException, the album is still
                // added, with a null image.
                try {
                    image = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                } catch (CursorIndexOutOfBoundsException e) {
                    MLog.info(this, "image, id = " + e);
                }

                String bucketId = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID));

                int id = cur.getInt(cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
                AlbumInfo albumInfo = new AlbumInfo();
                albumInfo.folder = folder;
                albumInfo.count = count;
                albumInfo.image = image;
                albumInfo.bucketId = bucketId;
                // The _ID of whichever image row represented the bucket in the grouped result.
                albumInfo.imageId = id;

                allAlbums.add(albumInfo);
                MLog.debug(this, "photodev, id = " + id);
                MLog.debug(this, "photodev, AlbumInfo = " + albumInfo);
            }

            if (cur.isClosed() == false) {
                cur.close();
            }
        }

        // Raw Comparator: each Object is cast to AlbumInfo, so the list may hold only AlbumInfo or
        // null.
        Collections.sort(allAlbums, new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareAlbums((AlbumInfo) o1, (AlbumInfo) o2);
            }

            // Fixed priority, with each test trimmed and case-insensitive: Camera, then DCIM, then
            // Screenshots, then every other folder by collation of its lowercased name. For
            // example, Camera vs DCIM gives -1, Pictures vs Screenshots gives 1, and two Camera
            // folders give 0.
            public int compareAlbums(AlbumInfo s1, AlbumInfo s2) {
                // Albums that are null or have a null folder sort after all others.
                int order = -1;

                if (s1 != null && s2 != null && s1.folder != null && s2.folder != null) {
                    if (s1.folder.trim().equalsIgnoreCase("Camera")) {
                        order = s2.folder.trim().equalsIgnoreCase("Camera") ? 0 : -1;
                    } else if (s2.folder.trim().equalsIgnoreCase("Camera")) {
                        order = 1;
                    } else if (s1.folder.trim().equalsIgnoreCase("DCIM")) {
                        order = s2.folder.trim().equalsIgnoreCase("DCIM") ? 0 : -1;
                    } else if (s2.folder.trim().equalsIgnoreCase("DCIM")) {
                        order = 1;
                    } else if (s1.folder.trim().equalsIgnoreCase("Screenshots")) {
                        order = s2.folder.trim().equalsIgnoreCase("Screenshots") ? 0 : -1;
                    } else if (s2.folder.trim().equalsIgnoreCase("Screenshots")) {
                        order = 1;
                    } else {
                        // Collator.getInstance uses the default locale, so the order of ordinary
                        // folder names can differ between device languages.
                        Collator col = Collator.getInstance();
                        order = col.getCollationKey(s1.folder.trim().toLowerCase()).compareTo(
                                col.getCollationKey(s2.folder.trim().toLowerCase()));
                    }
                } else {
                    // Two unusable entries compare as 0, so the result stays symmetric when both
                    // sides are null or have no folder.
                    boolean n1 = s1 == null || s1.folder == null;
                    boolean n2 = s2 == null || s2.folder == null;
                    order = n1 == n2 ? 0 : (n1 ? 1 : -1);
                }

                return order;
            }
        });

        // Clear then addAll keeps the same list object, so references obtained earlier from
        // getAlbums see the new contents.
        albums.clear();
        albums.addAll(allAlbums);
        // Reached even when the query threw or returned nothing, in which case the list is empty.
        callback.onAlbumsLoaded(allAlbums);
    }

    /**
     * 获取相册中的所有图片。
     *
     * @param context  Context
     * @param bucketId 相册id
     */
    public void loadPhotos(final Context context, String bucketId, final IPhotoPickCallback callback) {
        List<PhotoInfo> allPhotos = new ArrayList<PhotoInfo>();

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.ORIENTATION};
        String selection = MediaStore.Images.Media.BUCKET_ID + "=?";
        // A null bucketId becomes the string "null" here, so it matches no real bucket.
        String[] selectionArgs = {String.valueOf(bucketId)};
        // No direction is given, so the default ascending order puts the oldest first; the reverse
        // below turns that into newest first.
        String sortOrder = MediaStore.Images.ImageColumns.DATE_MODIFIED;

        CursorLoader cl = new CursorLoader(context, uri, projection, selection, selectionArgs, sortOrder);

        Cursor cur = null;
        try {
            cur = cl.loadInBackground();
        } catch (Exception e) {
            if (!checkWritePermission(context)) {
                callback.onLoadResult(false, context.getResources().getString(R.string.str_album_manager_fail));
            }
        }

        if (cur != null) {
            // An empty bucket reports status through onLoadResult and then still clears photos.
            if (cur.getCount() == 0) {
                reportAlbumStatus(context, callback);
            }
            while (cur.moveToNext()) {
                String image = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                cur.getInt(cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
                PhotoInfo photoInfo = new PhotoInfo();
                // Only the file path is stored in each PhotoInfo.
                photoInfo.image = image;

                allPhotos.add(photoInfo);
                MLog.debug(this, "photodev, PhotoInfo = " + photoInfo);
            }

            if (cur.isClosed() == false) {
                cur.close();
            }
        }

        if (allPhotos != null) {
            photos.clear();
            // Flips the ascending DATE_MODIFIED order so the most recently modified image is
            // first.
            Collections.reverse(allPhotos);
            photos.addAll(allPhotos);
        }
    }

    /**
     * Used when a query returns no rows: a passing write probe sends showTip true with
     * str_album_null_fail, and a failing one sends showTip false with str_album_manager_fail.
     */
    public void reportAlbumStatus(final Context context, final IPhotoPickCallback callback) {
        if (checkWritePermission(context)) {
            callback.onLoadResult(true, context.getResources().getString(R.string.str_album_null_fail));
        } else {
            callback.onLoadResult(false, context.getResources().getString(R.string.str_album_manager_fail));
        }
    }

    /**
     * 检测写权限：插入一张测试图片并打开输出流，
     * IOException 信息为 "App op not allowed" 或异常信息包含 "grantUriPermission()" 时返回 false，否则返回 true。
     *
     * @param context Context
     */
    public boolean checkWritePermission(final Context context) {
        // Starts true, and only the two recognized failure messages turn it false, so any other
        // error counts as a pass.
        boolean hasReadPermission = true;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "TEST");
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "test");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        try {
            // If the insert itself throws, the inner finally is never entered, so no delete runs
            // and the outer catch decides the result.
            Uri uri = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // The path is read before opening the stream so the finally block can delete the probe
            // row by its DATA value.
            String uriStr = queryImagePath(context, uri);
            OutputStream outputStream = null;

            try {
                outputStream = context.getContentResolver().openOutputStream(uri);
            } catch (IOException e) {
                MLog.error(this, "hasReadPermission IOException", e);
                if ("App op not allowed".equalsIgnoreCase(e.getMessage())) {
                    hasReadPermission = false;
                }

                MLog.info(this, "insert fail, id = " + e.getMessage());
            } finally {
                // Runs whether or not the stream opened, removing rows whose DATA matches the
                // probe path.
                deleteImages(context, new String[]{uriStr});

                try {
                    if (outputStream != null) {
                        outputStream.flush();
                        outputStream.close();
                    }
                } catch (IOException e) {
                    MLog.info(this, "insert fail2, id = " + e);
                }
            }
        } catch (Exception e2) {
            MLog.info(this, "grantUriPermission:" + e2);
            // getMessage can be null, so it is checked before the substring test.
            if (e2.getMessage() != null && e2.getMessage().contains("grantUriPermission()")) {
                hasReadPermission = false;
            }
        }

        return hasReadPermission;
    }

    /**
     * Each array element binds one ? placeholder, so callers pass exactly one path.
     */
    private void deleteImages(Context context, String[] images) {
        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + " LIKE ?",
                images);
    }

    /**
     * Returns null for a null uri or when the query does not give exactly one row. A null cursor
     * throws instead, and checkWritePermission's outer catch absorbs that.
     */
    private String queryImagePath(Context context, Uri uri) {
        String path = null;
        if (uri != null) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);

            if (cursor == null) {
                throw new IllegalArgumentException("Query on " + uri + " returns null result.");
            }

            try {
                if ((cursor.getCount() != 1) || !cursor.moveToFirst()) {
                    path = null;
                } else {
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    public List<AlbumInfo> getAlbums() {
        return albums;
    }

    public List<PhotoInfo> getPhotos() {
        return photos;
    }
}
