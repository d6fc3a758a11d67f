/*
 * Sends the login-day request and turns the matching response into a client notification. The
 * constructor registers this core for events and registers the protocol pair. onReceive filters
 * incoming packets by max type, then by min type. It passes day, score and expiry to
 * ILoginDayClient listeners through onQueryLoginDay.
 */
package com.garvato.core.logincheck;

import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;
import com.garvato.core.logincheck.LoginDayProtocol.PLoginDayReq;
import com.garvato.core.logincheck.LoginDayProtocol.PLoginDayRsp;

public class LoginDayCoreImpl extends AbstractBaseCore implements ILoginDayCore {

	public LoginDayCoreImpl() {
		CoreManager.addClient(this);
		LoginDayProtocol.registerProtocols();
	}

	@Override
	public void requestLoginDay() {
		PLoginDayReq  req = new PLoginDayReq();
		sendEntRequest(req);
		if (!MLog.isLogLevelAboveDebug()) {
			MLog.debug(this , "requestLoginDay");
		}
	}

	@CoreEvent(IEntClient.class)
	public void onReceive(IEntProtocol protocol) {
		if (protocol.getMaxType().equals(LoginDayProtocol.MsgMaxType.maxType)) {
			Uint32 minType = protocol.getMinType();
			if (!MLog.isLogLevelAboveDebug()) {
				MLog.debug(this, "LoginDay LOGIN_DAY_MAX");
			}
			if (minType.equals(PLoginDayRsp.minType)) {
				if (!MLog.isLogLevelAboveDebug()) {
					MLog.debug(this, "LoginDay LOGIN_DAY_MIN");
				}
				// Packets reaching this point have the response max and min types, which
				// registerProtocols maps to PLoginDayRsp. expireTime is widened to long for the
				// callback.
				PLoginDayRsp rsp = (PLoginDayRsp) protocol;
				notifyClients(ILoginDayClient.class,
						"onQueryLoginDay",
						rsp.day.intValue(),
						rsp.score.intValue(),
						rsp.expireTime.longValue());
			}
		}
	}


}
