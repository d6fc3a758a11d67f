/*
 * Gathers recent IM texts exchanged with a reported user, uploads the report image, and submits
 * the report through ProfileCoreImpl. The steps run strictly in sequence through callbacks.
 * reportUser clears both text lists. querySentMsgs fills sentMsgTexts, and its callback calls
 * queryReceivedMsgs. That callback starts the upload, and either upload outcome calls sendReport.
 * The two list fields are the only state carried between steps.
 */
package com.yy.peiwan.profile;

import com.yy.common.http.base.ResponseErrorListener;
import com.yy.common.http.base.ResponseListener;
import com.yy.common.mLog.MLog;
import com.yy.common.util.FP;
import com.yy.core.auth.AuthCore;
import com.yy.core.beardb.bean.Im1v1MsgInfo;
import com.yy.core.im.core.ImAudioAndImageUpload;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.profile.ReportCoreImpl;
import com.yy.core.uploadmedia.UrlGenerator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 *  目的：收集与被举报人的IM消息记录，上传举报图片后提交举报。
 *  如果图片上传失败，也要上报。
 */
public class ReportManager {

    private static final String TAG = ReportManager.class.getSimpleName();

    /**
     * Created on the first getInstance call and reused for every report after that.
     */
    private static ReportManager instance;

    /**
     * Stays null unless the received query returns at least one message of the requested type;
     * sendReport treats null like an empty list.
     */
    private List<String> receivedMsgTexts; // 被举报人发来的消息
    private List<String> sentMsgTexts; // 自己发出的信息

    public void init() {

    }

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                instance = new ReportManager();
            }
        }
        return instance;
    }

    /**
     * The message queries run first; the image upload starts after the received-messages query
     * returns, and the report is sent from the upload callback with the collected message lists.
     */
    public void reportUser(final long uid, final String reportType, String filePath) {
        // Clearing both lists first keeps a previous report's texts out of this one when a query
        // now returns nothing.
        receivedMsgTexts = null;
        sentMsgTexts = null;
        querySentMsgs(uid, reportType, filePath);
    }

    /**
     * 发送举报接口
     */
    public void sendReport(long uid, String reportType, String imageId, List<String> firstImMsgs, List<String> secondImMsgs) {
        JSONArray firstJsonArray = new JSONArray();
        JSONArray secondJsonArray = new JSONArray();
        if (null != firstImMsgs && firstImMsgs.size() > 0) {
            for (String msg : firstImMsgs) {
                firstJsonArray.put(msg);
            }
        }
        if (null != secondImMsgs && secondImMsgs.size() > 0) {
            for (String msg : secondImMsgs) {
                secondJsonArray.put(msg);
            }
        }
        ProfileCoreImpl.getInstance().savePeiCategories(AuthCore.getInstance().getUid(), uid, reportType, imageId, firstJsonArray, secondJsonArray);
    }

    /**
     * Runs only after both queries have finished, so the callbacks read the lists as the queries
     * left them.
     */
    private void uploadImageAndReport(final long uid, final String reportType, String filePath) {
        new ImAudioAndImageUpload(filePath, UrlGenerator.MediaType.IMAGE,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MLog.info(TAG, "internalUploadAndSendImageMsg response = " + response);
                        // The upload response string is passed as the image id; on failure an
                        // empty string is passed instead.
                        sendReport(uid, reportType, response, receivedMsgTexts, sentMsgTexts);
                    }
                }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(Exception e) {
                MLog.info(TAG, "internalUploadAndSendImageMsg error = " + e.getMessage());
                sendReport(uid, reportType, "", receivedMsgTexts, sentMsgTexts);
            }
        }, null).start();
    }

    /**
     * 查询被举报人发给我的消息。
     */
    private void queryReceivedMsgs(final long uid, final String reportType,
                                   final String filePath) {
        // Uses the same 15 as the sent query but asks for type 65. The listener continues the
        // chain whatever the result.
        ReportCoreImpl.getInstance().queryImMessages(uid, 15, 65, new ReportCoreImpl.QueryListener() {
            @Override
            public void onMsgsQueried(long _tsOlder, int _type, List<Im1v1MsgInfo> _List1v1msg) {
                MLog.debug(TAG, "query1v1MsgBeforeReport TYPE_RECEIVE  type : " + _type + ", list size : " + FP.size(_List1v1msg));
                // Texts are kept only when the callback type is 65, the type requested. A null or
                // empty result leaves the list null, so no received texts are sent.
                if (_type == 65 && _List1v1msg != null && _List1v1msg.size() > 0) {
                    receivedMsgTexts = new ArrayList<>();
                    for (Im1v1MsgInfo msg : _List1v1msg) {
                        receivedMsgTexts.add(msg.msgText);
                    }
                }
                uploadImageAndReport(uid, reportType, filePath);
            }
        });
    }

    /**
     * 查询自己发送给被举报人的消息，之后再查询收到的消息
     */
    private void querySentMsgs(final long uid, final String reportType, final String filePath) {
        ReportCoreImpl.getInstance().queryImMessages(uid, 15, 64, new ReportCoreImpl.QueryListener() {
            @Override
            public void onMsgsQueried(long _tsOlder, int _type, List<Im1v1MsgInfo> _List1v1msg) {
                MLog.debug(TAG, "query1v1MsgBeforeReport TYPE_SEND type : " + _type + ", list size : " + FP.size(_List1v1msg));
                if (_type == 64 && _List1v1msg != null && _List1v1msg.size() > 0) {
                    sentMsgTexts = new ArrayList<>();
                    for (Im1v1MsgInfo msg : _List1v1msg) {
                        sentMsgTexts.add(msg.msgText);
                    }
                }

                // Called unconditionally, so an empty or mismatched result still moves on to the
                // received query and then the upload.
                queryReceivedMsgs(uid, reportType, filePath);
            }
        });
    }
}
