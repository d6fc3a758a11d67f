package com.garvato.core.updateversion;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IUpdateVersionCore: receivers mark their methods with
 * {@code @CoreEvent(value = IUpdateVersionClient.class)}.
 */
public interface IUpdateVersionClient extends ICoreClient {
}
