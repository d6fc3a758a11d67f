/*
 * Queries the device's MediaStore image table to build album lists and photo lists, caches the
 * latest result of each kind, and reports results through IPhotoPickCallback. Each album row is
 * one bucket with a cover path and an image count. Every load method runs its query synchronously
 * through CursorLoader.loadInBackground, so it blocks its caller for the whole query.
 * loadAlbumsWithAllPhotos, loadPhotos and loadPhotosExcludingShenqu post the callback to the UI
 * thread, while loadAlbums and loadPhotosInBucket call it directly on the loading thread. The
 * singleton's albums and photos lists are cleared and refilled by each load, so the getters show
 * whichever load of that kind ran last.
 */
package com.yy.mobile.ui.widget.photopicker;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import com.yy.mobile.util.ThreadUtils;
import com.yy.mobile.util.BitmapFileUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.shenqu.ShenquUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 *
 *  此类用于读取本地相册列表，需要处理线程的调度问题
 */
public class PhotoPickHelper {
    /**
     * Lazily created by getInstance; every caller shares this one instance and therefore the same
     * cached album and photo lists.
     */
    private static PhotoPickHelper instance;

    /** 缓存所有相册. */
    private List<AlbumInfo> albums;
    /** 缓存所有图片. */
    private List<PhotoInfo> photos;

    /**
     * Private so instances only come from getInstance; both caches start empty, so the getters
     * return empty lists before any load.
     */
    private PhotoPickHelper() {
        this.albums = new ArrayList<>();
        this.photos = new ArrayList<>();
    }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static PhotoPickHelper getInstance() {
        if (PhotoPickHelper.instance == null) {
            synchronized (PhotoPickHelper.class) {
                if (PhotoPickHelper.instance == null) {
                    PhotoPickHelper.instance = new PhotoPickHelper();
                }
            }
        }
        return PhotoPickHelper.instance;
    }

    /**
     * Builds one AlbumInfo per image bucket, sorts them with the camera, DCIM and screenshot
     * folders first, caches them and calls listener.onAlbumsLoaded on the current thread. If the
     * query yields no cursor, an empty list is cached and delivered.
     */
    public void loadAlbums(Context context, final IPhotoPickCallback listener) {
        final List<AlbumInfo> albums = new ArrayList<>();
        final String[] IMAGE_PROJECTION = { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID, "count(" + MediaStore.Images.Media._ID + ")",
                MediaStore.Images.Media.DATA };

        // The selection text closes MediaStore's own WHERE parenthesis and appends "group by
        // (bucket_id", so the provider returns one row per bucket instead of one per image. That
        // grouping is what makes the count(_id) column a per-album total.
        CursorLoader cursorLoader = new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, " 1=1 ) group by " + "(" + MediaStore.Images.Media.BUCKET_ID,
                null, null);
        // 读取结果
        Cursor cursor = cursorLoader.loadInBackground();
        if (cursor != null) {
            // 读取相册信息
            while (cursor.moveToNext()) {
                String folder = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                // Column 3 is the count(_id) expression from IMAGE_PROJECTION, read by position
                // because that expression has no plain column name to look up; reordering the
                // projection breaks this.
                int count = cursor.getInt(3);
                String image = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                String bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                int imageId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));

                AlbumInfo album = new AlbumInfo();
                album.folder = folder;
                album.count = count;
                album.image = image;
                album.bucketId = bucketId;
                album.imageId = imageId;
                albums.add(album);

                if (!Logger2.isDisabled()) {
                    Logger2.debug(this, "pickerdev, id = " + imageId, new Object[0]);
                }

