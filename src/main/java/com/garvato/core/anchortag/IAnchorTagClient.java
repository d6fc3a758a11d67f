package com.garvato.core.anchortag;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IAnchorTagCore: receivers mark their methods with
 * {@code @CoreEvent(value = IAnchorTagClient.class)}.
 */
public interface IAnchorTagClient extends ICoreClient {
}
