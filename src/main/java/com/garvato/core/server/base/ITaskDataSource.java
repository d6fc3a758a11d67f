/*
 * Declares the asynchronous requests of the task data source. Each method returns nothing and
 * reports through a DataCallBack typed to its response bean, so the caller learns the outcome only
 * from onSuccess or onFailure. TaskDataSourceImpl implements it by forwarding each call to
 * MelonApi.
 */
package com.garvato.core.server.base;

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

public interface ITaskDataSource {

    void fetchWalletRemain(DataCallBack<WalletRemainResult> listener);

    /*资金状态*/


    void fetchWithdrawStatus(String flowId, DataCallBack<WithdrawStatusResult> listener);

    /**
     * Paging arguments are long here and in fetchMelonCoinRecord, but int in fetchMsgList.
     */
    void fetchWithdrawRecord(long pageNo, long pageSize, DataCallBack<WithdrawRecordResult> listener);

    /*甜瓜币详情*/
    void fetchMelonCoinRecord(long pageNo, long pageSize, DataCallBack<MelonCoinRecordResult> listener);

    void fetchSignRecord(String yearMonth, DataCallBack<SignRecordResult> listener);

    /**
     * The HttpResult-typed methods (signIn, fetchChshWithdrawVerifyCode, bindAlipay2,
     * requestWithdraw2) deliver no typed payload; success only means ret was 0.
     */
    void signIn(DataCallBack<HttpResult> listener);

    /*出师任务*/
    void fetchMasterInfo(String uid, DataCallBack<MasterInfoResult> listener);

    void submitInvitationCode(String invitationCode, DataCallBack<FillInvitationCodeResult> listener);

    /*新任务*/
    void fetchTaskList(String category, DataCallBack<TaskListResult> listener);

    void fetchTaskReward(int taskId, DataCallBack<TaskRewardResult> listener);

    /**
     * taskId is an int and targetValue a long, so passing them in swapped order does not compile.
     */
    void reportTask2(int taskId, long targetValue, DataCallBack<TaskReportResult> listener);

    /*提现*/
    void fetchChshWithdrawVerifyCode(DataCallBack<HttpResult> listener);

    void fetchBindStatus(DataCallBack<BindStatusResult> listener);

    /**
     * bindPhone2 answers with the same BindStatusResult type as fetchBindStatus, so one
     * DataCallBack can serve both.
     */
    void bindPhone2(String code, DataCallBack<BindStatusResult> listener);

    /**
     * Both parameters are String, so the compiler won't catch account and name given in swapped
     * order.
     */
    void bindAlipay2(String alipayAccount, String name, DataCallBack<HttpResult> listener);

    /**
     * amountFen is a whole int; two String parameters follow in the order token, then SMS code.
     */
    void requestWithdraw2(int amountFen, String chshToken, String chshSmsCode, DataCallBack<HttpResult> listener);

    /*师徒盈利*/
    void fetchApprenticeRedEnvelope(DataCallBack<ApprenticeGetRedEnvelopeResult> listener);

    void fetchMasterApprenticeRelationship(String uid, DataCallBack<MasterApprenticeRelationship> listener);

    /**
     * All three are String and positional; the impl forwards them unchanged.
     */
    void fetchApprenticeListPage(String sortType, String requestId, String cookie, DataCallBack<ApprenticeListPage> listener);

    /*红包*/
    void grantRedEnvelope2(String redCode, DataCallBack<GrantRedResult> listener);

    /**
     * 模板消息列表
     */
    void fetchMsgList(int pageNo, int pageSize, DataCallBack<MelonMsgListResult> listener);


    void reportUser2(String uid, String withdrawUid, DataCallBack<MelonReportResult> listener);

    /**
     * 活动模块轮播接口
     */
    void fetchBannerList(DataCallBack<ActyBannerResult> listener);
}
