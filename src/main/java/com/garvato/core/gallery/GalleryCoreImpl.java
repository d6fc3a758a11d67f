/*
 * Builds the HTTP requests for albums, photos, comments, likes, shares and uploads, then turns
 * each JSON reply into IGalleryClient notifications, called by method name, and into in-memory
 * caches. Each public request method fills a fresh listener object with the ids the reply needs,
 * adds the common parameters and, where the code asks for it, the uid and web token, and submits
 * through HttpManager. The listener parses the reply and notifies clients, and most listeners also
 * write to the caches: albums keyed by anchor and then album id, photo lists keyed by list type,
 * and type codes keyed by anchor. Photo detail requests of most types are debounced on the main
 * looper through one shared runnable. File uploads go through two inner managers, and only the
 * batch manager keeps success and failure counters.
 */
package com.garvato.core.gallery;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.TimeoutError;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.sdkwrapper.login.LoginSdk;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.BitmapFileUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.taskexecutor.MainThreadExecutor;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.gallery.module.AlbumInfo;
import com.garvato.core.gallery.module.BatchDeletePhotoInfo;
import com.garvato.core.gallery.module.CommentInfo;
import com.garvato.core.gallery.module.CommentPraises;
import com.garvato.core.gallery.module.PersonPagePhotoInfo;
import com.garvato.core.gallery.module.PhotoDetail;
import com.garvato.core.gallery.module.PhotoInfo;
import com.garvato.core.gallery.module.ShareModel;
import com.garvato.core.gallery.module.StaggeredGridInfo;
import com.garvato.core.gallery.module.UploadStatus;
import com.garvato.core.utils.CommonParamUtil;
import com.garvato.core.utils.IHandlerCore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * State lives in instance fields that the constructor sets up. The inner listener classes are
 * non-static, so they read and write those fields directly and call notifyClients and the cache
 * helpers on the outer instance.
 */
public class GalleryCoreImpl extends AbstractBaseCore implements IGalleryCore {

    private static final String TAG = "GalleryCoreImpl";
    /**
     * Bound to the main looper. It is used only to post and cancel recentTask, which gives photo
     * page requests their debounce.
     */
    private Handler mainHandler;

    /**
     * Maps each anchor id to the list of numeric type codes, held as strings, from the last
     * successful reply to clearAlbumCache's query. getPhotoUrls, hasPhotos and hasAlbum read it,
     * and the last two parse each entry with Integer.parseInt.
     */
    public Map<Long, List<String>> anchorAuthTypes;

    /**
     * Every cache starts empty. randomSeed starts at 0, so the first hot list request sends seed
     * 0, and the flag read by isCombinePhotoEnabled starts false until a reply handler or
     * setAutoUploadEnabled changes it.
     */
    public GalleryCoreImpl() {
        mainHandler = new Handler(Looper.getMainLooper());
        anchorAuthTypes = new HashMap<Long, List<String>>();
        albumsByAnchor = new LongSparseArray<LongSparseArray<AlbumInfo>>();
        defaultAlbumByAnchor = new LongSparseArray<AlbumInfo>();
        photoUploadManager = new PhotoUploadManager();
        combinePhotoUploadManager = new CombinePhotoUploadManager();
        albumCache = new LongSparseArray<AlbumInfo>();
        randomSeed = 0L;
        galleryListEnded = false;
        photoListsByType = new HashMap<Integer, List<PhotoInfo>>();
        recentTask = new RencentTask();
        GalleryConfig.getInstance().requestGalleryConfig();
    }

    /**
     * Never returns null. An unknown anchor gets a new empty list that is not stored, so adding to
     * it does not change the cache.
     */
    @Override
    public List<String> getPhotoUrls(long anchorId) {
        if (anchorAuthTypes != null && anchorAuthTypes.get(anchorId) != null) {
            // Returns the cached list object itself, so a caller that modifies it changes what
            // hasPhotos and hasAlbum see later.
            return anchorAuthTypes.get(anchorId);
        } else {
            return new ArrayList<String>();
        }
    }

    /**
     * Replaces the anchor's stored list with the given one. A null list leaves the old entry in
     * place.
     */
    @Override
    public void savePhotoUrls(long anchorId, List<String> urls) {
        if (urls != null && anchorAuthTypes != null) {

            if (anchorAuthTypes != null && anchorAuthTypes.get(anchorId) != null) {
                // The old list is emptied before it is replaced, so a caller still holding it from
                // an earlier getPhotoUrls call sees it become empty rather than stale.
                anchorAuthTypes.get(anchorId).clear();
            }
            anchorAuthTypes.put(anchorId, urls);
        }
    }


    /**
     * JSON field names read from the server's reply envelope: result holds the status code, data
     * the payload and errMsg the error text.
     */
    public static final String KEY_RESULT = "result";
    public static final String KEY_DATA = "data";
    public static final String KEY_ERR_MSG = "errMsg";

    /**
     * Request parameter and reply field names. Some pairs hold the same text, so either constant
     * of the pair names the same parameter.
     */
    public static final String KEY_ANCHOR_ID = "anchorId";
    public static final String KEY_PAGE_NO = "pageNo";
    public static final String KEY_PAGE_SIZE = "pageSize";
    public static final String KEY_ALBUMS = "albums";
    public static final String KEY_IS_END = "isEnd";
    public static final String KEY_TOTAL_NUM = "totalNum";
    public static final String KEY_PHOTO_PAGE_SIZE = "photoPageSize";


    public static final String KEY_ALBUM_NAME = "albumName";
    public static final String KEY_ALBUM_DESC = "albumDesc";
    public static final String KEY_ALBUM_ID = "albumId";
    public static final String KEY_ALBUM_TYPE = "albumType";

    public static final String KEY_LAST_ID = "lastId";


    public static final String KEY_PHOTO_NAME = "photoName";
    public static final String KEY_PHOTO_URL = "photoUrl";
    public static final String KEY_SYMBOL = "symbol";

    public static final String KEY_UID = "uid";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_PHOTO_ID = "photoId";
    public static final String KEY_PHOTO_IDS = "photoIds";
    public static final String KEY_COMMENT_ID = "commentId";
    public static final String KEY_TYPE = "type";
    /**
     * Same text as KEY_SYMBOL, so a put with either constant overwrites the other.
     */
    public static final String KEY_SYMBOL_ALT = "symbol";


    public static final String KEY_RANDOM_SEED = "randomSeed";
    public static final String KEY_PHOTOS = "photos";


    /**
     * KEY_UID_ALT equals KEY_UID and KEY_DATA_ALT equals KEY_DATA, so using one constant of a pair
     * instead of the other changes nothing on the wire.
     */
    public static final String KEY_UID_ALT = "uid";
    public static final String KEY_DATA_ALT = "data";
    public static final String KEY_WITH_COMMENT = "withComment";
    public static final String KEY_WITH_TOTAL_NUM = "withTotalNum";

    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_URL = "url";

    public static final String KEY_CODE = "code";
    public static final String KEY_SOURCE_PHOTO_ID = "sourcePhotoId";

    public static final String KEY_COVERS = "covers";


    /**
     * Compared with the result field of replies that are parsed by hand. Result.SUCCESS_CODE uses
     * the same value 0 for replies parsed through Result.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = -1;


    /**
     * The outer key is the anchor id and the inner key is the album id. cacheAlbums,
     * cacheMainAlbums, cacheAlbum, cacheStaggerAlbum and cacheDetailPhoto fill it, and removeAlbum
     * and removePhotos prune it. Several paths cache the same AlbumInfo objects that were just
     * passed to clients, so later edits here also reach those clients' objects.
     */
    private LongSparseArray<LongSparseArray<AlbumInfo>> albumsByAnchor;
    /**
     * Holds, for each anchor, the first album of the last non-empty main-list page.
     * getDefaultAlbum uses it only when no cached album of that anchor has sysAlbum 0.
     */
    private LongSparseArray<AlbumInfo> defaultAlbumByAnchor;

    /**
     * Owns batch upload state. isUploading and getUploadStatus read it, and uploadPhotos feeds it.
     */
    private PhotoUploadManager photoUploadManager;

    private CombinePhotoUploadManager combinePhotoUploadManager;

    private LongSparseArray<AlbumInfo> albumCache;

    /**
     * Sent with every hot list request and overwritten by every successful hot list reply, so
     * paging goes on with the seed the server returned last.
     */
    public long randomSeed;

    /**
     * isCombinePhotoEnabled reads it and setAutoUploadEnabled writes it. parseGalleryMainList sets
     * it true on a failed reply and leaves it false after a successful one, and a successful batch
     * delete sets it true.
     */
    public boolean galleryListEnded;


    /**
     * Keyed by photo list type. cachePhotoList stores only types 101 and 102: page 1 replaces the
     * list and later pages append to it.
     */
    public Map<Integer, List<PhotoInfo>> photoListsByType;


    /**
     * Reports the shared flag described at galleryListEnded, which the reply handlers also set.
     */
    @Override
    public boolean isCombinePhotoEnabled() {
        return galleryListEnded;
    }

    /**
     * Writes the same flag that isCombinePhotoEnabled reads. The next main-list or batch-delete
     * reply can overwrite a value set here.
     */
    @Override
    public void setAutoUploadEnabled(boolean enabled) {
        galleryListEnded = enabled;
    }

