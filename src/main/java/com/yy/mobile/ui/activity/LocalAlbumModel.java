/*
 * Holds, as one shared instance, the device's image albums and photos read from the MediaStore,
 * the user's selected photos, and the photos being shrunk for upload. loadAlbums groups external
 * images by bucket, and loadPhotos fills the photo list for one bucket id, newest first.
 * compressPhotos runs compressImage for each photo on its own AsyncTask and rewrites that
 * PhotoInfo's path to the compressed file when it succeeds. The lists are ArrayLists returned
 * directly by the getters, so callers share them and see every later change.
 */
package com.yy.mobile.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import com.yy.mobile.util.FileUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalAlbumModel {
    private static final String LOG_TAG = "LocalAlbumModel";
    private static final String UPLOAD_PHOTOS_DIR = "UPLOAD_PHOTOS";
    private static final String TEMP_COMPRESS_PREFIX = "photo_compress_temp";
    private ProgressDialog progressDialog;

    private List<AlbumInfo> albums = new ArrayList<AlbumInfo>();
    private List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
    private List<PhotoInfo> selectedPhotos = new ArrayList<PhotoInfo>();
    /**
     * Photos of the latest compressPhotos run; a photo whose compression yields no path is
     * removed, so it ends up holding photos whose paths point at compressed copies or at originals
     * too small to compress.
     */
    private List<PhotoInfo> compressingPhotos = new ArrayList<PhotoInfo>();
    /**
     * Only stored and returned for callers; nothing in this class changes it on its own.
     */
    private boolean uploading = false;
    private static LocalAlbumModel instance;

    /**
     * One MediaStore bucket, where count is the number of images in it and imagePath and coverId
     * come from one image of that group.
     */
    public static class AlbumInfo {
        public String folderName;
        public int count;
        public String imagePath;
        public String thumbPath;
        public int bucketId;
        public int coverId;

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("[folder = ");
            builder.append(folderName);
            builder.append(", count = ");
            builder.append(count);
            builder.append(", thumb = ");
            builder.append(thumbPath);
            builder.append(", bucketId = ");
            builder.append(bucketId);
            builder.append(", image = ");
            builder.append(imagePath);
            builder.append("]");
            return builder.toString();
        }
    }

    public static class PhotoInfo {
        public String path;
        public String thumbPath;
        public boolean selected;

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("[image = ");
            builder.append(path);
            builder.append(", thumb = ");
            builder.append(thumbPath);
            builder.append(", selected = ");
            builder.append(selected);
            builder.append("]");
            return builder.toString();
        }

        /**
         * Equality is by path alone and also drives List.remove in compressPhotos; an argument
         * with an empty path never matches, and a receiver with a null path simply returns false
         * because the argument's path is the one dereferenced.
         */
        @Override
        public boolean equals(Object object) {
            if (!(object instanceof PhotoInfo)) return false;
            PhotoInfo info = (PhotoInfo) object;
            if (StringUtils2.isEmpty(info.path)) return false;
            return info.path.equals(path);
        }
    }

    /**
     * loadInBackground runs the query directly, so this blocks the calling thread; rows come
     * sorted by DATE_MODIFIED ascending and are reversed below so the newest photo is first, and
     * only the file path is kept.
     */
    public void loadPhotos(Context context, int bucketId) {
        List<PhotoInfo> outList = new ArrayList<PhotoInfo>();
        String[] imageColumns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION};
        String[] selectionArgs = {String.valueOf(bucketId)};
        CursorLoader loader = new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, MediaStore.Images.Media.BUCKET_ID + "=?", selectionArgs, MediaStore.Images.Media.DATE_MODIFIED);
        if (!Logger2.isVerboseLogging())
            Logger2.verbose(this, "alexlee, uploadPhoto with loader = " + loader + ", mUploadPhotos imageColumns = " +
                    imageColumns + ", mUploadPhotos selectionArgs = " + selectionArgs);
        Cursor cursor = loader.loadInBackground();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));

                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.path = imagePath;
                outList.add(photoInfo);
                if (!Logger2.isVerboseLogging())
                    Logger2.verbose(this, "sampark, PhotoInfo = " + photoInfo);
            }
            if (!cursor.isClosed())
                cursor.close();
        }
        if (outList != null) {
            // Refilled in place so a list obtained earlier from getPhotos sees the new content; a
            // null cursor leaves it empty.
            photos.clear();
            Collections.reverse(outList);
            photos.addAll(outList);
        }
    }

    /**
     * The group-by in the selection gives one row per bucket, and DATA and _ID are taken from
     * whichever row the database returns for that group.
     */
    public void loadAlbums(Context context) {
        List<AlbumInfo> outList = new ArrayList<AlbumInfo>();
        String[] projections = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID, "count(" + MediaStore.Images.Media._ID + ")", MediaStore.Images.Media.DATA};
        // the selection closes the WHERE clause early so that a GROUP BY per bucket can be appended
        String where = " 1=1 ) group by (" + MediaStore.Images.Media.BUCKET_ID;
        CursorLoader loader = new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projections, where, null, null);
        Cursor cursor = loader.loadInBackground();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                // Read by position because count(_ID) is the fourth projection entry and has no
                // column-name constant.
                int count = cursor.getInt(3);
                String coverPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                int bucketId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                int coverId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));

                AlbumInfo albumInfo = new AlbumInfo();
                albumInfo.folderName = displayName;
                albumInfo.count = count;
                albumInfo.imagePath = coverPath;
                albumInfo.bucketId = bucketId;
                albumInfo.coverId = coverId;
                outList.add(albumInfo);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        // Replaced even when the query returns no cursor, which leaves an empty album list.
        albums.clear();
        albums.addAll(outList);
    }

    public List<AlbumInfo> getAlbums() {
        return albums;
    }

    public List<PhotoInfo> getPhotos() {
        return photos;
    }

    /**
     * Null or empty input is ignored, and photos are appended without a duplicate check, so adding
     * the same photo twice lists it twice.
     */
    public void addSelectedPhotos(List<PhotoInfo> photos) {
        if (photos != null && photos.size() > 0) {
            selectedPhotos.addAll(photos);
        }
    }

    public List<PhotoInfo> getSelectedPhotos() {
        return selectedPhotos;
    }

    public void clearSelectedPhotos() {
        selectedPhotos.clear();
    }

    private LocalAlbumModel() {

    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized LocalAlbumModel getInstance() {
        if (instance == null) {
            instance = new LocalAlbumModel();
        }
        return instance;
    }

    /**
     * The kept PhotoInfo objects are the caller's own, so path rewrites made during compression
     * also show up in the list the caller passed in.
     */
    private List<PhotoInfo> filterValidPhotos(List<PhotoInfo> originPhotos){
        List<PhotoInfo> outPhotos = new ArrayList<PhotoInfo>();
        for(PhotoInfo photo : originPhotos){
            if(StringUtils2.isEmpty(photo.path)) continue;
            outPhotos.add(photo);
        }
        return outPhotos;
    }
    /**
     * Does nothing unless houseId, userId and photos are all non-empty. It starts one AsyncTask
     * per valid photo and returns at once; each result arrives later on the main thread through
     * onPostExecute.
     */
    public void compressPhotos(final Activity activity, String houseId, String reportType,
                               String userId, List<PhotoInfo> photos) {
        if (!StringUtils2.isEmpty(houseId) && !StringUtils2.isEmpty(userId) &&
                !StringUtils2.isEmpty(userId) && !StringUtils2.isListEmpty(photos)) {
            activity.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                }
            });
            // Clearing starts a fresh run; tasks from an earlier run still hold their own
            // PhotoInfo and keep updating it.
            compressingPhotos.clear();
            compressingPhotos.addAll(filterValidPhotos(photos));
            for (int i = 0; i < compressingPhotos.size(); i++) {
                // Captured per iteration so each task updates and removes exactly its own photo.
                final PhotoInfo photoInfo = compressingPhotos.get(i);
                AsyncTask<String, Integer, String> compressBitmapTask = new AsyncTask<String, Integer, String>() {

                    @Override
                    protected String doInBackground(String... urls) {
                        return compressInBackground(urls);
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        handleCompressResult(result);
                    }

                    protected String compressInBackground(String... urls) {
                        return LocalAlbumModel.compressImage(activity, urls[0]);
                    }

                    // An empty result (empty path, missing file, decode failure or any exception)
                    // removes the photo; otherwise the path now names the compressed copy or, for
                    // a small file, the unchanged original.
                    protected void handleCompressResult(String result) {
                        super.onPostExecute(result);
                        if (StringUtils2.isEmpty(result)) {
                            compressingPhotos.remove(photoInfo);
                            Logger2.warn(this, "sampark, compress bitmap onPostExecute path is null");
                        } else {
                            photoInfo.path = result;
                        }
                    }
                };
                compressBitmapTask.execute(photoInfo.path);
            }
        }
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public boolean isUploading() {
        return uploading;
    }

    /**
     * Returns the path to upload: null for an empty path, a missing file, an undecodable image or
     * any exception; the original path for files under 150 KB; otherwise the path of a new JPEG at
     * quality 80 in the cache. Size uses whole kilobytes, so 153,599 bytes gives 149 and is kept,
     * while 153,600 bytes gives 150 and is recompressed.
     */
    public static String compressImage(Context context, String originPath) {
        String outPath = originPath;
        Bitmap bitmap = null;
        FileOutputStream outputStream = null;
        try {
            if (StringUtils2.isEmpty(originPath)) {
                outPath = null;
            } else {
                File file = new File(originPath);
                if (!file.exists()) {
                    outPath = null;
                } else if (file.length() / 1024 >= 150) {
                    bitmap = BitmapFactory.decodeFile(originPath);
                    if (bitmap == null) {
                        return null;
                    }
                    // The timestamp keeps names of successive calls apart; a file that already has
                    // the name is deleted and created again empty.
                    File outFile = FileUtils.getCacheFile("yymelon" + File.separator + "temp",
                            TEMP_COMPRESS_PREFIX + System.currentTimeMillis() + ".png");
                    if (outFile.exists()) {
                        outFile.delete();
                    }

                    outFile.createNewFile();
                    outputStream = new FileOutputStream(outFile);
                    BufferedOutputStream bos = new BufferedOutputStream(outputStream);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                    // Closing the buffered stream flushes the JPEG data and also closes
                    // outputStream beneath it.
                    bos.close();
                    // Recycling frees the decoded pixels right away, since the full-size image is
                    // no longer needed once it is written.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    outPath = outFile.getPath();
                }
            }
        } catch (Throwable e) {
            Logger2.error(LOG_TAG, e);
            outPath = null;
        }
        return outPath;
    }
}
