package com.garvato.core.lianmai;

import com.garvato.core.ICoreClient;

/**
 * The notifications of ILianMaiCore: receivers mark their methods with
 * {@code @CoreEvent(value = ILianMaiClient.class)}.
 */
public interface ILianMaiClient extends ICoreClient {
}
