/*
 * Implements each task data source request the same way: take the shared MelonApi from HttpUtils,
 * call the matching endpoint, apply observableIoToMain so the call runs on the io scheduler and
 * results land on the main thread, and subscribe a CustomObserver wrapping the caller's listener.
 * Nothing is returned and nothing keeps the Disposable, so a request cannot be cancelled from
 * here. The class is a lazily created singleton.
 */
package com.garvato.core.server.impl;

import com.garvato.core.bean.ActyBannerResult;
import com.garvato.core.bean.ApprenticeGetRedEnvelopeResult;
import com.garvato.core.bean.ApprenticeListPage;
import com.garvato.core.bean.BindStatusResult;
import com.garvato.core.bean.FillInvitationCodeResult;
import com.garvato.core.bean.GrantRedResult;
import com.garvato.core.bean.HttpResult;
import com.garvato.core.bean.MasterApprenticeRelationship;
import com.garvato.core.bean.MasterInfoResult;
import com.garvato.core.bean.MelonCoinRecordResult;
import com.garvato.core.bean.SignRecordResult;
import com.garvato.core.bean.TaskListResult;
import com.garvato.core.bean.TaskReportResult;
import com.garvato.core.bean.TaskRewardResult;
import com.garvato.core.bean.WalletRemainResult;
import com.garvato.core.bean.WithdrawRecordResult;
import com.garvato.core.bean.WithdrawStatusResult;
import com.garvato.core.messagenotifycenter.templetmessage.MelonMsgListResult;
import com.garvato.core.messagenotifycenter.templetmessage.MelonReportResult;
import com.garvato.core.server.base.CustomObserver;
import com.garvato.core.server.base.DataCallBack;
import com.garvato.core.server.base.HttpUtils;
import com.garvato.core.server.base.ITaskDataSource;
import com.garvato.core.server.base.RxUtil;

/**
 * 任务数据源接口实现
 */
public class TaskDataSourceImpl implements ITaskDataSource {

    private static TaskDataSourceImpl instance;

    /**
     * Private so the holder's INSTANCE stays the only instance.
     */
    private TaskDataSourceImpl() {
    }

    /**
     * The JVM initializes this holder once, on the first getInstance call, so concurrent first
     * calls all get the same object without locking.
     */
    private static class SingletonHolder {
        private static final TaskDataSourceImpl INSTANCE = new TaskDataSourceImpl();
    }

    public static final TaskDataSourceImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void fetchWalletRemain(DataCallBack<WalletRemainResult> listener) {
        // getApi() builds the client synchronously here on first use, so a build failure such as a
        // malformed base URL throws to this caller instead of reaching the listener.
        HttpUtils.getInstance().getApi().getWalletRemain().compose(RxUtil.observableIoToMain())
                .subscribe(new CustomObserver<WalletRemainResult>(listener));
    }

    @Override
    public void fetchWithdrawStatus(String flowId, DataCallBack<WithdrawStatusResult> listener) {
        // flowId goes to MelonApi as is; no null or empty check happens at this layer.
        HttpUtils.getInstance().getApi().getWithdrawStatus(flowId).compose(RxUtil.observableIoToMain())
                .subscribe(new CustomObserver<WithdrawStatusResult>(listener));
    }

    @Override
    public void fetchWithdrawRecord(long pageNo, long pageSize, DataCallBack<WithdrawRecordResult> listener) {
        // Paging values pass through unchecked, so pageNo 0 or a negative pageSize reaches the API
        // unchanged.
        HttpUtils.getInstance().getApi().getWithdrawRecord(pageNo, pageSize).compose(RxUtil.observableIoToMain())
                .subscribe(new CustomObserver<WithdrawRecordResult>(listener));

    }

    @Override
    public void fetchMelonCoinRecord(long pageNo, long pageSize, DataCallBack<MelonCoinRecordResult> listener) {

        // Differs from fetchWithdrawRecord only in the endpoint and result type; paging is
        // forwarded the same way.
        HttpUtils.getInstance().getApi().getMelonCoinRecord(pageNo, pageSize).compose(RxUtil.observableIoToMain())
                .subscribe(new CustomObserver<MelonCoinRecordResult>(listener));

    }

