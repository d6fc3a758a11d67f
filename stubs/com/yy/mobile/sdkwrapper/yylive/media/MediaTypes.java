// Stands in for the live media SDK's MediaTypes: the broadcast type base.
package com.yy.mobile.sdkwrapper.yylive.media;

public class MediaTypes {

    public static class BroadCastType {
    }
}
