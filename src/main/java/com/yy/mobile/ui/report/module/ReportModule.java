/*
 * Builds and sends a report about one user's IM conversation in two asynchronous stages. The
 * constructor subscribes to IM message events for the reported user, registers with the core
 * manager for callbacks, and asks the IM core for that user's messages, which collect in
 * imMessages as they arrive. submitReport checks both uids and asks the report core to upload a
 * screenshot, tagging the request with TAG. When the upload succeeds, the callback builds three
 * JSON strings and sends them through the basic function core, and onReport then tells the
 * listener how it went. release must be called afterwards to undo the subscription and the client
 * registration.
 */
package com.yy.mobile.ui.report.module;

import com.yy.mobile.EventBus;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.report.event.ReportQueryImMsgEventArgs;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.im.IImCore;
import com.garvato.core.report.IReportClient;
import com.garvato.core.report.IReportCore;
import com.garvato.core.report.IReportUploadClient;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Im用户举报模块
 */
public class ReportModule {

    /**
     * TAG also serves as the context string sent with the screenshot upload. The upload callbacks
     * act only when the context they get back equals it, so uploads started elsewhere that reach
     * these callbacks are ignored.
     */
    private static final String TAG = "ImReportModule_XXX";
    /**
     * This key goes into extendInfo when the report is sent. onReport treats a callback as its own
     * only if the key is present; the key's value is not checked.
     */
    private static final String CONTEXT_KEY = "ReportContext";
    /**
     * Messages are appended on each matching event rather than replaced, so a repeated batch
     * appears twice. Only messages that arrive before the upload succeeds go into the report.
     */
    private final List<String> imMessages = new ArrayList<>();
    private final List<Disposable> subscriptions = new ArrayList<>();

    private long myUid; //登录人Uid
    private long userUid; //被举报用户Uid

    private int reportType; //举报类型
    private String reportedUid; //被举报uid
    private String userDesc; //用户描述
    private ReportModuleListener listener;

    /**
     * The subscription is made before the request, so a reply that comes back while
     * requestImMessages is running, or soon after, is not missed.
     */
    public ReportModule(long mineUid, long userUid) {
        this.myUid = mineUid;
        this.userUid = userUid;
        //订阅Im消息记录查询事件
        subscribeImMsgEvent();
        ICoreManagerBase.addClient(this);
        // If there is no IM core, no messages are requested, and the report carries only the
        // description and the screenshot.
        if (ICoreManagerBase.getCore(IImCore.class) != null) {
            ICoreManagerBase.getCore(IImCore.class).requestImMessages(userUid, -1L, 0L, 30L);
        }
    }

    private void subscribeImMsgEvent() {
        Disposable disposable = EventBus.getDefault().observe(ReportQueryImMsgEventArgs.class)
            .subscribe(new Consumer<ReportQueryImMsgEventArgs>() {
                @Override
                public void accept(@NonNull ReportQueryImMsgEventArgs queryImMsgEventArgs) throws Exception {
                    // The event bus delivers every instance's events, so only batches for this
                    // module's reported user are kept.
                    if (queryImMsgEventArgs.getUserUid() == userUid) {
                        List<String> messages = queryImMsgEventArgs.getImMessages();
                        if (!CollectionUtils.isEmpty(messages)) {
                            imMessages.addAll(messages);
                        }
                    }
                }
            }, Functions.ERROR_CONSUMER);
        subscriptions.add(disposable);
    }

    private void disposeSubscriptions() {
        for (Disposable disposable : subscriptions) {
            disposable.dispose();
        }
    }

    public void setListener(ReportModuleListener listener) {
        this.listener = listener;
    }

    /**
     * This undoes the constructor's setup. Without it, the bus subscription and the core client
     * registration keep this module receiving callbacks.
     */
    public void release() {
        disposeSubscriptions();
        imMessages.clear();
        ICoreManagerBase.removeClient(this);
    }

    /**
     * 提交举报
     *
     * @param reportType
     * @param userDesc
     * @param reportedUid
     */
    public void submitReport(int reportType, String userDesc, String reportedUid) {
        // A uid of zero or less fails at once with RESULT_FAILED_INVALID, and nothing is uploaded
        // or stored.
        if(myUid <= 0 || userUid <=0){
            notifyResult(ReportModuleListener.RESULT_FAILED_INVALID);
            MLog.warn(TAG, "submitReport mMineUid = " + myUid+" mUserUid = " + userUid);
        }else{
            this.userDesc = userDesc;
            this.reportType = reportType;
            this.reportedUid = reportedUid;
            sendReport();
        }

    }

    private void notifyResult(int result) {
        if (listener != null) {
            listener.onReportFailed(result);
        }
    }

    private void notifyReportSuccess() {
        if (listener != null) {
            listener.onReportSuccess();
        }
    }

    /**
     * 发送举报
     */
    private void sendReport() {
        // A null or empty reportedUid returns here, without an upload or any call to the listener.
        if (reportedUid == null || reportedUid.isEmpty()) {
            return;
        }
        // TAG comes back as the context argument of onUploadSuccess or onUploadFail.
        ICoreManagerBase.getCore(IReportCore.class).uploadScreenShot(reportedUid, reportType, userDesc, TAG);
    }

