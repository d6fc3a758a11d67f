/*
 * Builds JSON request bodies for three blacklist calls (change block state, query block status,
 * fetch the list) and sends them through sendProtocol from BaseApiImpl. Replies and failures come
 * back through the CoreEvent handlers onReceive and onError. These ignore any protocol whose max
 * type is not the blacklist one, branch on the min type, and forward the result to IBlackNotify
 * observers via NotificationCenter. Callers get results only through those observers, never from
 * the request methods.
 */
package com.yy.core.blacklist.impl;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.VersionUtil;
import com.yy.common.util.AppContextHolder;
import com.yy.core.base.BaseApiImpl;
import com.yy.core.blacklist.BlackConstants;
import com.yy.core.blacklist.BlackProtocol;
import com.yy.core.blacklist.IBlackCore;
import com.yy.core.blacklist.IBlackNotify;
import com.yy.core.yyp.base.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.core.yyp.error.EntError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据逻辑Core impl
 */
public class BlackCoreImpl extends BaseApiImpl implements IBlackCore {
	/**
	 * Shared instance, created lazily on the first getInstance call; creating it also registers
	 * the blacklist protocol classes.
	 */
	private static BlackCoreImpl instance = null;
	private BlackCoreImpl() {
		// Protocol registration is tied to construction, so it happens when getInstance first
		// builds the instance.
		BlackProtocol.registerProtocols();
	}	
	
	public static BlackCoreImpl getInstance() {
		if (instance == null) {
			instance = new BlackCoreImpl();
		}
		return instance;
	}

	/**
	 * Sends a block-state change for bid, with opType chosen from the current status: if
	 * BlackConstants.isBlockedStatus(blackStatus) is true it sends 0, otherwise 1. The outcome
	 * arrives later as HANDLE_RSP or as a HANDLE_REQ error.
	 */
	@Override
	public void handleBlack(long bid, int blackStatus) {
		BlackProtocol.BlackHandleReq entProtocol = new BlackProtocol.BlackHandleReq();
		
		JSONObject object = new JSONObject();
		// Every request body carries the same pf and app version name fields. A JSONException is
		// only logged, so the body built so far is still sent.
		try {
			object.put("pf", 2);
			object.put("version", VersionUtil.getLocalVersion(AppContextHolder.getInstance().getAppContext()).getVersionName());
			object.put("bid", bid);
			object.put("opType", BlackConstants.isBlockedStatus(blackStatus) ?0 :1);
		} catch (JSONException e) {
			MLog.info(this, "error:" + e.toString());
		}
		
		// The serialized JSON string becomes the protocol payload; sending happens even if filling
		// the object failed part way.
		entProtocol.content = object.toString();
		sendProtocol(entProtocol);
	}

	/**
	 * Asks for the block status of bid; the answer reaches observers through the STATUS_RSP branch
	 * of onReceive.
	 */
	@Override
	public void queryBlackStatus(long bid) {
		BlackProtocol.BlackStatusReq entProtocol = new BlackProtocol.BlackStatusReq();
		
		JSONObject object = new JSONObject();
		try {
			object.put("pf", 2);
			object.put("version", VersionUtil.getLocalVersion(AppContextHolder.getInstance().getAppContext()).getVersionName());
			object.put("bid", bid);
		} catch (JSONException e) {
			MLog.info(this, "error:" + e.toString());
		}
		
		entProtocol.content = object.toString();
		sendProtocol(entProtocol);
	}

	/**
	 * The list request carries only the common pf and version fields, with no bid; results arrive
	 * through the LIST_RSP branch.
	 */
	@Override
	public void requestBlackList() {
		BlackProtocol.BlackListReq entProtocol = new BlackProtocol.BlackListReq();
		
		JSONObject object = new JSONObject();
		try {
			object.put("pf", 2);
			object.put("version", VersionUtil.getLocalVersion(AppContextHolder.getInstance().getAppContext()).getVersionName());
		} catch (JSONException e) {
			MLog.info(this, "error:" + e.toString());
		}
		
		entProtocol.content = object.toString();
		sendProtocol(entProtocol);
	}

