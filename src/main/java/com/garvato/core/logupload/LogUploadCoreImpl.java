/*
 * Collects and uploads logs when a backend service asks for them. Protocol replies that reach
 * onReceive are rebroadcast to ILogUploadClient handlers, and some of those handlers are in this
 * class, so a collect notification or a status reply becomes upload requests through submitUpload.
 * A new upload starts at once only when the priority queue is empty. Each finished upload calls
 * back through uploadResponseListener, which removes its entry from pendingUploadInfos and lets
 * processUploadQueue drop finished heads and start the next one. pendingUploadInfos is written to
 * a local file on cancel and read back, merged and resubmitted on login or onUploadStarted.
 * Non-zero protocol results and protocol timeouts become alert events, while a separate HTTP path
 * loads extra settings into otherInfo and reports upload URLs with toasts.
 */
package com.garvato.core.logupload;

import com.yy.core.logupload.UploadRequestInfo;
import com.yy.core.logupload.UploadBS2Info;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.yy.mobile.file.FileErrorListener;
import com.yy.mobile.file.FileRequest;
import com.yy.mobile.file.FileRequestException;
import com.yy.mobile.file.FileRequestManager;
import com.yy.mobile.file.FileResponseListener;
import com.yy.mobile.file.data.FileStore;
import com.yy.mobile.file.data.FileReadRequest;
import com.yy.mobile.file.data.FileWriteRequest;
import com.yy.mobile.file.data.FileWriteResult;
import com.yy.mobile.file.data.LocalFileStore;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestConfig;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.MainThreadHandler;
import com.yy.mobile.util.json.JsonUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.UriProvider;
import com.garvato.core.alertmonitor.AlertEvent;
import com.garvato.core.alertmonitor.FuncAlertEvent;
import com.garvato.core.alertmonitor.ProtocolAlertEvent;
import com.yy.core.yyp.retry.DefaultEntRetryPolicy;
import com.yy.core.yyp.error.EntError;
import com.yy.core.yyp.error.EntTimeoutError;
import com.garvato.core.ent.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;
import com.garvato.core.shenqu.alertmonitor.AlertEventManager;
import com.garvato.core.utils.CommonParamUtil;
import com.garvato.core.utils.IConnectivityCore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the upload queue, the pending list, the settings JSON and the last uid as instance state;
 * only the queue and the id counter are concurrent types, and nothing else here is guarded by a
 * lock.
 */
public class LogUploadCoreImpl extends AbstractBaseCore implements ILogUploadCore {
    public LogUploadCoreImpl() {
        // Registering with CoreManager is what routes the @CoreEvent methods below to this object,
        // and the protocol types this service sends and decodes are registered here at
        // construction.
        CoreManager.addClient(this);
        LogUploadProtocol.registerProtocols();
        // Handler on the main looper, used to post toasts from background threads and handed to
        // each LogUploadRequest.
        mainHandler = new MainThreadHandler(Looper.getMainLooper());
        alertEventManager = new AlertEventManager();
    }

    private static final String TAG = LogUploadCoreImpl.class.getSimpleName();
    /**
     * Static and only ever set to true in this class, when connectivity changes to a state other
     * than NetworkUnavailable; nothing here resets it.
     */
    public static boolean networkRestored = false;
    public static final boolean DEBUG_ENABLED = true;
    protected Handler mainHandler;
    /**
     * Source of request sequence numbers; the first call to incrementAndGet returns 1, and
     * concurrent callers get distinct values.
     */
    protected AtomicInteger requestIdGenerator = new AtomicInteger();
    /**
     * Entries are matched with contains and remove, so duplicate detection depends on
     * UploadBS2Info equality; this list is the content saved to and loaded from logInfoFileRef.
     */
    protected List<UploadBS2Info> pendingUploadInfos = new ArrayList<UploadBS2Info>();// 待上传日志信息列表

