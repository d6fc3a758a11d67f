/*
 * Bridges user-profile lookups between callers and the entertainment protocol channel: each
 * request method builds a UserInfoProtocol request keyed by a user id and sends it, and replies
 * later come back through onReceive, which picks the handler by service (max type) and command
 * (min type) and rebroadcasts the decoded fields to IUserInfoClient listeners. Requests and
 * replies are matched only by message type, so a caller learns of its result solely from the
 * client callback. Certificate-status replies also fill a static per-uid cache, which
 * requestVerifyStatus and getCachedVerifyStatus read before or instead of going to the network.
 */
package com.garvato.core.user;

import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.yy.core.yyp.retry.DefaultEntRetryPolicy;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.IEntCore;
import com.yy.core.yyp.base.IEntProtocol;
import com.garvato.core.user.UserInfoProtocol.CertificateStatus;
import com.garvato.core.user.UserInfoProtocol.FindCertificateStatusReq;
import com.garvato.core.user.UserInfoProtocol.FindCertificateStatusRsp;
import com.garvato.core.user.UserInfoProtocol.FindRealNameCertificateStatusReq;
import com.garvato.core.user.UserInfoProtocol.FindRealNameCertificateStatusRsp;
import com.garvato.core.user.UserInfoProtocol.GalleryInfoReq;
import com.garvato.core.user.UserInfoProtocol.GalleryInfoRsp;
import com.garvato.core.user.UserInfoProtocol.LiveTieziInfoReq;
import com.garvato.core.user.UserInfoProtocol.LiveTieziInfoRsp;
import com.garvato.core.user.UserInfoProtocol.MsgMaxType;
import com.garvato.core.user.UserInfoProtocol.PQuerySingerIsStarReq;
import com.garvato.core.user.UserInfoProtocol.PQuerySingerIsStarRsp;
import com.garvato.core.user.UserInfoProtocol.QupaiInfoReq;
import com.garvato.core.user.UserInfoProtocol.QupaiInfoRsp;
import com.garvato.core.user.UserInfoProtocol.ShenquInfoReq;
import com.garvato.core.user.UserInfoProtocol.ShenquInfoRsp;
import com.garvato.core.user.UserInfoProtocol.TieziInfoReq;
import com.garvato.core.user.UserInfoProtocol.TieziInfoRsp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance is expected to be built so that its constructor registers it for events; the
 * verify-status cache is static and so is shared by every instance.
 */
public class UserInfoCoreImpl extends AbstractBaseCore implements IUserInfoCore {

    // Certificate verify status per uid, filled from FindCertificateStatusRsp
    private static HashMap<Long, Integer> verifyStatusCache = new HashMap<>();

    public UserInfoCoreImpl() {
        CoreManager.addClient(this);
        UserInfoProtocol.registerProtocols();
    }