    /**
     * Sends the gallery auth query for the anchor. A successful reply replaces the anchor's entry
     * in anchorAuthTypes through savePhotoUrls and then fires onGetAuthFinish.
     */
    @Override
    public void clearAlbumCache(long anchorId) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this, "queryGalleryRule, anchorId:%d", anchorId);
        }
        QueryGalleryAuthResponse response = new QueryGalleryAuthResponse();
        response.anchorId = anchorId;
        String url = UriProvider.queryGalleryAuthUrl;
        RequestParams params = CommonParamUtil.buildCommonParams();
        // anchorId is sent in both branches. A login adds the uid and, when the SDK has one, the
        // web token.
        if (!LoginUtil.isLoggedIn()) {
            params.put(KEY_ANCHOR_ID, String.valueOf(anchorId));
        } else {

            params.put(KEY_ANCHOR_ID, String.valueOf(anchorId));
            params.put(KEY_UID, String.valueOf(LoginUtil.getCurrentUserId()));
            String webToken = LoginSdk.Holder.getInstance().getWebToken();
            if (webToken != null) {
                params.put(KEY_TOKEN, webToken);
            }
        }

        HttpManager.instance().submitRequest(url, params,
                response, response);
    }

    /**
     * Fetches one page of the anchor's main album list and sets photoPageSize to 8 for the photos
     * listed with each album. QueryGalleryResponse keeps pageNo and anchorId so the reply can be
     * echoed to clients and cached under the right anchor.
     */
    @Override
    public void requestAlbumList(long anchorId, int pageNo, int pageSize) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this, "queryGalleryMainList, anchorId:%d, pageNo:%d, pageSize:%d", anchorId, pageNo, pageSize);
        }
        QueryGalleryResponse response = new QueryGalleryResponse();
        response.pageNo = pageNo;
        response.anchorId = anchorId;
        String url = UriProvider.queryGalleryMainListUrl;
        RequestParams params = CommonParamUtil.buildCommonParams();
        params.put(KEY_ANCHOR_ID, String.valueOf(anchorId));
        if (LoginUtil.isLoggedIn()) {
            params.put(KEY_UID, String.valueOf(LoginUtil.getCurrentUserId()));
        }
        params.put(KEY_PAGE_NO, String.valueOf(pageNo));
        params.put(KEY_PAGE_SIZE, String.valueOf(pageSize));
        // The photo count per album is fixed here, while the album count per page comes from the
        // caller.
        params.put(KEY_PHOTO_PAGE_SIZE, String.valueOf(8));
        HttpManager.instance().submitRequest(url, params, response, response);
    }

    /**
     * Requests one page of an album's photos and sends lastId along with pageNo.
     * QueryStaggerListResponse merges the page into the cached album, where page 1 replaces its
     * photos and later pages append, and then notifies onQueryStaggerList.
     */
    @Override
    public void requestPhotoList(long anchorId, long albumId, int pageNo, int pageSize, int lastId) {
        QueryStaggerListResponse response = new QueryStaggerListResponse();
        response.anchorId = anchorId;
        response.pageNo = pageNo;
        response.albumId = albumId;
        String url = UriProvider.queryStaggerListUrl;
        RequestParams params = CommonParamUtil.buildCommonParams();

        if (LoginUtil.isLoggedIn()) {
            params.put(KEY_UID, String.valueOf(LoginUtil.getCurrentUserId()));
        }
        params.put(KEY_ANCHOR_ID, String.valueOf(anchorId));
        params.put(KEY_ALBUM_ID, String.valueOf(albumId));
        params.put(KEY_PAGE_NO, String.valueOf(pageNo));
        params.put(KEY_PAGE_SIZE, String.valueOf(pageSize));
        params.put(KEY_LAST_ID, String.valueOf(lastId));
        HttpManager.instance().submitRequest(url, params,
                response, response);
    }

    /**
     * Sends a batch delete of the given photos from one album. batchId is never sent: it only goes
     * to the listener so clients can match onBatchDetelePhoto to this call. A guest sends only the
     * common parameters, because the anchor, album, uid, token and photo ids are all added inside
     * the login check.
     */
    @Override
    public void savePhotoList(long anchorId, long albumId, long batchId, List<PhotoInfo> photoInfos) {
        BatchDeleteStaggerList batchDeleteStaggerList = new BatchDeleteStaggerList();
        batchDeleteStaggerList.anchorId = anchorId;
        batchDeleteStaggerList.albumId = albumId;
        batchDeleteStaggerList.batchId = batchId;

        String url = UriProvider.batchDeletePhotoUrl;
        RequestParams params = CommonParamUtil.buildCommonParams();

        if (LoginUtil.isLoggedIn()) {
            params.put(KEY_ANCHOR_ID, String.valueOf(anchorId));
            params.put(KEY_ALBUM_ID, String.valueOf(albumId));
            params.put(KEY_UID, String.valueOf(LoginUtil.getCurrentUserId()));

            String webToken = LoginSdk.Holder.getInstance().getWebToken();
            if (webToken != null) {
                params.put(KEY_TOKEN, webToken);
            }
            if (photoInfos != null && photoInfos.size() > 0) {

                // Worked example: photo ids 5, 7 and 9 build "5,7,9," and the substring yields
                // "5,7,9". The size check above guarantees at least one id and separator, so the
                // cut never goes below zero.
                StringBuffer buffer = new StringBuffer();
                for (PhotoInfo photoInfo : photoInfos) {
                    buffer.append(photoInfo.photoId).append(",");
                }
                // drop the trailing separator
                params.put(KEY_PHOTO_IDS, buffer.substring(0, buffer.length() - 1));
            }
        }
        HttpManager.instance().submitRequest(url, params,
                batchDeleteStaggerList, batchDeleteStaggerList);
    }


    /**
     * Requests detail data for one photo without any login parameters. QueryPhotoDecResonse copies
     * the returned fields into the matching cached photo and album, then notifies onQueryPhotoDec.
     */
    @Override
    public void deletePhoto(long anchorId, long albumId, long photoId) {
        QueryPhotoDecResonse jsonResonse = new QueryPhotoDecResonse();
        jsonResonse.anchorId = anchorId;
        jsonResonse.albumId = albumId;
        jsonResonse.photoId = photoId;
        String url = UriProvider.queryPhotoDecUrl;
        RequestParams params = CommonParamUtil.buildCommonParams();

        params.put(KEY_ANCHOR_ID, String.valueOf(anchorId));
        params.put(KEY_ALBUM_ID, String.valueOf(albumId));
        params.put(KEY_PHOTO_ID, String.valueOf(photoId));
        HttpManager.instance().submitRequest(url, params,
                jsonResonse, jsonResonse);
    }

    /**
     * A null name or description is sent as an empty string, so the POST body always carries both
     * fields. albumType is not sent; it only goes to the listener, which echoes it in
     * onCreateAlbum.
     */
    @Override
    public void createAlbum(long anchorId, String albumName, String albumDesc, int albumType) {
        if (null != albumName) {

        } else {
            albumName = "";
        }
        if (null != albumDesc) {

        } else {
            albumDesc = "";
        }

        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this, "createAlbum, anchorId:%d, albumName:%s, albumDesc:%s", anchorId, albumName, albumDesc);
        }
        // On success the reply caches the new album under anchorId, so getAlbumList can show it
        // without a reload.
        CreateAlbumResponse response = new CreateAlbumResponse();
        response.anchorId = anchorId;
        response.albumType = albumType;
        String url = UriProvider.createAlbumUrl;
        RequestParams params = CommonParamUtil.buildCommonParams();
        params.put(KEY_ANCHOR_ID, String.valueOf(anchorId));
        params.put(KEY_ALBUM_NAME, albumName);
        params.put(KEY_ALBUM_DESC, albumDesc);
        String webToken = LoginSdk.Holder.getInstance().getWebToken();
        if (webToken != null) {
            params.put(KEY_TOKEN, webToken);
        }
        HttpManager.instance().submitPostRequest(url, params,
                response, response);
    }

    /**
     * Follows the same null-to-empty rule as createAlbum. On success ModifyAlbumResponse copies
     * the returned name and description into the cached album when that anchor and album id are
     * cached, and otherwise leaves the cache alone.
     */
    @Override
    public void updateAlbumInfo(long albumId, long anchorId, String albumName, String albumDesc) {
        if (null != albumName) {

        } else {
            albumName = "";
        }
        if (null != albumDesc) {

        } else {
            albumDesc = "";
        }

        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this, "modifyAlbum, albumId:%d anchorId:%d, albumName:%s, albumDesc:%s", albumId, anchorId, albumName, albumDesc);
        }

        ModifyAlbumResponse response = new ModifyAlbumResponse();
        response.anchorId = anchorId;
        response.albumId = albumId;
        String url = UriProvider.modifyAlbumUrl;
        RequestParams params = CommonParamUtil.buildCommonParams();
        params.put(KEY_ALBUM_ID, String.valueOf(albumId));
        params.put(KEY_ANCHOR_ID, String.valueOf(anchorId));
        params.put(KEY_ALBUM_NAME, albumName);
        params.put(KEY_ALBUM_DESC, albumDesc);
        String webToken = LoginSdk.Holder.getInstance().getWebToken();
        if (webToken != null) {
            params.put(KEY_TOKEN, webToken);
        }
        HttpManager.instance().submitPostRequest(url, params,
                response, response);
    }

    /**
     * The reply notifies onDeleteAlbum in every case, then drops the album from albumsByAnchor
     * only when the result is success.
     */
    @Override
    public void deleteAlbum(long albumId, long anchorId) {

        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this, "deleteAlbum, albumId:%d anchorId:%d", albumId, anchorId);
        }
        DeleteAlbumResponse response = new DeleteAlbumResponse();
        response.albumId = albumId;
        response.anchorId = anchorId;
        String url = UriProvider.deleteAlbumUrl;
        RequestParams params = CommonParamUtil.buildCommonParams();
        params.put(KEY_ALBUM_ID, String.valueOf(albumId));
        params.put(KEY_ANCHOR_ID, String.valueOf(anchorId));

        String webToken = LoginSdk.Holder.getInstance().getWebToken();

        if (webToken != null) {
            params.put(KEY_TOKEN, webToken);
        }

        HttpManager.instance().submitRequest(url, params,
                response, response);
    }

    /**
     * Uses the same main-list URL as requestAlbumList but fixes page 1, 100 albums and 1 photo per
     * album. Its reply goes through QueryAlbumInfosResponse, which adds only albums not yet
     * cached, so existing AlbumInfo objects and their photo lists are kept.
     */
    @Override
    public void loadAlbums(long anchorId) {

        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this, "queryAlbumInfos, anchorId:%d", anchorId);
        }

        QueryAlbumInfosResponse response = new QueryAlbumInfosResponse();
        response.anchorId = anchorId;
        String url = UriProvider.queryGalleryMainListUrl;
        RequestParams params = CommonParamUtil.buildCommonParams();
        params.put(KEY_ANCHOR_ID, String.valueOf(anchorId));

        params.put(KEY_PAGE_NO, String.valueOf(1));
        params.put(KEY_PAGE_SIZE, String.valueOf(100));
        params.put(KEY_PHOTO_PAGE_SIZE, String.valueOf(1));

        HttpManager.instance().submitRequest(url, params,
                response, response);
    }

    /**
     * Wraps each file path in a Photo that carries the shared anchor, album, type and description
     * plus that file's own symbol, then hands the whole batch to photoUploadManager. A null or
     * empty list returns at once, so no onUploadStart is sent.
     */
    @Override
    public void uploadPhotos(List<UploadPhotoInfo> photoFiles, long anchorId, long albumId, String desc, int albumType) {
        if (photoFiles == null || photoFiles.isEmpty()) {
            return;
        }
        ArrayList<Photo> photoList = new ArrayList<Photo>(photoFiles.size());
        Photo photo;
        for (UploadPhotoInfo info : photoFiles) {
            photo = new Photo();
            photo.photoFile = new File(info.filePath);
            photo.anchorId = anchorId;
            photo.albumId = albumId;
            photo.albumType = albumType;
            photo.desc = desc;
            photo.symbol = info.symbol;
            photoList.add(photo);
        }
        photoUploadManager.uploadPhotos(photoList);
    }

    /**
     * True while any photo of the current batch is still waiting for a reply, because each reply
     * or error removes its photo from the pending list.
     */
    @Override
    public boolean isUploading() {
        return photoUploadManager.hasPendingPhotos();
    }

    /**
     * Builds a new snapshot on each call, so later uploads do not change an object already
     * returned.
     */
    @Override
    public UploadStatus getUploadStatus() {
        return photoUploadManager.getUploadStatus();
    }

    /**
     * Returns null when either the anchor or the album is not cached. Otherwise it returns the
     * cached object itself, not a copy.
     */
    @Override
    public AlbumInfo getAlbumInfo(long anchorId, long albumId) {
        LongSparseArray<AlbumInfo> sparseArray = albumsByAnchor.get(anchorId);
        return sparseArray == null ? null : sparseArray.get(albumId);
    }

    /**
     * Returns null, not an empty list, when the anchor has never been cached. The list follows
     * ascending album id because LongSparseArray keeps its keys sorted.
     */
    @Override
    public List<AlbumInfo> getAlbumList(long anchorId) {
        LongSparseArray<AlbumInfo> sparseArray = albumsByAnchor.get(anchorId);
        if (sparseArray == null) {
            return null;
        } else {
            int size = sparseArray.size();
            ArrayList<AlbumInfo> albumInfos = new ArrayList<AlbumInfo>(size);
            for (int i = 0; i < size; i++) {
                albumInfos.add(sparseArray.valueAt(i));
            }
            return albumInfos;
        }
    }

    /**
     * Scans the cached albums in ascending album id and returns the first with sysAlbum 0, and
     * only if none has it falls back to defaultAlbumByAnchor. Example: cached albums 10 with
     * sysAlbum 1 and 12 with sysAlbum 0 give album 12. Returns null when the anchor has no cached
     * album map.
     */
    @Override
    public AlbumInfo getDefaultAlbum(long anchorId) {
        LongSparseArray<AlbumInfo> sparseArray = albumsByAnchor.get(anchorId);
        if (sparseArray == null) {
            return null;
        } else {

            AlbumInfo defaultAlbum = null;
            for (int i = 0; i < sparseArray.size(); i++) {
                defaultAlbum = sparseArray.valueAt(i);
                if (defaultAlbum.sysAlbum == 0) {
                    return defaultAlbum;
                }
            }

            defaultAlbum = defaultAlbumByAnchor.get(anchorId);
            if (defaultAlbum != null) {
                return defaultAlbum;
            } else {
                return null;
            }
        }
    }

    /**
     * For list types 101 and 102 the photo is looked up in that type's cached list, and for any
     * other type in the cached album given by anchorId and albumId. The search is linear and the
     * first matching photoId wins. When nothing matches, a new empty PhotoInfo comes back instead
     * of null, so a miss cannot be detected by a null check.
     */
    @Override
    public PhotoInfo getPhotoInfo(int photoListType, long anchorId, long albumId, long photoId) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug("hsj", "getPhotoInfo");
        }


        // The search runs over a local copy of the list, but a found PhotoInfo is the cached
        // object itself, so changes to it change the cache.
        List<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>();
        PhotoInfo photoInfo2 = new PhotoInfo();

        if (photoListType == 102 || photoListType == 101) {


            if (photoInfos.size() > 0) {
                photoInfos.clear();
            }
            List<PhotoInfo> newPhotos = getPhotoList(photoListType);
            if (newPhotos != null) {
                if (newPhotos.size() > 0) {
                    photoInfos.addAll(newPhotos);
                    for (int index = 0; index < photoInfos.size(); index++) {
                        if (photoInfos.get(index).photoId == photoId) {
                            photoInfo2 = photoInfos.get(index);

                            if (!Logger2.isLogLevelAboveDebug()) {
                                Logger2.debug("hsj", "getPhotoInfo photoInfo1=" + photoInfo2);
                            }
                            return photoInfo2;
                        }
                    }
                }
            }


        } else {

            if (photoInfos.size() > 0) {
                photoInfos.clear();
            }
            if(getAlbumInfo(anchorId, albumId)!=null){
                List<PhotoInfo> photoInfoList = getAlbumInfo(anchorId, albumId).photos;
                if (photoInfoList != null) {
                    if (photoInfoList.size() > 0) {
                        photoInfos.addAll(photoInfoList);

                        for (int index = 0; index < photoInfos.size(); index++) {

                            if (photoInfos.get(index).photoId == photoId) {

                                photoInfo2 = photoInfos.get(index);
                                if (!Logger2.isLogLevelAboveDebug()) {
                                    Logger2.debug("hsj", "getPhotoInfo photoInfo2=" + photoInfo2);
                                }
                                return photoInfo2;
                            }
                        }
                    }
                }
            }
        }
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug("hsj", "getPhotoInfo photoInfo=" + photoInfo2);
        }
        return photoInfo2;
    }


    /**
     * Copies fresh detail fields onto every cached photo of the given list type that has the same
     * photoId. A photo not already in that list is not added. Comments are replaced only when the
     * cached photo already has a comment list.
     */
    public void updatePhotoInfo(int photoListType, PhotoInfo photoInfo) {

        List<PhotoInfo> newPhotos = getPhotoList(photoListType);
        if (newPhotos != null) {
            for (PhotoInfo photo : newPhotos) {

                if (photoInfo.photoId == photo.photoId) {

                    if (photo.comments != null) {
                        photo.comments.clear();
                        photo.comments.addAll(photoInfo.comments);

                    }
                    photo.creator = photoInfo.creator;
                    photo.height = photoInfo.height;
                    photo.width = photoInfo.width;
                    photo.isCreatorAnchor = photoInfo.isCreatorAnchor;
                    photo.praiseNum = photoInfo.praiseNum;
                    photo.createUid = photoInfo.createUid;
                    photo.photoName = photoInfo.photoName;
                    photo.createTime = photoInfo.createTime;
                    photo.photoAuthorLogo = photoInfo.photoAuthorLogo;
                    photo.creator = photoInfo.creator;
                    photo.myPraiseNum = photoInfo.myPraiseNum;
                }
            }
        }
    }


    /**
     * Never returns null. An unknown type yields a new empty list that is not stored, while a
     * known type returns the live cached list.
     */
    @Override
    public List<PhotoInfo> getPhotoList(int photoListType) {
        if (photoListsByType != null && photoListsByType.get(photoListType) != null) {
            return photoListsByType.get(photoListType);
        } else {
            return new ArrayList<PhotoInfo>();
        }
    }

    /**
     * Returns true when any stored type code of the anchor equals any entry of typeIds. Each
     * stored string goes through Integer.parseInt, so a non-numeric entry throws
     * NumberFormatException. Example: stored ["1","3"] with typeIds {3,4} matches on 3 and returns
     * true.
     */
    @Override
    public boolean hasPhotos(long anchorId, int[] typeIds) {
        List<String> urls = getPhotoUrls(anchorId);
        if (urls != null && urls.size() > 0 && null != typeIds && typeIds.length > 0) {
            for (String url : urls) {
                for (int index = 0; index < typeIds.length;index++){
                    if (Integer.parseInt(url) == typeIds[index]) {
                        return true;
                    }
                }

            }
        }


        return false;
    }

    /**
     * True only when the anchor's stored codes include 3 or 4. An anchor with no stored list
     * returns false, because getPhotoUrls then supplies an empty list.
     */
    @Override
    public boolean hasAlbum(long anchorId) {
        List<String> urls = getPhotoUrls(anchorId);
        for (String auth : urls) {
            int type = Integer.parseInt(auth);
            if (type == 3 || type == 4) {
                return true;
            }
        }

        return false;

    }


    /**
     * Merges without overwriting: an album id that is already cached keeps its existing object, so
     * photos gathered by requestPhotoList or cacheDetailPhoto survive a reload. The anchor's map
     * is created on first use, even when the collection is empty.
     */
    void cacheAlbums(long anchorId, Collection<? extends AlbumInfo> albumInfos) {

        if (albumInfos == null) {
            return;
        }
        LongSparseArray<AlbumInfo> albums = albumsByAnchor.get(anchorId);
        if (albums == null) {
            albums = new LongSparseArray<AlbumInfo>();
            albumsByAnchor.put(anchorId, albums);
        }
        AlbumInfo album = null;
        for (AlbumInfo albumInfo : albumInfos) {
            album = albums.get(albumInfo.albumId);

            if (album == null) {
                albums.put(albumInfo.albumId, albumInfo);
            }
        }
    }

    /**
     * Inserts or refreshes one photo inside its album. An album that is not cached is created
     * holding only this photo. In a cached album that has photos, every photo with the same id
     * gets the detail fields copied, and an empty photo list gets this photo added. A cached album
     * whose photos do not include this id stays as it was.
     */
    void cacheDetailPhoto(long anchorId, long albumId, PhotoInfo photoInfo, int type) {

        if (photoInfo == null) {
            return;
        }

        LongSparseArray<AlbumInfo> albums = albumsByAnchor.get(anchorId);

        if (albums == null) {
            albums = new LongSparseArray<AlbumInfo>();
            albumsByAnchor.put(anchorId, albums);
        }


        AlbumInfo albumInfo = albums.get(albumId);

        if (albumInfo == null) {
            albumInfo = new AlbumInfo();
            albumInfo.albumId = albumId;
            // Requires that a new AlbumInfo already holds a non-null photos list, because the list
            // is used here without being set.
            albumInfo.photos.add(photoInfo);
            albums.put(albumId, albumInfo);

        } else {

            if (null != albumInfo.photos) {
                if (albumInfo.photos.size() > 0) {
                    for (int index = 0; index < albumInfo.photos.size(); index++) {

                        if (albumInfo.photos.get(index).photoId == photoInfo.photoId) {


                            // The reply's comment list replaces the cached one instead of being
                            // merged, so a cached comment missing from the reply disappears.
                            albumInfo.photos.get(index).comments.clear();
                            albumInfo.photos.get(index).comments.addAll(photoInfo.comments);
                            albumInfo.photos.get(index).myPraiseNum = photoInfo.myPraiseNum;
                            albumInfo.photos.get(index).praiseNum = photoInfo.praiseNum;
                            albumInfo.photos.get(index).isCreatorAnchor = photoInfo.isCreatorAnchor;
                            albumInfo.photos.get(index).createUid = photoInfo.createUid;
                            albumInfo.photos.get(index).totalNum = photoInfo.totalNum;
                            albumInfo.photos.get(index).permission = photoInfo.permission;
                            albumInfo.photos.get(index).commentNum = photoInfo.commentNum;
                            albumInfo.photos.get(index).photoName = photoInfo.photoName;
                            albumInfo.photos.get(index).isComposed = photoInfo.isComposed;
                            albumInfo.photos.get(index).photoAuthorName = photoInfo.photoAuthorName;
                            albumInfo.photos.get(index).photoAuthorLogo = photoInfo.photoAuthorLogo;
                            albumInfo.photos.get(index).createTime = photoInfo.createTime;
                        }
                    }

                } else {
                    albumInfo.photos.add(photoInfo);
                }
            }


        }


    }


    /**
     * Stores only types 101 and 102. Other types, a null list and a pageNo of 0 or below change
     * nothing. Page 1 stores the given list object itself, while later pages build a new list of
     * the old entries followed by the new ones. Example: 20 cached photos plus a 10-photo page 2
     * give a new 30-photo list, and any holder of the old 20-photo list keeps it unchanged.
     */
    void cachePhotoList(int type, int pageNo, List<PhotoInfo> photoInfos) {
        if (type == 101) {
            if (photoInfos != null) {
                if (pageNo == 1) {
                    photoListsByType.put(type, photoInfos);
                } else if (pageNo > 1) {
                    List<PhotoInfo> newPhotoList = new ArrayList<PhotoInfo>();
                    newPhotoList.addAll(photoListsByType.get(type));
                    newPhotoList.addAll(photoListsByType.get(type).size(), photoInfos);
                    photoListsByType.put(type, newPhotoList);
                }
            }
        } else if (type == 102) {
            if (photoInfos != null) {
                if (pageNo == 1) {
                    photoListsByType.put(type, photoInfos);
                } else if (pageNo > 1) {
                    List<PhotoInfo> newPhotoList = new ArrayList<PhotoInfo>();
                    newPhotoList.addAll(photoListsByType.get(type));
                    newPhotoList.addAll(photoListsByType.get(type).size(), photoInfos);
                    photoListsByType.put(type, newPhotoList);
                }
            }
        }


    }

    /**
     * Unlike cacheAlbums, this overwrites cached albums that share an id, so their earlier photo
     * lists are replaced. The first album in the collection's iteration order becomes the anchor's
     * fallback default. A null or empty collection leaves both caches untouched.
     */
    void cacheMainAlbums(long anchorId, Collection<? extends AlbumInfo> albumInfos) {

        if (albumInfos == null || albumInfos.isEmpty()) {
            return;
        }
        LongSparseArray<AlbumInfo> albums = albumsByAnchor.get(anchorId);
        if (albums == null) {
            albums = new LongSparseArray<AlbumInfo>();
            albumsByAnchor.put(anchorId, albums);
        }
        for (AlbumInfo albumInfo : albumInfos) {
            albums.put(albumInfo.albumId, albumInfo);

        }
        defaultAlbumByAnchor.put(anchorId, albumInfos.iterator().next());
    }

    /**
     * Stores or replaces one album under its id and creates the anchor's map on first use.
     */
    void cacheAlbum(long anchorId, AlbumInfo album) {
        LongSparseArray<AlbumInfo> albums = albumsByAnchor.get(anchorId);
        if (albums == null) {
            albums = new LongSparseArray<AlbumInfo>();
            albumsByAnchor.put(anchorId, albums);
            albums.put(album.albumId, album);
        }
        if (album != null) {
            albums.put(album.albumId, album);
        }
    }

    /**
     * Merges one page of an album into the cached album with the same id: page 1 clears the cached
     * photos and copies in the page, and later pages append. For an anchor with no map yet, the
     * page object itself is stored. When the anchor has a map that lacks this album id, nothing is
     * cached.
     */
    void cacheStaggerAlbum(long anchorId, AlbumInfo album, int pageNo) {
        LongSparseArray<AlbumInfo> albums = albumsByAnchor.get(anchorId);
        if (albums == null) {
            albums = new LongSparseArray<AlbumInfo>();
            albumsByAnchor.put(anchorId, albums);
            albums.put(album.albumId, album);
        } else {
            if (album != null && albums.get(album.albumId) != null && albums.get(album.albumId).photos != null && pageNo == 1) {
                albums.get(album.albumId).photos.clear();
                albums.get(album.albumId).photos.addAll(album.photos);
            } else if ((album != null && albums.get(album.albumId) != null && albums.get(album.albumId).photos != null)) {

                albums.get(album.albumId).photos.addAll(album.photos);
            }

        }
    }

    /**
     * Removes from the cached album every photo whose id appears in photoIds. Matches are
     * collected first and removed afterwards, because removing inside the for-each over the same
     * list would throw ConcurrentModificationException. A missing anchor, album or id array leaves
     * the cache as it is.
     */
    void removePhotos(long anchorId, long albumId, int[] photoIds) {
        LongSparseArray<AlbumInfo> albums = albumsByAnchor.get(anchorId);
        if (albums == null) {
            return;
        }
        List<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>();
        AlbumInfo albumInfo = albums.get(albumId);
        if (albumInfo == null) {
            return;
        } else {

            if (photoIds != null && photoIds.length > 0) {
                for (int photoId : photoIds) {
                    for (PhotoInfo photoInfo : albumInfo.photos) {
                        if (photoId == photoInfo.photoId) {
                            photoInfos.add(photoInfo);
                        }

                    }

                }

                albumInfo.photos.removeAll(photoInfos);
            }

        }
    }

    /**
     * Removes only the album entry. The anchor's map stays even when it becomes empty.
     */
    void removeAlbum(long anchorId, long albumId) {
        LongSparseArray<AlbumInfo> albums = albumsByAnchor.get(anchorId);
        if (albums != null) {
            albums.remove(albumId);
        }
    }


    /**
     * Static, so every instance shares this comment state. It starts true, requestPhotoLikes sets
     * it true and cancelPhotoLike sets it false.
     */
    public static boolean commentOpen = true;

    static class NewPhoto {
        long photoId;
        int height;
        int width;

        @Override
        public String toString() {
            return "NewPhoto{" +
                    "photoId=" + photoId +
                    ", height=" + height +
                    ", width=" + width +
                    '}';
        }
    }

    /**
     * Requests the detail of one photo, with flags for including comments and the total count.
     * Types 103 and 104 are sent at once, and every other type goes through the debounce below.
     * NewDetailDecInfoListResonse receives the reply, and its detailType decides which cache, if
     * any, is refreshed.
     */
    @Override
    public void requestPhotoPage(int type, long anchorId, long albumId, long photoId, int withComment, int withTotalNum) {
        NewDetailDecInfoListResonse response = new NewDetailDecInfoListResonse();
        response.photoId = photoId;
        response.anchorId = anchorId;
        response.albumId = albumId;
        response.detailType = type;
        String url = UriProvider.queryPhotoDetailUrl;
        RequestParams params = CommonParamUtil.buildCommonParams();
        params.put(KEY_ANCHOR_ID, String.valueOf(anchorId));
        params.put(KEY_ALBUM_ID, String.valueOf(albumId));
        if (LoginUtil.isLoggedIn()) {
            params.put(KEY_UID_ALT, String.valueOf(LoginUtil.getCurrentUserId()));
        }

        String webToken = LoginSdk.Holder.getInstance().getWebToken();

        if (webToken != null) {
            params.put(KEY_TOKEN, webToken);
        }

        params.put(KEY_PHOTO_ID, String.valueOf(photoId));
        params.put(KEY_WITH_COMMENT, String.valueOf(withComment));


        params.put(KEY_WITH_TOTAL_NUM, String.valueOf(withTotalNum));

        if (type == 103 || type == 104) {
            HttpManager.instance().submitRequest(url, params,
                    response, response);
        } else {
            // other types are debounced so that only the last request within 300ms is sent
            recentTask.setRequestParams(params);
            recentTask.setUrl(url);
            recentTask.setResponse(response);
            // Removing the pending run before posting restarts the 300 ms wait each time. Example:
            // calls at 0 ms and at 200 ms send a single request at about 500 ms that carries the
            // second call's parameters and listener, and the first call's listener never fires.
            mainHandler.removeCallbacks(recentTask);
            mainHandler.postDelayed(recentTask, 300);
        }
    }

    /**
     * One shared runnable, so at most one debounced request can be pending. Each debounced call
     * overwrites its url, parameters and listener.
     */
    private RencentTask recentTask;

    /**
     * Holds the url, parameters and listener that the last debounced requestPhotoPage call set,
     * and submits them when the delay ends.
     */
    private class RencentTask implements Runnable {

        public RencentTask() {
            url = "";
        }

        RequestParams requestParams;
        String url;
        NewDetailDecInfoListResonse response;

        public void setRequestParams(RequestParams requestParams) {
            this.requestParams = requestParams;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setResponse(NewDetailDecInfoListResonse response) {
            this.response = response;
        }

        /**
         * Runs on the main looper once the delay ends and submits whatever request was set last.
         */
        @Override
        public void run() {
            if (!Logger2.isLogLevelAboveVerbose()) {
                Logger2.verbose("zs", "RencentTask ");
            }
            HttpManager.instance().submitRequest(url, requestParams,
                    response, response);
        }
    }

    /**
     * Keeps the ids and the detail type of one photo page request so the reply can refresh the
     * right cache. Network errors are only logged, and clients get no callback for them.
     */
    protected class NewDetailDecInfoListResonse implements ErrorListener, ResponseListener<String> {

        long photoId;
        long anchorId;
        long albumId;
        int detailType;


        @Override
        public void onErrorResponse(RequestError error) {
            if (error instanceof TimeoutError) {
                Logger2.warn(this, "request time out.");
            }
            if (null != error.responseData) {
                Logger2.warn(this, "request fail. code:%d", error.responseData.statusCode);
            }
        }

        @Override
        public void onResponse(String result) {
            parseDetailResponse(result);
        }

        /**
         * A failed result notifies at once with an empty PhotoInfo. A successful one is handed to
         * ParseJsonTask, which decodes the data and notifies.
         */
        public void parseDetailResponse(String jsonString) {
            final Result result = Result.parse(jsonString);
            if (!result.isSuccess()) {
                notifyClients(IGalleryClient.class, "onNewQueryPhotoDec", result.code, result.errMsg, new PhotoInfo());

            } else {

                MainThreadExecutor.execute(new ParseJsonTask(jsonString, detailType));
            }
        }

        /**
         * Decodes the reply's data into a PhotoInfo, then posts the notification and any cache
         * write to the main looper, so those cache writes run on the main thread.
         */
        private class ParseJsonTask implements Runnable {
            public ParseJsonTask(String json, int detailType) {
                this.json = json;
                this.detailType = detailType;
            }

            String json;
            int detailType;

            @Override
            public void run() {
                // The text is parsed a second time here because only the raw string is passed into
                // the task.
                final Result result = Result.parse(json);
                final PhotoInfo photoInfo = new Gson().fromJson(result.getData(), new TypeToken<PhotoInfo>() {
                }.getType());
                if (photoInfo != null && !Logger2.isLogLevelAboveVerbose()) {
                    Logger2.verbose(this, "onNewQueryPhotoDec onResponse, photoInfo ", photoInfo.totalNum);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        // Every type notifies clients. Type 103 stops there, types 100 and 104
                        // refresh the album cache through cacheDetailPhoto, types 101 and 102
                        // refresh the list cache through updatePhotoInfo, and any other type only
                        // notifies. The cache write comes after the notification, so during their
                        // callback clients still see the old cached values.
                        if (detailType == 103) {

                            notifyClients(IGalleryClient.class, "onNewQueryPhotoDec", result.code, "", photoInfo);
                        } else {
                            notifyClients(IGalleryClient.class, "onNewQueryPhotoDec", result.code, "", photoInfo);
                            if (result.isSuccess()) {
                                if (detailType == 100 || detailType == 104) {
                                    cacheDetailPhoto(anchorId, albumId, photoInfo, detailType);
                                } else if (detailType == 102 || detailType == 101) {

                                    updatePhotoInfo(detailType, photoInfo);
                                }


                            }
                        }

                    }
                });


            }
        }

    }

    /**
     * Listener for deletePhoto's detail request. A network error reports code 1001 with an empty
     * AlbumInfo.
     */
    protected class QueryPhotoDecResonse implements ErrorListener, ResponseListener {

        long anchorId;
        long albumId;
        long photoId;

        @Override
        public void onErrorResponse(RequestError error) {
            if (error instanceof TimeoutError) {
                Logger2.warn(this, "request time out.");
            }
            if (null != error.responseData) {
                Logger2.warn(this, "request fail. code:%d", error.responseData.statusCode);
            }
            notifyClients(IGalleryClient.class, "onQueryPhotoDec", 1001, "", new AlbumInfo());
        }

        @Override
        public void onResponse(Object response) {
            AlbumInfo albumInfo;
            try {
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonobject = jsonParser.parse(response.toString()).getAsJsonObject();
                // A reply without a numeric result throws inside the try and is only logged, so
                // clients get no callback.
                int resultCode = jsonobject.getAsJsonPrimitive(KEY_RESULT).getAsInt();
                if (resultCode != RESULT_OK) {

                    if (jsonobject.getAsJsonPrimitive(KEY_ERR_MSG) != null) {
                        Logger2.warn(this, "QueryPhotoDecResonse resultCode not zero is " + resultCode + " errorMsg " + jsonobject.getAsJsonPrimitive(KEY_ERR_MSG));
                        notifyClients(IGalleryClient.class, "onQueryPhotoDec", resultCode, jsonobject.getAsJsonPrimitive(KEY_ERR_MSG).getAsString(), new AlbumInfo());
                    } else {
                        Logger2.warn(this, "QueryPhotoDecResonse resultCode not zero is " + resultCode);
                        notifyClients(IGalleryClient.class, "onQueryPhotoDec", resultCode, "", new AlbumInfo());
                    }
                } else {
                    JsonObject jsonElement = jsonobject.getAsJsonObject(KEY_DATA);

                    Gson gson = new Gson();
                    PhotoDetail photoDetail = gson.fromJson(jsonElement, new TypeToken<PhotoDetail>() {
                    }.getType());
                    // Clients are notified only when the anchor already has an album map.
                    // Otherwise the decoded detail is dropped with no callback.
                    LongSparseArray<AlbumInfo> albums = albumsByAnchor.get(anchorId);
                    if (albums != null) {

                        albumInfo = albums.get(albumId);
                        // Only a cached album with at least one photo is updated. A missing album
                        // sends a new empty AlbumInfo in the notification, and a cached album with
                        // no photos is sent as it is.
                        if (albumInfo != null && albumInfo.photos != null && albumInfo.photos.size() > 0) {
                            for (PhotoInfo photoInfo : albumInfo.photos) {
                                if (photoInfo.photoId == photoId) {

                                    photoInfo.photoId = photoDetail.photoId;
                                    photoInfo.photoName = photoDetail.photoName;
                                    photoInfo.thumbsUrl = photoDetail.thumbsUrl;
                                    photoInfo.photoUrl = photoDetail.photoUrl;
                                    photoInfo.shareContent = photoDetail.shareContent;
                                    // share content has the form "title_content"
                                    if (photoDetail.shareContent != null && photoDetail.shareContent.length() > 0 && photoDetail.shareContent.contains("_")) {
                                        // Example: "Sunset_Great view_2" gives the title "Sunset"
                                        // and the content "Great view_2", because only the first
                                        // underscore splits the text.
                                        photoInfo.shareTitle = photoDetail.shareContent.substring(0, photoDetail.shareContent.indexOf("_"));
                                        photoInfo.shareContent = photoDetail.shareContent.substring(photoDetail.shareContent.indexOf("_") + 1, photoDetail.shareContent.length());
                                    }
                                    photoInfo.permission = photoDetail.permission;
                                    photoInfo.width = photoDetail.width;
                                    photoInfo.height = photoDetail.height;
                                    photoInfo.creator = photoDetail.creator;


                                }
                            }
                            // The album's own fields, its id included, are refreshed from the same
                            // detail reply, and the album is stored again under the returned album
                            // id.
                            albumInfo.albumId = photoDetail.albumId;
                            albumInfo.albumDesc = photoDetail.albumDesc;
                            albumInfo.albumName = photoDetail.albumName;
                            albumInfo.totalNum = photoDetail.totalNum;
                            cacheAlbum(anchorId, albumInfo);
                        } else if (albumInfo == null) {

                            albumInfo = new AlbumInfo();

                        }
                        notifyClients(IGalleryClient.class, "onQueryPhotoDec", resultCode, "", albumInfo);
                    }


                }
            } catch (Exception e) {
                Logger2.warn(this, "zs -- jason " + e);
            }
        }
    }

    /**
     * Sends a like for one photo, with symbol passed through unchanged. ParsePhotoResonse reports
     * onPhotoPrase with the result code and photoId, whatever the outcome.
     */
    @Override
    public void likePhoto(long anchorId, long photoId, long symbol) {
        ParsePhotoResonse parsePhotoResonse = new ParsePhotoResonse();
        parsePhotoResonse.photoId = photoId;
        String url = UriProvider.praisePhotoUrl;

        RequestParams params = CommonParamUtil.buildCommonParams();
        params.put(KEY_ANCHOR_ID, String.valueOf(anchorId));
        params.put(KEY_PHOTO_ID, String.valueOf(photoId));

        String webToken = LoginSdk.Holder.getInstance().getWebToken();
        // The uid and token are added together, so a logged-in user without a token sends neither.
        if (LoginUtil.isLoggedIn() && webToken != null) {
            params.put(KEY_TOKEN, webToken);
            params.put(KEY_UID_ALT, String.valueOf(LoginUtil.getCurrentUserId()));
        }
        params.put(KEY_SYMBOL, String.valueOf(symbol));
        HttpManager.instance().submitRequest(url, params,
                parsePhotoResonse, parsePhotoResonse);
    }

    /**
     * Requests share data for a photo and sends type as the type parameter. A guest sends an empty
     * uid, so the uid parameter is always present. SharePhotoResonse reports the share models
     * through onSharePhotoUrl.
     */
    @Override
    public void setPhotoLikeStatus(long anchorId, long photoId, int type) {
        SharePhotoResonse sharePhotoResonse = new SharePhotoResonse();
        sharePhotoResonse.photoId = photoId;
        String url = UriProvider.sharePhotoUrl;

        RequestParams params = CommonParamUtil.buildCommonParams();
        params.put(KEY_ANCHOR_ID, String.valueOf(anchorId));
        params.put(KEY_PHOTO_ID, String.valueOf(photoId));

        if (LoginUtil.isLoggedIn()) {
            params.put(KEY_UID_ALT, String.valueOf(LoginUtil.getCurrentUserId()));
        } else {
            params.put(KEY_UID_ALT, String.valueOf(""));
        }


        params.put(KEY_TYPE, String.valueOf(type));


        HttpManager.instance().submitRequest(url, params,
                sharePhotoResonse, sharePhotoResonse);
    }


    /**
     * Posts the comment on the photo with no place on the picture: it is shown at the top left.
     */
    @Override
    public void commentPhoto(long userId, long photoId, long albumId, int status, String content, long direction, long photoUid) {
        // The seven-argument overload takes anchorId, albumId and photoId in that order, so userId
        // goes out as the anchor id and the position and logo arguments are all 0. status,
        // direction and photoUid are not sent.
        commentPhoto(userId, albumId, photoId, content, 0, 0, 0);
    }

    /**
     * The comments come with the photo's page, so this asks for that page with its comments.
     */
    @Override
    public void requestComments(long userId, long photoId, long albumId, String content, int index, int size, int state) {
        // Maps by position onto requestPhotoPage(type, anchorId, albumId, photoId, withComment,
        // withTotalNum): state becomes the detail type, userId the anchor id, comments are
        // requested and the total count is not. A state of 103 or 104 is sent at once and any
        // other state is debounced.
        requestPhotoPage(state, userId, albumId, photoId, 1, 0);
    }

    /**
     * The type argument is sent as the page number and kept in the listener as pageNo. anchorId is
     * not sent. The current randomSeed goes with the request, and a successful reply replaces it.
     */
    @Override
    public void queryHotPhotoList(int type, long anchorId) {
        HotPhotoResonse jsonResponse = new HotPhotoResonse();
        jsonResponse.pageNo = type;
        String url = UriProvider.hotPhotoListUrl;

        RequestParams params = CommonParamUtil.buildCommonParams();
        params.put(KEY_PAGE_NO, String.valueOf(type));
        params.put(KEY_RANDOM_SEED, String.valueOf(randomSeed));
        HttpManager.instance().submitRequest(url, params,
                jsonResponse, jsonResponse);
    }

    /**
     * Fetches a page of the recent photo list, with type used as the page number. The reply
     * notifies onBatchRecentPhotoList and caches the page as list type 102.
     */
    @Override
    public void clearPhotoCache(int type) {

        RecentPhotoResonse recentPhotoResonse = new RecentPhotoResonse();
        recentPhotoResonse.pageNo = type;
        String url = UriProvider.recentPhotoListUrl;

        RequestParams params = CommonParamUtil.buildCommonParams();
        params.put(KEY_PAGE_NO, String.valueOf(type));
        HttpManager.instance().submitRequest(url, params,
                recentPhotoResonse, recentPhotoResonse);

    }

    /**
     * Reports a finished share to the server, and the listener ignores the reply. commentId is
     * sent in the uid parameter and title in the model parameter.
     */
    @Override
    public void reportSharePhotoResult(long anchorId, long albumId, long photoId, int type, String title, long sourcePhotoId, long commentId) {
        SharePhotoResultResponse sharePhotoResultResponse = new SharePhotoResultResponse();

        RequestParams params = CommonParamUtil.buildCommonParams();
        String url = UriProvider.sharePhotoResultUrl;
        params.put(KEY_ANCHOR_ID, String.valueOf(anchorId));
        params.put(KEY_ALBUM_ID, String.valueOf(albumId));
        params.put(KEY_PHOTO_ID, String.valueOf(photoId));


        String webToken = LoginSdk.Holder.getInstance().getWebToken();
        if (LoginUtil.isLoggedIn() && webToken != null) {
            params.put(KEY_TOKEN, webToken);

        }


        // -1 means there is no source photo and is sent as an empty value. Any other id is sent as
        // its decimal text.
        if (sourcePhotoId == -1) {

            params.put(KEY_SOURCE_PHOTO_ID, "");
        } else {
            params.put(KEY_SOURCE_PHOTO_ID, String.valueOf(sourcePhotoId));
        }


        params.put(KEY_TYPE, String.valueOf(type));
        params.put(KEY_UID_ALT, String.valueOf(commentId));

        params.put("model", String.valueOf(title));

        HttpManager.instance().submitRequest(url, params,
                sharePhotoResultResponse, sharePhotoResultResponse);
    }


    /**
     * Decodes the models array of the share reply into ShareModel objects for onSharePhotoUrl.
     * Network errors are only logged.
     */
    protected class SharePhotoResonse implements ErrorListener, ResponseListener<String> {

        long photoId;

        @Override
        public void onErrorResponse(RequestError error) {
            if (error instanceof TimeoutError) {
                Logger2.warn(this, "request time out.");
            }
            if (null != error.responseData) {
                Logger2.warn(this, "request fail. code:%d", error.responseData.statusCode);
            }
        }

        @Override
        public void onResponse(String result) {
            parseSharePhotoResponse(result);
        }

        public void parseSharePhotoResponse(String jsonString) {
            final Result result = Result.parse(jsonString);
            if (!result.isSuccess()) {
                notifyClients(IGalleryClient.class, "onSharePhotoUrl", result.code, result.errMsg, null, photoId);
            } else {
                JsonObject contentJson = result.getData();
                Gson gson = new Gson();
                JsonArray modelsJsonArray = contentJson.getAsJsonArray("models");
                // 返回数据为空
                if (modelsJsonArray == null || modelsJsonArray.size() == 0) {
                    notifyClients(IGalleryClient.class, "onSharePhotoUrl", result.isSuccess(), result.getErrMsg(), null, photoId);
                }
                List<ShareModel> models = gson.fromJson(modelsJsonArray, new TypeToken<List<ShareModel>>() {
                }.getType());
                notifyClients(IGalleryClient.class, "onSharePhotoUrl", result.code, result.errMsg, models, photoId);
            }
        }


    }

    /**
     * Both branches send the same notification, so clients tell success from failure by the result
     * code.
     */
    protected class ParsePhotoResonse implements ErrorListener, ResponseListener<String> {


        long photoId;

        @Override
        public void onErrorResponse(RequestError error) {
            if (error instanceof TimeoutError) {
                Logger2.warn(this, "request time out.");
            }
            if (null != error.responseData) {
                Logger2.warn(this, "request fail. code:%d", error.responseData.statusCode);
            }
        }

        @Override
        public void onResponse(String result) {
            parsePhotoResponse(result);
        }

        public void parsePhotoResponse(String jsonString) {
            Result result = Result.parse(jsonString);
            if (!result.isSuccess()) {
                notifyClients(IGalleryClient.class, "onPhotoPrase", result.code, result.errMsg, photoId);
            } else {
                notifyClients(IGalleryClient.class, "onPhotoPrase", result.code, result.errMsg, photoId);
            }
        }


    }

    /**
     * Handles one hot list page. It saves the returned randomSeed, works out isEnded, notifies
     * onBatchHotPhotoList with the decoded photos and then caches the page as list type 101.
     */
    protected class HotPhotoResonse implements ErrorListener, ResponseListener<String> {


        int pageNo;

        @Override
        public void onErrorResponse(RequestError error) {
            if (error instanceof TimeoutError) {
                Logger2.warn(this, "request time out.");
            }
            if (null != error.responseData) {
                Logger2.warn(this, "request fail. code:%d", error.responseData.statusCode);
            }
        }

        @Override
        public void onResponse(String result) {
            parseHotPhotos(result);
        }

        public void parseHotPhotos(String jsonString) {
            final Result result = Result.parse(jsonString);

            if (!result.isSuccess()) {

                notifyClients(IGalleryClient.class, "onBatchHotPhotoList", null, pageNo, true);
            } else {

                JsonObject json = result.getData();
                // The new seed is stored before the photos are decoded, so the next
                // queryHotPhotoList call sends it even if decoding this page throws.
                randomSeed = json.getAsJsonPrimitive(KEY_RANDOM_SEED).getAsLong();
                // isEnded is true exactly when isEnd is 0. Example: isEnd 1 gives false and isEnd
                // 0 gives true.
                boolean isEnded = json.getAsJsonPrimitive(KEY_IS_END).getAsInt() == 0;
                JsonArray photosJson = json.getAsJsonArray(KEY_PHOTOS);


                // 返回photos数据为空
                if (photosJson == null) {
                    notifyClients(IGalleryClient.class, "onBatchHotPhotoList", null, pageNo, true);
                }
                List<PhotoInfo> listPhoto = new Gson().fromJson(photosJson, new TypeToken<List<PhotoInfo>>() {
                }.getType());

                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(this, "HotPhotoResonse onResponse, list: %d", listPhoto.size());
                }
                notifyClients(IGalleryClient.class, "onBatchHotPhotoList", listPhoto, pageNo, isEnded);

                // This branch runs only on success, so the page is always cached, and that happens
                // after clients are notified.
                if (result.isSuccess()) {
                    cachePhotoList(101, pageNo, listPhoto);
                }
            }
        }
    }


    /**
     * Follows the same flow as HotPhotoResonse without the random seed, and caches pages as list
     * type 102.
     */
    protected class RecentPhotoResonse implements ErrorListener, ResponseListener<String> {


        int pageNo;

        @Override
        public void onErrorResponse(RequestError error) {
            if (error instanceof TimeoutError) {
                Logger2.warn(this, "request time out.");
            }
            if (null != error.responseData) {
                Logger2.warn(this, "request fail. code:%d", error.responseData.statusCode);
            }
        }

        @Override
        public void onResponse(String result) {
            parseRecentPhotos(result);
        }

        public void parseRecentPhotos(String jsonString) {
            final Result result = Result.parse(jsonString);
            if (!result.isSuccess()) {
                notifyClients(IGalleryClient.class, "onBatchRecentPhotoList", null, pageNo, true);
            } else {

                JsonObject json = result.getData();
                // isEnded follows the same rule as in the hot list: true only when isEnd is 0.
                boolean isEnded = json.getAsJsonPrimitive(KEY_IS_END).getAsInt() == 0;
                JsonArray photosJson = json.getAsJsonArray(KEY_PHOTOS);


                if (photosJson == null) {
                    notifyClients(IGalleryClient.class, "onBatchRecentPhotoList", null, pageNo, true);
                }
                List<PhotoInfo> listPhoto = new Gson().fromJson(photosJson, new TypeToken<List<PhotoInfo>>() {
                }.getType());

                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(this, "RecentPhotoResonse onResponse, list: %d", listPhoto.size());
                }
                notifyClients(IGalleryClient.class, "onBatchRecentPhotoList", listPhoto, pageNo, isEnded);
                if (result.isSuccess()) {
                    cachePhotoList(102, pageNo, listPhoto);
                }
            }
        }
    }


    /**
     * Listener for share reports that ignores replies and only logs network errors.
     */
    private class SharePhotoResultResponse implements ErrorListener, ResponseListener {


        @Override
        public void onErrorResponse(RequestError error) {
            if (error instanceof TimeoutError) {
                Logger2.warn(this, "request time out.");
            }
            if (null != error.responseData) {
                Logger2.warn(this, "request fail. code:%d", error.responseData.statusCode);
            }
        }

        @Override
        public void onResponse(Object response) {

        }

    }


    /**
     * Posts a comment with its position on the photo, sent as left and top, plus the logo
     * location. The uid and token are added without a login check, so the call needs a logged-in
     * user to carry a real identity. symbol is the current time in milliseconds.
     * AddPhotoCommentResponse reports onAddPhotoComment with the parsed comment.
     */
    @Override
    public void commentPhoto(long anchorId, long albumId, long photoId, String content, final int x, final int y, int imlogoLoc) {
        AddPhotoCommentResponse addPhotoCommentResponse = new AddPhotoCommentResponse();
        addPhotoCommentResponse.anchorId = anchorId;
        addPhotoCommentResponse.photoId = photoId;

        String url = UriProvider.addPhotoCommentUrl;
        RequestParams params = CommonParamUtil.buildCommonParams();
        params.put(KEY_ANCHOR_ID, String.valueOf(anchorId));
        params.put(KEY_UID, String.valueOf(LoginUtil.getCurrentUserId()));
        params.put(KEY_TOKEN, LoginSdk.Holder.getInstance().getWebToken());
        params.put(KEY_ALBUM_ID, String.valueOf(albumId));

        params.put(KEY_PHOTO_ID, String.valueOf(photoId));
        params.put(KEY_CONTENT, content);
        params.put("left", String.valueOf(x));
        params.put("top", String.valueOf(y));

        params.put("imlogoLoc", String.valueOf(imlogoLoc));
        params.put(KEY_SYMBOL, String.valueOf(System.currentTimeMillis()));

        HttpManager.instance().submitPostRequest(url, params,
                addPhotoCommentResponse, addPhotoCommentResponse);
    }


    /**
     * Sends a praise for a comment through commentPraiseUrl: uid2 goes out as the comment id and
     * the current user's id as uid. CommentPraiseResponse notifies onCommentPraise on success and
     * on result 10202, and only logs other failures.
     */
    @Override
    public void deleteComment(long anchorId, long albumId, long photoId, long uid2) {
        CommentPraiseResponse commentPraiseResponse = new CommentPraiseResponse();

        commentPraiseResponse.userId = LoginUtil.getCurrentUserId();
        commentPraiseResponse.anchorId = anchorId;
        commentPraiseResponse.photoId = photoId;
        commentPraiseResponse.commentId = uid2;

        String url = UriProvider.commentPraiseUrl;
        RequestParams params = CommonParamUtil.buildCommonParams();
        params.put(KEY_ANCHOR_ID, String.valueOf(anchorId));
        params.put(KEY_UID, String.valueOf(commentPraiseResponse.userId));
        params.put(KEY_TOKEN, LoginSdk.Holder.getInstance().getWebToken());
        params.put(KEY_PHOTO_ID, String.valueOf(photoId));
        params.put(KEY_ALBUM_ID, String.valueOf(albumId));
        params.put(KEY_COMMENT_ID, String.valueOf(uid2));
        params.put(KEY_SYMBOL, String.valueOf(System.currentTimeMillis()));
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug("hsj", "commentPraise");
        }

        HttpManager.instance().submitPostRequest(url, params,
                commentPraiseResponse, commentPraiseResponse);
    }

    /**
     * Sends no request. It marks comments open in the static flag and tells clients with
     * onOpenComment.
     */
    @Override
    public void requestPhotoLikes(long userId, long photoId) {
        commentOpen = true;
        notifyClients(IGalleryClient.class, "onOpenComment", RESULT_OK, userId, photoId);
    }

    /**
     * Sends no request. It marks comments closed in the static flag and tells clients with
     * onCloseComment.
     */
    @Override
    public void cancelPhotoLike(long userId, long photoId) {
        commentOpen = false;
        notifyClients(IGalleryClient.class, "onCloseComment", RESULT_OK, userId, photoId);
    }

    /**
     * Sends no request and only forwards the text to clients as onSendComment.
     */
    @Override
    public void reportPhoto(long userId, long photoId, String content) {
        notifyClients(IGalleryClient.class, "onSendComment", content, userId, photoId);
    }

    /**
     * Sends no request and only notifies clients with onCancelSendComment.
     */
    @Override
    public void requestPhotoDetail(long userId, long photoId) {
        notifyClients(IGalleryClient.class, "onCancelSendComment", RESULT_OK, userId, photoId);
    }

    /**
     * Sends no request and only notifies clients with onPublishComment.
     */
    @Override
    public void requestPhotoWatchers(long userId, long photoId) {
        notifyClients(IGalleryClient.class, "onPublishComment", RESULT_OK, userId, photoId);
    }

    /**
     * Static map from user id to that user's comment praises, shared by every instance. Each
     * successful MyPraiseListResponse replaces the list for its user.
     */
    public static Map<Long, List<CommentPraises>> myCommentPraises = new HashMap<Long, List<CommentPraises>>();

    /**
     * Sends no request and only tells clients to clear comments with onClearComment.
     */
    @Override
    public void refreshGalleryConfig() {
        notifyClients(IGalleryClient.class, "onClearComment", RESULT_OK);
    }

    /**
     * Fetches the current user's comment praises, and the reply fills myCommentPraises. The user
     * id is captured when the request is built. Anything thrown while building or submitting the
     * request is logged instead of passed to the caller.
     */
    @Override
    public void clearUploadStatus() {
        MyPraiseListResponse myPraiseListResponse = new MyPraiseListResponse();
        myPraiseListResponse.userId = LoginUtil.getCurrentUserId();
        String url = UriProvider.myCommentPraiseUrl;
        try {
            RequestParams params = CommonParamUtil.buildCommonParams();
            params.put(KEY_TOKEN, LoginSdk.Holder.getInstance().getWebToken());
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug("hsj", "getMyCommentPraise");
            }
            HttpManager.instance().submitPostRequest(url, params, myPraiseListResponse, myPraiseListResponse);
        } catch (Throwable e) {
            Logger2.info(this, e.getMessage());
        }
    }

    /**
     * Requests a code and a url for a combined photo, and the reply sends both strings to clients
     * through onCombinePhotoCodeImage. uid comes from the argument, not from the logged-in user,
     * and the token is added only when logged in and present.
     */
    @Override
    public void setAlbumCover(long anchorId, long albumId, long photoId, long uid) {
        CombinePhotoCodeResonse combinePhotoCodeResonse = new CombinePhotoCodeResonse();
        RequestParams params = CommonParamUtil.buildCommonParams();
        String url = UriProvider.combinePhotoCodeUrl;
        params.put(KEY_ANCHOR_ID, String.valueOf(anchorId));
        params.put(KEY_ALBUM_ID, String.valueOf(albumId));
        params.put(KEY_PHOTO_ID, String.valueOf(photoId));
        String webToken = LoginSdk.Holder.getInstance().getWebToken();
        if (LoginUtil.isLoggedIn() && webToken != null) {
            params.put(KEY_TOKEN, webToken);
        }
        params.put(KEY_UID, String.valueOf(uid));
        HttpManager.instance().submitRequest(url, params, combinePhotoCodeResonse, combinePhotoCodeResonse);
    }

    /**
     * Uploads one combined photo through combinePhotoUploadManager. A null info is ignored, and no
     * album type is set because that upload never sends one.
     */
    @Override
    public void uploadPhoto(UploadPhotoInfo photoInfo, long anchor, long album, String content, long uid, long sourcePhotoId) {
        if (photoInfo != null) {
            Photo photo = new Photo();
            photo.photoFile = new File(photoInfo.filePath);
            photo.anchorId = anchor;
            photo.albumId = album;
            photo.desc = content;
            photo.symbol = photoInfo.symbol;
            combinePhotoUploadManager.uploadPhoto(photo, sourcePhotoId, uid);
        }
    }

    /**
     * Fetches the discovery photo covers and hands parsing to AsyncTaskExecutor. On success the
     * covers go to onGetDiscoveryPhotoInfo with code 0 and are cached as page 1 of list type 101.
     * A network error, a non-zero result, missing data or any exception sends code -1 with a null
     * list through retryUpload.
     */
    @Override
    public void cancelUpload() {
        ResponseListener<String> covers = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                parseDiscoveryResponse(response);
            }

            public void parseDiscoveryResponse(final String jsonString) {
                AsyncTaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JsonObject jsonResult = new JsonParser().parse(jsonString).getAsJsonObject();
                            int resultCode = jsonResult.getAsJsonPrimitive(KEY_RESULT).getAsInt();
                            if (resultCode == RESULT_OK) {
                                JsonObject photoDetail = jsonResult.getAsJsonObject(KEY_DATA);
                                if (photoDetail == null) {
                                    retryUpload();
                                    return;
                                }
                                List<PhotoInfo> photoList = new Gson().fromJson(photoDetail.getAsJsonArray(KEY_COVERS), new TypeToken<List<PhotoInfo>>() {
                                }.getType());
                                // Clients are notified through sortPhotos before the list is
                                // cached, and the list keeps the server's order.
                                sortPhotos(photoList);

                                cachePhotoList(101, 1, photoList);
                            } else {
                                retryUpload();
                            }
                        } catch (Throwable e) {
                            Logger2.error(this, "dexian, exception is GalleryCoreImpl class getDiscoveryPhotoInfo method,e = " + e);
                            retryUpload();
                        }
                    }
                }, 0);
            }
        };

        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                retryUpload();
            }
        };

        String url = UriProvider.discoveryPhotoUrl;
        RequestParams params = CommonParamUtil.buildCommonParams();
        HttpManager.instance().submitRequest(url, params, covers, errorListener);
    }

    @Override
    public void updatePhotoList(int type, int pageIndex, List<PhotoInfo> listPhoto) {
        cachePhotoList(type, pageIndex, listPhoto);
    }


    /**
     * Notifies onGetDiscoveryPhotoInfo with code 0 and the list through
     * IHandlerCore.notifyClientsInMainThread. The list is passed unchanged.
     */
    @Override
    public void sortPhotos(List<PhotoInfo> listPhoto) {
        IHandlerCore iHandlerCore = CoreManager.getCore(IHandlerCore.class);
        iHandlerCore.notifyClientsInMainThread(IGalleryClient.class, "onGetDiscoveryPhotoInfo", 0, listPhoto);
    }

    /**
     * Sends the failure form of onGetDiscoveryPhotoInfo, code -1 with a null list. No request is
     * sent again.
     */
    @Override
    public void retryUpload() {
        IHandlerCore iHandlerCore = CoreManager.getCore(IHandlerCore.class);
        iHandlerCore.notifyClientsInMainThread(IGalleryClient.class, "onGetDiscoveryPhotoInfo", -1, null);
    }

    /**
     * Fetches the anchor's person page gallery info, page 1 with 4 items, and parses it on
     * AsyncTaskExecutor. The result reaches onQueryPersonGalleryInfo as 0 with the parsed object,
     * or as -1 with null for a network error, a non-zero result, missing data or an exception. The
     * anonymous classes capture anchorId, which Java allows because the parameter is never
     * reassigned.
     */
    @Override
    public void syncAlbum(long anchorId) {
        ResponseListener<String> covers = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                parsePersonGalleryInfo(response);
            }

            public void parsePersonGalleryInfo(final String jsonString) {
                AsyncTaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JsonObject jsonResult = new JsonParser().parse(jsonString).getAsJsonObject();
                            int resultCode = jsonResult.getAsJsonPrimitive(KEY_RESULT).getAsInt();
                            if (resultCode == RESULT_OK) {
                                JsonObject photoInfoJson = jsonResult.getAsJsonObject(KEY_DATA);
                                if (photoInfoJson == null) {
                                    notifyPersonGalleryInfoFailed(anchorId);
                                    return;
                                }
                                PersonPagePhotoInfo personPagePhotoInfo = new Gson().fromJson(photoInfoJson, PersonPagePhotoInfo.class);

                                notifyPersonGalleryInfo(personPagePhotoInfo, anchorId);
                            } else {
                                notifyPersonGalleryInfoFailed(anchorId);
                            }
                        } catch (Throwable e) {
                            Logger2.error(this, "dexian, exception is GalleryCoreImpl class getDiscoveryPhotoInfo method,e = " + e);
                            notifyPersonGalleryInfoFailed(anchorId);
                        }
                    }
                }, 0);
            }
        };

        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                notifyPersonGalleryInfoFailed(anchorId);
            }
        };

        String url = UriProvider.personGalleryInfoUrl;
        RequestParams params = CommonParamUtil.buildCommonParams();
        params.put(KEY_PAGE_NO, "1");
        params.put(KEY_PAGE_SIZE, "4");
        params.put(KEY_ANCHOR_ID, String.valueOf(anchorId));
        HttpManager.instance().submitRequest(url, params, covers, errorListener);
    }

    /**
     * Both this helper and the failure helper below pass anchorId, so clients can match the
     * callback to the anchor they asked about.
     */
    private void notifyPersonGalleryInfo(PersonPagePhotoInfo personind, long anchorId) {
        Logger2.info(this, "dexian, sendQueryPersonGalleryInfoSuccess");
        IHandlerCore iHandlerCore = CoreManager.getCore(IHandlerCore.class);
        //0代表成功，-1代表失败;
        iHandlerCore.notifyClientsInMainThread(IGalleryClient.class, "onQueryPersonGalleryInfo", 0, personind, anchorId);
    }

    private void notifyPersonGalleryInfoFailed(long anchorId) {
        Logger2.info(this, "dexian, sendQueryPersonGalleryInfoError");
        IHandlerCore iHandlerCore = CoreManager.getCore(IHandlerCore.class);
        //0代表成功，-1代表失败;
        iHandlerCore.notifyClientsInMainThread(IGalleryClient.class, "onQueryPersonGalleryInfo", -1, null, anchorId);
    }

    /**
     * A network error and a non-zero result both notify with a null info and the page number. A
     * successful page is merged into the album cache before clients are notified, so they find the
     * cache already updated.
     */
    private class QueryStaggerListResponse implements ErrorListener, ResponseListener {

        long anchorId;
        int pageNo;
        long albumId;

        @Override
        public void onErrorResponse(RequestError error) {
            if (error instanceof TimeoutError) {
                Logger2.warn(this, "request time out.");
            }
            if (null != error.responseData) {
                Logger2.warn(this, "request fail. code:%d", error.responseData.statusCode);
            }
            notifyClients(IGalleryClient.class, "onQueryStaggerList", null, pageNo);
        }

        @Override
        public void onResponse(Object response) {
            StaggeredGridInfo info;
            try {
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonobject = jsonParser.parse(response.toString()).getAsJsonObject();
                int resultCode = jsonobject.getAsJsonPrimitive(KEY_RESULT).getAsInt();
                if (resultCode != RESULT_OK) {

                    if (jsonobject.getAsJsonPrimitive(KEY_ERR_MSG) != null) {
                        Logger2.warn(this, "QueryStaggerListResponse resultCode not zero is " + resultCode + " errorMsg " + jsonobject.getAsJsonPrimitive(KEY_ERR_MSG));
                    } else {
                        Logger2.warn(this, "QueryStaggerListResponse resultCode not zero is " + resultCode);
                    }
                    notifyClients(IGalleryClient.class, "onQueryStaggerList", null, pageNo);
                } else {
                    JsonObject jsonElement = jsonobject.getAsJsonObject(KEY_DATA);
                    Gson gson = new Gson();
                    info = gson.fromJson(jsonElement, new TypeToken<StaggeredGridInfo>() {
                    }.getType());

                    cacheStaggerAlbum(anchorId, info, pageNo);

                    notifyClients(IGalleryClient.class, "onQueryStaggerList", info, pageNo);

                }
            } catch (Exception e) {
                Logger2.warn(this, "zs -- json " + e);
            }
        }
    }

    /**
     * A network error reports code 1001 with zero counts and null id arrays. A successful reply
     * sets the flag read by isCombinePhotoEnabled, removes the succeeded ids from the cached album
     * and reports both the succeeded and the failed ids.
     */
    private class BatchDeleteStaggerList implements ErrorListener, ResponseListener {

        long anchorId;
        long albumId;
        long batchId;


        @Override
        public void onErrorResponse(RequestError error) {
            if (error instanceof TimeoutError) {
                Logger2.warn(this, "request time out.");
            }
            if (null != error.responseData) {
                Logger2.warn(this, "request fail. code:%d", error.responseData.statusCode);
            }
            notifyClients(IGalleryClient.class, "onBatchDetelePhoto", anchorId, albumId, batchId, 0, null, 0, null, 1001, "");
        }

        @Override
        public void onResponse(Object response) {
            try {
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonobject = jsonParser.parse(response.toString()).getAsJsonObject();
                int resultCode = jsonobject.getAsJsonPrimitive(KEY_RESULT).getAsInt();
                if (resultCode != RESULT_OK) {

                    if (jsonobject.getAsJsonPrimitive(KEY_ERR_MSG) != null) {
                        Logger2.warn(this, "QueryStaggerListResponse resultCode not zero is " + resultCode + " errorMsg " + jsonobject.getAsJsonPrimitive(KEY_ERR_MSG));
                        notifyClients(IGalleryClient.class, "onBatchDetelePhoto", anchorId, albumId, batchId, 0, null, 0, null, resultCode, jsonobject.getAsJsonPrimitive(KEY_ERR_MSG).getAsString());
                    } else {
                        Logger2.warn(this, "QueryStaggerListResponse resultCode not zero is " + resultCode);
                        notifyClients(IGalleryClient.class, "onBatchDetelePhoto", anchorId, albumId, batchId, 0, null, 0, null, resultCode, "");
                    }


                } else {
                    JsonObject jsonElement = jsonobject.getAsJsonObject(KEY_DATA);
                    Gson gson = new Gson();

                    // Set before the data is decoded, so it stays set even if decoding then
                    // throws.
                    setAutoUploadEnabled(true);

                    BatchDeletePhotoInfo info = gson.fromJson(jsonElement, new TypeToken<BatchDeletePhotoInfo>() {
                    }.getType());

                    removePhotos(anchorId, albumId, info.succPhotoIds);

                    notifyClients(IGalleryClient.class, "onBatchDetelePhoto", anchorId, albumId, batchId, info.succCount, info.succPhotoIds, info.failCount, info.failPhotoIds, resultCode, "");


                }
            } catch (Exception e) {
                Logger2.warn(this, "zs -- json " + e);
            }
        }
    }

    /**
     * On success clients are notified first and the new album is then cached under the anchor. On
     * failure the album is null and albumType is echoed back.
     */
    private class CreateAlbumResponse implements ErrorListener, ResponseListener<String> {
        long anchorId;
        int albumType;

        @Override
        public void onErrorResponse(RequestError error) {
            notifyClients(IGalleryClient.class, "onCreateAlbum", false, "", null, albumType);
        }

        @Override
        public void onResponse(String result) {
            parseCreateAlbum(result);
        }

        public void parseCreateAlbum(String jsonString) {
            Result result = Result.parse(jsonString);

            if (!result.isSuccess()) {
                notifyClients(IGalleryClient.class, "onCreateAlbum", result.isSuccess(), result.getErrMsg(), null, albumType);
            } else {
                JsonObject json = result.getData();
                AlbumInfo albumInfo = new Gson().fromJson(json, new TypeToken<AlbumInfo>() {
                }.getType());

                notifyClients(IGalleryClient.class, "onCreateAlbum", result.isSuccess(), "", albumInfo, albumType);

                cacheAlbum(anchorId, albumInfo);
            }
        }
    }

    /**
     * Notifies in every case, passing the success flag and error text, and touches the cache only
     * on success.
     */
    private class DeleteAlbumResponse implements ErrorListener, ResponseListener<String> {
        public long anchorId;
        public long albumId;

        @Override
        public void onErrorResponse(RequestError error) {
            notifyClients(IGalleryClient.class, "onDeleteAlbum", false, "", anchorId, albumId);
        }

        @Override
        public void onResponse(String result) {
            parseDeleteAlbum(result);
        }

        public void parseDeleteAlbum(String jsonString) {
            Result result = Result.parse(jsonString);

            notifyClients(IGalleryClient.class, "onDeleteAlbum", result.isSuccess(), result.getErrMsg(), anchorId, albumId);
            if (result.isSuccess()) {
                removeAlbum(anchorId, albumId);
            }
        }
    }


    /**
     * A network error reports album id 0 with empty name and description. A successful reply
     * echoes the returned id, name and description.
     */
    private class ModifyAlbumResponse implements ErrorListener, ResponseListener<String> {
        long anchorId;
        long albumId;

        @Override
        public void onErrorResponse(RequestError error) {
            notifyClients(IGalleryClient.class, "onModifyAlbum", false, "", 0, anchorId, "", "");
        }

        @Override
        public void onResponse(String result) {
            parseModifyAlbum(result);
        }

        public void parseModifyAlbum(String jsonString) {
            Result result = Result.parse(jsonString);
            if (!result.isSuccess()) {

                notifyClients(IGalleryClient.class, "onModifyAlbum", result.isSuccess(), result.getErrMsg(), albumId, anchorId, "", "");
            } else {
                JsonObject json = result.getData();
                final AlbumInfo albumInfo = new Gson().fromJson(json, new TypeToken<AlbumInfo>() {
                }.getType());

                notifyClients(IGalleryClient.class, "onModifyAlbum", result.isSuccess(), result.getErrMsg(), albumInfo.albumId, anchorId, albumInfo.albumName, albumInfo.albumDesc);

                AlbumInfo album = getAlbumInfo(anchorId, albumInfo.albumId);

                if (result.isSuccess() && album != null) {
                    album.albumName = albumInfo.albumName;
                    album.albumDesc = albumInfo.albumDesc;
                }
            }
        }

    }

    /**
     * On success the decoded album list goes to onQueryAlbumInfos and is merged with cacheAlbums,
     * which keeps entries already cached. A failure sends a new empty AlbumInfo in place of the
     * list.
     */
    private class QueryAlbumInfosResponse implements ErrorListener, ResponseListener<String> {
        long anchorId;


        @Override
        public void onErrorResponse(RequestError error) {
            notifyClients(IGalleryClient.class, "onQueryAlbumInfos", false, "", new AlbumInfo());
        }

        @Override
        public void onResponse(String result) {
            parseAlbumInfos(result);
        }

        public void parseAlbumInfos(String jsonString) {
            Result result = Result.parse(jsonString);
            if (!result.isSuccess()) {
                notifyClients(IGalleryClient.class, "onQueryAlbumInfos", result.isSuccess(), result.getErrMsg(), new AlbumInfo());
            } else {
                JsonArray albums = result.getData().getAsJsonArray("albums");
                if (albums == null) {
                    notifyClients(IGalleryClient.class, "onQueryAlbumInfos", result.isSuccess(), result.getErrMsg(), new AlbumInfo());
                }
                List<AlbumInfo> albumInfos = new Gson().fromJson(albums, new TypeToken<List<AlbumInfo>>() {
                }.getType());
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(this, "queryAlbumInfos onResponse, list: %d", albumInfos.size());
                }
                notifyClients(IGalleryClient.class, "onQueryAlbumInfos", result.isSuccess(), result.getErrMsg(), albumInfos);
                if (result.isSuccess()) {
                    cacheAlbums(anchorId, albumInfos);
                }
            }
        }
    }

    /**
     * Handles the main album list reply. Along with notifying onQueryGalleryMainList with the
     * albums, page number, isEnded and anchorId, it sets the combine flag through the IGalleryCore
     * from CoreManager: true on a failed reply, false after a successful one. Successful albums
     * replace cached entries and set the anchor's fallback default.
     */
    private class QueryGalleryResponse implements ErrorListener, ResponseListener<String> {
        int pageNo;
        long anchorId;

        @Override
        public void onErrorResponse(RequestError error) {
            if (error instanceof TimeoutError) {
                Logger2.warn(this, "request time out.");
            }
            if (null != error.responseData) {
                Logger2.warn(this, "request fail. code:%d", error.responseData.statusCode);
            }
            notifyClients(IGalleryClient.class, "onQueryGalleryMainList", null, pageNo, true, anchorId);
        }

        @Override
        public void onResponse(String result) {
            parseGalleryMainList(result);
        }

        public void parseGalleryMainList(String jsonString) {
            Result result = Result.parse(jsonString);
            if (!result.isSuccess()) {

                CoreManager.getCore(IGalleryCore.class).setAutoUploadEnabled(true);


                notifyClients(IGalleryClient.class, "onQueryGalleryMainList", null, pageNo, true, anchorId);
            } else {

                JsonObject json = result.getData();
                // isEnded is true only when isEnd is 0, the same rule the hot and recent lists
                // use.
                boolean isEnded = json.getAsJsonPrimitive("isEnd").getAsInt() == 0;
                JsonArray albums = json.getAsJsonArray("albums");
                if (albums == null) {

                    CoreManager.getCore(IGalleryCore.class).setAutoUploadEnabled(true);


                    notifyClients(IGalleryClient.class, "onQueryGalleryMainList", null, pageNo, true, anchorId);
                }
                Gson gson = new Gson();

                CoreManager.getCore(IGalleryCore.class).setAutoUploadEnabled(false);

                List<AlbumInfo> albumInfos = gson.fromJson(albums, new TypeToken<List<AlbumInfo>>() {
                }.getType());
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(this, "queryGalleryMainList onResponse, list: %d", albumInfos.size());
                }
                notifyClients(IGalleryClient.class, "onQueryGalleryMainList", albumInfos, pageNo, isEnded, anchorId);
                if (result.isSuccess()) {
                    cacheMainAlbums(anchorId, albumInfos);
                }
            }
        }
    }

    /**
     * On success it stores the data array of type code strings for the anchor and notifies
     * onGetAuthFinish with true. A network error notifies false, while a non-zero result is only
     * logged.
     */
    private class QueryGalleryAuthResponse implements ErrorListener, ResponseListener {
        long anchorId;

        @Override
        public void onErrorResponse(RequestError error) {
            if (error instanceof TimeoutError) {
                Logger2.warn(this, "request fail. TimeoutError");
            }
            if (null != error.responseData) {
                Logger2.warn(this, "request fail. code:%d", error.responseData.statusCode);
            }
            notifyClients(IGalleryClient.class, "onGetAuthFinish", false);
        }

        @Override
        public void onResponse(Object response) {
            try {
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonobject = jsonParser.parse(response.toString()).getAsJsonObject();
                int resultCode = jsonobject.getAsJsonPrimitive(KEY_RESULT).getAsInt();
                if (resultCode != RESULT_OK) {

                    if (jsonobject.getAsJsonPrimitive(KEY_ERR_MSG) != null) {
                        Logger2.warn(this, "QueryGalleryAuthResponse resultCode not zero is " + resultCode + " errorMsg " + jsonobject.getAsJsonPrimitive(KEY_ERR_MSG));
                    } else {
                        Logger2.warn(this, "QueryGalleryAuthResponse resultCode not zero is " + resultCode);
                    }
                } else {
                    JsonArray array = jsonobject.getAsJsonArray(KEY_DATA);
                    Gson gson = new Gson();
                    List<String> list = gson.fromJson(array, new TypeToken<List<String>>() {
                    }.getType());
                    savePhotoUrls(anchorId, list);

                    notifyClients(IGalleryClient.class, "onGetAuthFinish", resultCode == RESULT_OK);
                }

            } catch (Exception e) {
                Logger2.warn(this, "QueryGalleryAuthResponse is  " + e);
            }
        }
    }


    /**
     * Uploads combined photos one at a time. Each reply notifies uploadCombinePhotoFinish with the
     * result and the new photo's album, anchor and photo ids, and a network error sends -1 for all
     * four. Unlike PhotoUploadManager it keeps no counters and does not delete the local file.
     */
    private class CombinePhotoUploadManager {

        private void uploadPhoto(Photo photo, long sourcePhotoId, long userId) {

            // Missing or empty files are skipped without notifying clients.
            if (photo == null || !photo.photoFile.exists() || photo.photoFile.length() <= 0) {
                return;
            }

            if (!Logger2.isLogLevelAboveVerbose()) {
                Logger2.verbose("PhotoUploadManager", "uploading :" + photo);
            }

            // A file without an extension is sent with the MIME type image/jpg.
            String ext = BitmapFileUtils.getFileExtension(photo.photoFile.getAbsolutePath());
            if (TextUtils.isEmpty(ext)) {
                ext = "jpg";
            }

            UploadPhotoResponse uploadPhotoResponse = new UploadPhotoResponse();
            uploadPhotoResponse.photo = photo;
            RequestParams params = CommonParamUtil.buildCommonParams();
            String webToken = LoginSdk.Holder.getInstance().getWebToken();
            if (webToken != null) {
                params.put(KEY_TOKEN, webToken);
            }
            params.put(KEY_ANCHOR_ID, String.valueOf(photo.anchorId));
            params.put(KEY_ALBUM_ID, String.valueOf(photo.albumId));
            params.put(KEY_PHOTO_NAME, photo.desc);
            // Appends the current time in milliseconds to the caller's symbol. Example: symbol
            // "a1" at time 12345 gives "a1_12345".
            params.put(KEY_SYMBOL, photo.symbol + "_" + System.currentTimeMillis());
            params.putFile(KEY_PHOTO_URL, new RequestParams.FileWrapper(photo.photoFile, photo.photoFile.getName(), "image/" + ext));

            params.put(KEY_SOURCE_PHOTO_ID, String.valueOf(sourcePhotoId));
            params.put(KEY_UID, String.valueOf(userId));


            HttpManager.instance().submitUploadRequest(UriProvider.uploadCombinePhotoUrl,
                    params, uploadPhotoResponse,
                    uploadPhotoResponse, uploadPhotoResponse);
        }

        private class UploadPhotoResponse implements ProgressListener, ErrorListener, ResponseListener<String> {
            Photo photo;

            @Override
            public void onProgress(ProgressInfo progress) {
            }

            @Override
            public void onResponse(String response) {
                parseUploadResult(response);
            }

            @Override
            public void onErrorResponse(RequestError error) {
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug("PhotoUploadManager", " upload onErrorResponse");
                }
                notifyClients(IGalleryClient.class, "uploadCombinePhotoFinish", -1, -1, -1, -1);
            }

            public void parseUploadResult(String jsonString) {
                try {

                    int result;

                    // org.json's optInt yields 0 when result is absent or not numeric, and 0
                    // equals RESULT_OK here.
                    JSONObject jsonObject = new JSONObject(jsonString);

                    result = jsonObject.optInt("result");

                    // The ids stay -1 unless result is 0, so with any other code clients receive
                    // -1 for all three ids.
                    long albumId = -1L;
                    long anchorId = -1L;
                    long photoId = -1L;
                    if (result == RESULT_OK) {

                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        JSONObject photoObject = dataObject.optJSONObject("photo");
                        albumId = photoObject.optLong("albumId");
                        anchorId = photoObject.optLong("anchorId");
                        photoId = photoObject.optLong("photoId");

                    }

                    notifyClients(IGalleryClient.class, "uploadCombinePhotoFinish", result, albumId, anchorId, photoId);

                } catch (Throwable e) {
                    Logger2.logThrowable(TAG, e);
                }
            }
        }
    }

    /**
     * Tracks one batch at a time. uploadingCount counts photos started in the batch, pendingPhotos
     * holds those still waiting for a reply, and successCount and failCount count the outcomes.
     * The three counters go back to zero when the last reply arrives or when a reply aborts the
     * batch.
     */
    private class PhotoUploadManager {
        private List<Photo> pendingPhotos = new ArrayList<Photo>();

        private int successCount;
        private int failCount;
        private int uploadingCount;

        /**
         * Each valid photo is submitted, counted and added to pending. onUploadStart fires only
         * when the count rises from zero, so photos added while a batch runs extend that batch.
         * The closing onUploadProgress reports how many photos of the batch have finished.
         */
        void uploadPhotos(List<Photo> photos) {
            boolean isStarted;

            for (Photo photo : photos) {

                if (photo == null || !photo.photoFile.exists() || photo.photoFile.length() <= 0) {
                    return;
                }
                uploadPhoto(photo);

                // Example: the first call with two photos sees a count of 0 for the first photo
                // only, so onUploadStart fires once and uploadingCount ends at 2.
                isStarted = uploadingCount == 0;
                uploadingCount++;
                pendingPhotos.add(photo);
                if (isStarted) {
                    notifyClients(IGalleryClient.class, "onUploadStart");
                }
            }

            // Finished count equals started minus pending. Example: 3 started and 3 pending gives
            // progress 0 of 3.
            notifyClients(IGalleryClient.class, "onUploadProgress", uploadingCount - pendingPhotos.size(), uploadingCount, null, "end");
        }

        public boolean hasPendingPhotos() {
            return !pendingPhotos.isEmpty();
        }

        /**
         * currentUploadingIndex counts the photos already finished. Example: 5 started and 2
         * pending gives 3.
         */
        public UploadStatus getUploadStatus() {
            UploadStatus uploadStatus = new UploadStatus();
            uploadStatus.successCount = successCount;
            uploadStatus.failCount = failCount;
            uploadStatus.currentUploadingIndex = uploadingCount - pendingPhotos.size();
            uploadStatus.uploadingCount = uploadingCount;
            return uploadStatus;
        }

        /**
         * Builds the multipart request for one file. The listener keeps the photo so its reply
         * removes exactly that entry from pendingPhotos.
         */
        private void uploadPhoto(Photo photo) {
            if (!Logger2.isLogLevelAboveVerbose()) {
                Logger2.verbose("PhotoUploadManager", "uploading :" + photo);
            }
            String ext = BitmapFileUtils.getFileExtension(photo.photoFile.getAbsolutePath());
            if (TextUtils.isEmpty(ext)) {
                ext = "jpg";
            }

            UploadPhotoResponse uploadPhotoResponse = new UploadPhotoResponse();
            uploadPhotoResponse.photo = photo;
            RequestParams params = CommonParamUtil.buildCommonParams();
            String webToken = LoginSdk.Holder.getInstance().getWebToken();
            if (webToken != null) {
                params.put(KEY_TOKEN, webToken);
            }
            params.put(KEY_ANCHOR_ID, String.valueOf(photo.anchorId));
            params.put(KEY_ALBUM_ID, String.valueOf(photo.albumId));
            params.put(KEY_ALBUM_TYPE, String.valueOf(photo.albumType));
            params.put(KEY_PHOTO_NAME, photo.desc);
            params.putFile(KEY_PHOTO_URL, new RequestParams.FileWrapper(photo.photoFile, photo.photoFile.getName(), "image/" + ext));
            HttpManager.instance().submitUploadRequest(UriProvider.uploadPhotoUrl,
                    params, uploadPhotoResponse,
                    uploadPhotoResponse, uploadPhotoResponse);
        }

        private class UploadPhotoResponse implements ProgressListener, ErrorListener, ResponseListener<String> {
            Photo photo;

            @Override
            public void onProgress(ProgressInfo progress) {
            }

            @Override
            public void onResponse(String response) {
                parseUploadResponse(response);
            }

            @Override
            public void onErrorResponse(RequestError error) {
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug("PhotoUploadManager", " upload onErrorResponse");
                }
                // A network error counts as one failure, then removal and notification follow the
                // same path as a parsed reply.
                failCount++;
                removePendingPhoto();
                notifyUploadState("RequestError", null);
            }

            public void parseUploadResponse(String jsonString) {
                Result result = Result.parse(jsonString);

                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug("PhotoUploadManager", " upload onResponse :" + photo.photoFile);
                }
                // Result 10104 does not add one failure; it sets failCount to the 10000 value that
                // notifyUploadState checks for.
                if (result.isSuccess()) {
                    successCount++;
                } else if (result.getCode() == 10104) {
                    // 10000 marks the batch as aborted
                    failCount = 10000;
                } else {
                    failCount++;
                }
                removePendingPhoto();
                notifyUploadState(result.errMsg, result.data);
            }

            /**
             * Has three outcomes. The 10000 value ends the batch at once with onUploadFinish and
             * no data. An empty pending list ends it with the last reply's data. Otherwise
             * onUploadProgress reports finished and total. Example: 3 started and 1 pending gives
             * progress 2 of 3. Ending the batch resets all three counters, so the next upload
             * starts a new batch and fires onUploadStart again.
             */
            private void notifyUploadState(String msg, JsonObject response) {

                if (failCount == 10000) {
                    notifyClients(IGalleryClient.class, "onUploadFinish", successCount, failCount, msg, null);

                    uploadingCount = 0;
                    successCount = 0;
                    failCount = 0;
                } else {
                    if (pendingPhotos.isEmpty()) {
                        notifyClients(IGalleryClient.class, "onUploadFinish", successCount, failCount, msg, response);

                        uploadingCount = 0;
                        successCount = 0;
                        failCount = 0;
                    } else {
                        notifyClients(IGalleryClient.class, "onUploadProgress", uploadingCount - pendingPhotos.size(), uploadingCount, response, msg);
                    }
                }
            }

            /**
             * Deletes the local file after both success and failure, so callers must pass a file
             * that may be deleted.
             */
            private void removePendingPhoto() {
                pendingPhotos.remove(photo);
                if (photo.photoFile.exists()) {
                    photo.photoFile.delete();
                }
            }
        }
    }

    /**
     * Holds the values for one upload. Only the combined upload sends symbol, only the batch
     * upload sends albumType, and toString leaves symbol out.
     */
    static class Photo {
        File photoFile;
        long anchorId;
        long albumId;
        int albumType;
        String desc;
        String symbol;

        @Override
        public String toString() {
            return "Photo{" +
                    "photoFile=" + photoFile +
                    ", anchorId=" + anchorId +
                    ", albumId=" + albumId +
                    ", albumType=" + albumType +
                    ", desc='" + desc + '\'' +
                    '}';
        }
    }

    /**
     * Parses the common reply envelope: result into code, errMsg into errMsg and the data object
     * into data. A missing field keeps its default, code -1 or an empty errMsg, so a reply without
     * result counts as a failure.
     */
    public static class Result {

        public final static int SUCCESS_CODE = 0;

        private int code = -1;
        private String errMsg = "";
        private JsonObject data;

        private Result() {
        }

        private Result(String json) {
            // Throws when the text is not a JSON object, when result is not numeric or when data
            // is present but not an object, and parse catches all of these.
            JsonObject jsonObj = new JsonParser().parse(json).getAsJsonObject();
            JsonPrimitive jsonElement = jsonObj.getAsJsonPrimitive("result");
            if (jsonElement != null) {
                this.code = jsonElement.getAsInt();
            }
            jsonElement = jsonObj.getAsJsonPrimitive("errMsg");
            if (jsonElement != null) {
                this.errMsg = jsonElement.getAsString();
            }
            this.data = jsonObj.getAsJsonObject("data");
        }

        public boolean isSuccess() {
            return this.code == SUCCESS_CODE;
        }

        public int getCode() {
            return code;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public JsonObject getData() {
            return data;
        }

        /**
         * Never returns null and does not throw on malformed text. An unparseable reply yields a
         * Result with code -1, null data and a fixed error message. Example: parse("oops") gives
         * isSuccess() false and getData() null.
         */
        public static Result parse(String jsonString) {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug("Result", "parseResult. response:" + jsonString);
            }
            Result result;
            try {
                result = new Result(jsonString);
            } catch (Exception e) {
                Logger2.errorWithException("Result", "parseResult failed. response:" + jsonString, e);
                result = new Result();
                result.errMsg = "数据获取失败";
            }
            return result;
        }
    }

    /**
     * Network errors are only logged. On success with data it notifies onAddPhotoComment with the
     * parsed comment, and a non-zero result also notifies, passing whatever comment the data held
     * or null.
     */
    private class AddPhotoCommentResponse implements ErrorListener, ResponseListener {
        long anchorId;
        long photoId;

        @Override
        public void onErrorResponse(RequestError error) {
            if (error instanceof TimeoutError) {
                Logger2.warn(this, "request time out.");
            }
            if (null != error.responseData) {
                Logger2.warn(this, "request fail. code:%d", error.responseData.statusCode);
            }
        }

        @Override
        public void onResponse(Object response) {
            CommentInfo info;
            try {
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonobject = jsonParser.parse(response.toString()).getAsJsonObject();
                int resultCode = jsonobject.getAsJsonPrimitive(KEY_RESULT).getAsInt();
                JsonObject data = jsonobject.getAsJsonObject(KEY_DATA);
                Gson gson = new Gson();
                // The comment is parsed before the result code is checked. A response without data
                // leaves the comment null.
                info = null;
                if (data != null) {
                    info = gson.fromJson(data.getAsJsonObject("comment"), new TypeToken<CommentInfo>() {
                    }.getType());
                }
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        if (!Logger2.isLogLevelAboveDebug()) {
                            Logger2.debug("hsj", "AddPhotoComment data=" + data.toString());
                        }
                        notifyClients(IGalleryClient.class, "onAddPhotoComment", resultCode, info, anchorId, photoId);
                    }
                } else {
                    notifyClients(IGalleryClient.class, "onAddPhotoComment", resultCode, info, anchorId, photoId);
                    if (jsonobject.getAsJsonPrimitive(KEY_ERR_MSG) != null) {
                        Logger2.warn(this, "AddPhotoCommentResponse resultCode is " + resultCode + " errorMsg:" + jsonobject.getAsJsonPrimitive(KEY_ERR_MSG));
                    }
                }
            } catch (Exception e) {
                Logger2.info("hsj", "AddPhotoCommentResponse Exception:" + e);
            }
        }
    }

    private class CommentPraiseResponse implements ErrorListener, ResponseListener {
        long userId = 0;
        long anchorId = 0;
        long photoId = 0;
        long commentId = 0;

        @Override
        public void onErrorResponse(RequestError error) {
            if (error instanceof TimeoutError) {
                Logger2.warn(this, "request time out.");
            }
            if (null != error.responseData) {
                Logger2.warn(this, "request fail. code:%d", error.responseData.statusCode);
            }
        }

        @Override
        public void onResponse(Object response) {
            try {
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonobject = jsonParser.parse(response.toString()).getAsJsonObject();
                int resultCode = jsonobject.getAsJsonPrimitive(KEY_RESULT).getAsInt();

                if (resultCode == RESULT_OK) {
                    if (!Logger2.isLogLevelAboveDebug()) {
                        Logger2.debug("hsj", "onCommentPraise json=" + jsonobject.toString());
                    }

                    notifyClients(IGalleryClient.class, "onCommentPraise", resultCode, userId, anchorId, photoId, commentId);
                } else {
                    // 10202 is the only failure code passed on to clients, and it gets the same
                    // callback as success, so clients tell the two apart by the code.
                    if (resultCode == 10202) {
                        notifyClients(IGalleryClient.class, "onCommentPraise", resultCode, userId, anchorId, photoId, commentId);
                    }
                    if (jsonobject.getAsJsonPrimitive(KEY_ERR_MSG) != null) {
                        Logger2.warn(this, "CommentPraiseResponse resultCode is " + resultCode + " errorMsg:" + jsonobject.getAsJsonPrimitive(KEY_ERR_MSG));
                    }
                }
            } catch (Exception e) {
                Logger2.info("hsj", "CommentPraiseResponse Exception:" + e);
            }
        }
    }

    /**
     * Stores the decoded commentPraises array under userId and replaces any earlier list. A
     * failure leaves the map unchanged and is only logged.
     */
    private class MyPraiseListResponse implements ErrorListener, ResponseListener<String> {
        long userId = 0;

        @Override
        public void onErrorResponse(RequestError error) {
            if (error instanceof TimeoutError) {
                Logger2.warn(this, "request time out.");
            }
            if (null != error.responseData) {
                Logger2.warn(this, "request fail. code:%d", error.responseData.statusCode);
            }
        }

        @Override
        public void onResponse(String result) {
            parseMyPraiseList(result);
        }

        public void parseMyPraiseList(String jsonString) {
            try {
                JsonObject jsonObj = new JsonParser().parse(jsonString).getAsJsonObject();

                int resultCode = jsonObj.getAsJsonPrimitive("result").getAsInt();
                if (resultCode == RESULT_OK) {
                    if (!Logger2.isLogLevelAboveDebug()) {
                        Logger2.debug("hsj", "onMyPraiseListResponse json=" + jsonObj.toString());
                    }
                    final JsonObject commentPraises = jsonObj.getAsJsonObject("data");
                    if (commentPraises != null) {

                        List<CommentPraises> praisesList = new Gson().fromJson(commentPraises.getAsJsonArray("commentPraises"), new TypeToken<List<CommentPraises>>() {
                        }.getType());
                        // userId was captured when the request was built, so the list is filed
                        // under the account that asked, even if the login changes before the
                        // reply.
                        myCommentPraises.put(userId, praisesList);
                        if (!Logger2.isLogLevelAboveDebug()) {
                            Logger2.debug("hsj", "getMyCommentPraise myPraiseList=" + myCommentPraises + " data=" + commentPraises.toString());
                        }

                    }
                } else if (jsonObj.getAsJsonPrimitive("errMsg") != null) {
                    Logger2.warn(this, "MyPraiseListResponse resultCode is " + resultCode + " errorMsg:" + jsonObj.getAsJsonPrimitive("errMsg"));
                }
            } catch (Exception e) {
                Logger2.info("hsj", "MyPraiseListResponse Exception:" + e);
            }
        }

    }

    /**
     * Reads code and url from the reply's data. A network error sends two empty strings.
     */
    protected class CombinePhotoCodeResonse implements ErrorListener, ResponseListener<String> {

        @Override
        public void onErrorResponse(RequestError error) {
            if (error instanceof TimeoutError) {
                Logger2.warn(this, "request time out.");
            }
            if (null != error.responseData) {
                Logger2.warn(this, "request fail. code:%d", error.responseData.statusCode);
            }
            notifyClients(IGalleryClient.class, "onCombinePhotoCodeImage", "", "");
        }

        @Override
        public void onResponse(String result) {
            parseCombinePhotoCode(result);
        }

        public void parseCombinePhotoCode(String jsonString) {
            Result result = Result.parse(jsonString);
            if (!result.isSuccess()) {

                notifyClients(IGalleryClient.class, "onCombinePhotoCodeImage", "", "");
            }

            JsonObject json = result.getData();


            // Any value the try below cannot read stays an empty string, and clients still get
            // onCombinePhotoCodeImage with whatever was read.
            String code = "", url = "";

            try {
                code = json.getAsJsonPrimitive("code").getAsString();
                url = json.getAsJsonPrimitive("url").getAsString();
            } catch (Throwable t) {
                Logger2.error("zy", "获取相册活动，服务器二维码和URL出错");
            }
            notifyClients(IGalleryClient.class, "onCombinePhotoCodeImage", code, url);
        }
    }


}
