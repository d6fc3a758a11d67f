package com.garvato.core.live;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IAnchorCore: receivers mark their methods with
 * {@code @CoreEvent(value = IAnchorClient.class)}.
 */
public interface IAnchorClient extends ICoreClient {
}
