/*
 * Implements the tieba core over HttpManager, where each request is fired asynchronously and its
 * outcome reaches listeners through notifyClients, notifyClientsInMainThread or a JS callback
 * rather than a return value. URL lookups are stored per anchor in tiebaUrlCache, so the first
 * call for an anchor returns null and later calls return the stored answer. Uploads choose a path
 * by size: images are first shrunk by compressImage, then files under 16 MB go up in one request.
 * Larger files run a chain of an init call, one request per 2 MB part started from the previous
 * part's success, and a completion call. Every upload stage reports through notifyUploadProgress,
 * using "-1" plus an HTTP status on failure.
 */
package com.garvato.core.tieba;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.FileUploadRequest;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.HttpRequest2;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.RequestConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ResponseData;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.http.TimeoutError;
import com.yy.mobile.http.UploadInitRequest;
import com.yy.mobile.sdkwrapper.login.LoginSdk;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.BitmapFileUtils;
import com.yy.mobile.util.FileUtil;
import com.yy.mobile.util.ImageUtil;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.json.JsonUtil;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.tieba.discovery.TiebaDiscoveryEntity;
import com.garvato.core.utils.CommonParamUtil;
import com.garvato.core.utils.IHandlerCore;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贴吧
 */
public class TiebaCoreImp extends AbstractBaseCore implements ITiebaCore {

    /**
     * Part size for chunked uploads, 2,097,152 bytes; the part number sent to the server is the
     * start offset divided by this, so parts are numbered 0, 1, 2 and so on.
     */
    private static final int BLOCK_SIZE = 1024 * 1024 * 2; // 2M
    /**
     * Files of at least 16,777,216 bytes take the chunked path; smaller ones are sent in a single
     * request.
     */
    private static final int LARGE_FILE_SIZE = 1024 * 1024 * 16; // 16M
    /**
     * A resize happens only when width times height exceeds 1280 * 1280 = 1,638,400 pixels; both
     * bounds and the quality of 80 are passed to ImageUtil.resizeAndSave.
     */
    private static final int MAX_IMAGE_WIDTH = 1280;
    private static final int MAX_IMAGE_HEIGHT = 1280;
    private static final int IMAGE_QUALITY = 80;

    /**
     * Sent as the first argument of onGetDiscoveryTiebaInfo so clients can tell a parsed result
     * (0) from a failure (-1, with null data).
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILURE = -1;

    public static final String KEY_MORE = "more";
    public static final String KEY_DATA = "data";
    public static final String KEY_CACHE_CODE = "tieba_cache_code";

    /**
     * Maps an anchor id to its tieba URL, with "" recorded when the server answered with a
     * non-zero resultCode; created lazily by queryTiebaUrl and its response handler and never
     * cleared here.
     */
    private Map<Long, String> tiebaUrlCache = null;

    /**
     * Registers this core with CoreManager as a client as soon as it is constructed.
     */
    public TiebaCoreImp() {
        CoreManager.addClient(this);
    }

