// Stands in for the SDK wrapper's start-up entry of the second app: the wrapped SDKs' stand-ins need no start.
package com.yy.mobile.sdkwrapper.core;

public class SdkWrapper {

    public static void start() {
    }
}