    /**
     * Dispatches on max type first, then min type; any combination not listed here falls through
     * silently, so unknown or unrelated replies are simply ignored.
     */
    @CoreEvent(value = IEntClient.class)
    public void onReceive(IEntProtocol proto) {
        if (proto.getMaxType().equals(MsgMaxType.tieziServiceType)) {
            if (proto.getMinType().equals(TieziInfoRsp.commandType)) {
                TieziInfoRsp rsp = (TieziInfoRsp) proto;
                // The reply carries count and title as strings, which are parsed to int and long
                // here; a non-numeric value throws NumberFormatException out of onReceive and no
                // client is notified.
                notifyClients(IUserInfoClient.class, "onTieziInfoRsp", Integer.parseInt(rsp.count),
                        Long.parseLong(rsp.title), rsp.past, rsp.extendInfo);
                // The guard keeps the debug string from being built at all unless debug logging is
                // on, which also means extendInfo.toString() is only evaluated then.
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug("tqw", "UserInfoCoreImpl TieziInfoRsp result=" + rsp.count
                            + " uid=" + rsp.title + " url=" + rsp.past + " contentInfo" + rsp.extendInfo.toString());
                }
            } else if (proto.getMinType().equals(LiveTieziInfoRsp.commandType)) {
                LiveTieziInfoRsp rsp = (LiveTieziInfoRsp) proto;
                notifyClients(IUserInfoClient.class, "onLiveTieziInfoRsp", Integer.parseInt(rsp.count),
                        Long.parseLong(rsp.title), rsp.past, rsp.extendInfo);
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug("tqw", "UserInfoCoreImpl liveTieziInfoRsp result=" + rsp.count
                            + " uid=" + rsp.title + " url=" + rsp.past + " contentInfo" + rsp.extendInfo.toString());
                }
            }
        } else if (proto.getMaxType().equals(MsgMaxType.shenquServiceType)) {
            if (proto.getMinType().equals(QupaiInfoRsp.commandType)) {
                QupaiInfoRsp rsp = (QupaiInfoRsp) proto;
                notifyClients(IUserInfoClient.class, "onQupaiInfoRsp", Integer.parseInt(rsp.count),
                        Long.parseLong(rsp.title), rsp.past, rsp.extendInfo);
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug("tqw", "UserInfoCoreImpl onQupaiInfoRsp result=" + rsp.count
                            + " uid=" + rsp.title + " url=" + rsp.past + " contentInfo" + rsp.extendInfo.toString());
                }
            } else if (proto.getMinType().equals(ShenquInfoRsp.commandType)) {
                ShenquInfoRsp rsp = (ShenquInfoRsp) proto;
                notifyClients(IUserInfoClient.class, "onShenquInfoRsp", Integer.parseInt(rsp.count),
                        Long.parseLong(rsp.title), rsp.past, rsp.extendInfo);
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug("tqw", "UserInfoCoreImpl onShenquInfoRsp result=" + rsp.count
                            + " uid=" + rsp.title + " url=" + rsp.past + " contentInfo" + rsp.extendInfo.toString());
                }
            }
        } else if (proto.getMaxType().equals(MsgMaxType.galleryServiceType)) {
            if (proto.getMinType().equals(GalleryInfoRsp.commandType)) {
                GalleryInfoRsp rsp = (GalleryInfoRsp) proto;
                notifyClients(IUserInfoClient.class, "onGalleryInfoRsp", Integer.parseInt(rsp.count),
                        Long.parseLong(rsp.title), rsp.past, rsp.extendInfo);
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug("bxv", "UserInfoCoreImpl onGalleryInfoRsp result=" + rsp.count
                            + " uid=" + rsp.title + " url=" + rsp.past + " contentInfo" + rsp.extendInfo.toString());
                }
            }
        } else if (proto.getMaxType().equals(MsgMaxType.certificateServiceType)) {
            if (proto.getMinType().equals(FindCertificateStatusRsp.commandType)) {
                Logger2.info(this, "FindCertificateStatusRsp " + proto);
                FindCertificateStatusRsp rsp = (FindCertificateStatusRsp) proto;
                // A null or empty status list produces no callback at all, so a caller waiting on
                // onRequestVerifyStatus gets nothing for that reply.
                if (rsp.statuses != null && rsp.statuses.size() > 0) {
                    for (CertificateStatus status : rsp.statuses) {
                        if (verifyStatusCache != null) {
                            // The cache is written before notifying, so a listener that calls
                            // getCachedVerifyStatus from inside the callback already sees the new
                            // value; a later reply for the same uid overwrites the earlier one.
                            verifyStatusCache.put(status.uid.longValue(), status.status.intValue());
                        }
                        // One callback is sent per status entry, each repeating the response-wide
                        // errcode alongside that entry's uid and status.
                        notifyClients(IUserInfoClient.class, "onRequestVerifyStatus", rsp.errcode.intValue(), status.uid.longValue()
                                , status.status.intValue());
                    }
                }

            } else if (proto.getMinType().equals(FindRealNameCertificateStatusRsp.commandType)) {
                Logger2.info(this, "FindRealNameCertificateStatusRsp " + proto);
                FindRealNameCertificateStatusRsp rsp = (FindRealNameCertificateStatusRsp) proto;
                // Real-name statuses are forwarded only and never cached, so requestVerifyStatus
                // and getCachedVerifyStatus know nothing of them.
                if (rsp.statuses != null && rsp.statuses.size() > 0) {
                    for (CertificateStatus status : rsp.statuses) {
                        notifyClients(IUserInfoClient.class, "onRequestRealNameVerifyStatus", rsp.errcode.intValue(), status.uid.longValue()
                                , status.status.intValue());
                    }
                }
            }
        } else if (proto.getMaxType().equals(MsgMaxType.pQuerySingerServiceType)) {
            if (proto.getMinType().equals(PQuerySingerIsStarRsp.commandType)) {
                Logger2.info(this, "PQuerySingerIsStarRsp " + proto);
                PQuerySingerIsStarRsp rsp = (PQuerySingerIsStarRsp) proto;
                // Unlike the other branches, this reply has a single uid and state rather than a
                // list, so exactly one callback is sent per reply.
                notifyClients(IUserInfoClient.class, "onResponeAgentPersonalStatus", rsp.errcode.intValue(), rsp.uid.longValue()
                        , rsp.state.intValue());
            }
        }
    }

    @Override
    public void requestQupaiInfo(long userId) {
        QupaiInfoReq req = new QupaiInfoReq();
        // The numeric id is sent as its decimal string, e.g. userId 12345 becomes "12345".
        req.qupaiId = String.valueOf(userId);
        sendEntRequest(req);
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug("tqw", "UserInfoCoreImpl requestQupaiInfo userid=" + userId);
        }
    }

    @Override
    public void requestTieziInfo(long userId) {
        TieziInfoReq req = new TieziInfoReq();
        req.tieziId = String.valueOf(userId);
        sendEntRequest(req);
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug("tqw", "UserInfoCoreImpl requestTieziInfo userid=" + userId);
        }
    }

    @Override
    public void requestLiveTieziInfo(long userId) {
        LiveTieziInfoReq req = new LiveTieziInfoReq();
        req.liveTieziId = String.valueOf(userId);
        sendEntRequest(req);
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug("tqw", "UserInfoCoreImpl requestLiveTieziInfo userid=" + userId);
        }
    }

    @Override
    public void requestShenquInfo(long userId) {
        ShenquInfoReq req = new ShenquInfoReq();
        req.shenquId = String.valueOf(userId);
        sendEntRequest(req);
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug("tqw", "UserInfoCoreImpl requestShenquInfo userid=" + userId);
        }
    }

    @Override
    public void requestShenquInfoForTinyVideo(long userId) {
        ShenquInfoReq req = new ShenquInfoReq();
        req.shenquId = String.valueOf(userId);
        // Adding this flag is the only difference from requestShenquInfo; the reply arrives on the
        // same ShenquInfoRsp branch and onReceive does not tell the two apart.
        req.extendInfo.put("tinyvideo", "1");
        sendEntRequest(req);
    }

    @Override
    public void requestGalleryInfo(long userId) {
        GalleryInfoReq req = new GalleryInfoReq();
        req.galleryId = String.valueOf(userId);
        sendEntRequest(req);
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug("bxv", "UserInfoCoreImpl galleryInfoReq userid=" + userId);
        }
    }

    @Override
    public void requestCertificateStatus(long userId) {
        FindCertificateStatusReq req = new FindCertificateStatusReq();
        List<Uint64> uidsList = new ArrayList<>();
        // The request takes a list of uids, but this method always sends a list holding just the
        // one converted id.
        uidsList.add(Uint64.toUInt(userId));
        req.uids = uidsList;
        // Goes straight to IEntCore with an explicit DefaultEntRetryPolicy instead of
        // sendEntRequest, so this request carries its own retry settings; the reply still arrives
        // only through onReceive.
        CoreManager.getCore(IEntCore.class).sendWithPolicy(req,new DefaultEntRetryPolicy(5000,2,0.5f));
    }

    @Override
    public void requestRealNameCertificateStatus(long userId) {
        FindRealNameCertificateStatusReq req = new FindRealNameCertificateStatusReq();
        List<Uint64> uidsList = new ArrayList<>();
        uidsList.add(Uint64.toUInt(userId));
        req.uids = uidsList;
        CoreManager.getCore(IEntCore.class).sendWithPolicy(req,new DefaultEntRetryPolicy(5000,2,0.5f));
    }

    @Override
    public void requestVerifyStatus(long userId, boolean useCache) {
        // On a cache hit the callback fires synchronously with errcode 0, before this method
        // returns, and no request is sent; with useCache false the cache is bypassed even when it
        // holds the uid.
        if (useCache && verifyStatusCache != null && verifyStatusCache.size() > 0 && verifyStatusCache.get(userId) != null) {
            notifyClients(IUserInfoClient.class, "onRequestVerifyStatus", 0, userId, verifyStatusCache.get(userId));
        } else {
            // On a miss the result arrives later via the FindCertificateStatusRsp branch of
            // onReceive, which also stores it in the cache for the next call.
            requestCertificateStatus(userId);
        }
    }

    @Override
    public int getCachedVerifyStatus(long userId) {
        // Only the cache is read here; no request is made on a miss, so callers must have
        // triggered requestCertificateStatus or requestVerifyStatus earlier to get a value.
        if (verifyStatusCache != null && verifyStatusCache.size() > 0 && verifyStatusCache.get(userId) != null) {
            return verifyStatusCache.get(userId);
        } else {
            // -1 signals "not cached"; for example, if uid 42 was never returned in a certificate
            // reply, getCachedVerifyStatus(42) yields -1 rather than any real status.
            return -1;
        }
    }

    @Override
    public void requestSingerStarStatus(long uid) {
        PQuerySingerIsStarReq q = new PQuerySingerIsStarReq();
        // The uid is wrapped as a Uint32 for this request, while the certificate requests above
        // wrap theirs as Uint64.
        q.uid = new Uint32(uid);
        sendEntRequest(q);
    }
}
