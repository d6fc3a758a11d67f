/*
 * Gathers a complaint's fields and sends them through AppraiseCoreImpl.submitReport once any
 * pictures are uploaded. init, setReportReason and setContactPhone fill the fields that sendReport
 * reads. requestUserInfo and onBatchPeiInfoRes fill the header about the person. uploadPics starts
 * one upload per path, and sendIfAllDone sends once every upload has answered. reportNotify passes
 * the server's answer to the view.
 */
package com.yy.peiwan.order.speedorder.presenter;

import com.yy.common.http.base.ResponseErrorListener;
import com.yy.common.http.base.ResponseListener;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.appraise.IAppraiseNotify;
import com.yy.core.appraise.impl.AppraiseCoreImpl;
import com.yy.core.auth.AuthCore;
import com.yy.core.im.core.ImAudioAndImageUpload;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.profile.bean.BatchPeiwanInfo;
import com.yy.core.profile.bean.PeiwanInfo;
import com.yy.core.profile.bean.PeiwanProfileInfo;
import com.yy.core.uploadmedia.UrlGenerator;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.order.speedorder.view.IReportActivity;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The complaint about a speed order: shows whom it is about, uploads the chosen pictures and then
 * sends the reason, the phone number and the pictures' urls; the result comes back as a toast and
 * a successful report closes the screen.
 */
public class ReportActivityPresenter extends BasePresenter<IReportActivity> {

    private static final String TAG = "ReportActivityPresenter";

    private long peipeiUid;
    private long orderId;
    /**
     * Start empty, so a report sent without them carries empty strings.
     */
    private String reason = "";
    private String phone = "";
    /**
     * uploadedUrls collects the successful uploads, pendingCount is the number of urls still
     * expected, and uploading blocks a second batch until the send.
     */
    private final List<String> uploadedUrls = new ArrayList<>();
    private int pendingCount;
    private boolean uploading;

    public void init(long peipeiUid, long orderId) {
        this.peipeiUid = peipeiUid;
        this.orderId = orderId;
    }

    public void setReportReason(String reason) {
        this.reason = reason;
    }

    public void setContactPhone(String phone) {
        this.phone = phone;
    }

    /** Shows the person at once if known, and asks for them; onBatchPeiInfoRes shows the answer. */
    public void requestUserInfo() {
        // Cached info may be null; showUser then shows nothing until the reply arrives.
        showUser(ProfileCoreImpl.getInstance().getPeiInfo(peipeiUid));
        ProfileCoreImpl.getInstance().requestPersonInfo(peipeiUid);
    }

    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onBatchPeiInfoRes(BatchPeiwanInfo batchPeiwanInfo) {
        // Replies that don't hold this person are skipped.
        if (batchPeiwanInfo != null && batchPeiwanInfo.data != null && batchPeiwanInfo.data.containsKey(peipeiUid)) {
            showUser(batchPeiwanInfo.data.get(peipeiUid));
        }
    }

    private void showUser(PeiwanInfo info) {
        if (info == null || view == null) {
            return;
        }
        PeiwanProfileInfo profile = new PeiwanProfileInfo();
        profile.birthday = info.birthday;
        // Only the birthday is copied, for getAge.
        int age = profile.getAge();
        // A missing sex and a negative age become empty strings.
        view.submitReport(info.attrAvatar, info.attrNick, info.sex != null ? info.sex : "", age >= 0 ? String.valueOf(age) : "");
    }

    /** Sends the report with no pictures. */
    public void submitReport() {
        sendReport(new JSONArray());
    }

    /** Uploads the pictures, then sends the report with the urls of those that went up. */
    public void uploadPics(List<String> paths) {
        // A call made while a batch is uploading is ignored.
        if (uploading) {
            return;
        }
        // With no pictures, the report is sent straight away with an empty list.
        if (paths == null || paths.isEmpty()) {
            submitReport();
            return;
        }
        uploading = true;
        uploadedUrls.clear();
        // Each failure lowers the target and each success adds a url, so the send fires when they
        // meet. With 3 paths and one failure, two urls meet a target of 2; if all fail, 0 meets 0
        // and the report goes out with no pictures.
        pendingCount = paths.size();
        for (String path : paths) {
            new ImAudioAndImageUpload(path, UrlGenerator.MediaType.IMAGE, new ResponseListener<String>() {
                @Override
                public void onResponse(String url) {
                    uploadedUrls.add(url);
                    sendIfAllDone();
                }
            }, new ResponseErrorListener() {
                @Override
                public void onErrorResponse(Exception e) {
                    MLog.info(TAG, "upload failed: " + e.getMessage());
                    pendingCount--;
                    sendIfAllDone();
                }
            }, null).start();
        }
    }

    private void sendIfAllDone() {
        if (uploading && uploadedUrls.size() >= pendingCount) {
            // Cleared before sending, so an answer arriving later can't send the report a second
            // time.
            uploading = false;
            JSONArray urls = new JSONArray();
            for (String url : uploadedUrls) {
                urls.put(url);
            }
            sendReport(urls);
        }
    }

    private void sendReport(JSONArray screenshots) {
        // The urls go as a JSON array string, which is "[]" when there are none.
        AppraiseCoreImpl.getInstance().submitReport(orderId, AuthCore.getInstance().getUid(), peipeiUid, reason, phone,
                screenshots.toString());
    }

    @CoreEvent(value = IAppraiseNotify.class, threadMode = ThreadMode.UI)
    public void reportNotify(int result, String msg) {
        if (view == null) {
            return;
        }
        // Success shows a fixed text and closes the screen; a failure shows the server's message,
        // or a default when the message is empty.
        view.showReportResult(result == 0 ? "投诉成功" : (msg != null && msg.length() > 0 ? msg : "投诉失败，请稍后重试"));
        if (result == 0) {
            view.closeReport();
        }
    }
}
