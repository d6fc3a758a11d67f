/*
 * Declares the client event interface for the ent core, together with the connect-state enum that
 * maps raw integer states to named values.
 */
package com.garvato.core.ent;

import com.garvato.core.ICoreClient;

/**
 * Event client for <code>IEntCore</code>.
 */
public interface IEntClient extends ICoreClient
{
    public enum SvcConnectState {
        STATE_INIT(0), STATE_CONNECTED(1), STATE_READY(2), STATE_ERROR(3), STATE_UNKNOW_ERROR(4);

        private int mState = 0;

        private SvcConnectState(int iState) {
            mState = iState;
        }

        public static SvcConnectState toSvcConnectState(int iState) {
            // Relies on declaration order matching the codes 0 to 4. For example, 2 gives
            // values()[2], STATE_READY, while 7 or -1 gives STATE_UNKNOW_ERROR.
            if (0 <= iState && iState <= 4) {
                return SvcConnectState.values()[iState];
            }
            return STATE_UNKNOW_ERROR;
        }
    }
    
}