    @Override
    public void fetchSignRecord(String yearMonth, DataCallBack<SignRecordResult> listener) {
        // yearMonth is forwarded verbatim; any format rule lives in MelonApi or the server, not
        // here.
        HttpUtils.getInstance().getApi().getSignRecord(yearMonth).compose(RxUtil.observableIoToMain())
                .subscribe(new CustomObserver<SignRecordResult>(listener));

    }

    @Override
    public void signIn(DataCallBack<HttpResult> listener) {
        // A sign-in answer with ret 1 reaches the listener as onFailure with message "1", not as
        // onSuccess.
        HttpUtils.getInstance().getApi().sign().compose(RxUtil.observableIoToMain())
                .subscribe(new CustomObserver<HttpResult>(listener));
    }

    @Override
    public void fetchMasterInfo(String uid, DataCallBack<MasterInfoResult> listener) {
        // The MasterInfoResult is handed to onSuccess only when its ret is 0; otherwise its body
        // is dropped and only the code is passed on.
        HttpUtils.getInstance().getApi().getMasterInfo(uid).compose(RxUtil.observableIoToMain())
                .subscribe(new CustomObserver<MasterInfoResult>(listener));

    }

    @Override
    public void submitInvitationCode(String invitationCode, DataCallBack<FillInvitationCodeResult> listener) {
        // Subscribing here is what sends the request; compose alone would not start it.
        HttpUtils.getInstance().getApi().postInvitationCode(invitationCode).compose(RxUtil.observableIoToMain())
                .subscribe(new CustomObserver<FillInvitationCodeResult>(listener));
    }

    @Override
    public void fetchTaskList(String category, DataCallBack<TaskListResult> listener) {
        // category is passed through; on ret 0 the listener receives the whole TaskListResult,
        // including its ret field.
        HttpUtils.getInstance().getApi().getTaskList(category).compose(RxUtil.observableIoToMain())
                .subscribe(new CustomObserver<TaskListResult>(listener));
    }

    @Override
    public void fetchTaskReward(int taskId, DataCallBack<TaskRewardResult> listener) {
        // onNext runs on the main thread, so the listener must not block; a slow onSuccess delays
        // other main-thread work.
        HttpUtils.getInstance().getApi().getTaskReward(taskId).compose(RxUtil.observableIoToMain())
                .subscribe(new CustomObserver<TaskRewardResult>(listener));
    }

    @Override
    public void reportTask2(int taskId, long targetValue, DataCallBack<TaskReportResult> listener) {
        // Implements reportTask2 through MelonApi.reportTask, passing taskId and targetValue in
        // the same order.
        HttpUtils.getInstance().getApi().reportTask(taskId, targetValue).compose(RxUtil.observableIoToMain())
                .subscribe(new CustomObserver<TaskReportResult>(listener));
    }

    @Override
    public void fetchChshWithdrawVerifyCode(DataCallBack<HttpResult> listener) {
        // Network errors reach CustomObserver.onError, which logs them under the tag "onError"
        // before calling onFailure.
        HttpUtils.getInstance().getApi().getChshWithdrawVerifyCode().compose(RxUtil.observableIoToMain())
                .subscribe(new CustomObserver<HttpResult>(listener));
    }

    @Override
    public void fetchBindStatus(DataCallBack<BindStatusResult> listener) {
        // Each call starts a new request; repeated calls are not merged, so two quick calls give
        // two onSuccess or onFailure calls.
        HttpUtils.getInstance().getApi().getBindStatus().compose(RxUtil.observableIoToMain())
                .subscribe(new CustomObserver<BindStatusResult>(listener));
    }

    @Override
    public void bindPhone2(String code, DataCallBack<BindStatusResult> listener) {
        HttpUtils.getInstance().getApi().bindPhone(code).compose(RxUtil.observableIoToMain())
                .subscribe(new CustomObserver<BindStatusResult>(listener));
    }