    /**
     * 异步查询贴吧地址
     *
     * @return 贴吧链接，为空时表示没有或暂未获得
     */
    @Override
    public String queryTiebaUrl(final long anchorId) {
        // Ids of zero or below skip both the cache and the network and fall through to return
        // null.
        if (anchorId > 0) {
            if (tiebaUrlCache == null) {
                tiebaUrlCache = new HashMap<>();
            }
            // containsKey is used so that a cached "" (server said there is no tieba) is still
            // served without a new request.
            if (tiebaUrlCache.containsKey(anchorId)) {
                return tiebaUrlCache.get(anchorId);
            }
            // On a miss the request is fired and the method returns null at once; the answer
            // arrives later through onQueryTiebaUrlResp and is cached for the next call.
            String uri = UriProvider.TIEBA_QUERY_URL + "?anchorId=" + anchorId;
            HttpManager.getInstance().submitQueryRequest(uri,
                    new RequestConfig(),
                    new ResponseListener<String>() {
                        // Empty bodies and JSON that fails to parse leave the cache untouched and
                        // notify no one, so the next query for that anchor sends another request.
                        // The null check repeats the one in queryTiebaUrl because this runs later,
                        // from the response callback.
                        void handleQueryTiebaUrlResponse(String response) {
                            if (!StringUtils2.isEmpty(response)) {
                                try {
                                    JSONObject resultJson = new JSONObject(response);

                                    if (tiebaUrlCache == null) {
                                        tiebaUrlCache = new HashMap<>();
                                    }
                                    // resultCode 0 stores and broadcasts the data field; optInt
                                    // returns 0 when the key is absent, so a body without
                                    // resultCode is handled as a success.
                                    if (resultJson.optInt("resultCode") == 0) {
                                        tiebaUrlCache.put(anchorId, resultJson.optString(KEY_DATA));
                                        notifyClients(ITieBaClient.class, "onQueryTiebaUrlResp",
                                                anchorId, resultJson.optString(KEY_DATA));
                                    } else {
                                        // Any other code caches "" so later calls return the empty
                                        // answer without asking the server again.
                                        tiebaUrlCache.put(anchorId, "");
                                        notifyClients(ITieBaClient.class, "onQueryTiebaUrlResp",
                                                anchorId, "");
                                    }
                                } catch (JSONException e) {
                                    Logger2.error("JSONException", "JSONException="+e);
                                }
                            }
                        }

                        @Override
                        public void onResponse(String response) {
                            handleQueryTiebaUrlResponse(response);
                        }

                    },
                    new ErrorListener() {
                        @Override
                        public void onErrorResponse(RequestError error) {
                            Logger2.error("onErrorResponse", "error.msg=" + error.getMessage());
                        }
                    });

        }
        // Reached for non-positive ids and for every cache miss.
        return null;
    }

