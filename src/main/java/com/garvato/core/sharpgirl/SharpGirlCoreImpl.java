/*
 * Coordinates a feature's media sharing and lookups: it keeps in-memory photo lists, compresses
 * images off the main thread and posts them as multipart uploads, fetches a tab layout and message
 * counts over HTTP, remembers which ids were praised, and sends three JSONP requests whose replies
 * come back through onReceiveJSONP. Network results reach callers only through notifyClients calls
 * on client interfaces, not as return values. Every upload method follows one pattern: an
 * AsyncTask prepares files in doInBackground, then onPostExecute builds RequestParams and starts
 * the HTTP call. State carried between calls is the selected, uploading and praised collections,
 * the multi-select flag and the time of the last message-count query.
 */
package com.garvato.core.sharpgirl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestConfig;
import com.yy.mobile.http.RetryPolicy;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.BitmapDecoder;
import com.yy.mobile.sdkwrapper.login.LoginSdk;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.VersionUtils;
import com.yy.mobile.util.BitmapFileUtils;
import com.yy.mobile.util.json.JsonUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.UriProvider;
import com.garvato.core.community.BaseDiscoveryMsg;
import com.garvato.core.jsonp.EntJSONPProtocolsMapper;
import com.garvato.core.jsonp.IEntJSONPClient;
import com.garvato.core.jsonp.IEntJSONPCore;
import com.garvato.core.jsonp.IEntJSONPProtocol;
import com.garvato.core.jsonp.protocols.channel1931.ReqArtistList;
import com.garvato.core.jsonp.protocols.channel1931.ReqIncreaseGift;
import com.garvato.core.jsonp.protocols.channel1931.ReqSubscriptionList;
import com.garvato.core.jsonp.protocols.channel1931.RespArtistList;
import com.garvato.core.jsonp.protocols.channel1931.RespSubscriptionList;
import com.garvato.core.live.gson.SharpTabsInfo;
import com.garvato.core.sharpgirl.entity.SharpgirlVoiceInfo;
import com.garvato.core.utils.CommonParamUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class SharpGirlCoreImpl extends AbstractBaseCore implements ISharpGirlCore {
    private static final String TAG = "SharpGirlCoreImpl";
    private static final String UPLOAD_PHOTOS_KEY = "UPLOAD_PHOTOS";
    private static final String COMPRESS_TEMP_PREFIX = "photo_compress_temp";

    public static Map<String, String> paramMap = new HashMap<>();
    public static boolean enabled = false;
    public static String extraInfo = "";

    private static SharpGirlCoreImpl instance;

    /**
     * Returns the instance last assigned by the constructor. When none exists yet it asks
     * ICoreManagerBase for the ISharpGirlCore core and then reads the field again, so the result
     * is non-null only if that lookup constructed this class; the lookup's return value itself is
     * discarded.
     */
    public static SharpGirlCoreImpl getInstance() {
        if(instance == null) {
            ICoreManagerBase.getCore(ISharpGirlCore.class);
        }
        return instance;
    }

    /**
     * Selection buffer filled by setPhotos and emptied only by finishPhotoSelection; getPhotos
     * hands out this same list object, so holders of it see later additions and clears.
     */
    private List<PhotoInfo> selectedPhotos = new ArrayList<>();

    @Override
    public void setPhotos(List<PhotoInfo> photos) {
        // Appends rather than replaces: calling setPhotos twice with two photos each leaves four
        // entries. A null or empty argument is ignored.
        if(photos != null && photos.size() > 0) {
            selectedPhotos.addAll(photos);
        }
    }

    @Override
    public List<PhotoInfo> getPhotos() {
        return selectedPhotos;
    }

    /**
     * Lists obtained earlier from getPhotos are this same object, so they become empty too.
     */
    @Override
    public void finishPhotoSelection() {
        selectedPhotos.clear();
    }

    /**
     * Photos of the current shareWithPhotos batch; each entry is removed once its compression or
     * upload finishes, whether it succeeded or failed, so getSelectedPhotos shrinks to empty as
     * the batch completes.
     */
    private List<PhotoInfo> uploadingPhotos = new ArrayList<>();

    /**
     * Returned as is by getCachedPhotos.
     */
    private List<PhotoInfo> videos = new ArrayList<>();

    /**
     * Flag stored by setMultiSelect and read by isMultiSelect; no other code here reads it.
     */
    private boolean uploading = false;

    /**
     * Assigns the static instance first so getInstance can return it, then adds itself as a
     * CoreManager client and registers the two JSONP response classes that onReceiveJSONP later
     * casts to.
     */
    public SharpGirlCoreImpl() {
        instance = this;
        CoreManager.addClient(this);
        EntJSONPProtocolsMapper.register(RespArtistList.class);
        EntJSONPProtocolsMapper.register(RespSubscriptionList.class);
    }

    /**
     * Keeps entries whose image path is non-empty, in input order, and logs the rest; the input
     * list is not modified. Callers pass a non-null list, since the for-each would throw on null.
     */
    private List<PhotoInfo> filterValidPhotos(List<PhotoInfo> photos) {
        List<PhotoInfo> validPhotos = new ArrayList<PhotoInfo>();
        for (PhotoInfo info : photos) {
            if(!StringUtils2.isEmpty(info.image)) {
                validPhotos.add(info);
            } else {
                Logger2.warn(this, "alice ,info is INVALID, info = " + info );
            }
        }
        return validPhotos;
    }

    /**
     * Returns the live in-progress upload list, not the selection buffer that getPhotos returns.
     */
    @Override
    public List<PhotoInfo> getSelectedPhotos() {
        return uploadingPhotos;
    }

    @Override
    public void shareWithPhotos(Activity activity, String url, String uid, String hash, List<PhotoInfo> photos){
        if(!StringUtils2.isEmpty(url)
                && !StringUtils2.isEmpty(hash)
                && !StringUtils2.isEmpty(hash)
                && !StringUtils2.isEmpty(photos)) {
            // Clearing first means a second call stops tracking photos still in flight from an
            // earlier batch; their callbacks later remove entries that are no longer present,
            // which leaves the list unchanged.
            uploadingPhotos.clear();
            uploadingPhotos.addAll(filterValidPhotos(photos));
            // One AsyncTask per valid photo, run with execute() on the platform's default serial
            // executor, so photos are compressed one after another. Task callbacks post back to
            // the main thread, so when this runs there, no removal can happen until the loop has
            // returned and the index-based loop is not disturbed.
            for(int i = 0; i < uploadingPhotos.size(); i++) {
                // Captured per iteration so each task's callbacks update and remove their own
                // entry.
                final PhotoInfo photo = uploadingPhotos.get(i);
                new AsyncTask<String, Void, String>() {
                    @Override
                    protected String doInBackground(String... params) {
                        return compressInBackground(params);
                    }

                    @Override
                    protected void onPostExecute(String path) {
                        onCompressed(path);
                    }

                    // Runs on the background thread; yields the original path for files under 150
                    // KB, a new temp file otherwise, or null on failure.
                    protected String compressInBackground(String... params) {
                        return compressPhoto(activity, params[0]);
                    }

                    // Runs on the main thread after compression. The photo's image field is
                    // overwritten with the path actually uploaded, which may be a temp file rather
                    // than the user's original.
                    protected void onCompressed(String path) {
                        super.onPostExecute(path);
                        if(!StringUtils2.isEmpty(path)) {
                            photo.image = path;
                            // Each photo is a separate multipart request carrying uid, hash and
                            // the file under the part name Filedata.
                            RequestParams params = new RequestConfig();
                            params.put("uid", uid);
                            params.put("hash", hash);
                            File file = new File(path);
                            params.getFileParams().put("Filedata", new RequestParams.FileWrapper(file, file.getName(), "image/png", null));
                            HttpManager.getInstance().uploadWithProgress(url, params, new ResponseListener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    handleUploadSuccess(response);
                                }

                                // Every successful photo fires its own onImageFormSubmitSuccess
                                // with that photo's response, so a batch of three can yield three
                                // notifications.
                                public void handleUploadSuccess(String response) {
                                    Logger2.i(this, "alice, upload photo response = " + response + ", path = " + photo.image);
                                    uploadingPhotos.remove(photo);
                                    notifyClients(IPhotoSubmitClient.class, "onImageFormSubmitSuccess", response);
                                }

                            }, new ErrorListener() {
                                @Override
                                public void onErrorResponse(RequestError error) {
                                    // Failure also removes the photo and shows the request error
                                    // text as a long toast before telling clients.
                                    uploadingPhotos.remove(photo);
                                    Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                                    notifyClients(IPhotoSubmitClient.class, "onImageFormSubmitError");
                                }
                            }, new ProgressListener() {
                                @Override
                                public void onProgress(ProgressInfo progressInfo) {

                                }
                            });
                        } else {
                            // A null compression result skips the upload entirely; clients get no
                            // error notification for this photo, only a warning log.
                            uploadingPhotos.remove(photo);
                            Logger2.w(this, "alice, compress bitmap onPostExecute path is null");
                        }
                    }
                }.execute(photo.image);
            }
        }
    }

    @Override
    public void setMultiSelect(boolean state) {
        this.uploading = state;
    }

    @Override
    public boolean isMultiSelect() {
        return uploading;
    }


    /**
     * Returns a path to upload for srcPath: null for an empty path, a missing file, an undecodable
     * image or any Throwable; srcPath itself when the file is under 150 KB; otherwise a new temp
     * file holding the decoded bitmap re-encoded as JPEG at quality 80. Decoding and writing
     * happen synchronously, which is why the callers here run it inside doInBackground.
     */
    public static String compressPhoto(final Context context, String srcPath) {
        String temp = null;
        try {
            if (StringUtils2.isEmpty(srcPath)) {
                return temp;
            }

            final File rawFile = new File(srcPath);
            if (!rawFile.exists()) {
                return temp;
            }

            // small files are used as they are
            final long sizeInKB = rawFile.length() / 1024;
            // Integer division truncates: a 153,599-byte file is 149 KB and is returned unchanged,
            // while 153,600 bytes is 150 KB and gets re-encoded. Small images therefore keep their
            // original format and bytes.
            if (sizeInKB < 150) {
                return srcPath;
            }

            // Decoding uses the default ImageOptions; a null bitmap means the file could not be
            // decoded and the method returns null.
            final Bitmap bitmap = BitmapDecoder.decodeFile(srcPath, ImageOptions.getDefault(), true);
            if (null == bitmap) {
                return temp;
            }

            // 创建临时文件
            final File tempFile = BitmapFileUtils.getTempFile(context, COMPRESS_TEMP_PREFIX + System.currentTimeMillis() + ".png");
            // 保存位图到临时文件
            if (tempFile.exists()) {
                // A file already under this name, possible when another call ran in the same
                // millisecond, is deleted so createNewFile starts from an empty file.
                tempFile.delete();
            }
            tempFile.createNewFile();
            final FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
            final BufferedOutputStream bufferedStream = new BufferedOutputStream(fileOutputStream);
            // Output is JPEG at quality 80 on the 0 to 100 scale whatever the source format was.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bufferedStream);
            bufferedStream.close();

            // The decoded bitmap is local to this method, so it is recycled here; only the temp
            // path is returned.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            temp = tempFile.getPath();
        } catch (Throwable e) {
            Logger2.e(TAG, e);
        }

        return temp;
    }

    /**
     * Writes a caller-supplied bitmap to a new temp file as JPEG at quality 80 and returns its
     * path, or null for a null bitmap or any failure. It recycles the bitmap afterwards, so the
     * caller must not draw or reuse that bitmap after this call.
     */
    public static String saveBitmapToFile(final Context context, Bitmap bitmap) {
        String temp = null;

        if (null != bitmap) {
            try {
                // 创建临时文件
                final File tempFile = BitmapFileUtils.getTempFile(context, COMPRESS_TEMP_PREFIX + System.currentTimeMillis() + ".png");
                // 保存位图到临时文件
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                tempFile.createNewFile();
                final FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                final BufferedOutputStream bufferedStream = new BufferedOutputStream(fileOutputStream);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bufferedStream);
                bufferedStream.close();

                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                temp = tempFile.getPath();
            } catch (Throwable e) {
                Logger2.e(TAG, e);
            }
        }

        return temp;
    }

    /**
     * Maps the network's ISP name to the numeric ispType sent with the tab request: three specific
     * names give 1, 2 and 3, and every other name gives 4.
     */
    private int getIspType() {
        int ispType = 4;
        String ispString = NetworkUtils.getIspName(AppConfig.getInstance().getContext());

        if (ispString.equals("CMCC")) {
            ispType = 1;
        } else if (ispString.equals("UNICOM")) {
            ispType = 2;
        } else if (ispString.equals("CTL")) {
            ispType = 3;
        }

        return ispType;
    }

    /**
     * Collapses NetworkUtils.getNetworkType to two values: a result of 1 becomes 2 and every other
     * result becomes 1, so the request only ever carries 1 or 2.
     */
    private int getNetType() {
        final int type;
        int nwk = NetworkUtils.getNetworkType(AppConfig.getInstance().getContext());
        if (nwk == 1) {
            type = 2;
        } else {
            type = 1;
        }

        return type;
    }

    /**
     * Keys read from the JSON replies in this class: code carries the status and data the payload.
     */
    public static final String KEY_CODE = "code";
    public static final String KEY_DATA = "data";

    /**
     * Status reported to tab clients when the reply is empty or its JSON cannot be built; a parsed
     * reply carries the server's own code instead.
     */
    public static final int CODE_FAILED = -1;

    /**
     * Requests the tab layout by GET and reports it through ISharpTabsClient.onSharpTabs as a
     * status code plus a list of SharpTabsInfo. Every branch of both listeners sends one
     * notification, with either the parsed list or the defaults from getDefaultTabs.
     */
    @Override
    public void clearPhotos() {
        boolean debuggable = !Logger2.isDebugLogDisabled();
        if (debuggable) {
            Logger2.d(this, "alice, getSharpTabs begin-----");
        }

        ResponseListener listener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleSharpTabsResponse(response);
            }

            public void handleSharpTabsResponse(String response) {
                boolean debuggable = !Logger2.isDebugLogDisabled();
                if (debuggable) {
                    Logger2.d(this, "alice, parseSharpTabs response = " + response);
                }

                // Stays CODE_FAILED only when the JSONObject cannot be built; once parsed, optInt
                // yields the server's code, or 0 when the key is missing.
                int code = CODE_FAILED;
                List<SharpTabsInfo> tabList = null;
                if (StringUtils2.isEmpty(response)) {
                    Logger2.w(this, "alice parseSharpTabs result.content is empty or result.mResult is not Success!");
                    notifyClients(ISharpTabsClient.class, "onSharpTabs", CODE_FAILED, SharpGirlCoreImpl.getDefaultTabs());
                } else {
                    try {
                        JSONObject json = new JSONObject(response);
                        code = json.optInt(KEY_CODE);
                        JSONArray jsonArray = json.optJSONArray(KEY_DATA);
                        Logger2.i(this, "alice, parseSharpTabs json = " + json);
                        // Example: a reply of code 1 with an empty data array yields code 1 with
                        // the default tabs, and a reply without data does the same, so clients get
                        // the defaults whenever parsing produces no tabs.
                        if (jsonArray != null) {
                            tabList = JsonUtils.parseList(jsonArray.toString(), SharpTabsInfo.class);
                            if (StringUtils2.isEmpty(tabList)) {
                                tabList = SharpGirlCoreImpl.getDefaultTabs();
                            }
                        } else {
                            tabList = SharpGirlCoreImpl.getDefaultTabs();
                        }
                    } catch (Exception e) {
                        tabList = SharpGirlCoreImpl.getDefaultTabs();
                        Logger2.w(this, "alice, parseSharpTabs error, e = " + e);
                    }
                    notifyClients(ISharpTabsClient.class, "onSharpTabs", code, tabList);
                }
            }
        };

        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // A transport error reports code 0, not CODE_FAILED, together with the defaults.
                notifyClients(ISharpTabsClient.class, "onSharpTabs", 0, getDefaultTabs());
            }
        };

        String url = UriProvider.SHARP_TABS_URL;

        // Starts from the shared common parameters and adds OS, version, ISP, network type, model,
        // login and device-identifier fields; appid is fixed at "1" and uid is the current user id
        // as text.
        RequestParams params = CommonParamUtil.buildCommonParams();
        params.put("os", "android");
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("yyVersion", VersionUtils.getVersionInfo(AppConfig.getInstance().getContext()).getVersionName());
        params.put("ispType", String.valueOf(getIspType()));
        params.put("netType", String.valueOf(getNetType()));
        params.put("model", Build.MODEL);
        params.put("appid", "1");
        params.put("uid", String.valueOf(LoginUtil.getCurrentUserId()));
        params.put("imei", DeviceUtils.getImei(AppConfig.getInstance().getContext()));
        params.put("imsi", DeviceUtils.getImsi(AppConfig.getInstance().getContext()));

        HttpManager.getInstance().get(url, params, listener, errorListener);
    }

    /**
     * navId of the single default SharpTabsInfo; the three default tab ids below are separate
     * values stored in tabId.
     */
    public static final int NAV_ID_DEFAULT = 1000001;

    private static final int NAV_ID_NEWS = 100000101;

    private static final int NAV_ID_FORUM = 100000102;

    private static final int NAV_ID_MEMBER = 100000103;



    /**
     * Builds a fresh list on each call holding one SharpTabsInfo with navId NAV_ID_DEFAULT and
     * three tabs in fixed order, of which only the first has defaultOpen set. Because the list is
     * new each time, a caller may modify it without affecting other callers.
     */
    public static ArrayList<SharpTabsInfo> getDefaultTabs() {
        ArrayList<SharpTabsInfo> defaultList = new ArrayList<>();
        SharpTabsInfo defaultTabsInfo = new SharpTabsInfo();

        defaultTabsInfo.navId = NAV_ID_DEFAULT;

        SharpTabsInfo.SharpItemInfo newsItem = new SharpTabsInfo.SharpItemInfo();
        newsItem.tabId = NAV_ID_NEWS;
        newsItem.actionUrl = "https://www.portal.example/mobile/index.html?yybridgev2=true";
        newsItem.tabName = "新闻";
        newsItem.defaultOpen = true;
        defaultTabsInfo.tabs.add(newsItem);

        SharpTabsInfo.SharpItemInfo forumItem = new SharpTabsInfo.SharpItemInfo();
        forumItem.tabId = NAV_ID_FORUM;
        forumItem.actionUrl = "https://bbs.portal.example/forum.php?mod=forumdisplay&fid=2&yybridgev2=true";
        forumItem.tabName = "论坛";
        forumItem.defaultOpen = false;
        defaultTabsInfo.tabs.add(forumItem);

        SharpTabsInfo.SharpItemInfo memberItem = new SharpTabsInfo.SharpItemInfo();
        memberItem.tabId = NAV_ID_MEMBER;
        memberItem.actionUrl = "https://www.portal.example/dream/member.html?yybridgev2=true";
        memberItem.tabName = "成员";
        memberItem.defaultOpen = false;
        defaultTabsInfo.tabs.add(memberItem);

        defaultList.add(defaultTabsInfo);
        return defaultList;
    }

    /**
     * Linear search returning the first entry whose navId matches, or null when none matches or
     * the list is null or empty; against the defaults, navId 1000001 finds the single entry.
     */
    public static SharpTabsInfo findTabByNavId(int navId, List<SharpTabsInfo> tabsInfoList) {
        if (tabsInfoList != null && tabsInfoList.size() > 0) {
            for (SharpTabsInfo tab : tabsInfoList) {
                if (tab.navId == navId) {
                    return tab;
                }
            }
        }
        return null;
    }

    /**
     * Posts the web token to the new-message-count endpoint, subject to three guards in order: an
     * UnsatisfiedLinkError while reading the token, a logged-out user or blank token, and a
     * 30-second throttle. The listeners are built before the guards but are only used if all three
     * pass.
     */
    @Override
    public void clearSelectedPhotos() {
        ResponseListener listener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleMessageCountResponse(response);
            }

            public void handleMessageCountResponse(String response) {
                boolean debuggable = !Logger2.isDebugLogDisabled();
                if (debuggable) {
                    Logger2.d(this, "alice, queryNewMessageCount response = " + response);
                }
                // Only code 1 is processed further; a missing data object leaves jsonData null,
                // and the resulting exception lands in the catch below, which logs only at verbose
                // level. This handler sends no client notification on any path.
                if (!StringUtils2.isEmpty(response)) {
                    try {
                        JSONObject json = new JSONObject(response);
                        Logger2.i(this, "alice, queryNewMessageCount json = " + json);
                        int code = json.optInt(KEY_CODE);
                        if (code == 1) {
                            JSONObject jsonData = json.optJSONObject(KEY_DATA);
                            debuggable = !Logger2.isDebugLogDisabled();
                            if(debuggable) {
                                Logger2.d(this,"alice, queryNewMessageCount data = " + jsonData);
                            }
                            int newMessageCount = jsonData.optInt("count");
                            BaseDiscoveryMsg messageCount = new BaseDiscoveryMsg();
                            messageCount.msgType = newMessageCount;
                        }

                    } catch (Exception e) {
                        if(!Logger2.isVerboseLogDisabled()) {
                            Logger2.v(this, "alice, queryNewMessageCount error, e = ", e);
                        }
                    }
                } else {
                    Logger2.w(this, "alice queryNewMessageCount result.content is empty or result.mResult is not Success!");
                }
            }
        };

        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Logger2.e(this, "alice, queryNewMessageCount error, e = ", error);
            }
        };

        // getWebToken can throw UnsatisfiedLinkError when its native method cannot be linked; the
        // query is then abandoned with a warning instead of the error propagating.
        String atoken;
        try {
            atoken = LoginSdk.INSTANCE.getLoginInfo().getWebToken();
        } catch (UnsatisfiedLinkError error) {
            Logger2.w(this, "queryNewMessageCount error = " + error);
            return;
        }
        if (!LoginUtil.isLoggedIn() || StringUtils3.isBlank(atoken)) {
            return;
        }
        // lastQueryTime is 0 until the first request, so the first call always proceeds. Example:
        // a request sent at 100,000 ms blocks later calls until 130,000 ms; a call at 129,999
        // returns, one at 130,000 goes ahead.
        if (lastQueryTime > 0
                && System.currentTimeMillis() - lastQueryTime < QUERY_INTERVAL_MS) {
            return;
        }

        boolean debuggable = !Logger2.isDebugLogDisabled();
        if (debuggable) {
            Logger2.d(this, "alice, queryNewMessageCount begin-----");
        }

        String url = UriProvider.NEW_MESSAGE_COUNT_URL;
        RequestParams params = new RequestConfig();
        params.put("ticket", atoken);

        if (!Logger2.isVerboseLogDisabled()) {
            Logger2.v(this, "carol, queryNewMessageCount request----- url = " + url + " uuid = " + LoginUtil.getCurrentUserId());
        }

        HttpManager.getInstance().post(url, params, listener, errorListener);

        // The time is stamped when the request is issued, not when it answers, so a failed request
        // still starts the 30-second window.
        lastQueryTime = System.currentTimeMillis();
    }

    /**
     * Millisecond timestamp of the last issued message-count request; 0 means none yet in this
     * instance.
     */
    private long lastQueryTime;

    public static final long QUERY_INTERVAL_MS = 30 * 1000;

    /**
     * Queries the unread message count by GET, sending the current user id when logged in and "0"
     * otherwise. Clients hear onQueryUnReadMessageCount only when the reply has code 1, with data
     * as the count (0 if absent), or when the JSON fails to parse, with count 0; an empty reply,
     * another code or a transport error produce only logs.
     */
    @Override
    public void resetShareState() {
        boolean debuggable = !Logger2.isDebugLogDisabled();
        if(debuggable) {
            Logger2.d(this, "alice, queryUnReadMessageCount begin-----");
        }

        ResponseListener listener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleUnreadCountResponse(response);
            }

            public void handleUnreadCountResponse(String response) {
                boolean debuggable = !Logger2.isDebugLogDisabled();
                if (debuggable) {
                    Logger2.d(this, "alice, queryUnReadMessageCount response = " + response);
                }
                if (!StringUtils2.isEmpty(response)) {
                    try {
                        JSONObject json = new JSONObject(response);
                        Logger2.i(this, "alice, queryUnReadMessageCount json = " + json);
                        int code = json.optInt(KEY_CODE);
                        if (code == 1) {
                            int count = json.optInt(KEY_DATA);
                            notifyClients(ISharpTabsClient.class, "onQueryUnReadMessageCount", count);
                            debuggable = !Logger2.isDebugLogDisabled();
                            if (debuggable) {
                                Logger2.d(this, "alice, queryUnReadMessageCount count = " + count);
                            }
                        }
                    } catch (Exception e) {
                        Logger2.e(this, "alice, queryUnReadMessageCount error, e = ", e);
                        notifyClients(ISharpTabsClient.class, "onQueryUnReadMessageCount", 0);
                    }
                } else {
                    Logger2.w(this, "alice queryUnReadMessageCount result.content is empty or result.mResult is not Success!");
                }
            }
        };

        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                boolean debuggable = !Logger2.isDebugLogDisabled();
                if (debuggable) {
                    Logger2.d(this, "alice, queryUnReadMessageCount error:" + error);
                }
            }
        };

        String url = UriProvider.UNREAD_MESSAGE_COUNT_URL;
        RequestParams params = new RequestConfig();
        if(LoginUtil.isLoggedIn()) {
            params.put("uid", "" + LoginUtil.getCurrentUserId());
        } else {
            params.put("uid", "0");
        }

        HttpManager.getInstance().get(url, params, listener, errorListener);
    }

    /**
     * Ids the server accepted or reported as already praised, kept only in memory for this
     * instance and created on first use by markPraised.
     */
    private Set<String> praisedPhotos;

    /**
     * Sends a praise request for id with typeId, anchorId and the current web token. Both
     * listeners funnel into handlePraiseResult; the error path passes null, so a transport failure
     * is reported the same way as an empty reply.
     */
    @Override
    public void setShareInfo(String id, String anchorId, String typeId) {
        final  String photoId = id;
        ResponseListener listener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handlePraiseResponse(response);
            }

            public void handlePraiseResponse(String response) {
                boolean debuggable = !Logger2.isDebugLogDisabled();
                if (debuggable) {
                    Logger2.d(TAG, "praisePhoto response = " + response);
                }
                handlePraiseResult(photoId, response);
            }
        };

        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                boolean debuggable = !Logger2.isDebugLogDisabled();
                if (debuggable) {
                    Logger2.d(TAG, "praisePhoto error:" + error);
                }
                handlePraiseResult(photoId, null);
            }
        };

        String url = UriProvider.PRAISE_PHOTO_URL;
        RequestParams params = new RequestConfig();
        params.put("typeId", typeId);
        params.put("anchorId", anchorId);
        params.put("id", id);
        params.put("ticket", LoginSdk.INSTANCE.getLoginInfo().getWebToken());
        HttpManager.getInstance().get(url, params, listener, errorListener);
    }

    /**
     * Turns a praise reply into one onPraisePhoto(success, code, count) call. Any positive code
     * counts as success and carries data as the count; -2 reports failure yet still marks the id;
     * 0 and every other code report failure without marking. Example: code 3 with data 12 gives
     * (true, 3, 12), and code -2 gives (false, -2, 0).
     */
    private void handlePraiseResult(String photoId, String response) {
        Logger2.i(this, "onPraiseResult : response =  " + response);
        if (!StringUtils2.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                int code = json.optInt(KEY_CODE);
                if (code > 0) {
                    int count = json.optInt(KEY_DATA);
                    markPraised(photoId);
                    notifyClients(ISharpTabsClient.class, "onPraisePhoto", true, code, count);
                    Logger2.i(this, "praisePhoto json praisetimes= " + count);
                } else if (code == -2) {
                    Logger2.i(this, "praisePhoto json alreadypraised");
                    markPraised(photoId);
                    notifyClients(ISharpTabsClient.class, "onPraisePhoto", false, code, 0);
                } else if (code == 0) {
                    Logger2.i(this, "praisePhoto json error");
                    notifyClients(ISharpTabsClient.class, "onPraisePhoto", false, code, 0);
                } else {
                    notifyClients(ISharpTabsClient.class, "onPraisePhoto", false, code, 0);
                }
            } catch (Exception e) {
                Logger2.e(this, "onPraisePhoto error, e = ", e);
                // -10 is the code this class reports for an unusable reply, used both for parse
                // errors and for empty or missing responses.
                notifyClients(ISharpTabsClient.class, "onPraisePhoto", false, -10, 0);
            }
        } else {
            Logger2.w(this, "praisePhoto result.content is empty or result.mResult is not Success!");
            notifyClients(ISharpTabsClient.class, "onPraisePhoto", false, -10, 0);
        }
    }

    /**
     * Lazy creation is why isShareEnabled must handle a null set.
     */
    private void markPraised(String photoId) {
        if (praisedPhotos == null) {
            praisedPhotos = new HashSet<>();
        }
        praisedPhotos.add(photoId);
    }

    /**
     * Returns true only for an id marked by handlePraiseResult in this instance; an empty id, or
     * any id before the first mark, returns false.
     */
    @Override
    public boolean isShareEnabled(String photoId) {
        if (ValidUtils.isEmpty(photoId) || praisedPhotos == null) {
            return false;
        } else {
            return praisedPhotos.contains(photoId);
        }
    }


    /**
     * Uploads a text message and an optional audio clip to a url taken from param; nothing is sent
     * when param is null. The token is read at call time, before the task runs. The task does no
     * background work, so the request is built in onPostExecute once the empty background step has
     * finished.
     */
    @Override
    public void shareVoiceInfo(Activity activity, JSONObject param, String message, SharpgirlVoiceInfo sharpgirlVoiceInfo) {
        final String atoken = LoginSdk.INSTANCE.getLoginInfo().getWebToken();

        if (param != null) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    return runInBackground(params);
                }

                @Override
                protected void onPostExecute(Void result) {
                    onVoidResult(result);
                }

                protected Void runInBackground(Void... params) {
                    return null;
                }

                protected void onVoidResult(Void result) {
                    super.onPostExecute(result);
                    RequestParams requestParams = new RequestConfig();
                    requestParams.put("ticket", atoken);
                    requestParams.put("content", message);
                    String url = null;
                    try {
                        // If the url key is missing, getString throws, the catch logs it and url
                        // stays null; if sendParam is missing, url is already set but no extra
                        // fields are added. Either way the upload below still runs. Each sendParam
                        // key is copied as a string parameter after ticket and content.
                        url = param.getString("url");
                        JSONObject sendParam = param.getJSONObject("sendParam");
                        if (sendParam != null) {
                            Iterator<String> iterator = sendParam.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next().toString();
                                String value = sendParam.getString(key);
                                requestParams.put(key, value);
                            }
                        }
                    } catch (Throwable e) {
                        Logger2.e(TAG, e);
                    }

                    // audioLen comes from voiceNumber2 and the clip file from the path in
                    // voiceText1; both are added only when voice info is given.
                    if (sharpgirlVoiceInfo != null) {
                        requestParams.put("audioLen", "" + sharpgirlVoiceInfo.voiceNumber2);
                    }

                    if (sharpgirlVoiceInfo != null) {
                        File audioFile = new File(sharpgirlVoiceInfo.voiceText1);
                        requestParams.getFileParams().put("audioFile", new RequestParams.FileWrapper(audioFile, audioFile.getName(), "audio/mp3", null));
                    }

                    // Uses uploadWithRetry with the same RetryPolicy arguments as the other two
                    // share methods; success forwards the raw response to
                    // onImageFormSubmitSuccess.
                    HttpManager.getInstance().uploadWithRetry(url, requestParams, (ResponseListener<String>) new ResponseListener<String>() {
                        @Override
                        public void onResponse(String response) {
                            handleSendSuccess(response);
                        }

                        public void handleSendSuccess(String response) {
                            notifyClients(IPhotoSubmitClient.class, "onImageFormSubmitSuccess", response);
                        }
                    }, new ErrorListener() {
                        @Override
                        public void onErrorResponse(RequestError error) {
                            // The error message goes through parseErrorMessage, so a numeric
                            // server code becomes its fixed message while any other text is shown
                            // unchanged.
                            Toast.makeText(getContext(), "服务器出错,error:" + parseErrorMessage(error.getMessage()), Toast.LENGTH_LONG).show();
                            notifyClients(IPhotoSubmitClient.class, "onImageFormSubmitError");
                        }
                    }, new ProgressListener() {
                        @Override
                        public void onProgress(ProgressInfo progressInfo) {

                        }
                    }, new RetryPolicy(60000, 1, 0.4f));
                }
            }.execute();
        }
    }

    /**
     * Uploads several images with a description and optional audio in one multipart request;
     * nothing happens when the list is empty. Empty paths are dropped before indexing, so the
     * remaining files are numbered from zero without gaps.
     */
    @Override
    public void shareImagesWithVoice(Activity activity, List<String> selectedImageFiles, String url, String message, SharpgirlVoiceInfo sharpgirlVoiceInfo, boolean isComPress) {
        final String atoken = LoginSdk.INSTANCE.getLoginInfo().getWebToken();
        if (!StringUtils2.isEmpty(selectedImageFiles)) {
            List<String> validPathList = new ArrayList<String>();
            for (String info : selectedImageFiles) {
                if (!StringUtils2.isEmpty(info)) {
                    validPathList.add(info);
                } else {
                    Logger2.warn(this, "alice ,info is INVALID, info = " + info);
                }
            }
            // Copied into an array because AsyncTask.execute takes its inputs as varargs.
            String[] paths = new String[validPathList.size()];
            for (int i = 0; i < validPathList.size(); i++) {
                paths[i] = validPathList.get(i);
            }
            new AsyncTask<String, Void, List<String>>() {
                @Override
                protected List<String> doInBackground(String... params) {
                    return buildImageList(params);
                }

                @Override
                protected void onPostExecute(List<String> result) {
                    onImagesReady(result);
                }

                protected List<String> buildImageList(String... params) {
                    List<String> tmpList = new ArrayList<>();
                    // With isComPress set, paths ending in .gif are sent as they are and the
                    // others go through compressPhoto, where small files come back as their
                    // original path; the suffix check is case-sensitive, so a .GIF path is
                    // compressed.
                    if (isComPress) {
                        for (int i = 0; i < params.length; i++) {
                            if (!StringUtils2.isEmpty(params[i]) && params[i].endsWith(".gif")) {
                                tmpList.add(params[i]);
                            } else if (!StringUtils2.isEmpty(params[i])) {
                                tmpList.add(compressPhoto(activity, params[i]));
                            }
                        }
                    } else {
                        for (int i = 0; i < params.length; i++) {
                            if (!StringUtils2.isEmpty(params[i])) {
                                tmpList.add(params[i]);
                            }
                        }
                    }
                    return tmpList;
                }

                protected void onImagesReady(List<String> result) {
                    super.onPostExecute(result);
                    RequestParams requestParams = new RequestConfig();
                    requestParams.put("ticket", atoken);
                    requestParams.put("desc", message);

                    if (sharpgirlVoiceInfo != null) {
                        requestParams.put("audioLen", "" + sharpgirlVoiceInfo.voiceNumber2);
                    }

                    // Part names follow list order: three images become data0, data1 and data2.
                    for (int i = 0; i < result.size(); i++) {
                        File file = new File(result.get(i));
                        requestParams.getFileParams().put("data" + i, new RequestParams.FileWrapper(file, file.getName(), "image/png", null));
                    }
                    if (sharpgirlVoiceInfo != null) {
                        File audioFile = new File(sharpgirlVoiceInfo.voiceText1);
                        requestParams.getFileParams().put("audioFile", new RequestParams.FileWrapper(audioFile, audioFile.getName(), "audio/mp3", null));
                    }

                    HttpManager.getInstance().uploadWithRetry(url, requestParams, (ResponseListener<String>) new ResponseListener<String>() {
                        @Override
                        public void onResponse(String response) {
                            handleSuccess(response);
                        }

                        public void handleSuccess(String response) {
                            notifyClients(IPhotoSubmitClient.class, "onImageFormSubmitSuccess", response);
                        }
                    }, new ErrorListener() {
                        @Override
                        public void onErrorResponse(RequestError error) {
                            Toast.makeText(getContext(), "服务器出错,error:" + parseErrorMessage(error.getMessage()), Toast.LENGTH_LONG).show();
                            notifyClients(IPhotoSubmitClient.class, "onImageFormSubmitError");
                        }
                    }, new ProgressListener() {
                        @Override
                        public void onProgress(ProgressInfo progressInfo) {

                        }
                    }, new RetryPolicy(60000, 1, 0.4f));
                }
            }.execute(paths);
        }
    }

    /**
     * Uploads a video with a thumbnail, title, description, duration and optional audio. The
     * thumbnail comes from thumbPath via compressPhoto and, if that yields null, from the given
     * bitmap via saveBitmapToFile, which also recycles that bitmap.
     */
    @Override
    public void shareWithThumbnail(final Activity activity, final String videoPath, String thumbPath, String url, String message, String title, final Bitmap bitmap,
                                   int duration, SharpgirlVoiceInfo sharpgirlVoiceInfo) {
        final String atoken = LoginSdk.INSTANCE.getLoginInfo().getWebToken();
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                return createThumbnail(params);
            }

            @Override
            protected void onPostExecute(String result) {
                uploadVideo(result);
            }

            protected String createThumbnail(String... params) {
                String thumbPath = compressPhoto(activity, params[0]);
                // null here covers an empty or missing thumbPath and an undecodable file; a small
                // existing file returns its own path instead, and the bitmap is then left
                // untouched.
                if (thumbPath == null) {
                    thumbPath = saveBitmapToFile(activity, bitmap);
                }
                return thumbPath;
            }

            protected void uploadVideo(String thumbPath) {
                super.onPostExecute(thumbPath);
                // With neither source usable the user sees a toast and no request is sent, so
                // clients receive no submit notification.
                if (thumbPath == null) {
                    Toast.makeText(getContext(), "截图不能为空", Toast.LENGTH_LONG).show();
                } else {
                    RequestParams requestParams = new RequestConfig();
                    requestParams.put("ticket", atoken);
                    requestParams.put("name", title);
                    requestParams.put("desc", message);
                    // duration is divided by 1000 with integer division before sending: 2,999
                    // becomes "2" and 999 becomes "0".
                    requestParams.put("duration", String.valueOf(duration / 1000));
                    if (sharpgirlVoiceInfo != null) {
                        requestParams.put("audioLen", "" + sharpgirlVoiceInfo.voiceNumber2);
                    }
                    File videoFile = new File(videoPath);
                    // The video goes as application/octet-stream under videoFile and the thumbnail
                    // under thumbFile; the audio part is added last when voice info is present.
                    requestParams.getFileParams().put("videoFile", new RequestParams.FileWrapper(videoFile, videoFile.getName(), "application/octet-stream", null));
                    File picFile = new File(thumbPath);
                    requestParams.getFileParams().put("thumbFile", new RequestParams.FileWrapper(picFile, picFile.getName(), "image/png", null));
                    if (sharpgirlVoiceInfo != null) {
                        File audioFile = new File(sharpgirlVoiceInfo.voiceText1);
                        requestParams.getFileParams().put("audioFile", new RequestParams.FileWrapper(audioFile, audioFile.getName(), "audio/mp3", null));
                    }
                    HttpManager.getInstance().uploadWithRetry(url, requestParams, (ResponseListener<String>) new ResponseListener<String>() {
                        @Override
                        public void onResponse(String response) {
                            handleVideoSuccess(response);
                        }

                        public void handleVideoSuccess(String response) {
                            notifyClients(IPhotoSubmitClient.class, "onImageFormSubmitSuccess", response);
                        }
                    }, new ErrorListener() {
                        @Override
                        public void onErrorResponse(RequestError error) {
                            Toast.makeText(getContext(), "服务器出错,error:" + parseErrorMessage(error.getMessage()), Toast.LENGTH_LONG).show();
                            notifyClients(IPhotoSubmitClient.class, "onImageFormSubmitError");
                        }
                    }, new ProgressListener() {
                        @Override
                        public void onProgress(ProgressInfo progressInfo) {

                        }
                    }, new RetryPolicy(60000, 1, 0.4f));
                }
            }
        }.execute(thumbPath);
    }

    @Override
    public List<PhotoInfo> getCachedPhotos() {
        return videos;
    }

    /**
     * Maps seven known server codes to fixed user-facing messages; 2003 maps to the literal text
     * "2003", and every other code, including 0, gets the same default message.
     */
    public static String getErrorMessageByCode(int code) {
        String msg;
        if (1003 == code) {
            msg = "非法用户!";
        } else if (1010 == code) {
            msg = "非法成员!";
        } else if (10000 == code) {
            msg = "个别图片大于5M,不能上传!";
        } else if (2001 == code) {
            msg = "格式非法!";
        } else if (2002 == code) {
            msg = "文件过大!";
        } else if (2003 == code) {
            msg = "2003";
        } else if (2004 == code) {
            msg = "文件入库失败!";
        } else {
            msg = "空返回!";
        }
        return msg;
    }

    /**
     * Applies the same table as getErrorMessageByCode to text: "2002" gets that code's message and
     * "42" the default one, while text that is not an integer, or null, makes parseInt throw and
     * is returned unchanged.
     */
    public static String parseErrorMessage(String code) {
        String msg;
        try {
            if (1003 == Integer.parseInt(code)) {
                msg = "非法用户!";
            } else if (1010 == Integer.parseInt(code)) {
                msg = "非法成员!";
            } else if (10000 == Integer.parseInt(code)) {
                msg = "个别图片大于5M,不能上传!";
            } else if (2001 == Integer.parseInt(code)) {
                msg = "格式非法!";
            } else if (2002 == Integer.parseInt(code)) {
                msg = "文件过大!";
            } else if (2003 == Integer.parseInt(code)) {
                msg = "2003";
            } else if (2004 == Integer.parseInt(code)) {
                msg = "文件入库失败!";
            } else {
                msg = "空返回!";
            }
        } catch (Exception e) {
            msg = code;
        }
        return msg;
    }

    /**
     * Sends the subscription-list request through the JSONP core; nothing is returned here, and
     * onReceiveJSONP handles replies carrying the subscribe-list uri.
     */
    @Override
    public void clearCache() {
        ReqSubscriptionList reqSubscriptionList = new ReqSubscriptionList();
        if (!Logger2.isVerboseLogDisabled()) {
            Logger2.v("bob", "queryMysubscription === > = " + reqSubscriptionList.toString());
        }
        CoreManager.getCore(IEntJSONPCore.class).send(reqSubscriptionList);
    }

    /**
     * Sends the artist-list request the same way; onReceiveJSONP forwards replies carrying the
     * show-init uri.
     */
    @Override
    public void refreshPhotos() {
        ReqArtistList reqArtistList = new ReqArtistList();
        if (!Logger2.isVerboseLogDisabled()) {
            Logger2.v("bob", "queryNow1931ArtistList === > = " + reqArtistList.toString());
        }
        CoreManager.getCore(IEntJSONPCore.class).send(reqArtistList);
    }

    /**
     * Builds and sends a gift increase request. Arguments are mapped by position, not by name:
     * itemType is stored as the gift type and giftType as the price, while fromUid, toUid and
     * count go to their matching setters.
     */
    @Override
    public void shareTextInfo(String fromUid,String toUid,String itemType,String giftType,String count){
        ReqIncreaseGift reqIncreaseGift = new ReqIncreaseGift();
        reqIncreaseGift.setFromUid(fromUid);
        reqIncreaseGift.setToUid(toUid);
        reqIncreaseGift.setGiftType(itemType);
        reqIncreaseGift.setPrice(giftType);
        reqIncreaseGift.setCount(count);
        CoreManager.getCore(IEntJSONPCore.class).send(reqIncreaseGift);
    }


    /**
     * Routes JSONP replies by uri: the show-init uri goes to onQuery1931ArtistSuccess as
     * RespArtistList and the subscribe-list uri to onQueryMySubsriptionSuccess as
     * RespSubscriptionList; null replies and other uris are ignored. The casts rely on those uris
     * arriving only as the two classes registered in the constructor.
     */
    @CoreEvent(value = IEntJSONPClient.class)
    public void onReceiveJSONP(IEntJSONPProtocol respProtocol) {
        if (respProtocol != null) {
            if (respProtocol.getUri().equals("/mobile/show/init")) {
                if (!Logger2.isVerboseLogDisabled()) {
                    Logger2.v("bob", "1931 list is back---------------");
                }
                notifyClients(ISharpGirlSendToClient.class, "onQuery1931ArtistSuccess", (RespArtistList) respProtocol);
            } else if (respProtocol.getUri().equals("/mobile/show/subscribe/list")) {
                if (!Logger2.isVerboseLogDisabled()) {
                    Logger2.v("bob", "19subscription1 list is back---------------");
                }
                notifyClients(ISharpGirlSendToClient.class, "onQueryMySubsriptionSuccess", (RespSubscriptionList) respProtocol);
            }
        }
    }
}
