/*
 * Collects an order report from its screen: uploadImages sends each screenshot file through its
 * own upload task, gathers the returned URLs, and once every task has answered posts the order id,
 * the logged-in uid, the reason and the URL list as one report, while reportWithoutScreenshot
 * posts the same report with an empty list. setOrderItem and setReason must be called first,
 * because reportOrder sends nothing while the order item is null and sends whatever reason is
 * held. The outcome reaches the attached view on the Android main thread and, on success, the
 * IAppraiseNotify observers.
 */
package com.yy.peiwan.accounts.presenter;

import com.yy.common.http.HttpApiFactory;
import com.yy.common.http.base.ResponseErrorListener;
import com.yy.common.http.base.ResponseListener;
import com.yy.common.http.HttpResponseCallback;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.core.appraise.IAppraiseNotify;
import com.yy.core.auth.AuthCore;
import com.yy.core.common.CommonParam;
import com.yy.core.consts.UrlConstants;
import com.yy.core.ent.peiwan.protocols.QueryOrderResp;
import com.yy.core.im.core.ImAudioAndImageUpload;
import com.yy.core.order.IOrderService;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.uploadmedia.UrlGenerator;
import com.yy.peiwan.accounts.IReportOrderActivity;
import com.yy.peiwan.baseui.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 举报界面Presenter
 */
public class ReportOrderActivityPresenter extends BasePresenter<IReportOrderActivity> {

    public static String logTag = "ReportOrderActivityPresenter";
    /**
     * Order being reported; its order_id must parse as a long, since reportOrder converts it with
     * Long.parseLong.
     */
    private QueryOrderResp.QueryOrderItem orderItem;
    private String reason;
    /**
     * URLs returned by the finished uploads of the current batch, in completion order rather than
     * path order.
     */
    private List<String> uploadedUrls = new ArrayList<>();
    /**
     * Number of successes the batch waits for; each failed upload lowers it by one, so the batch
     * ends when the successes reach it.
     */
    private int pendingImageCount;
    /**
     * Set while a batch is outstanding, so a second uploadImages call is ignored instead of mixing
     * URLs from two batches.
     */
    private boolean uploading = false;

    public void setOrderItem(QueryOrderResp.QueryOrderItem orderItem) {
        this.orderItem = orderItem;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void uploadImages(List<String> originPathList) {
        if (uploading) {
            return;
        }

        // Shared state is reset before any task starts, so even the first callback sees the new
        // target count.
        uploading = true;
        uploadedUrls.clear();
        // Example with three paths: if all succeed, the third success makes size 3 >= 3 and
        // reports three URLs; if one fails, the count drops to 2 and the report goes out with two
        // URLs when the last of the three answers arrives. An empty list starts no task, so no
        // report is sent from here.
        pendingImageCount = originPathList.size();
        for (String originPath : originPathList) {
            uploadImage(originPath);
        }
    }

    public void uploadImage(String originPath) {
        ImAudioAndImageUpload httpTask = new ImAudioAndImageUpload(originPath, UrlGenerator.MediaType.IMAGE, new ResponseListener<String>() {
            @Override
            public void onResponse(String o) {
                MLog.info(logTag, "internalUploadAndSendImageMsg response = " + o);
                uploadedUrls.add(o);
                // Only the answer that brings the successes up to the expected count sends the
                // report; earlier answers just record their URL.
                if (uploadedUrls.size() >= pendingImageCount) {
                    uploading = false;
                    // 全部上传完成
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < uploadedUrls.size(); i++) {
                        jsonArray.put(uploadedUrls.get(i).toString());
                    }
                    reportOrder(jsonArray);
                }
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(Exception e) {
                MLog.info(logTag, "internalUploadAndSendImageMsg error = " + e.getMessage());
                // A failed image is dropped from the batch rather than failing the report; if
                // every image fails, the count reaches zero and the report goes out with an empty
                // screenshot array.
                pendingImageCount--;
                if (uploadedUrls.size() >= pendingImageCount) {
                    uploading = false;
                    // 全部上传完成
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < uploadedUrls.size(); i++) {
                        jsonArray.put(uploadedUrls.get(i).toString());
                    }
                    reportOrder(jsonArray);
                }
            }
        }, null);

        // The listeners above are the only place this upload's result is seen.
        httpTask.start();
    }


    public void reportWithoutScreenshot() {
        // Skips uploading and sends the report with an empty screenshot array, subject to the same
        // order-item check.
        reportOrder(new JSONArray());
    }

    private void reportOrder(JSONArray jsonArray) {
        // Without an order item nothing is sent and the view gets no callback.
        if (orderItem != null) {
            // commonParam only feeds the log line below; the request receives the same values as
            // separate arguments, plus the auth token.
            CommonParam commonParam = new CommonParam();
            commonParam.putLong("orderId", Long.parseLong(orderItem.order_id));
            commonParam.putLong("babyUid", AuthCore.getInstance().getUid());
            commonParam.putString("reason", reason);
            commonParam.putJsonArray("screenshot", jsonArray);

            MLog.info(logTag, "reportOrder url: " + UrlConstants.REPORT_ORDER_URL + commonParam.toQueryString());

            // The request runs on the io scheduler and its callbacks are delivered on the Android
            // main thread, where the view may be touched.
            HttpApiFactory.getInstance().create(IOrderService.class)
                    .submitOrderReport(UrlConstants.REPORT_ORDER_URL, Long.parseLong(orderItem.order_id), AuthCore.getInstance().getUid(), reason, jsonArray, AuthCore.getInstance().getToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpResponseCallback<BaseEntity>() {
                        @Override
                        public void onSuccess(BaseEntity entity) {
                            MLog.info(logTag, "==onResponse====" + entity);
                            // The view may have detached while the request was in flight; the
                            // result is then only logged.
                            if (getView() != null) {
                                if (entity != null) {
                                    if (entity.isSuccess()) {
                                        // Other parts of the app are notified of the new report
                                        // before the view shows the success text and is told the
                                        // report was submitted.
                                        NotificationCenter.INSTANCE.getObserver(IAppraiseNotify.class).reportOrderNotify();
                                        getView().showReportError("报备成功");
                                        getView().onReportSubmitted();
                                    } else {
                                        getView().showReportError("" + entity.msg);
                                    }
                                } else {
                                    getView().showReportError("报备失败");
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The base callback's own error handling runs first, then the generic
                            // failure text is shown.
                            super.onError(e);
                            MLog.info(logTag, "==onError====" + e);
                            if (getView() != null) {
                                getView().showReportError("报备失败");
                            }
                        }
                    });
        }
    }
}