                if (!Logger2.isDisabled()) {
                    Logger2.debug(this, "pickerdev, AlbumInfo = " + album, new Object[0]);
                }
            }

            // The cursor is closed only on the path where the loop completes; a
            // getColumnIndexOrThrow failure inside the loop propagates out of the method.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        // 按照相册名字排序，比较固定
        try {
            // Any failure while sorting, such as a null folder name reaching trim, is caught and
            // logged. The list is still cached and delivered afterwards.
            Collections.sort(albums, new Comparator() {

                @Override
                public int compare(Object o1, Object o2) {
                    AlbumInfo a = ((AlbumInfo) o1);
                    AlbumInfo b = ((AlbumInfo) o2);
                    return compareFolders(a, b);
                }

                // Ordering rules in priority: Camera or 相机 first, then DCIM, then Screenshots or
                // 截屏, then everything else by locale collation. For example, with folders
                // "Screenshots", "DCIM", "Camera" and "b" the result is Camera, DCIM, Screenshots,
                // b. Two folders of the same special kind compare as equal.
                public int compareFolders(AlbumInfo a, AlbumInfo b) {
                    int j = -1;
                    if (a.folder.trim().equalsIgnoreCase("Camera") || a.folder.trim().equals("相机")) {
                        j = b.folder.trim().equalsIgnoreCase("Camera")
                                || b.folder.trim().equals("相机") ? 0 : -1;
                    } else if (b.folder.trim().equalsIgnoreCase("Camera") || b.folder.trim().equals("相机")) {
                        j = 1;
                    } else if (a.folder.trim().equalsIgnoreCase("DCIM")) {
                        j = b.folder.trim().equalsIgnoreCase("DCIM") ? 0 : -1;
                    } else if (b.folder.trim().equalsIgnoreCase("DCIM")) {
                        j = 1;
                    } else if (a.folder.trim().equalsIgnoreCase("Screenshots") || a.folder.trim().equals("截屏")) {
                        j = b.folder.trim().equalsIgnoreCase("Screenshots")
                                || b.folder.trim().equals("截屏") ? 0 : -1;
                    } else if (b.folder.trim().equalsIgnoreCase("Screenshots") || b.folder.trim().equals("截屏")) {
                        j = 1;
                    } else {
                        // Names are trimmed and lower-cased before collation, so "Photos" and
                        // "photos " compare as equal.
                        j = Collator.getInstance().getCollationKey(a.folder.trim().toLowerCase()).compareTo(Collator.getInstance().getCollationKey(b.folder.trim().toLowerCase()));
                    }
                    return j;
                }
            });
        } catch (Throwable e1) {
            Logger2.error(this, e1);
        }

        // Cleared and refilled rather than replaced, so a list reference obtained earlier from
        // getAlbums sees the new content.
        this.albums.clear();
        this.albums.addAll(albums);
        // Called on whatever thread ran this method, unlike loadAlbumsWithAllPhotos, which posts
        // to the UI thread.
        listener.onAlbumsLoaded(albums);
    }

    /**
     * Like loadAlbums, but skips buckets whose cover path lies under
     * ShenquUtils.getShenquFolderPath and adds a synthetic album with bucketId "all" that covers
     * every remaining bucket. The sort is not guarded here, and the listener is posted to the UI
     * thread.
     */
    public void loadAlbumsWithAllPhotos(Context context, final IPhotoPickCallback listener) {
        final String SHENQU_CAMERA_FOLDER = ShenquUtils.getShenquFolderPath();
        final List<AlbumInfo> albums = new ArrayList<>();
        final String[] IMAGE_PROJECTION = { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID, "count(" + MediaStore.Images.Media._ID + ")",
                MediaStore.Images.Media.DATA };

        // 所有图片
        final AlbumInfo allAlbum = new AlbumInfo();
        // This entry has no real bucket; the comparator recognises it by bucketId "all" and always
        // places it first.
        allAlbum.folder = "所有照片";
        allAlbum.bucketId = "all";
        allAlbum.count = 0;

        CursorLoader cursorLoader = new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, " 1=1) group by " + "(" + MediaStore.Images.Media.BUCKET_ID, null, null);
        // 读取结果
        Cursor cursor = cursorLoader.loadInBackground();
        // With no cursor, neither real albums nor the all-photos entry are produced, and an empty
        // list is delivered.
        if (cursor != null) {
            // 读取相册信息
            while (cursor.moveToNext()) {
                String folder = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                int count = cursor.getInt(3);
                String image = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                String bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                int imageId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));

                // A bucket is dropped when its cover path contains the folder path, so neither its
                // row nor its count reaches the result.
                if (image.contains(SHENQU_CAMERA_FOLDER)) {
                    continue;
                }

                AlbumInfo album = new AlbumInfo();
                album.folder = folder;
                album.count = count;
                album.image = image;
                album.bucketId = bucketId;
                album.imageId = imageId;

                // 用于生成所有照片相册
                if (ValidUtils.isEmpty(allAlbum.image)) {
                    allAlbum.image = image;
                }
                // The all-photos count sums the kept buckets. With buckets of 5 and 3 images and
                // one skipped bucket of 4, it ends at 8. Its cover is the first kept bucket's
                // cover.
                allAlbum.count += count;

                if (!image.contains(SHENQU_CAMERA_FOLDER)) {
                    albums.add(album);
                }
            }

            // 加入所有照片相册封面
            albums.add(allAlbum);

            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        // 按照相册名字排序，比较固定
        Collections.sort(albums, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                AlbumInfo a = ((AlbumInfo) o1);
                AlbumInfo b = ((AlbumInfo) o2);
                return compareFoldersWithAll(a, b);
            }

            // Unlike compareFolders, this ordering puts "all" first and albums with a null folder
            // last, and checks only Camera then Screenshots, with no Chinese names and no DCIM.
            // For example, all, null, "Camera" and "a" sort as all, Camera, a, null.
            public int compareFoldersWithAll(AlbumInfo a, AlbumInfo b) {
                int j = -1;
                if (a.bucketId.equals("all") || b.bucketId.equals("all")) {
                    j = a.bucketId.equals(b.bucketId) ? 0 : (a.bucketId.equals("all") ? -1 : 1);
                } else if (a.folder == null || b.folder == null) {
                    j = a.folder == null ? (b.folder == null ? 0 : 1) : -1;
                } else if (a.folder.trim().equalsIgnoreCase("Camera")) {
                    j = b.folder.trim().equalsIgnoreCase("Camera") ? 0 : -1;
                } else if (b.folder.trim().equalsIgnoreCase("Camera")) {
                    j = 1;
                } else if (a.folder.trim().equalsIgnoreCase("Screenshots")) {
                    j = b.folder.trim().equalsIgnoreCase("Screenshots") ? 0 : -1;
                } else if (b.folder.trim().equalsIgnoreCase("Screenshots")) {
                    j = 1;
                } else {
                    j = Collator.getInstance().getCollationKey(a.folder.trim().toLowerCase()).compareTo(Collator.getInstance().getCollationKey(b.folder.trim().toLowerCase()));
                }
                return j;
            }
        });

        this.albums.clear();
        this.albums.addAll(albums);
        // The shared cache is already updated when the callback runs, so the listener can read
        // getAlbums and see the same content.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onAlbumsLoaded(albums);
            }
        });
    }

    /**
     * Loads every external image path, keeping only those BitmapFileUtils.isImageFile accepts,
     * with the newest modified first. It caches the list as the current photos and posts
     * onPhotosLoaded to the UI thread.
     */
    public void loadPhotos(Context context, final IPhotoPickCallback listener) {
        final List<PhotoInfo> photos = new ArrayList<>();
        final String[] IMAGE_PROJECTION = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION };

        // DATE_MODIFIED with no direction sorts ascending, oldest first; the reverse after the
        // loop turns this into newest first.
        CursorLoader cursorLoader = new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null, MediaStore.Images.Media.DATE_MODIFIED);
        // 读取结果
        Cursor cursor = cursorLoader.loadInBackground();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String photoUri = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                int photoId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                PhotoInfo photo = new PhotoInfo();
                photo.image = photoUri;

                // Only the path is copied into PhotoInfo; the id and orientation columns are read
                // or fetched but not stored.
                if (BitmapFileUtils.isImageFile(photo.image)) {
                    photos.add(photo);
                }
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        if (photos != null) {
            // 排序
            this.photos.clear();
            // Reversing before caching means both the cache and the callback get newest-first
            // order.
            Collections.reverse(photos);
            this.photos.addAll(photos);
        }

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onPhotosLoaded(photos);
            }
        });
    }

    /**
     * Same as loadPhotos except that paths containing the Shenqu folder path are skipped and no
     * isImageFile filter is applied.
     */
    public void loadPhotosExcludingShenqu(Context context, final IPhotoPickCallback listener) {
        final String SHENQU_CAMERA_FOLDER = ShenquUtils.getShenquFolderPath();
        final List<PhotoInfo> photos = new ArrayList<>();
        final String[] IMAGE_PROJECTION = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION };

        CursorLoader cursorLoader = new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null, MediaStore.Images.Media.DATE_MODIFIED);
        // 读取结果
        Cursor cursor = cursorLoader.loadInBackground();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String photoUri = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                int photoId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));

                if (photoUri.contains(SHENQU_CAMERA_FOLDER)) {
                    continue;
                }
                PhotoInfo photo = new PhotoInfo();
                photo.image = photoUri;
                photos.add(photo);

            }

            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        if (photos != null) {
            // 排序
            this.photos.clear();
            Collections.reverse(photos);
            this.photos.addAll(photos);
        }

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onPhotosLoaded(photos);
            }
        });
    }

    /**
     * Loads only the images whose bucket_id equals the given id, newest first, and replaces the
     * photo cache with them. It calls onPhotosLoaded directly on the current thread.
     */
    public void loadPhotosInBucket(Context context, String bucketId, final IPhotoPickCallback listener) {
        final List<PhotoInfo> photos = new ArrayList<>();
        final String[] IMAGE_PROJECTION = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION };
        final String bucketSelection = "bucket_id=?";
        // The id is passed as a bound selection argument, not concatenated into the selection
        // string; String.valueOf turns a null id into the text "null".
        final String[] bucketSelectionAgrs = new String[] { String.valueOf(bucketId) };

        CursorLoader cursorLoader = new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, bucketSelection, bucketSelectionAgrs, MediaStore.Images.Media.DATE_MODIFIED);
        // 读取结果
        Cursor cursor = cursorLoader.loadInBackground();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String photoUri = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                int photoId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                PhotoInfo photo = new PhotoInfo();
                photo.image = photoUri;
                if (BitmapFileUtils.isImageFile(photo.image)) {
                    photos.add(photo);
                }

                if (!Logger2.isDisabled()) {
                    Logger2.debug(this, "pickerdev, PhotoInfo = " + photo, new Object[0]);
                }

            }

            if (!cursor.isClosed()) {
                cursor.close();
            }
        }


        if (photos != null) {
            // 排序
            this.photos.clear();
            Collections.reverse(photos);
            this.photos.addAll(photos);
        }

        // Unlike loadPhotos, this is not posted to the UI thread, so a listener that touches views
        // depends on the caller's thread.
        listener.onPhotosLoaded(photos);
    }

    /**
     * Returns the live cached list, not a copy; the next album load clears and refills this same
     * object.
     */
    public List<AlbumInfo> getAlbums() {
        return albums;
    }

    public List<PhotoInfo> getPhotos() {
        return photos;
    }

}
