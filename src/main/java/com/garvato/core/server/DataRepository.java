/*
 * Gives app code one shared repository whose methods each forward to the matching MelonApi call
 * and wrap it with the base class's ret check. Every method returns a cold Observable: the HTTP
 * request is made only when a caller subscribes, and the caller chooses the schedulers, since none
 * are set here. A server reply whose ret is not 0 reaches the subscriber's onError as a
 * ServerException.
 */
package com.garvato.core.server;

import com.yy.common.util.DontProguardClass;
import com.garvato.core.bean.ActyBannerResult;
import com.garvato.core.bean.BindStatusResult;
import com.garvato.core.bean.FillInvitationCodeResult;
import com.garvato.core.bean.HttpResult;
import com.garvato.core.bean.MasterInfoResult;
import com.garvato.core.bean.MelonCoinRecordResult;
import com.garvato.core.bean.SignRecordResult;
import com.garvato.core.bean.WalletRemainResult;
import com.garvato.core.bean.WithdrawRecordResult;
import com.garvato.core.messagenotifycenter.templetmessage.MelonMsgListResult;
import com.garvato.core.messagenotifycenter.templetmessage.MelonReportResult;

import io.reactivex.Observable;

@DontProguardClass
public class DataRepository extends BaseDataRepository {

    /**
     * The lazy Singleton builds the repository, and with it the OkHttp client, on the first get()
     * call rather than when the class loads.
     */
    private static Singleton<DataRepository> sInstance = new Singleton<DataRepository>() {
        @Override
        protected DataRepository create() {
            return createRepository();
        }

        protected DataRepository createRepository() {
            return new DataRepository();
        }
    };


    public static DataRepository get() {
        return sInstance.getInstance();
    }

    /**
     * Private so that instances come only from get(); the base constructor does all the client
     * setup.
     */
    private DataRepository() {
    }

    public Observable<WalletRemainResult> getWalletRemain() {
        return wrapResultCheck(mMelonApi.getWalletRemain());
    }

    /**
     * Both overloads call the same endpoint: the long pair sends start and end query parameters,
     * and the int pair sends pageSize and pageIndex. Java picks the overload by argument types, so
     * passing int literals selects the paging version.
     */
    public Observable<WithdrawRecordResult> getWithdrawRecord(long start, long end) {
        return wrapResultCheck(mMelonApi.getWithdrawRecord(start, end));
    }

    public Observable<WithdrawRecordResult> getWithdrawRecord(int pageSize, int pageIndex) {
        return wrapResultCheck(mMelonApi.getWithdrawRecord(pageSize, pageIndex));
    }

    public Observable<MelonCoinRecordResult> getMelonCoinRecord(long start, long end) {
        return wrapResultCheck(mMelonApi.getMelonCoinRecord(start, end));
    }

    public Observable<MelonCoinRecordResult> getMelonCoinRecord(int pageSize, int pageIndex) {
        return wrapResultCheck(mMelonApi.getMelonCoinRecord(pageSize, pageIndex));
    }

    public Observable<SignRecordResult> getSignRecord(String version) {
        return wrapResultCheck(mMelonApi.getSignRecord(version));
    }

    public Observable<HttpResult> sign() {
        return wrapResultCheck(mMelonApi.sign());
    }

    public Observable<MasterInfoResult> getMasterInfo(String version) {
        return wrapResultCheck(mMelonApi.getMasterInfo(version));
    }

    public Observable<FillInvitationCodeResult> postInvitationCode(String code) {
        return wrapResultCheck(mMelonApi.postInvitationCode(code));
    }

    public Observable<HttpResult> getChshWithdrawVerifyCode() {
        return wrapResultCheck(mMelonApi.getChshWithdrawVerifyCode());
    }

    public Observable<BindStatusResult> getBindStatus() {
        return wrapResultCheck(mMelonApi.getBindStatus());
    }

    public Observable<BindStatusResult> bindPhone(String phone) {
        return wrapResultCheck(mMelonApi.bindPhone(phone));
    }

    public Observable<HttpResult> bindAlipay(String alipay, String verify) {
        return wrapResultCheck(mMelonApi.bindAlipay(alipay, verify));
    }

    /**
     * cash is sent as an int query value; verify and channel are passed through unchanged as query
     * strings.
     */
    public Observable<HttpResult> requestWithdraw(int cash, String verify, String channel) {
        return wrapResultCheck(mMelonApi.requestWithdraw(cash, verify, channel));
    }

    public Observable<ActyBannerResult> getBannerList() {
        return wrapResultCheck(mMelonApi.getBannerList());
    }

    /**
     * Same endpoint and arguments as getMsgList below, so both methods produce identical requests.
     */
    public Observable<MelonMsgListResult> getTaskMsgList(int begin, int limit) {
        return wrapResultCheck(mMelonApi.getMsgList(begin, limit));
    }

    public Observable<MelonReportResult> reportUser(String action, String msgids) {
        return wrapResultCheck(mMelonApi.reportUser(action, msgids));
    }

    public Observable<MelonMsgListResult> getMsgList(int begin, int limit) {
        return wrapResultCheck(mMelonApi.getMsgList(begin, limit));
    }
}
