/*
 * Declares a setter only; it has no getter for the muted state.
 */
package com.garvato.core.media;

import com.garvato.core.IBaseCore;

/**
 * Switching the voice of the media engine on and off.
 */
public interface IVoiceControlCore extends IBaseCore {

    void setMuted(boolean muted);
}
