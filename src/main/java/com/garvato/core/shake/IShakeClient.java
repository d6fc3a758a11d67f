package com.garvato.core.shake;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IShakeCore: receivers mark their methods with
 * {@code @CoreEvent(value = IShakeClient.class)}.
 */
public interface IShakeClient extends ICoreClient {
}
