/*
 * Declares the HTTP endpoints as a Retrofit interface; Retrofit turns each method into a GET
 * request against the base URL set in BaseDataRepository and decodes the JSON body into the
 * declared result type. Every call is a GET with its arguments sent as query parameters named by
 * @Query, including calls that change server state such as signing in, binding accounts or
 * requesting a withdrawal. Each method returns an RxJava Observable, so the request runs only when
 * it is subscribed. Several paths are declared twice with different parameters or result types,
 * which lets callers choose which query keys are sent or how the same reply is decoded.
 */
package com.garvato.core.server;

import com.yy.common.util.DontProguardClass;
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

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

@DontProguardClass
public interface MelonApi {
    public final static String APIVERSION = "A1";

    /**
     * Paths begin with '/', so Retrofit resolves them from the host root and drops any path part
     * of melonApiBaseUrl; a base ending in /api/ would give /wallet/get_balance, not
     * /api/wallet/get_balance.
     */
    @GET(value = "/wallet/get_balance")
    public Observable<WalletRemainResult> getWalletRemain();

    /**
     * Two overloads share this path, and Java picks between them by argument type: long arguments
     * give the start/end form, int arguments give the paging form.
     */
    @GET(value = "/wallet/get_withdraw_records")
    public Observable<WithdrawRecordResult> getWithdrawRecord(@Query(value = "start") long start, @Query(value = "end") long end);

    @GET(value = "/wallet/get_withdraw_records")
    public Observable<WithdrawRecordResult> getWithdrawRecord(@Query(value = "pageSize") int pageSize, @Query(value = "pageIndex") int pageIndex);

    @GET(value = "/wallet/get_withdraw_status")
    public Observable<WithdrawStatusResult> getWithdrawStatus(@Query(value = "version") String version);

    @GET(value = "/wallet/get_gb_records")
    public Observable<MelonCoinRecordResult> getMelonCoinRecord(@Query(value = "start") long start, @Query(value = "end") long end);

    @GET(value = "/wallet/get_gb_records")
    public Observable<MelonCoinRecordResult> getMelonCoinRecord(@Query(value = "pageSize") int pageSize, @Query(value = "pageIndex") int pageIndex);

    @GET(value = "/logic/signin/get_sign_record")
    public Observable<SignRecordResult> getSignRecord(@Query(value = "version") String version);

    @GET(value = "/logic/signin/sign")
    public Observable<HttpResult> sign();

    /**
     * pageSize and pageIndex are Strings here, unlike the int paging queries above; Retrofit sends
     * them as given and leaves out any parameter whose value is null.
     */
    @GET(value = "/relation/student")
    public Observable<ApprenticeListPage> getApprenticeListPage(@Query(value = "sort") String sort, @Query(value = "pageSize") String pageSize, @Query(value = "pageIndex") String pageIndex);

    /**
     * Same /relation/info path as the next method; only the Gson target type differs.
     */
    @GET(value = "/relation/info")
    public Observable<MasterApprenticeRelationship> getMasterApprenticeRelationship(@Query(value = "version") String version);

    @GET(value = "/relation/info")
    public Observable<MasterInfoResult> getMasterInfo(@Query(value = "version") String version);

    @GET(value = "/relation/obtain_red")
    public Observable<ApprenticeGetRedEnvelopeResult> apprenticeGetRedEnvelope();

    @GET(value = "/relation/grant_red")
    public Observable<GrantRedResult> grantRedEnvelope(@Query(value = "suid") String suid);

    @GET(value = "/relation/fill_invite")
    public Observable<FillInvitationCodeResult> postInvitationCode(@Query(value = "code") String code);

    @GET(value = "/logic/send_verify")
    public Observable<HttpResult> getChshWithdrawVerifyCode();

    @GET(value = "/logic/user/get_bind_status")
    public Observable<BindStatusResult> getBindStatus();

    @GET(value = "/logic/user/phone")
    public Observable<BindStatusResult> bindPhone(@Query(value = "phone") String phone);

    @GET(value = "/logic/user/alipay")
    public Observable<HttpResult> bindAlipay(@Query(value = "alipay") String alipay, @Query(value = "verify") String verify);

    @GET(value = "/wallet/request_withdraw")
    public Observable<HttpResult> requestWithdraw(@Query(value = "cash") int cash, @Query(value = "verify") String verify, @Query(value = "channel") String channel);

    @GET(value = "/activity/list")
    public Observable<ActyBannerResult> getBannerList();

    @GET(value = "/task/get_reward")
    public Observable<TaskRewardResult> getTaskReward(@Query(value = "taskId") int taskId);

    @GET(value = "/task/list")
    public Observable<TaskListResult> getTaskList(@Query(value = "version") String version);

    /**
     * The Java parameter exprTime is sent under the query key vid.
     */
    @GET(value = "/task/report_event")
    public Observable<TaskReportResult> reportTask(@Query(value = "taskId") int taskId, @Query(value = "vid") long exprTime);

    /**
     * begin and limit are forwarded as given; no range checks are made on this side.
     */
    @GET(value = "/push/msg_list")
    public Observable<MelonMsgListResult> getMsgList(@Query(value = "begin") int begin, @Query(value = "limit") int limit);

    @GET(value = "/push/report_user")
    public Observable<MelonReportResult> reportUser(@Query(value = "action") String action, @Query(value = "msgids") String msgids);


}
