package com.garvato.core.mic;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IMicCore: receivers mark their methods with
 * {@code @CoreEvent(value = IMicClient.class)}.
 */
public interface IMicClient extends ICoreClient {
}
