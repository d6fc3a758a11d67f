package com.garvato.core.push;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IPushCore: receivers mark their methods with
 * {@code @CoreEvent(value = IPushClient.class)}.
 */
public interface IPushClient extends ICoreClient {
}
