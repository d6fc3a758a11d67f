// Stands in for the SDK wrapper's manager, which starts the wrapped SDKs: their stand-ins need no start.
package com.yy.mobile.sdkwrapper;

public class SdkWrapperManager {

    private static final SdkWrapperManager INSTANCE = new SdkWrapperManager();

    public static SdkWrapperManager getInstance() {
        return INSTANCE;
    }

    /** The stand-ins of the sign-in, live media and signalling SDKs hold no connection to open. */
    public void init() {
    }
}
