/*
 * Callback for the three stages of loading a voice message: start, completion and error.
 */
package com.yy.core.im.core;

/**
 * Told how loading a voice message for playing goes.
 */
public interface VoiceLoadListener {

    void onVoiceLoadStart();

    void onVoiceLoadComplete();

    void onVoiceLoadError();
}
