// Stands in for the signalling SDK's service group API: the signalling service is not rebuilt, so groups are joined nowhere.
package com.yy.mobile.sdkwrapper.servicespi;

public class SvcServiceApi {

    private static final SvcServiceApi INSTANCE = new SvcServiceApi();

    public static final class Companion {
        public static SvcServiceApi getInstance() {
            return INSTANCE;
        }
    }

    public void joinGroup(int groupType, int groupId) {
    }

    public void leaveGroup(int groupType, int groupId) {
    }
}