    @Override
    public void bindAlipay2(String alipayAccount, String name, DataCallBack<HttpResult> listener) {
        // Argument order is kept as alipayAccount, then name, when forwarded to
        // MelonApi.bindAlipay.
        HttpUtils.getInstance().getApi().bindAlipay(alipayAccount, name).compose(RxUtil.observableIoToMain())
                .subscribe(new CustomObserver<HttpResult>(listener));
    }

    @Override
    public void requestWithdraw2(int amountFen, String chshToken, String chshSmsCode, DataCallBack<HttpResult> listener) {
        // amountFen, chshToken and chshSmsCode are forwarded in that order; amountFen 100 reaches
        // MelonApi.requestWithdraw as 100, with no conversion.
        HttpUtils.getInstance().getApi().requestWithdraw(amountFen, chshToken, chshSmsCode).compose(RxUtil.observableIoToMain())
                .subscribe(new CustomObserver<HttpResult>(listener));
    }

    @Override
    public void fetchApprenticeRedEnvelope(DataCallBack<ApprenticeGetRedEnvelopeResult> listener) {
        // A timeout, such as no reply within the 20 s read limit, reaches the listener as
        // onFailure through onError.
        HttpUtils.getInstance().getApi().apprenticeGetRedEnvelope().compose(RxUtil.observableIoToMain())
                .subscribe(new CustomObserver<ApprenticeGetRedEnvelopeResult>(listener));

    }

    @Override
    public void fetchMasterApprenticeRelationship(String uid, DataCallBack<MasterApprenticeRelationship> listener) {
        // uid is forwarded unchanged, as in fetchMasterInfo; the two endpoints return different
        // result types.
        HttpUtils.getInstance().getApi().getMasterApprenticeRelationship(uid).compose(RxUtil.observableIoToMain())
                .subscribe(new CustomObserver<MasterApprenticeRelationship>(listener));
    }

    @Override
    public void fetchApprenticeListPage(String sortType, String requestId, String cookie, DataCallBack<ApprenticeListPage> listener) {
        // cookie travels as an ordinary argument to getApprenticeListPage; this class neither
        // reads nor stores it.
        HttpUtils.getInstance().getApi().getApprenticeListPage(sortType, requestId, cookie).compose(RxUtil.observableIoToMain())
                .subscribe(new CustomObserver<ApprenticeListPage>(listener));
    }

    @Override
    public void grantRedEnvelope2(String redCode, DataCallBack<GrantRedResult> listener) {
        // Each call creates a fresh CustomObserver, so listeners from separate calls never share
        // state.
        HttpUtils.getInstance().getApi().grantRedEnvelope(redCode).compose(RxUtil.observableIoToMain())
                .subscribe(new CustomObserver<GrantRedResult>(listener));
    }

    @Override
    public void fetchMsgList(int pageNo, int pageSize, DataCallBack<MelonMsgListResult> listener) {
        // listener is not checked for null here; CustomObserver first dereferences it when a
        // result or error arrives.
        HttpUtils.getInstance().getApi().getMsgList(pageNo, pageSize).compose(RxUtil.observableIoToMain())
                .subscribe(new CustomObserver<MelonMsgListResult>(listener));
    }

    @Override
    public void reportUser2(String uid, String withdrawUid, DataCallBack<MelonReportResult> listener) {
        // uid and withdrawUid are both Strings and forwarded positionally to MelonApi.reportUser.
        HttpUtils.getInstance().getApi().reportUser(uid, withdrawUid).compose(RxUtil.observableIoToMain())
                .subscribe(new CustomObserver<MelonReportResult>(listener));

    }

    @Override
    public void fetchBannerList(DataCallBack<ActyBannerResult> listener) {
        // Same pipeline with no arguments; the ActyBannerResult or failure arrives on the main
        // thread.
        HttpUtils.getInstance().getApi().getBannerList().compose(RxUtil.observableIoToMain())
                .subscribe(new CustomObserver<ActyBannerResult>(listener));

    }

}
