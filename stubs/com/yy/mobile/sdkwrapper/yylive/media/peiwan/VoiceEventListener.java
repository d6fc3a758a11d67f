// Stands in for the live media SDK's VoiceEventListener: hears a voice message recording's progress.
package com.yy.mobile.sdkwrapper.yylive.media.peiwan;

public interface VoiceEventListener {

    void onRecordEvent(int event, int volume);

    void onRecordError();

    void onRecordProgress(int event, int volume);

    void onRecordStop(int event, int volume);
}
