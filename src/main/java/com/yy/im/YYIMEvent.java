/*
 * Holder of login event classes. Each one reads its value from args[0] and returns a fixed id,
 * which YYIMHandler uses to route messages with that what to it.
 */
package com.yy.im;

/**
 * Events of the login module, built from the arguments that YYImHandlerMgr posts.
 */
public class YYIMEvent {

    /** Login result; args: {result}. */
    public static class ImLoginCallbackEvent extends BaseEvent {
        public int resCode;

        public ImLoginCallbackEvent(Object[] args) {
            // A null args, as YYIMHandler passes when probing for the id, leaves the default 0. A
            // non-Integer args[0] throws ClassCastException, and the handler then skips the event.
            if (args != null) {
                resCode = (Integer) args[0];
            }
        }

        @Override
        public int getEventId() {
            return 30001;
        }
    }

    /** Server time in seconds; args: {serverTime}. */
    public static class ImSyncServerTimeEvent extends BaseEvent {
        public long serverTime;

        public ImSyncServerTimeEvent(Object[] args) {
            if (args != null) {
                serverTime = (Long) args[0];
            }
        }

        @Override
        public int getEventId() {
            return 30003;
        }
    }
}
