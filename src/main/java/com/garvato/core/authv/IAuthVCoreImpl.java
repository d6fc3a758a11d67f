/*
 * Answers authentication-status queries for users, using an in-memory map keyed by uid as well as
 * the server. queryAuthV wraps one uid in a list and passes it to queryAuthVList. That method
 * reports cached uids to IAuthVClient at once and sends the rest in one PQuerySingersIsAuthVReq,
 * while queryAuthVRemote goes straight to the server. Server answers arrive in onReceive, so one
 * mixed query can yield two onGetAuthVList callbacks, with the cached one first.
 */
package com.garvato.core.authv;

import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主播认证信息管理
 * 认证类客户端请用此接口获取主播认证信息
 */
public class IAuthVCoreImpl extends AbstractBaseCore implements IAuthVCore{

    /** 缓存用户认证信息 */
    private HashMap<Long, Uint32> authVCache = new HashMap<>();

    public IAuthVCoreImpl() {
        authVCache.clear();
        CoreManager.addClient(this);
        IAuthVProtocol.registerProtocols();
    }

    /**
     * Returns null for an uncached uid, which queryAuthVList treats as a reason to fetch it.
     */
    public Uint32 getCachedAuthV(long uid) {
        if (authVCache != null) {
            return authVCache.get(uid);
        }
        return null;
    }

    @Override
    public void queryAuthV(long uid, Map<String, String> extendInfo) {
        // A zero or negative uid is only logged, and no callback follows.
        if (uid <= 0) {
            Logger2.error(IAuthVCoreImpl.this, "uid = " + uid);
            return;
        }
        List<Uint32> uidList = new ArrayList<>();
        uidList.add(new Uint32(uid));
        queryAuthVList(uidList, extendInfo);
    }

    @Override
    public void queryAuthVList(List<Uint32> uidList, Map<String, String> extendInfo) {
        // A null or empty list is logged and produces no callback.
        if (uidList == null || uidList.size() <= 0) {
            Logger2.error(IAuthVCoreImpl.this, "uidList = " + uidList);
            return;
        }

        List<Uint32> needFetchUids = new ArrayList<>();
        Map<Long, Uint32> fetchedAuthVList = new HashMap<>();

        // Splits the uids: with 5 cached and 7 not, the list [5, 7] gives a callback for 5 and a
        // request for [7]. An uncached uid listed twice is requested twice.
        for (int i = 0; i < uidList.size(); i++) {
            Uint32 authV = getCachedAuthV(uidList.get(i).longValue());
            if (authV != null) {
                fetchedAuthVList.put(uidList.get(i).longValue(), authV);
            } else {
                needFetchUids.add(uidList.get(i));
            }
        }

        // onGetAuthVList with cached authV info
        if (fetchedAuthVList != null && fetchedAuthVList.size() > 0) {
            // Cache hits are reported with result code 0 and the caller's extendInfo.
            notifyClients(IAuthVClient.class, "onGetAuthVList", 0, fetchedAuthVList, extendInfo);
        }

        // query the uncached uid list
        if (needFetchUids != null && needFetchUids.size() > 0) {
            IAuthVProtocol.PQuerySingersIsAuthVReq req = new IAuthVProtocol.PQuerySingersIsAuthVReq();
            req.uids = needFetchUids;
            // With a null extendInfo, the request keeps its own empty map.
            if (extendInfo != null) {
                req.extendInfo = extendInfo;
            }
            sendEntRequest(req);
        }

    }

    /**
     * Skips the cache and asks the server for this single uid.
     */
    @Override
    public void queryAuthVRemote(long uid, Map<String, String> extendInfo) {
        if (uid <= 0) {
            Logger2.error(IAuthVCoreImpl.this, "uid = " + uid);
            return;
        }
        List<Uint32> uidList = new ArrayList<>();
        uidList.add(new Uint32(uid));

        IAuthVProtocol.PQuerySingersIsAuthVReq req = new IAuthVProtocol.PQuerySingersIsAuthVReq();
        req.uids = uidList;
        if (extendInfo != null) {
            req.extendInfo = extendInfo;
        }
        sendEntRequest(req);
    }


    /**
     * 收包
     */
    @CoreEvent(value = IEntClient.class)
    public void onReceive(IEntProtocol entProtocol) {

         if (entProtocol.getMaxType().equals(IAuthVProtocol.MsgMaxType.serviceType)
                && entProtocol.getMinType().equals(IAuthVProtocol.MsgMinType.rspType)) {

            IAuthVProtocol.PQuerySingersIsAuthVRsp resp = (IAuthVProtocol.PQuerySingersIsAuthVRsp) entProtocol;

            // Keys become long so that clients get the same Map<Long, Uint32> shape as on the
            // cache path; an empty authData still produces a callback with an empty map.
            Map<Long, Uint32> authList = new HashMap<Long, Uint32>();

            if (resp.authData != null && resp.authData.size() > 0) {
                for(Map.Entry<Uint32, Uint32> entry : resp.authData.entrySet()) {
                    authList.put(entry.getKey().longValue(), entry.getValue());
                }
            }

             notifyClients(IAuthVClient.class, "onGetAuthVList", resp.resultCode.intValue(), authList, resp.extendInfo);
        }

    }

}
