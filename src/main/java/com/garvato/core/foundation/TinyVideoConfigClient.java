package com.garvato.core.foundation;

import com.garvato.core.ICoreClient;

/**
 * The notifications of TinyVideoConfigCore: receivers mark their methods with
 * {@code @CoreEvent(value = TinyVideoConfigClient.class)}.
 */
public interface TinyVideoConfigClient extends ICoreClient {
}