    /**
     * Stays null until the first settings response from clearUploadState parses as a JSON object.
     */
    protected JSONObject otherInfo;
    /**
     * The 32 is only an initial capacity, and the queue grows without bound; no comparator is
     * given, so peek and take follow the requests' natural ordering rather than insertion order.
     */
    protected final PriorityBlockingQueue<IUploadBS2Request> uploadRequestQueue = new PriorityBlockingQueue<IUploadBS2Request>(32);
    protected AlertEventManager alertEventManager;// 处理协议超时和失败
    /**
     * Cache file LocalLogUploadInfo in the yymelon/fd directory, holding the JSON form of
     * pendingUploadInfos.
     */
    protected FileStore logInfoFileRef = new LocalFileStore("yymelon" + File.separator + "fd", "LocalLogUploadInfo");//缓存文件
    /**
     * Last logged-in uid, starting at 0, compared in onLoginSucceed so that a repeated login of
     * the same user is skipped.
     */
    private long userId;
    public static final int MAX_CONCURRENT_UPLOADS = 3;
    private static final String NEW_LOG_TYPE = "newlog";


    /**
     * Handles only responses whose max type equals this service's id, and for four min types casts
     * to the matching response class and forwards its fields to ILogUploadClient handlers,
     * including the ones in this class. The three reply types that carry a result go through
     * addProtocolAbnormalAlertEvent first, so a non-zero result is alerted and still forwarded.
     * The notify message has no result and is only forwarded, and any other min type is ignored.
     */
    @CoreEvent(value = com.garvato.core.ent.IEntClient.class)
    public void onReceive(IEntProtocol response) {
        if (response.getMaxType().equals(LogUploadProtocol.MsgMaxType.SERVICE_ID)) {
            Uint32 minType = response.getMinType();
            if (minType.equals(LogUploadProtocol.PMobLogCollectNotify.COMMAND_TYPE)) {
                LogUploadProtocol.PMobLogCollectNotify notify = (LogUploadProtocol.PMobLogCollectNotify) response;
                if (!Logger2.isDebugDisabled()) {
                    Logger2.debug(TAG, "anwei-onReceive:PMobLogCollectNotify: rsp = " + notify.toString());
                }
                notifyClients(ILogUploadClient.class, "onLogCollectNotify", notify.extendInfo);
            } else if (minType.equals(LogUploadProtocol.PMobLogCollectStatusRsp.COMMAND_TYPE)) {
                LogUploadProtocol.PMobLogCollectStatusRsp rsp = (LogUploadProtocol.PMobLogCollectStatusRsp) response;
                if (!Logger2.isDebugDisabled()) {
                    Logger2.debug(TAG, "anwei-onReceive:PMobLogCollectStatusRsp: rsp = " + rsp.toString());
                }
                addProtocolAbnormalAlertEvent(rsp.getMaxType().intValue(), rsp.getMinType().intValue(), rsp.result.intValue(), null);
                notifyClients(ILogUploadClient.class, "onLogCollectStatusResult", rsp.result.intValue(), rsp.content,
                        rsp.extendInfo);
            } else if (minType.equals(LogUploadProtocol.PMobLogCollectUploadRsp.COMMAND_TYPE)) {
                LogUploadProtocol.PMobLogCollectUploadRsp rsp = (LogUploadProtocol.PMobLogCollectUploadRsp) response;
                if (!Logger2.isDebugDisabled()) {
                    Logger2.debug(TAG, "anwei-onReceive:PMobLogCollectUploadRsp: rsp = " + rsp.toString());
                }
                addProtocolAbnormalAlertEvent(rsp.getMaxType().intValue(), rsp.getMinType().intValue(), rsp.result.intValue(), null);
                notifyClients(ILogUploadClient.class, "onLogCollectUploadResult", rsp.result.intValue(), rsp.extendInfo);
            } else if (minType.equals(LogUploadProtocol.PMobLogCollectNotifyAckRsp.COMMAND_TYPE)) {
                LogUploadProtocol.PMobLogCollectNotifyAckRsp rsp = (LogUploadProtocol.PMobLogCollectNotifyAckRsp) response;
                if (!Logger2.isDebugDisabled()) {
                    Logger2.debug(TAG, "anwei-onReceive:PMobLogCollectNotifyAckRsp: rsp = " + rsp.toString());
                }
                addProtocolAbnormalAlertEvent(rsp.getMaxType().intValue(), rsp.getMinType().intValue(), rsp.result.intValue(), null);
                notifyClients(ILogUploadClient.class, "onLogCollectNotifyAckResult", rsp.result.intValue(),
                        rsp.extendInfo);
            }
        }
    }

