package com.garvato.core.truelove;

import com.garvato.core.ICoreClient;

/**
 * The notifications of ITrueLoveCore: receivers mark their methods with
 * {@code @CoreEvent(value = ITrueLoveClient.class)}.
 */
public interface ITrueLoveClient extends ICoreClient {
}
