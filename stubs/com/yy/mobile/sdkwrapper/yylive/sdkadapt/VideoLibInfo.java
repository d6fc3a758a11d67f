// Stands in for the live media SDK's VideoLibInfo: what the app tells the video library about the user and channel.
package com.yy.mobile.sdkwrapper.yylive.sdkadapt;

public interface VideoLibInfo {

    long getUid();

    long getTopSid();

    long getSubSid();

    String getPackageName();
}