    /**
     * Status, upload and notify-ack requests that fail are all passed to
     * addProtocolTimeoutAlertEvent, which keeps only timeouts, so other errors for these requests
     * leave no trace here.
     */
    @CoreEvent(value = com.garvato.core.ent.IEntClient.class)
    public void onError(IEntProtocol request, EntError error) {
        if (request.getMaxType().equals(LogUploadProtocol.MsgMaxType.SERVICE_ID)) {
            Uint32 minType = request.getMinType();
            if (minType.equals(LogUploadProtocol.PMobLogCollectStatusReq.COMMAND_TYPE)) {
                addProtocolTimeoutAlertEvent(request.getMaxType().intValue(), request.getMinType().intValue(), error, null);
            } else if (minType.equals(LogUploadProtocol.PMobLogCollectUploadReq.COMMAND_TYPE)) {
                addProtocolTimeoutAlertEvent(request.getMaxType().intValue(), request.getMinType().intValue(), error, null);
            } else if (minType.equals(LogUploadProtocol.PMobLogCollectNotifyAckReq.COMMAND_TYPE)) {
                addProtocolTimeoutAlertEvent(request.getMaxType().intValue(), request.getMinType().intValue(), error, null);
            }
        }
    }


    //--------------管理[日志收集]的 上传流程----------
    //上传第一步：请求后台开始上传指令
    @Override
    public void onUploadFinished() {
        //通知业务协议去请求后台上传指令
        LogUploadProtocol.PMobLogCollectStatusReq req = new LogUploadProtocol.PMobLogCollectStatusReq();
        // The status reply comes back through onReceive to onLogCollectStatusResult, which turns
        // each listed time range into an upload; every request this class sends uses these same
        // retry policy arguments.
        ICoreManagerBase.getEntCore().sendWithPolicy(req, new DefaultEntRetryPolicy(5000,2,0.5f));
    }


    private static final String LOG_FLAG_ON = "1";
    /**
     * url, sessionId and status are each set only when non-empty, so a call with all three empty
     * still sends a request with none of them filled. sessionId and status go into extendInfo
     * under "sessionid" and "status", and the reply arrives as onLogCollectUploadResult.
     */
    @Override
    public void reportUploadResult(String sessionId, String url, String status) {
        if (!Logger2.isDebugDisabled()) {
            Logger2.debug(TAG, "anwei-doPMobLogCollectUploadReq sessionid = " + sessionId + " url = " + url + " status = " + status);
        }
        LogUploadProtocol.PMobLogCollectUploadReq req = new LogUploadProtocol.PMobLogCollectUploadReq();
        if (!ValidUtils.isEmptyString(url)) {
            req.logUrl = url;
        }
        if (!ValidUtils.isEmptyString(sessionId)) {
            req.extendInfo.put("sessionid", sessionId);
        }
        if (!ValidUtils.isEmptyString(status)) {
            req.extendInfo.put("status", status);
        }
        if(!Logger2.isDebugDisabled()) {
            Logger2.debug(TAG, "anwei-doPMobLogCollectUploadReq req = " + req);
        }
        ICoreManagerBase.getEntCore().sendWithPolicy(req, new DefaultEntRetryPolicy(5000,2,0.5f));
    }

    /**
     * Acknowledges a collect notification and passes sessionId as given, without the empty check
     * used in reportUploadResult; the reply arrives as onLogCollectNotifyAckResult.
     */
    @Override
    public void reportUploadUrl(String sessionId) {
        LogUploadProtocol.PMobLogCollectNotifyAckReq req = new LogUploadProtocol.PMobLogCollectNotifyAckReq();
        req.sessionId = sessionId;
        ICoreManagerBase.getEntCore().sendWithPolicy(req,new DefaultEntRetryPolicy(5000,2,0.5f));
    }

    /**
     * Files a function alert for the log-upload function: code goes into the "code" extra, and
     * desc gets a fixed prefix, so desc "timeout" becomes "Upload video error message:timeout".
     */
    @Override
    public void reportUploadError(final AlertEvent.AlertEventErrorType errType, final int code, final String desc) {
        Logger2.info(TAG, "anwei-addFuncAlertEvent code=" + code + ", desc=" + desc);
        FuncAlertEvent event = new FuncAlertEvent(FuncAlertEvent.UgcFunction.UPLOAD_LOG, errType);
        final String logtag = "Upload video error message:";
        String description = logtag + desc;
        event.addExtra("code", String.valueOf(code));
        event.setDescription(description);
        alertEventManager.addAlertEvent(event);
    }