    @CoreEvent(IReportUploadClient.class)
    public void onUploadSuccess(String url, int moduleId, String path, String context) {
        if (!StringUtils.isEmpty(context) && context.equals(TAG)) {
            sendBasicReport(url, moduleId, path);
        } else {
            MLog.warn(TAG, "onUploadSuccess context = " + context);
        }
    }

    /**
     * 发送保表
     *
     * @param url
     * @param moduleId
     * @param path
     */
    private void sendBasicReport(String url, int moduleId, String path) {
        // The uploaded image url goes both into the contents array and into the reportedCaptureUrl
        // list.
        String content = buildReportContents(url);
        String myInfo = buildReporterInfo();
        String reportInfo = buildReportedInfo(url);
        Map<String, String> extendInfo = new HashMap<>();
        extendInfo.put(CONTEXT_KEY, TAG);
        // extendInfo carries CONTEXT_KEY so that onReport can recognise the result of this call.
        ICoreManagerBase.getCore(IBasicFunctionCore.class).reportEvent(2, 41,
            moduleId, userUid, content, myInfo, reportInfo, extendInfo);
    }

    private String buildReportContents(String url) {
        JSONObject contentObj = new JSONObject();
        // The time is formatted to the minute, using the device's default time zone and locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d = new Date();
        String dateTime = formatter.format(d);

        try {
            // For example, myUid 1001 and userUid 2002 give "im_report_1001_2002". Every report
            // between the same pair of users gets the same id.
            contentObj.put("id", "im_report_" + myUid + "_" + userUid);
            contentObj.put("title", ""); //标题
            contentObj.put("type", 8); //举报类型
            contentObj.put("createTime", dateTime);

            JSONArray dataArray = new JSONArray();
            JSONObject descriptionObj = new JSONObject();
            descriptionObj.put("type", 1); //内容主类型：1文本
            descriptionObj.put("value", "用户描述：" + userDesc);
            dataArray.put(descriptionObj);

            // Each message becomes its own text entry, placed after the description and before the
            // image. With two messages, the array holds four entries: the description, two IM
            // entries, and the image.
            if (imMessages != null && imMessages.size() > 0) {
                for (int c = 0; c < imMessages.size(); c++) {
                    JSONObject imMessageObj = new JSONObject();
                    imMessageObj.put("type", 1);
                    imMessageObj.put("value", "im：" + imMessages.get(c));
                    dataArray.put(imMessageObj);
                }
            }

            JSONObject uploadImageObj = new JSONObject();
            uploadImageObj.put("type", 2); //图片
            uploadImageObj.put("value", url);  //有截屏上传结果才会提交保表
            dataArray.put(uploadImageObj);

            contentObj.put("contents", dataArray);
        } catch (JSONException e) {
            MLog.exception(this, e);
        }
        return contentObj.toString();
    }

    private String buildReporterInfo() {
        JSONObject myInfoObj = new JSONObject();
        try {
            myInfoObj.put("uid", ""); //申诉人uid
            myInfoObj.put("sid", ""); //申诉人所在的sid
            myInfoObj.put("appId", 15013);
        } catch (JSONException e) {
            MLog.exception(this, e);
        }
        return myInfoObj.toString();
    }

    private String buildReportedInfo(String url) {
        JSONObject reportInfoObj = new JSONObject();
        try {
            reportInfoObj.put("submitPhoneNum", ""); //注册手机号
            reportInfoObj.put("reportedLocation", ""); //被申诉人的地址信息
            reportInfoObj.put("reportedPhoneNum", ""); //被申诉人的手机号信息
            reportInfoObj.put("lianmaiUid", ""); //连麦人的uid
            reportInfoObj.put("reportedSid", ""); //被申诉人的sid
            reportInfoObj.put("reportedSsid", ""); //被申诉人所在的ssid
            reportInfoObj.put("reportedVideoId", ""); //被申诉人直播的直播id
            reportInfoObj.put("reportedVideoAppid", ""); //被申诉人直播的appid
            reportInfoObj.put("reportedVideoTitle", ""); //被申诉人直播的标题
            reportInfoObj.put("reportedVideoOnlineNum", ""); //举报截图时的人数
            JSONArray dataArray = new JSONArray();
            JSONObject urlObj = new JSONObject();
            urlObj.put("url", url); //现场截图url
            dataArray.put(urlObj);

            reportInfoObj.put("reportedCaptureUrl", dataArray);

        } catch (JSONException e) {
            MLog.exception(this, e);
        }
        return reportInfoObj.toString();
    }

    @CoreEvent(IReportUploadClient.class)
    public void onUploadFail(String context) {
        // A failed upload reaches the listener as RESULT_FAILED_UPLOAD. Other contexts are only
        // logged.
        if (!StringUtils.isEmpty(context) && context.equals(TAG)) {
            notifyResult(ReportModuleListener.RESULT_FAILED_UPLOAD);
        } else {
            MLog.warn(TAG, "onUploadFail context = " + context);
        }
    }

    @CoreEvent(IReportClient.class)
    public void onReport(int errorCode, Map<String, String> extraParam) {
        if (extraParam != null && extraParam.size() > 0 && extraParam.containsKey(CONTEXT_KEY)) {
            // An errorCode of 0 reports success and 1 is forwarded as a failure. For any other
            // code the listener is not called.
            if (errorCode == 0) {
                notifyReportSuccess();
            } else if (errorCode == 1) {
                notifyResult(1);
            }
        } else {
            MLog.warn(TAG, "onReport extendInfo =" + extraParam);
        }
    }
}
