/*
 * Holds only the callback interface. The start and stop callbacks carry a voice id and a stream
 * id; the volume callback carries a stream id and a size.
 */
package com.garvato.core.media.bratevik;

/**
 * Recording of voice to a file by the media engine.
 */
public class VoiceRecord {

    /** What the engine tells about one recording. */
    public interface RecordCallback {
        void onError();

        void onVolumeChanged(int streamId, int voiceSize);

        void onRecordStarted(int voiceId, int streamId);

        void onRecordStopped(int voiceId, int streamId);
    }
}
