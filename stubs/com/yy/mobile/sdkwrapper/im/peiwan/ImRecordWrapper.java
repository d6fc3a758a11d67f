// Stands in for the live media SDK's voice message recorder: the recording engine is not rebuilt.
package com.yy.mobile.sdkwrapper.im.peiwan;

import com.yy.mobile.sdkwrapper.yylive.media.peiwan.VoiceEventListener;

/**
 * With no recording engine behind it, a recording fails at once: the listener given to
 * startRecord is told onRecordError, and no file is written.
 */
public class ImRecordWrapper {

    public static final class Holder {
        private static final ImRecordWrapper INSTANCE = new ImRecordWrapper();

        public static ImRecordWrapper getInstance() {
            return INSTANCE;
        }
    }

    private VoiceEventListener listener;

    public synchronized void startRecord(VoiceEventListener listener) {
        this.listener = listener;
    }

    public synchronized void startRecordSpeechMsg(String filePath) {
        if (listener != null) {
            listener.onRecordError();
        }
    }
}
