// Stands in for the live media SDK's voice room manager (microphones, speaker, voice messages): the live media service is not rebuilt.
package com.yy.mobile.sdkwrapper.yylive.media.peiwan;

/** Sends and plays nothing: with no live media service there is no room audio to open or close. */
public class PeiwanMediaManager {

    public static final class Holder {
        private static final PeiwanMediaManager INSTANCE = new PeiwanMediaManager();

        public static PeiwanMediaManager getInstance() {
            return INSTANCE;
        }
    }

    public void initMediaConfig() {
    }

    public void openAllMic() {
    }

    public void closeAllMic() {
    }

    public void closeMic() {
    }

    public void switchVoice(boolean isAnchor) {
    }

    public void onLeaveChannel() {
    }

    public void playImVoice(String sid, VoiceEventListener listener) {
    }

    public void stopImVoice() {
    }

    public void stopRecord(String sid) {
    }
}
