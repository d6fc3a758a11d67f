package com.garvato.core.moment;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IMomentCore: receivers mark their methods with
 * {@code @CoreEvent(value = IMomentClient.class)}.
 */
public interface IMomentClient extends ICoreClient {
}
