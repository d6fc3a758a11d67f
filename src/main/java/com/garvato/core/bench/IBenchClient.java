package com.garvato.core.bench;

import com.garvato.core.ICoreClient;

/**
 * The notifications of the bench (channel game) core: receivers mark their methods with
 * {@code @CoreEvent(value = IBenchClient.class)}.
 */
public interface IBenchClient extends ICoreClient {
}
