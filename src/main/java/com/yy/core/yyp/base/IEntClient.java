/*
 * Callbacks a protocol core raises toward listeners: decoded responses and errors per request,
 * with or without the request's context, plus raw service data and connection changes, given
 * either as an enum or as a raw int.
 */
package com.yy.core.yyp.base;

import com.yy.common.notification.NotificationObserver;
import com.yy.core.yyp.EntContext;
import com.yy.core.yyp.error.EntError;

public interface IEntClient extends NotificationObserver {

    void onError(IEntProtocol entProtocol, EntError error);

    void onErrorWithContext(IEntProtocol entProtocol, EntError ret, String context);

    void onReceive(IEntProtocol entProtocol);

    void onReceiveWithContext(IEntProtocol entProtocol, EntContext context);

    void onReceiveSvcData(int uiType, byte[] data);

    void onSvcConnectChange(SvcConnectState state);

    void onSvcConnectChanged(int state);

    enum SvcConnectState {
        STATE_INIT(0),
        STATE_CONNECTED(1),
        STATE_READY(2),
        STATE_ERROR(3),
        STATE_UNKNOW_ERROR(4);

        private int mState;

        SvcConnectState(int state) {
            this.mState = state;
        }

        /**
         * Maps ints 0 to 4 onto constants by ordinal, so 2 gives STATE_READY; anything else, such
         * as -1 or 7, becomes STATE_UNKNOW_ERROR.
         */
        public static SvcConnectState toSvcConnectState(int svcEventStAte) {
            if (svcEventStAte >= 0 && svcEventStAte <= 4) {
                return values()[svcEventStAte];
            } else {
                return STATE_UNKNOW_ERROR;
            }
        }
    }
}
