/*
 * Sends login, logout, online-status and ready requests through the login module. send accepts
 * only an ImLoginBaseReq, so other requests cannot reach the module by this path.
 */
package com.im.outlet.login;

import com.im.outlet.IImProtoMgr;
import com.im.protocol.login.ImLoginRequest;

/**
 * Login requests of the IM protocol, sent through the login module.
 */
public class ImLogin {
    private ImLogin() {
    }

    public static void login(long uid, String passport, byte[] password, byte status, byte[] cookie, byte[] token,
                             int loginType, boolean anonymous, int extraFlag, boolean sync) {
        // The cast keeps the low 32 bits of uid: 4294967301 (2^32 + 5) goes out as 5.
        send(new ImLoginRequest.ImReqLogin((int) uid, passport, password, status, cookie, token, loginType,
                anonymous, extraFlag, sync));
    }

    public static void logout() {
        send(new ImLoginRequest.ImReqLogout());
    }

    /** 0 online, 1 invisible. */
    public static void changeOnlineState(byte status) {
        send(new ImLoginRequest.ImReqChangeOnlineStatus(status));
    }

    public static void setReady(boolean ready) {
        send(new ImLoginRequest.ImReqSetReady(ready));
    }

    private static void send(ImLoginRequest.ImLoginBaseReq req) {
        IImProtoMgr.getInstance().getLoginMgr().sendRequest(req);
    }
}
