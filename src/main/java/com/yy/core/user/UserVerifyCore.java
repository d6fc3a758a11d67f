/*
 * Tracks users' certificate verification status. Requests go out through the default EntCore with
 * a retry policy, and responses come back into onReceive. onReceive fills a static uid-to-status
 * cache from certificate responses and notifies IUserVerifyNotify observers once per status entry;
 * real-name responses are only forwarded, never cached. queryVerifyStatus and getVerifyStatus read
 * that cache, so they have data only after a FindCertificateStatusRsp for the uid has been
 * handled. Creating the instance subscribes it to NotificationCenter and registers the protocol
 * classes with ProtosMapper.
 */
package com.yy.core.user;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.auth.IAuthNotify;
import com.yy.core.user.bean.UserVerifyProtocol;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.core.yyp.impl.EntCoreManager;
import com.yy.core.yyp.retry.DefaultEntRetryPolicy;
import com.yy.mobile.yyprotocol.core.Uint64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserVerifyCore implements IUserVerifyCore {
    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls still yield a
     * single instance.
     */
    private static IUserVerifyCore instance;
    public static synchronized IUserVerifyCore getInstance(){
        if(instance == null)
        {
            instance = new UserVerifyCore();
        }
        return instance;
    }
    /**
     * Static, so it is shared by every instance, including any made through the public
     * constructor; it holds the last certificate status seen per uid.
     */
    private static HashMap<Long,Integer> statusCache = new HashMap<>();
    public UserVerifyCore(){
        NotificationCenter.INSTANCE.addObserver(this);
        UserVerifyProtocol.registerProtocols();
    }
    @CoreEvent(IAuthNotify.class)
    public void onReceive(IEntProtocol iEntProtocol) {
        // Messages are routed by max type first, then by min type; anything else is ignored.
        if (iEntProtocol.getMaxType().equals(UserVerifyProtocol.MsgMaxType.USER_VERIFY)) {
            if (iEntProtocol.getMinType().equals(UserVerifyProtocol.FindCertificateStatusRsp.MIN_TYPE)) {
                MLog.info(this, "FindCertificateStatusRsp " + iEntProtocol);
                UserVerifyProtocol.FindCertificateStatusRsp rspPro = (UserVerifyProtocol.FindCertificateStatusRsp) iEntProtocol;
                if (rspPro.statuses != null && rspPro.statuses.size() > 0) {
                    for (UserVerifyProtocol.CertificateStatus temp : rspPro.statuses) {
                        if (statusCache != null) {
                            statusCache.put(temp.uid.longValue(), temp.status.intValue());
                        }
                        // Each entry gets its own callback, and all of them carry the response's
                        // single errCode; a null or empty status list produces no callback even
                        // when errCode is non-zero.
                        NotificationCenter.INSTANCE.getObserver(IUserVerifyNotify.class).onRequestVerifyStatus(rspPro.errCode.intValue(), temp.uid.longValue(), temp.status.intValue());
                    }
                }
            } else if(iEntProtocol.getMinType().equals(UserVerifyProtocol.FindRealNameCertificateStatusRsp.MIN_TYPE)) {
                MLog.info(this, "FindRealNameCertificateStatusRsp " + iEntProtocol);
                UserVerifyProtocol.FindRealNameCertificateStatusRsp rspPro = (UserVerifyProtocol.FindRealNameCertificateStatusRsp) iEntProtocol;
                if (rspPro.statuses != null && rspPro.statuses.size() > 0) {
                    for (UserVerifyProtocol.CertificateStatus temp : rspPro.statuses) {
                        // Real-name statuses are not written to statusCache, so getVerifyStatus
                        // never reflects them.
                        NotificationCenter.INSTANCE.getObserver(IUserVerifyNotify.class).onRequestRealNameVerifyStatus(rspPro.errCode.intValue(), temp.uid.longValue(), temp.status.intValue());
                    }
                }
            }
        }
    }
    @Override
    public void requestCertificateStatus(long uid){
        UserVerifyProtocol.FindCertificateStatusReq req = new UserVerifyProtocol.FindCertificateStatusReq();
        List<Uint64> vuids = new ArrayList<>();
        // The wire request carries a list of uids, so the single uid is wrapped in a one-element
        // list.
        vuids.add(Uint64.toUInt(uid));
        req.vuids = vuids;
        // A new retry policy object is built for every send.
        EntCoreManager.getDefaultCore().sendProtocolWithRetry(req,new DefaultEntRetryPolicy(5000,2,0.5f));
    }
    @Override
    public void requestRealNameCertificateStatus(long uid) {
        UserVerifyProtocol.FindRealNameCertificateStatusReq req = new UserVerifyProtocol.FindRealNameCertificateStatusReq();
        List<Uint64> vuids = new ArrayList<>();
        vuids.add(Uint64.toUInt(uid));
        req.vuids = vuids;
        EntCoreManager.getDefaultCore().sendProtocolWithRetry(req,new DefaultEntRetryPolicy(5000,2,0.5f));
        // Only report a cached status; an uncached uid has nothing to report yet
        Integer cached = statusCache.get(uid);
        if (cached != null) {
            // The cached value is the plain certificate status, reported through
            // onRequestVerifyStatus with errCode 0, not through the real-name callback.
            NotificationCenter.INSTANCE.getObserver(IUserVerifyNotify.class).onRequestVerifyStatus(0, uid, cached);
        }
    }
    @Override
    public void queryVerifyStatus(long uid ,boolean isAnchor){
        // Only anchors may be answered from the cache, for example with no network call when uid
        // 42 is cached; non-anchors, or uncached uids, always trigger a fresh request.
        if(isAnchor && statusCache != null && statusCache.size() > 0 && statusCache.get(uid) != null){
            NotificationCenter.INSTANCE.getObserver(IUserVerifyNotify.class).onRequestVerifyStatus(0, uid, statusCache.get(uid));
        } else {
            requestCertificateStatus(uid);
        }
    }
    @Override
    public int getVerifyStatus(long uid){
        if(statusCache != null && statusCache.size() > 0 && statusCache.get(uid) != null){
            return statusCache.get(uid);
        }
        // -1 means no certificate response has been cached for this uid yet.
        return -1;
    }

}
