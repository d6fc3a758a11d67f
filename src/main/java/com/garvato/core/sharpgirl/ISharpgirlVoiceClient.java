/*
 * A single callback with no arguments tells receivers that voice playback has finished.
 */
package com.garvato.core.sharpgirl;

import com.garvato.core.ICoreClient;

/**
 * The notifications of ISharpgirlVoiceCore: receivers mark their methods with
 * {@code @CoreEvent(value = ISharpgirlVoiceClient.class)}.
 */
public interface ISharpgirlVoiceClient extends ICoreClient {

    void onVoicePlayFinish();
}
