/*
 * Gives callers one shared entry point for the task, wallet, withdrawal, sign-in, apprentice,
 * message and banner requests of ITaskDataSource. Each call is forwarded, with its arguments and
 * callback unchanged, to the TaskDataSourceImpl singleton. Results reach the caller only through
 * the DataCallBack it passes in. This class adds no caching, checking or threading of its own, so
 * any change to how a request behaves has to be made in the data source.
 */
package com.garvato.core.server.repository;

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
import com.garvato.core.server.base.DataCallBack;
import com.garvato.core.server.base.ITaskDataSource;
import com.garvato.core.server.impl.TaskDataSourceImpl;

public class TaskRepository implements ITaskDataSource {
    private static TaskRepository sInstance = null;
    /**
     * Set once, when the single instance is built, and never reassigned here. Every forwarded call
     * below therefore goes to the same TaskDataSourceImpl object, and swapping the backing source
     * means changing only this field.
     */
    private TaskDataSourceImpl dataSource = TaskDataSourceImpl.getInstance();

    private TaskRepository() {
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and so builds the instance, only on the
     * first getInstance call. Class initialization is thread-safe, so no locking is needed.
     */
    private static class SingletonHolder {
        private static final TaskRepository instance = new TaskRepository();
    }

    /**
     * Always returns the same object; the private constructor keeps other code from creating a
     * second one.
     */
    public static final TaskRepository getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * The callback is handed on as is, so whether it runs on the calling thread or another one is
     * decided by the data source, not here.
     */
    @Override
    public void fetchWalletRemain(DataCallBack<WalletRemainResult> callBack) {
        dataSource.fetchWalletRemain(callBack);
    }

    @Override
    public void fetchWithdrawStatus(String account, DataCallBack<WithdrawStatusResult> callBack) {
        dataSource.fetchWithdrawStatus(account, callBack);
    }

    /**
     * Paging values pass through as given. Nothing here checks their range, so a zero or negative
     * page reaches the data source unchanged.
     */
    @Override
    public void fetchWithdrawRecord(long page, long pageSize, DataCallBack<WithdrawRecordResult> callBack) {
        dataSource.fetchWithdrawRecord(page, pageSize, callBack);
    }

    @Override
    public void fetchMelonCoinRecord(long page, long pageSize, DataCallBack<MelonCoinRecordResult> callBack) {
        dataSource.fetchMelonCoinRecord(page, pageSize, callBack);
    }

    @Override
    public void fetchSignRecord(String account, DataCallBack<SignRecordResult> callBack) {
        dataSource.fetchSignRecord(account, callBack);
    }

    @Override
    public void signIn(DataCallBack<HttpResult> callBack) {
        dataSource.signIn(callBack);
    }

    @Override
    public void fetchMasterInfo(String account, DataCallBack<MasterInfoResult> callBack) {
        dataSource.fetchMasterInfo(account, callBack);
    }

    @Override
    public void submitInvitationCode(String invitationCode, DataCallBack<FillInvitationCodeResult> callBack) {
        dataSource.submitInvitationCode(invitationCode, callBack);
    }

    @Override
    public void fetchTaskList(String account, DataCallBack<TaskListResult> callBack) {
        dataSource.fetchTaskList(account, callBack);
    }

    @Override
    public void fetchTaskReward(int taskId, DataCallBack<TaskRewardResult> callBack) {
        dataSource.fetchTaskReward(taskId, callBack);
    }

    /**
     * taskId and passTime are forwarded in the same order and type they arrive in; no conversion
     * happens on the way.
     */
    @Override
    public void reportTask2(int taskId, long passTime, DataCallBack<TaskReportResult> callBack) {
        dataSource.reportTask2(taskId, passTime, callBack);
    }

    @Override
    public void fetchChshWithdrawVerifyCode(DataCallBack<HttpResult> callBack) {
        dataSource.fetchChshWithdrawVerifyCode(callBack);
    }

    @Override
    public void fetchBindStatus(DataCallBack<BindStatusResult> callBack) {
        dataSource.fetchBindStatus(callBack);
    }

    @Override
    public void bindPhone2(String phoneNumber, DataCallBack<BindStatusResult> callBack) {
        dataSource.bindPhone2(phoneNumber, callBack);
    }

    @Override
    public void bindAlipay2(String aliAccount, String aliName, DataCallBack<HttpResult> callBack) {
        dataSource.bindAlipay2(aliAccount, aliName, callBack);
    }

    /**
     * The withdrawal type and Alipay account details travel together in one call. This method does
     * not compare them with what was stored through bindAlipay2.
     */
    @Override
    public void requestWithdraw2(int type, String aliAccount, String aliName, DataCallBack<HttpResult> callBack) {
        dataSource.requestWithdraw2(type, aliAccount, aliName, callBack);
    }

    @Override
    public void fetchApprenticeRedEnvelope(DataCallBack<ApprenticeGetRedEnvelopeResult> callBack) {
        dataSource.fetchApprenticeRedEnvelope(callBack);
    }

    @Override
    public void fetchMasterApprenticeRelationship(String apprentice, DataCallBack<MasterApprenticeRelationship> callBack) {
        dataSource.fetchMasterApprenticeRelationship(apprentice, callBack);
    }

    /**
     * Unlike the long and int paging parameters of the other list calls, page number and size
     * arrive here as strings and are passed on without parsing.
     */
    @Override
    public void fetchApprenticeListPage(String pageNo, String pageSize, String selectLabel, DataCallBack<ApprenticeListPage> callBack) {
        dataSource.fetchApprenticeListPage(pageNo, pageSize, selectLabel, callBack);
    }

    @Override
    public void grantRedEnvelope2(String token, DataCallBack<GrantRedResult> callBack) {
        dataSource.grantRedEnvelope2(token, callBack);
    }

    /**
     * Message paging uses int parameters rather than the long ones of the record calls, forwarded
     * in page, size order.
     */
    @Override
    public void fetchMsgList(int page, int size, DataCallBack<MelonMsgListResult> callBack) {
        dataSource.fetchMsgList(page,size,callBack);
    }

    @Override
    public void reportUser2(String account, String content, DataCallBack<MelonReportResult> callBack) {
        dataSource.reportUser2(account,content,callBack);
    }

    @Override
    public void fetchBannerList(DataCallBack<ActyBannerResult> callBack) {
        dataSource.fetchBannerList(callBack);
    }
}
