package com.garvato.core.social.gameplay;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IGamePlayCore: receivers mark their methods with
 * {@code @CoreEvent(value = IGamePlayClient.class)}.
 */
public interface IGamePlayClient extends ICoreClient {
}
