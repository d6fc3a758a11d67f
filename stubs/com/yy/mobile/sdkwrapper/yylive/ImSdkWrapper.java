// Stands in for the IM SDK's user part (user records, profile edits): the IM service is not rebuilt.
package com.yy.mobile.sdkwrapper.yylive;

import java.util.List;

/** Sends nothing anywhere, so no user record or edit answer ever comes back. */
public class ImSdkWrapper {

    public static final class Holder {
        private static final ImCore IM_CORE = new ImCore();

        public static ImCore getImCore() {
            return IM_CORE;
        }
    }

    public static class ImCore {

        public void initialize() {
        }

        public void initEventHandler() {
        }

        public void queryImUser(String context, List<Long> userIds) {
        }

        public void reqModifyImUser(ModifyUserRequest request) {
        }
    }
}
