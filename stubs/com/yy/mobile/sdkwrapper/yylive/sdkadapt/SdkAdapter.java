// Stands in for the live media SDK's start-up adapter: the live media library is not rebuilt, so there is nothing to load.
package com.yy.mobile.sdkwrapper.yylive.sdkadapt;

import android.content.Context;

public class SdkAdapter {

    public static void init(Context context, VideoLibInfo info) {
    }
}
