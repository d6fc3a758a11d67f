package com.garvato.core.update;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IUpdateCore: receivers mark their methods with
 * {@code @CoreEvent(value = IUpdateClient.class)}.
 */
public interface IUpdateClient extends ICoreClient {
}
