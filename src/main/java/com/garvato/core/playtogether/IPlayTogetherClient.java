/*
 * Declares a client callback fired once the play-together plugin activates.
 */
package com.garvato.core.playtogether;

import com.garvato.core.ICoreClient;

public interface IPlayTogetherClient extends ICoreClient {
    void onPluginActivated();
}
