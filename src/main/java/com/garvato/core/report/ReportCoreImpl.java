/*
 * Sends report requests over the protocol channel, passes report replies on to IReportClient
 * listeners, and uploads a screenshot file over HTTP, telling IReportUploadClient listeners how it
 * went. The constructor registers the instance for core events and registers the report message
 * classes, so that onReceive can get decoded ReportResp objects. sendReport builds a ReportReq and
 * hands it to sendEntRequest. The reply arrives later, on its own, through onReceive and is
 * matched only by its max and min type. uploadScreenShot checks the path, then posts a multipart
 * request whose callbacks end in an onUploadSuccess or onUploadFail notification.
 */
package com.garvato.core.report;

import android.text.TextUtils;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestConfig;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.sdkwrapper.login.LoginSdk;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.LinkUriProvider;
import com.garvato.core.ent.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class ReportCoreImpl extends AbstractBaseCore implements IReportCore {

    /**
     * The file part is always sent under this name, whatever the local file is called.
     */
    public static final String FILE_NAME_JPG = "upload.jpg";
    /**
     * Form field names for the upload request; KEY_PHOTO_URL names the file part, not a URL.
     */
    public static final String KEY_PHOTO_URL = "photoUrl";
    public static final String KEY_BUCKET_NAME = "bucketName";
    public static final String KEY_UID = "uid";
    public static final String KEY_TOKEN = "token";

    public ReportCoreImpl() {
        ICoreManagerBase.addClient(this);
        // Lets incoming replies with the report type pair be mapped to ReportResp before they
        // reach onReceive.
        ReportProtocol.registerProtos();
    }

    @Override
    public void sendReport(int reportType, long targetUid, int reportSource,
                           long sourceUid, String description,
                           String pictureUrl, String extraInfo,
                           Map<String, String> extraParams) {
        ReportProtocol.ReportReq req = new ReportProtocol.ReportReq();
        // Each numeric argument is wrapped as Uint32 because marshall writes these four fields as
        // unsigned 32-bit values.
        req.reportType = Uint32.toUInt(reportType);
        req.targetUid = Uint32.toUInt(targetUid);
        req.reportSource = Uint32.toUInt(reportSource);
        req.sourceUid = Uint32.toUInt(sourceUid);
        // Null arguments are skipped, so the request keeps its empty-string or empty-map defaults
        // and marshall never sees null for these fields.
        if (description != null) {
            req.description = description;
        }
        if (pictureUrl != null) {
            req.pictureUrl = pictureUrl;
        }
        if (extraInfo != null) {
            req.extraInfo = extraInfo;
        }
        if (extraParams != null) {
            req.extraParams = extraParams;
        }
        // No result is returned; the server's answer comes back separately through onReceive.
        sendEntRequest(req);
    }

    @CoreEvent(value = IEntClient.class)
    public void onReceive(IEntProtocol respMsg){
        // Both the shared max type and the reply min type must match; every other message on the
        // channel, including the request type, is ignored here.
        if (ReportProtocol.MsgMaxType.MSG_MAX_TYPE.equals(respMsg.getMaxType())
                && ReportProtocol.ReportResp.RESP_MIN_TYPE.equals(respMsg.getMinType())) {
            notifyReportResult((ReportProtocol.ReportResp)respMsg);
        }
    }

    private void notifyReportResult(ReportProtocol.ReportResp result){
        // Listeners get only the numeric code and the extras map; resultMessage is not passed on.
        notifyClients(IReportClient.class,
                "onReport",
                result.resultCode,
                result.resultExtras);
    }


    @Override
    public void uploadScreenShot(final String filePath, final int requestType, final String bizId, final String callbackTag) {

        ///* 参数合法检查 */
        if (TextUtils.isEmpty(filePath)) {
            // An empty or null path fails at once through the same onUploadFail callback as a
            // network failure, so callers handle one failure path.
            if(!com.yy.mobile.util.log.Logger2.isLoggable()) {
                com.yy.mobile.util.log.Logger2.debug(this, "[jdoe TextUtils.isEmpty(filepath)]");
            }
            notifyClients(IReportUploadClient.class,
                    "onUploadFail", callbackTag);
        } else {
            File mScreenShot = new File(filePath);
            // A path to a file that does not exist also fails before any request is made.
            if (!mScreenShot.exists()) {
                if(!com.yy.mobile.util.log.Logger2.isLoggable()) {
                    com.yy.mobile.util.log.Logger2.debug(this, "[jdoe !mScreenShot.exists()]");
                }
                notifyClients(IReportUploadClient.class,
                        "onUploadFail", callbackTag);
            } else {
                /* 参数准备 */
                final String uploadUrl = LinkUriProvider.UPLOAD_PHOTO_URL;
                // The web token and the current uid go in as form fields; the uid becomes a string
                // by concatenation with an empty string.
                String token = LoginSdk.instance.getLoginInfo().getWebToken();
                String uid      = "" + LoginUtil.getCurrentUserId();

                /* 回调监听 */
                ResponseListener<String> listener = new ResponseListener<String>() {

                    @Override
                    public void onResponse(String response) {
                        parseUploadResponse(response);
                    }

                    public void parseUploadResponse(String response) {
                        if (!com.yy.mobile.util.log.Logger2.isLoggable()) {
                            com.yy.mobile.util.log.Logger2.debug(ReportCoreImpl.class, "upload pic success:" + response);
                        }

                        try {
                            JSONObject responseJson = new JSONObject(response);
                            // Success needs result 0, a data object and a non-empty url. optInt
                            // reads a missing result as 0. For example,
                            // {"result":0,"data":{"url":""}} falls through to onUploadFail.
                            if (0 == responseJson.optInt("result")) {
                                JSONObject dataJson = responseJson.getJSONObject("data");
                                if (dataJson.has("url")) {
                                    String url = dataJson.getString("url");
                                    if (!TextUtils.isEmpty(url)) {
                                        notifyClients(IReportUploadClient.class,
                                                "onUploadSuccess",
                                                url, requestType, bizId, callbackTag);
                                        // Returning here stops the fail notification below from
                                        // firing as well.
                                        return;
                                    }
                                }
                            }
                            notifyClients(IReportUploadClient.class,
                                    "onUploadFail", callbackTag);
                        } catch (Exception e) {
                            // Malformed JSON, or a missing data object that makes getJSONObject
                            // throw, is reported as a failure too.
                            notifyClients(IReportUploadClient.class,
                                    "onUploadFail", callbackTag);
                            com.yy.mobile.util.log.Logger2.error(this, e);
                        }
                    }
                };
                ErrorListener errorListener = new ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        if (!com.yy.mobile.util.log.Logger2.isLoggable()) {
                            com.yy.mobile.util.log.Logger2.debug(ReportCoreImpl.class, "upload pic fail");
                        }
                        // Network and HTTP errors reach the same failure callback and carry only
                        // the tag, not the error.
                        notifyClients(IReportUploadClient.class,
                                "onUploadFail", callbackTag);
                    }
                };
                /* 请求准备 */
                RequestParams requestParams = new RequestConfig();

                // Every upload names the same fixed bucket.
                requestParams.put(KEY_BUCKET_NAME, "fansorder");
                requestParams.put(KEY_UID, uid);
                requestParams.put(KEY_TOKEN, token);
                // The file is attached as a multipart file part under the photoUrl field.
                requestParams.putFile(KEY_PHOTO_URL, new RequestParams.FileParam(mScreenShot, FILE_NAME_JPG));
                // The post is asynchronous: this method returns before either listener runs, and
                // requestType, bizId and callbackTag reach the listeners through the captured
                // final parameters.
                HttpManager.getInstance().post(uploadUrl, requestParams, listener, errorListener);
            }
        }
    }

    @Override
    public void notifyChatScreenShot(String url){
        // Only passes the url on to listeners; no request is made.
        notifyClients(IReportClient.class, "onChatSettingGetScreenShot", url);
    }

    @Override
    public void notifyBroadChatScreenShot(String cid, String url){
        // Like notifyChatScreenShot, but passes cid along with the url.
        notifyClients(IReportClient.class, "onBroadChatSettingGetScreenShot", cid, url);
    }

}
