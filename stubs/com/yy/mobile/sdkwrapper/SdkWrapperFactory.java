// Stands in for the SDK wrapper's factory: hands the plug-ins the one SDK wrapper, which asks nothing of its stand-in SDKs.
package com.yy.mobile.sdkwrapper;

import com.garvato.core.sdk.ISdkWrapper;

public class SdkWrapperFactory {

    private static final ISdkWrapper DEFAULT = new ISdkWrapper() {
    };

    public static ISdkWrapper getDefault() {
        return DEFAULT;
    }
}