    /**
     * Fetches the log switch settings over HTTP with the common parameters. A response that parses
     * as a JSON object replaces otherInfo and is broadcast as onRequestOtherInfoNotify, while a
     * parse error or request error is only logged and the previous value stays.
     */
    @Override
    public void clearUploadState() {
        HttpManager.getInstance().request(
                UriProvider.LOG_SWITCH_FLAG_URL, CommonParamUtil.buildCommonParams(),
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleLogSwitchResponse(response);
                    }

                    public void handleLogSwitchResponse(String response) {
                        Logger2.info(TAG, "anwei-requestLogSwitchFlag get response=" + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Assigned before notifying, so a handler that calls getUploadInfoJson
                            // during the broadcast already sees the new object.
                            LogUploadCoreImpl.this.otherInfo = obj;
                            notifyClients(ILogUploadClient.class, "onRequestOtherInfoNotify", otherInfo);
                        } catch (JSONException e) {
                            String logtag = "anwei-requestLogSwitchFlag parse json error:";
                            Logger2.info(TAG, logtag + e);
                        }
                    }
                }, new ErrorListener() {
                    @Override
                    public void onErrorResponse(final RequestError error) {
                        String logtag = "anwei-requestLogSwitchFlag error:";
                        Logger2.info(TAG, logtag + error + ",responseData=" + String.valueOf(error.responseData));
                    }
                }
        );

    }


    /**
     * Returns the last settings object parsed by clearUploadState, or null before one has arrived.
     */
    @Override
    public JSONObject getUploadInfoJson() {
        return this.otherInfo;
    }


    /**
     * Wraps each call in a new LogUploadRequest with the next sequence number and the shared
     * uploadResponseListener, and feedback uploads get HIGH priority; a null requestInfo is logged
     * and ignored.
     */
    @Override
    public void submitUpload(UploadRequestInfo requestInfo) {
        if (ValidUtils.isNull(requestInfo)) {
            Logger2.info(TAG, "anwei-startUpload requestInfo is null");
            return;
        }
        Logger2.info(TAG, "anwei-startUpload requestInfo = " + requestInfo + " mCurrentUploadRequestQueue.size()= " + uploadRequestQueue.size());
        LogUploadRequest newRequest = new LogUploadRequest(mainHandler);
        if (requestInfo.mIsFeedBack) {
            newRequest.setPriority(IUploadBS2Request.Priority.HIGH);
        }
        newRequest.setSequenceNo(nextRequestId());
        newRequest.setUploadInfo(requestInfo);
        newRequest.setResponseResultListener(uploadResponseListener);
        // Only an idle queue starts the new request at once; otherwise it waits until
        // processUploadQueue reaches it after the running upload reports back. A started request
        // is still offered below, so it stays in the queue until processUploadQueue finds it
        // finished.
        if (uploadRequestQueue.isEmpty()) {
            newRequest.start(); //上传日志
        }
        // A request equal to one already queued, by the request's own equality, is not added a
        // second time.
        if (!uploadRequestQueue.contains(newRequest)) {
            uploadRequestQueue.offer(newRequest);
        }
        Logger2.info(TAG, "anwei-startUpload mCurrentUploadRequestQueue.size()= " + uploadRequestQueue.size());
    }

    public int nextRequestId() {
        return requestIdGenerator.incrementAndGet();
    }




    /**
     * Cancels every queued request but leaves them in the queue. A request's info is kept in
     * pendingUploadInfos, once only, when its upload request info is marked persisted and it is
     * not a feedback upload, so that loadUploadRequestInfo can resubmit it later.
     */
    @Override
    public void cancelUpload2() {
        Logger2.info(TAG, "anwei-cancelUpload mCurrentUploadRequestQueue size = " + uploadRequestQueue.size());
        if (!uploadRequestQueue.isEmpty()) {
            for (IUploadBS2Request request : uploadRequestQueue) {
                if (request != null) {
                    request.cancel();
                    // The cast to LogUploadRequest holds because submitUpload is the only place
                    // shown that adds to the queue, and it adds only that type.
                    UploadBS2Info requestInfo = ((LogUploadRequest) request).uploadRequest.uploadInfo;
                    if (!Logger2.isDebugDisabled()) {
                        Logger2.debug(TAG, "anwei-cancelUpload() requestInfo = " + requestInfo);
                    }
                    if (requestInfo != null) {
                        if (((LogUploadRequest) request).uploadRequest != null) {
                            if (((LogUploadRequest) request).uploadRequest.uploadRequestInfo != null) {
                                if (((LogUploadRequest) request).uploadRequest.uploadRequestInfo.mIsPersisted) {
                                    if (!requestInfo.isFeedBack) {
                                        if (!pendingUploadInfos.contains(requestInfo)) {
                                            pendingUploadInfos.add(requestInfo);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The save runs even when the queue was empty or nothing was added, so the file is
        // rewritten from the current pending list on every cancel.
        saveCurrentLogUploadInfo();
    }

    /**
     * Reads the cached pending list back and resubmits every pending entry through
     * loadUploadRequestInfo.
     */
    @Override
    public void onUploadStarted() {
        loadUploadRequestInfo();
    }


    @CoreEvent(value = com.garvato.core.utils.IConnectivityClient.class)
    public void onConnectivityChange(IConnectivityCore.ConnectivityState previousState, IConnectivityCore.ConnectivityState currentState) {
        if (!Logger2.isDebugDisabled()) {
            Logger2.debug(TAG, "anwei-LogUploadCoreImpl onConnectivityChange previousState=" + previousState + ",currentState=" + currentState);
        }
        // Example: a change from NetworkUnavailable to any other state sets the flag, a change to
        // NetworkUnavailable leaves it as it was, and a repeated equal state is ignored.
        if (previousState != currentState && currentState != IConnectivityCore.ConnectivityState.NetworkUnavailable) {
            networkRestored = true;
        }
    }

    @CoreEvent(value = com.garvato.core.ent.IEntClient.class)
    public void onSvcConnectChange(IEntClient.SvcConnectState state) {

    }

    @CoreEvent(value = com.garvato.core.auth.IAuthClient.class)
    public void onLoginSucceed(final long logonUid) {
        // With userId at 0, a login of 42 loads the cache and asks for status; a second login of
        // 42 does neither.
        if (logonUid != this.userId) {
            this.userId = logonUid;
            Logger2.info(TAG, "anwei-onLoginSucceed, LogUploadCoreImpl userId = " + userId);
            loadUploadRequestInfo();
            // Asks the backend for pending collection tasks for the newly logged-in user.
            onUploadFinished(); //登录后检查上传情况
        }
    }

    @CoreEvent(value = com.garvato.core.auth.IAuthClient.class)
    public void onLogout() {

    }

    //---------处理协议超时或者结果返回不是0的情况-----------
    public void addProtocolTimeoutAlertEvent(final int maxType, final int minType, final EntError error, final String description) {
        // Only an EntTimeoutError produces an alert, of type PROTOCOL_NOT_ACK; any other EntError
        // returns without logging.
        if (error instanceof EntTimeoutError) {
            Logger2.info(TAG, "anwei-LogUploadCoreImpl addProtocolEntTimeoutAlertEvent maxType=" + maxType + ", minType=" + minType + ",error=" + error + ",desc=" + description);
            ProtocolAlertEvent event = new ProtocolAlertEvent(maxType, minType, AlertEvent.AlertEventErrorType.PROTOCOL_NOT_ACK);
            event.setDescription(description);
            alertEventManager.addAlertEvent(event);
        }
    }

    public void addProtocolAbnormalAlertEvent(final int maxType, final int minType, final int result, final String description) {
        // Example: result 3 with the null description every caller here passes gives the
        // description "result:3,null".
        if (result != 0) {//协议的result不为0
            Logger2.info(TAG, "anwei-LogUploadCoreImpl addProtocolAbnormalAlertEventIfAbnormal maxType=" + maxType + ", minType=" + minType + ",result=" + result + ",desc=" + description);
            ProtocolAlertEvent event = new ProtocolAlertEvent(maxType, minType, AlertEvent.AlertEventErrorType.PROTOCOL_RESULT_ABNORMAL);
            event.setDescription("result:" + String.valueOf(result) + "," + description);
            alertEventManager.addAlertEvent(event);
        }
    }


    /**
     * The session id, when present and non-empty, is acknowledged first, even if the rest of the
     * map cannot be used. An upload is submitted only when "start" and "end" exist, the session id
     * is non-empty and no pending entry equals UploadBS2Info(start, end); otherwise a warning is
     * logged.
     */
    @CoreEvent(value = ILogUploadClient.class)
    public void onLogCollectNotify(final Map<String, String> extendInfo) {
        if (!Logger2.isDebugDisabled()) {
            Logger2.debug(TAG, "anwei-onLogCollectNotify extendInfo = " + extendInfo);
        }
        String sessionid = "";
        if (extendInfo.containsKey("sessionid") && !ValidUtils.isEmptyString(extendInfo.get("sessionid"))) {
            sessionid = extendInfo.get("sessionid");
            reportUploadUrl(sessionid); //回应后台已收到日志收集通知
        }
        if (!extendInfo.isEmpty()) {
            if (extendInfo.containsKey("start") && extendInfo.containsKey("end")) {
                String start = extendInfo.get("start");
                String end = extendInfo.get("end");
                if (!ValidUtils.isEmptyString(sessionid)) {
                    Map<String, String> formatTimeOutPut = new HashMap<String, String>();
                    formatTimeOutPut.put("start", start);
                    formatTimeOutPut.put("end", end);
                    formatTimeOutPut.put("sessionid", sessionid);
                    UploadBS2Info temUploadBS2Info = new UploadBS2Info(start, end);
                    // The match uses only start and end, so a time range already pending from the
                    // cache is not uploaded a second time, as far as UploadBS2Info equality treats
                    // them as equal.
                    if (!pendingUploadInfos.contains(temUploadBS2Info)) {
                        UploadRequestInfo r = new UploadRequestInfo(start, end, sessionid);
                        submitUpload(r); //上传日志
                    }
                } else {
                    Logger2.warn(TAG, "anwei-onLogCollectNotify formatTimeOutPut wrong");
                }
            } else {
                Logger2.warn(TAG, "anwei-onLogCollectNotify extendInfo format wrong");
            }
        } else {
            Logger2.warn(TAG, "anwei-onLogCollectNotify extendInfo format wrong");
        }
    }

    /**
     * Only logs; the acknowledgement result changes no state.
     */
    @CoreEvent(value = ILogUploadClient.class)
    void onLogCollectNotifyAckResult(int result, Map<String, String> extendInfo) {
        if (!Logger2.isDebugDisabled()) {
            Logger2.debug(TAG, "anwei-onLogCollectNotifyAckResult result = " + result + " extendInfo = " + extendInfo);
        }
    }


    /**
     * Only logs the result; pendingUploadInfos is updated through uploadResponseListener instead.
     */
    @CoreEvent(value = ILogUploadClient.class)
    public void onLogCollectUploadResult(int result, Map<String, String> extendInfo) {
        if (!Logger2.isDebugDisabled()) {
            Logger2.debug(TAG, "anwei-onLogCollectUploadResult result = " + result);
        }
    }

    /**
     * A non-zero result is ignored here, since onReceive has already alerted it. Each non-empty
     * map in the list becomes an upload unless its start and end match a pending entry; a missing
     * key yields a null value that is passed on unchecked.
     */
    @CoreEvent(value = ILogUploadClient.class)
    public void onLogCollectStatusResult(int result, List<Map<String, String>> list, Map<String, String> extendInfo) {
        if (!Logger2.isDebugDisabled()) {
            Logger2.debug(TAG, "anwei-onLogCollectStatusResult result = " + result + " content = " + list + " extendInfo = " + extendInfo);
        }
        if (result == 0) {
            if (!ValidUtils.isEmptyCollection(list)) {
                for (Map<String, String> map : list) {
                    if (!map.isEmpty()) {
                        String start = map.get("start");
                        String end = map.get("end");
                        String sessionid = map.get("sessionid");
                        UploadBS2Info temUploadBS2Info = new UploadBS2Info(start, end);
                        if (!pendingUploadInfos.contains(temUploadBS2Info)) {
                            UploadRequestInfo r = new UploadRequestInfo(start, end, sessionid);
                            submitUpload(r);
                        }
                    }
                }
            }
        }
    }

    /**
     * Serializes the whole pending list as JSON and queues a write of it to logInfoFileRef. Write
     * results only reach the listeners, which just log them, and any Throwable while building or
     * queuing the request is logged and swallowed, so the caller never sees a failure. The bytes
     * use the platform default charset, which matches new String(data) on load.
     */
    public void saveCurrentLogUploadInfo() {
        try {
            String listString = JsonUtils.toJsonString(pendingUploadInfos);
            byte[] data = listString.getBytes();
            FileRequest request = new FileWriteRequest(getContext(), logInfoFileRef, data);
            request.setResponseListener(new FileResponseListener<FileWriteResult>() {
                @Override
                public void onResponse(FileWriteResult data) {
                    handleFileWritten(data);
                }

                public void handleFileWritten(FileWriteResult result) {
                    Logger2.info(TAG, "anwei-saveCurrentLogUploadInfo File data put %s", result);
                }
            });
            request.setErrorListener(new FileErrorListener() {
                @Override
                public void onErrorResponse(FileRequestException error) {
                    Logger2.warn(TAG, "anwei-saveCurrentLogUploadInfo File data put error." + error);
                }
            });
            FileRequestManager.getInstance().addRequest(request);
        } catch (Throwable e) {
            Logger2.warn(TAG, "anwei-saveCurrentLogUploadInfo File not found exception occurs, e = " + e);
        }
    }

    /**
     * Reads the cache file and, on success, merges its entries into pendingUploadInfos, skipping
     * ones already present. Every pending entry, whether cached or already in memory, is then
     * rebuilt as an UploadRequestInfo and passed to submitUpload, so repeated loads rely on the
     * queue's contains check to avoid queuing the same request twice. A read error or a failure
     * creating the request is only logged.
     */
    public void loadUploadRequestInfo() {
        try {
            FileRequest request = new FileReadRequest(getContext(), logInfoFileRef);
            request.setResponseListener(new FileResponseListener<byte[]>() {
                @Override
                public void onResponse(byte[] data) {
                    handleFileData(data);
                }

                public void handleFileData(final byte[] data) {
                    String listString = new String(data);
                    if (!Logger2.isVerboseDisabled()) {
                        Logger2.verbose(TAG, "anwei-getUploadRequestListInfo File data get %s", listString);
                    }
                    try {
                        List<UploadBS2Info> cacheList = JsonUtils.parseJsonList(listString, UploadBS2Info.class);
                        if (!ValidUtils.isEmptyCollection(cacheList)) {
                            for (Iterator<UploadBS2Info> iterator = cacheList.iterator(); iterator.hasNext(); ) {
                                UploadBS2Info requestInfo = iterator.next();
                                if (!pendingUploadInfos.contains(requestInfo)) {
                                    if (!Logger2.isDebugDisabled()) {
                                        Logger2.debug(TAG, "anwei-getUploadRequestListInfo requestInfo = " + requestInfo);
                                    }
                                    pendingUploadInfos.add(requestInfo);
                                } else {
                                    iterator.remove();
                                }
                            }
                        }
                    } catch (Throwable e) {
                        Logger2.warn(TAG, "anwei-getUploadLogPathInfo FileGetRequest JsonParser.parseJsonList Exception ");
                    }

                    // Runs even when parsing failed, so entries already in memory are still
                    // resubmitted.
                    if (!ValidUtils.isEmptyCollection(pendingUploadInfos)) {
                        for (UploadBS2Info uploadBS2Info : pendingUploadInfos) {
                            if (uploadBS2Info != null) {
                                // Unlike the start/end constructor used for server notifications,
                                // this copies every stored field of the entry into the new
                                // request, including its session, timing, size and feedback
                                // details.
                                UploadRequestInfo r = new UploadRequestInfo(uploadBS2Info.uploadFilePath , uploadBS2Info.uploadid, uploadBS2Info.host, uploadBS2Info.zone, uploadBS2Info.uploadChunkIp, uploadBS2Info.uploadSessionid, uploadBS2Info.uploadStartTime,
                                        uploadBS2Info.uploadEndTime, uploadBS2Info.isFeedBack, uploadBS2Info.feedbackMsg, uploadBS2Info.contactInfo, uploadBS2Info.appId,  uploadBS2Info.uploadCost, uploadBS2Info.uploadTimes, uploadBS2Info.compressTime,uploadBS2Info.uploadSumSize,uploadBS2Info.uploadCurrentTime);
                                submitUpload(r);
                            }
                        }
                    }
                }
            });
            request.setErrorListener(new FileErrorListener() {
                @Override
                public void onErrorResponse(FileRequestException error) {
                    Logger2.info(TAG, "anwei-getUploadLogPathInfo File data get error." + error);
                }
            });
            FileRequestManager.getInstance().addRequest(request);
        } catch (Throwable e) {
            if (!Logger2.isDebugDisabled()) {
                Logger2.debug(TAG, "anwei-getUploadLogPathInfo FileGetRequest-Exception");
            }
        }
    }

    /**
     * Shared by every LogUploadRequest: it removes the finished entry from the pending list before
     * the queue moves on, and the list is only touched when non-empty.
     */
    IUploadResponseResult uploadResponseListener = new IUploadResponseResult() {
        @Override
        public void onUploadResult(UploadResponseResult reponse) {
            if (!ValidUtils.isEmptyCollection(pendingUploadInfos)) {
                pendingUploadInfos.remove(reponse.uploadBS2Info);
            }
            handleUploadResponse(reponse);
        }
    };

    private void handleUploadResponse(UploadResponseResult reponse) {
        Logger2.info(TAG, "anwei-uploadResponseHandle mCurrentUploadRequestQueue.size() = " + uploadRequestQueue.size());
        processUploadQueue();
    }

    /**
     * Looks only at the queue head: a head in state 9 or -6 is taken out and the method recurses
     * to check the new head, and any other head is started. Example: a queue of A (state 9) then B
     * (state 2) takes A, and the recursive call peeks B and starts it, so one response can clear
     * several finished heads but starts at most one request. take is called on a queue just seen
     * non-empty, and the catch exists because take declares InterruptedException.
     */
    private void processUploadQueue() {
        Logger2.info(TAG, "anwei-uploadResponseQueue mCurrentUploadRequestQueue.size() = " + uploadRequestQueue.size());
        boolean isEmpty = uploadRequestQueue.isEmpty();
        try {
            if (!isEmpty) {
                IUploadBS2Request request = uploadRequestQueue.peek();
                if (request != null) {
                    UploadBS2Info requestInfo = ((LogUploadRequest) request).uploadRequest.uploadInfo;
                    if (!ValidUtils.isNull(requestInfo) && (9 == requestInfo.uploadState || -6 == requestInfo.uploadState)) {
                        uploadRequestQueue.take();//上传成功的以及取消的移出队列
                        processUploadQueue();
                    } else {
                        request.start(); //开启下一个上传流程
                    }
                }
                Logger2.info(TAG, "anwei-uploadResponseHandle mCurrentUploadRequestQueue.size() = " + uploadRequestQueue.size());
            }
        } catch (InterruptedException e) {
            Logger2.warn(TAG, "anwei-uploadResponseResult InterruptedException e = " + e);
        }
    }


    /**
     * An empty URL or "-1" shows a failure toast and stops; otherwise the URL is posted as
     * parameter "url" to the upload endpoint. The reply is parsed on the async executor and needs
     * a JSON object whose integer "result" is 0 to show the success toast. A non-zero result, a
     * missing or malformed field, or an HTTP error all end in showUploadUrlError.
     */
    @CoreEvent(value = ILogUploadClient.class)
    public void onReceiveUpLoadUrl(String upLoadUrl) {
        if (StringUtils2.isEmpty(upLoadUrl) || upLoadUrl.equals("-1")) {
            Toast.makeText(getContext(),"上传文件失败",Toast.LENGTH_LONG).show();
            return;
        }
        ResponseListener<String> listener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleUploadUrlResponse(response);
            }

            public void handleUploadUrlResponse(final String response) {
                AsyncTaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JsonParser jsonParser = new JsonParser();
                            JsonElement jsonElement = jsonParser.parse(response);
                            int result = jsonElement.getAsJsonObject().get("result").getAsInt();
                            if (result == 0) {
                                // The toast is posted to mainHandler because this code runs on the
                                // executor thread, not the main thread.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getContext(),"上传文件成功",Toast.LENGTH_LONG).show();
                                    }
                                });
                            } else {
                                showUploadUrlError("onReceiveUpLoadUrl onResponse failed");
                            }
                        } catch (Throwable e) {
                            showUploadUrlError(e.toString());
                        }
                    }
                }, 0L);
            }
        };
        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                showUploadUrlError(error.toString());
            }
        };

        String uri = UriProvider.LOG_UPLOAD_URL;
        RequestParams params = new RequestConfig();
        params.put("url",upLoadUrl);
        Logger2.info(this, upLoadUrl);
        HttpManager.getInstance().request(uri, params, listener, errorListener);
    }

    /**
     * Posts the failure toast to the main thread, so it can be called from the executor or from
     * HTTP callbacks, and logs the given reason.
     */
    private void showUploadUrlError(String e){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(),"上传返回URL失败",Toast.LENGTH_LONG).show();
            }
        });
        Logger2.warn(this,"onReceiveUpLoadUrl Error = "+e);
    }
}