	/**
	 * The casts below assume each min type belongs to the matching Rsp class. Because entProtocol
	 * was already dereferenced, the else branches run only when content is null, and then
	 * observers receive null and must handle it.
	 */
	@CoreEvent(IEntClient.class)
	public void onReceive(IEntProtocol entProtocol){
		if(entProtocol.getMaxType().equals(BlackProtocol.MsgMaxType.MAX_TYPE)){
			if(entProtocol.getMinType().equals(BlackProtocol.MsgMinType.HANDLE_RSP)){
				BlackProtocol.BlackHandleRsp rsp = (BlackProtocol.BlackHandleRsp)entProtocol;
				if(rsp!=null && rsp.content!=null){
					MLog.info(this, "BlackHandleRsp success rsp = " + rsp);
					NotificationCenter.INSTANCE.getObserver(IBlackNotify.class).notifyHandleBlackResult(rsp.getHandleResult());
				}else{
					MLog.info(this, "BlackHandleRsp rsp = null");
					NotificationCenter.INSTANCE.getObserver(IBlackNotify.class).notifyHandleBlackResult(null);
				}
			}else if(entProtocol.getMinType().equals(BlackProtocol.MsgMinType.STATUS_RSP)){
				BlackProtocol.BlackStatusRsp rsp = (BlackProtocol.BlackStatusRsp)entProtocol;
				if(rsp!=null && rsp.content!=null){
					MLog.info(this, "BlackStatusRsp success rsp = " + rsp);
					NotificationCenter.INSTANCE.getObserver(IBlackNotify.class).notifyBlackStatus(rsp.getStatus());
				}else{
					MLog.info(this, "BlackStatusRsp rsp = null");
					NotificationCenter.INSTANCE.getObserver(IBlackNotify.class).notifyBlackStatus(null);;
				}
			}else if(entProtocol.getMinType().equals(BlackProtocol.MsgMinType.LIST_RSP)){
				BlackProtocol.BlackListRsp rsp = (BlackProtocol.BlackListRsp)entProtocol;
				if(rsp!=null && rsp.content!=null){
					MLog.info(this, "BlackListRsp success rsp = " + rsp);
					NotificationCenter.INSTANCE.getObserver(IBlackNotify.class).notifyBlackList(rsp.getBlackList());
				}else{
					MLog.info(this, "BlackListRsp rsp = null");
					NotificationCenter.INSTANCE.getObserver(IBlackNotify.class).notifyBlackList(null);
				}
			}
		}
	}
	
	/**
	 * Errors are matched on the request min types, since the failed protocol here is the request
	 * that was sent. The EntError is only logged, and observers get a payload-free error callback.
	 */
	@CoreEvent(IEntClient.class)
	public void onError(IEntProtocol entProtocol, EntError entError){
		if(entProtocol.getMaxType().equals(BlackProtocol.MsgMaxType.MAX_TYPE)){
			if(entProtocol.getMinType().equals(BlackProtocol.MsgMinType.STATUS_REQ)){
				MLog.debug(this, "entProtocol:"+entProtocol+" EntError="+entError+",min="+entProtocol.getMinType());
				NotificationCenter.INSTANCE.getObserver(IBlackNotify.class).notifyBlackStatusError();
			}else if(entProtocol.getMinType().equals(BlackProtocol.MsgMinType.HANDLE_REQ)){
				MLog.debug(this, "entProtocol:"+entProtocol+" EntError="+entError+",min="+entProtocol.getMinType());
				NotificationCenter.INSTANCE.getObserver(IBlackNotify.class).notifyHandleBlackError();
			}else if(entProtocol.getMinType().equals(BlackProtocol.MsgMinType.LIST_REQ)){
				MLog.debug(this, "entProtocol:"+entProtocol+" EntError="+entError+",min="+entProtocol.getMinType());
				NotificationCenter.INSTANCE.getObserver(IBlackNotify.class).notifyBlackListError();
			}
		}
	}
	
}