    /**
     * 文件上传
     *
     * @param host              文件上传所需域名
     */
    @Override
    public void uploadToBS2File(String host, final String localFileName, final String bs2Object, final String postToken,
                                String token, final String putToken, final String fileType, final String fileId,
                                final IApiModule.JsCallback webJsInterface) {
        // 1. 组装请求url
        if (!FileUtil.exists(localFileName)) {
            // A missing local file ends the call without any progress callback to the page.
            return;
        }
        String url = UriProvider.BS2_UPLOAD_PATH + File.separator + bs2Object;
        url = "http://" + host + url;
        final String uploadUrl = url;
        final File file = new File(localFileName);
        if (file == null || file.isDirectory()) {
            Logger2.warn(this, "[uploadFileToBS2] is not a file" + localFileName);
            return;
        }
        // Only the lengths of the URL, file name and tokens are written to the log, not their
        // contents.
        Logger2.info(this, "[uploadToBS2File].file.size=" + file.length() + "" +
                ",uploadUrl=" + uploadUrl.length() + ",localFileName=" + (StringUtils2.isEmpty(localFileName) ? 0 : localFileName.length()) +
                ",postToken=" + (StringUtils2.isEmpty(postToken) ? 0 : postToken.length()) + ",putToken=" + (StringUtils2.isEmpty(putToken) ? 0 : putToken.length()));
        // 2. 压缩
        if (fileType.contains("image")) {
            // Types with "image" anywhere in fileType are compressed inside a Runnable given to
            // AsyncTaskExecutor, and the 16 MB check then applies to the compressed file, so a
            // large photo resized below that size takes the single-request path.
            AsyncTaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // 图片
                    File imageFile = compressImage(localFileName);
                    if (imageFile != null) {
                        if (imageFile.length() >= LARGE_FILE_SIZE) {
                            Logger2.warn(this, "[uploadFileToBS2] image file length>16M,file.length=" + imageFile.length());
                            uploadMultiBlockFileToBS2(uploadUrl, imageFile, fileType, putToken, fileId, bs2Object, postToken, webJsInterface);
                        } else {
                            Logger2.info(this, "[uploadFileToBS2]  start upload,file.length=" + imageFile.length());
                            uploadToBS2SingleFile(uploadUrl, imageFile, fileType, putToken, fileId, webJsInterface);
                        }
                    }
                }
            }, 0);
        } else {
            // Non-image files are measured and dispatched on the calling thread, using the
            // original file's length.
            if (file.length() >= LARGE_FILE_SIZE) {
                // 大文件 分块上传
                Logger2.info(this, "[uploadFileToBS2]  file length>16M,file.length=" + file.length());
                uploadMultiBlockFileToBS2(uploadUrl, file, fileType, putToken, fileId, bs2Object, postToken, webJsInterface);
            } else {
                // 小文件上传单文件
                Logger2.info(this, "[uploadFileToBS2]  start upload,file.length=" + file.length());
                uploadToBS2SingleFile(uploadUrl, file, fileType, putToken, fileId, webJsInterface);
            }
        }
    }

    /**
     * 压缩图片
     *
     * @return 新文件
     */
    public File compressImage(String localFileName) {
        // 判断需不需要缩放
        int degree = ImageUtil.getRotationDegree(localFileName);
        // The size is read before the target file is prepared; it decides below whether any resize
        // happens at all.
        Rect rect = ImageUtil.getImageSize(localFileName);
        String nSuffix = BitmapFileUtils.getFileExtension(localFileName);
        // The target is a new file under the app root dir named "tieba", the current time in
        // milliseconds and the source's extension; a leftover file of that name is deleted and an
        // empty one created, with creation errors ignored.
        File nFile = BitmapFileUtils.getFile(AppConfig.getInstance().getRootDir(), "tieba" + System.currentTimeMillis() + nSuffix);
        if (nFile.exists()) {
            nFile.delete();
        }
        try {
            nFile.createNewFile();
        } catch (IOException e) {
        }
        // Example: a 1920x1080 photo has 2,073,600 pixels, above 1,638,400, so it is resized; a
        // 1280x960 one has 1,228,800 and the original file is returned.
        if (rect.width() * rect.height() > MAX_IMAGE_WIDTH * MAX_IMAGE_HEIGHT) {
            // 还需要缩放
            Matrix matrix = null;
            // The rotation from ImageUtil.getRotationDegree is applied only on this resize path; a
            // degree of 0 passes a null matrix.
            if (degree > 0) {
                matrix = new Matrix();
                matrix.postRotate(degree);
            }
            boolean result = ImageUtil.resizeAndSave(localFileName, nFile.getAbsolutePath(), MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT, matrix, IMAGE_QUALITY);
            if (result) {
                return nFile;
            }
        }
        // Reached when no resize is needed or resizeAndSave reports false; the caller then uploads
        // the untouched source file.
        return new File(localFileName);
    }

    /**
     * 上传大文件 - 首先请求uploadid
     */
    public void uploadMultiBlockFileToBS2(String uploadUrl, final File file, final String fileType, final String putToken,
                                          final String fileId, final String bs2Object, final String postToken, final IApiModule.JsCallback webJsInterface) {
        // Step one of the chunked upload: a request to uploadUrl + "?uploads", authorized with
        // postToken, whose JSON reply supplies the zone host and uploadid used by every part and
        // by the completion call.
        final UploadInitRequest request = new UploadInitRequest(uploadUrl + "?uploads",
                new RequestConfig(),
                new ResponseListener<String>() {
                    void handleInitResponse(String response) {
                        Logger2.info("onResponse", "[upLoadMultiBlockFileToBS2].response="
                                + (StringUtils2.isEmpty(response) ? 0 : response.length()));
                        if (!StringUtils2.isEmpty(response)) {
                            try {
                                JSONObject jres = new JSONObject(response);
                                if (jres != null) {
                                    // Missing fields come back as "" from optString; the first
                                    // part is then requested starting at offset 0.
                                    String zone = jres.optString("zone");
                                    String uploadid = jres.optString("uploadid");
                                    // 上传第一块
                                    uploadMultiBlockFile(zone, uploadid, file, putToken, fileType, 0, bs2Object, postToken, webJsInterface, fileId);
                                }
                            } catch (Throwable t) {
                                // Parse failures here are only logged, so the page receives no
                                // progress callback in that case.
                                Logger2.info("onResponse", "[upLoadMultiBlockFileToBS2].t=" + t.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        handleInitResponse(response);
                    }


                },
                new ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        // A failure reports progress "-1" with the HTTP status as the error, or
                        // "-1" when there is no response data or no error object; the part,
                        // completion and single-file requests follow the same convention.
                        if (error != null) {
                            ResponseData networkResponse = error.responseData;
                            String httpCode = "-1";
                            if (networkResponse != null) {
                                httpCode = "" + networkResponse.statusCode;
                            }
                            Logger2.info("onErrorResponse", "[upLoadMultiBlockFileToBS2].init.error="
                                    + error.getMessage() + ",code=" + httpCode);
                            notifyUploadProgress(webJsInterface, fileId, fileType, "-1", httpCode);
                        } else {
                            notifyUploadProgress(webJsInterface, fileId, fileType, "-1", "-1");
                        }


                    }
                }, new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo listenList) {

            }
        });
        // Headers are filled in after construction and before submission; init and completion are
        // authorized with postToken, the parts with putToken.
        request.getHeaders().put("Authorization", postToken);
        request.getHeaders().put("Content-Type", fileType);
        HttpManager.getInstance().submitRequest(request);
    }

    /**
     * 上传大文件 - 上传分块
     */
    public void uploadMultiBlockFile(final String zone, final String uploadid, final File file, final String putToken,
                                     final String fileType, final long uploadStartPos, final String bs2Object, final String postToken,
                                     final IApiModule.JsCallback webJsInterface, final String fileId) {
        // Each part goes to the zone host from init, not the original host; partnumber is the
        // start offset divided by BLOCK_SIZE, e.g. offset 4,194,304 gives part 2.
        String url = "http://" + zone + "/" + bs2Object
                + "?partnumber=" + (uploadStartPos / BLOCK_SIZE) + "&uploadid=" + uploadid;
        // The chain ends when the next start offset equals the file length, meaning every byte was
        // sent; partcount is the length divided by BLOCK_SIZE rounded up, e.g. 17,825,792 bytes
        // gives ceil(8.5) = 9.
        if (file.length() == uploadStartPos) {
            uploadMultiBlockFileEnd(zone, uploadid, postToken, fileType, bs2Object, fileId, webJsInterface, (long) (Math.ceil(file.length() / (double) BLOCK_SIZE)));
            return;
        }

        // A part is a full 2 MB unless fewer bytes remain: for a 17,825,792-byte file parts 0 to 7
        // are 2,097,152 bytes and part 8, starting at 16,777,216, is 1,048,576.
        final long nowUploadSize;
        if (file.length() - uploadStartPos <= BLOCK_SIZE) {
            nowUploadSize = file.length() - uploadStartPos;
        } else {
            nowUploadSize = BLOCK_SIZE;
        }
        Logger2.info(this, "[uploadMulitBlockFile].url=" + url.length()
                + ",block.num=" + (uploadStartPos / BLOCK_SIZE) + ",uploadStartPos=" + uploadStartPos
                + ",nowUploadSize=" + nowUploadSize);
        FileUploadRequest request = new FileUploadRequest(url, null,
                new ResponseListener<String>() {
                    // On success the reported progress is this part's start offset as a whole
                    // percentage, e.g. part 1 of a 17,825,792-byte file gives (int) (2,097,152 /
                    // 17,825,792 * 100) = 11; the next part then starts at this start plus this
                    // part's size. Parts run strictly one after another because each is submitted
                    // only from the previous one's success.
                    void handlePartUploadResponse(String response) {
                        Logger2.info("onResponse", "[uploadMulitBlockFile].response");
                        // 上传进度
                        notifyUploadProgress(webJsInterface, fileId, fileType, String.valueOf((int) (uploadStartPos / (float) (file.length()) * 100)), "");
                        // 上传下一块
                        uploadMultiBlockFile(zone, uploadid, file, putToken, fileType, uploadStartPos + nowUploadSize, bs2Object, postToken, webJsInterface, fileId);
                    }

                    @Override
                    public void onResponse(String response) {
                        handlePartUploadResponse(response);
                    }


                },
                new ErrorListener() {
                    // A failed part ends the chain; no later part and no completion call is sent.
                    @Override
                    public void onErrorResponse(RequestError error) {

                        if (error != null) {
                            ResponseData networkResponse = error.responseData;
                            String httpCode = "-1";
                            if (networkResponse != null) {
                                httpCode = "" + networkResponse.statusCode;
                            }
                            Logger2.info("onErrorResponse", "[uploadMulitBlockFile].error=" + error.getMessage() + ",code=" + httpCode);
                            notifyUploadProgress(webJsInterface, fileId, fileType, "-1", httpCode);
                        } else {
                            notifyUploadProgress(webJsInterface, fileId, fileType, "-1", "-1");
                        }
                    }
                }, new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo listenList) {

            }
        }, file);
        // The range set below covers only this part's bytes, from uploadStartPos to uploadStartPos
        // + nowUploadSize, and the method code matches the single-file upload.
        request.getHeaders().put("Authorization", putToken);
        request.getHeaders().put("Content-Type", fileType);
        request.setMethod(2);
        request.setRangeStart(uploadStartPos);
        request.setRangeEnd(uploadStartPos + nowUploadSize);
        HttpManager.getInstance().submitRequest(request);
    }

    /**
     * 上传分块结束
     */
    public void uploadMultiBlockFileEnd(String zone, String uploadid, final String postToken, final String fileType,
                                        final String bs2Object, final String fileId, final IApiModule.JsCallback webJsInterface, long partcount) {
        // Completion goes to the zone host with only uploadid in the query; its JSON body holds
        // the partcount computed by the caller.
        String url = "http://" + zone + "/" + bs2Object + "?uploadid=" + uploadid;
        Logger2.info(this, "[uploadMulitBlockFileEnd].url=" + url.length() + ",partcount=" + partcount);
        HttpRequest2 request = new HttpRequest2(url,
                new RequestConfig(),
                new ResponseListener<String>() {
                    // For a chunked upload only this success reports "100"; the parts always
                    // report less, since their start offset is below the file length.
                    void handleEndResponse(String response) {
                        Logger2.info("[ResponseListener]", "[uploadMulitBlockFileEnd].response");
                        notifyUploadProgress(webJsInterface, fileId, fileType, "100", "");
                    }

                    @Override
                    public void onResponse(String response) {
                        handleEndResponse(response);
                    }


                },
                new ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        if (error != null) {
                            ResponseData networkResponse = error.responseData;
                            String httpCode = "-1";
                            if (networkResponse != null) {
                                httpCode = "" + networkResponse.statusCode;
                            }
                            Logger2.info("[ResponseErrorListener]", "[uploadMulitBlockFileEnd].error=" + error.getMessage() + ",code=" + httpCode);
                            notifyUploadProgress(webJsInterface, fileId, fileType, "-1", httpCode);
                        } else {
                            notifyUploadProgress(webJsInterface, fileId, fileType, "-1", "-1");
                        }
                    }
                }, new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo listenList) {

            }
        });
        request.getHeaders().put("Authorization", postToken);
        request.getHeaders().put("Content-Type", fileType);
        JSONObject body = new JSONObject();
        try {
            body.putOpt("partcount", partcount);
        } catch (JSONException e) {
            Logger2.error(this, "[uploadMulitBlockFileEnd].JSONException=" + e);
        }
        request.setBody(body.toString());
        HttpManager.getInstance().submitRequest(request);
    }

    /**
     * 文件单块上传
     */
    public void uploadToBS2SingleFile(String uploadUrl, final File file,
                                      final String fileType, final String postToken, final String fileId, final IApiModule.JsCallback webJsInterface) {
        // A file that no longer exists ends the call without any callback.
        if (!file.exists()) {
            return;
        }
        FileUploadRequest request = new FileUploadRequest(uploadUrl, null,
                new ResponseListener<String>() {
                    // On success two signals go out in order: the uploadSuccess notification to
                    // ITieBaClient listeners with a JSON string built from fileType, fileId and an
                    // empty error, then progress "100" to the page.
                    void handleSingleFileResponse(String response) {
                        Logger2.info("onResponse", "[uploadToBS2SingleFile].response");
                        String data = "{\"fileId \":" + JSONObject.quote(fileType) + ",\"fileId\":" + JSONObject.quote(fileId) + ",\"error\":\"\"}";
                        notifyClients(ITieBaClient.class, "uploadSuccess", data);
                        notifyUploadProgress(webJsInterface, fileId, fileType, "100", "");
                    }

                    @Override
                    public void onResponse(String response) {
                        handleSingleFileResponse(response);
                    }


                },
                new ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        if (error != null) {
                            ResponseData networkResponse = error.responseData;
                            String httpCode = "-1";
                            if (networkResponse != null) {
                                httpCode = "" + networkResponse.statusCode;
                            }
                            Logger2.info("onErrorResponse", "[uploadToBS2SingleFile].error=" + error.getMessage() + ",code=" + httpCode);
                            notifyUploadProgress(webJsInterface, fileId, fileType, "-1", httpCode);
                        } else {
                            notifyUploadProgress(webJsInterface, fileId, fileType, "-1", "-1");
                        }
                    }
                },
                new ProgressListener() {
                    @Override
                    public void onProgress(ProgressInfo listenList) {

                    }
                }, file);
        // The Authorization value is the token passed in as postToken; uploadToBS2File passes its
        // putToken here.
        request.getHeaders().put("Authorization", postToken);
        request.getHeaders().put("Content-Type", fileType);
        request.setMethod(2);
        HttpManager.getInstance().submitRequest(request);
    }

    /**
     * 上传进度回调
     */
    public void notifyUploadProgress(IApiModule.JsCallback webJsInterface, String fileId, String fileType, String progress, String error) {
        // A null callback drops the report. Otherwise the page gets a JSON object with fileId,
        // fileType, progress and error, wrapped in single quotes: progress "0" to "100" with error
        // "", or "-1" with an HTTP status or "-1" as the error.
        if (webJsInterface != null) {
            JSONObject resJson = new JSONObject();
            try {
                resJson.putOpt("fileId", fileId);
                resJson.putOpt("fileType", fileType);
                resJson.putOpt("progress", progress);
                resJson.putOpt("error", error);
                webJsInterface.invoke("'" + resJson.toString() + "'");
            } catch (JSONException e) {
                Logger2.info("JSONException", "[onErrorResponse].JSONException");
            }
        }
    }

    /**
     * 请求吧页面身份权限
     */
    @Override
    public void getTiebaManageRight(long id, long anchorId, long tiebaId) {
        // A fresh TiebaManageResponse serves as both success and error listener, so each call's
        // uid starts at 0.
        TiebaManageResponse tiebaResponse = new TiebaManageResponse();
        String url = UriProvider.TIEBA_MANAGE_URL;
        RequestParams params = CommonParamUtil.buildCommonParams();
        params.put("anchorId", String.valueOf(anchorId));
        // The acting user is the logged-in user from LoginUtil and token is the web token from
        // LoginSdk's auth info; the ids are sent as decimal strings next to the common parameters.
        params.put("operUID", String.valueOf(LoginUtil.getCurrentUserId()));
        params.put("tiebaId", String.valueOf(tiebaId));
        params.put("token", LoginSdk.INSTANCE.getAuthInfo().getWebToken());
        if (!Logger2.isLevelAboveDebug()) {
            Logger2.debug("mko", "getTiebaManageRight");
        }
        HttpManager.getInstance().submitPostRequest(url, params, tiebaResponse, tiebaResponse);
    }

    @Override
    public void getDiscoveryTiebaInfo() {
        // The body is parsed inside a Runnable given to AsyncTaskExecutor, and both results and
        // HTTP failures go out through notifyClientsInMainThread.
        ResponseListener<String> listener = new ResponseListener<String>() {
            void handleDiscoveryResponse(String response) {
                final String json = response;
                AsyncTaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Gson parses the body into a tree that JsonUtil maps to
                            // TiebaDiscoveryEntity; a body that is not a JSON object throws, and
                            // any exception is only logged, so that case produces no
                            // onGetDiscoveryTiebaInfo call.
                            JsonObject tree = new JsonParser().parse(json).getAsJsonObject();
                            if (tree == null) {
                                notifyDiscoveryTiebaInfoFailed();
                            } else {
                                TiebaDiscoveryEntity tiebaDiscoveryEntity = JsonUtil.fromJson(tree, TiebaDiscoveryEntity.class);
                                notifyDiscoveryTiebaInfo(tiebaDiscoveryEntity);
                            }
                        } catch (Throwable e) {
                            Logger2.error(this, "kaile, exception is TiebaCoreImp class getDiscoveryTiebaInfo method,e = " + e);
                        }

                    }
                }, 0);
            }

            @Override
            public void onResponse(String response) {
                handleDiscoveryResponse(response);
            }


        };
        // An HTTP error reports RESULT_FAILURE with null data.
        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                notifyDiscoveryTiebaInfoFailed();
            }
        };
        String url = UriProvider.TIEBA_DISCOVERY_URL;
        RequestParams params = CommonParamUtil.buildCommonParams();
        HttpManager.getInstance().submitQueryRequest(url, params, listener, errorListener);
    }

    /**
     * Handles the manager-rights reply by forwarding resultCode and data.uid to
     * onQueryTiebaManage; errors are only logged and reach no client.
     */
    private class TiebaManageResponse implements ErrorListener, ResponseListener<String> {
        /**
         * Stays 0 when the reply has no data object or no uid field, since optLong defaults to 0.
         */
        long uid = 0;

        @Override
        public void onErrorResponse(RequestError error) {
            // Timeouts get their own log line; a status code is logged only when response data is
            // present.
            if (error instanceof TimeoutError) {
                Logger2.warn(this, "request time out.");
            }

            if (error.responseData != null) {
                Logger2.warn(this, "request fail. code:%d", error.responseData.statusCode);
            }
        }

        @Override
        public void onResponse(String response) {
            handleManageResponse(response);
        }

        void handleManageResponse(String response) {
            try {
                if (!Logger2.isLevelAboveVerbose()) {
                    Logger2.verbose("mko", "TiebaManageResponse " + response);
                }
                // A body that is not valid JSON throws and is logged, so no onQueryTiebaManage is
                // sent; a missing resultCode is read as 0.
                JSONObject resultJson = new JSONObject(response);
                int resultCode = resultJson.optInt("resultCode");
                JSONObject jsonData = resultJson.optJSONObject("data");
                if (jsonData != null) {
                    uid = jsonData.optLong("uid");
                }

                if (!Logger2.isLevelAboveVerbose()) {
                    Logger2.verbose("mko", "onTiebaManageResponse resultCode is " + resultCode + " uid=" + uid);
                }
                notifyClients(ITieBaClient.class, "onQueryTiebaManage", resultCode, uid);
            } catch (Exception e) {
                Logger2.info("mko", "TiebaManageResponse Exception:" + e);
            }
        }
    }

    /**
     * Delivers the parsed entity through IHandlerCore's notifyClientsInMainThread, since this is
     * called from the Runnable that did the parsing rather than from the HTTP callback.
     */
    public void notifyDiscoveryTiebaInfo(Object data) {
        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ITieBaClient.class, "onGetDiscoveryTiebaInfo", RESULT_SUCCESS, data);
    }

    /**
     * Uses the same channel as a success, with RESULT_FAILURE and null data; called for HTTP
     * errors and when the parsed tree is null.
     */
    public void notifyDiscoveryTiebaInfoFailed() {
        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ITieBaClient.class, "onGetDiscoveryTiebaInfo", RESULT_FAILURE, null);
    }
}
