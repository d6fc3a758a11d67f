package com.garvato.core.media.bratevik;

/**
 * The callbacks the media engine's speech and recording calls take.
 */
public class MediaCallbacks {

    /** Gets the text recognised from a speech. */
    public interface SpeechMsgCallback {
    }

    /** Gets the file a legacy recording was written to, or the failure. */
    public interface RecorderCallback {
    }

    /** Gets the result of a speech recording. */
    public interface RecordSpeechCallback {
    }
}
