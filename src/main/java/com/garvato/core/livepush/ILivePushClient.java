package com.garvato.core.livepush;

import com.garvato.core.ICoreClient;

/**
 * The notifications of ILivePushCore: receivers mark their methods with
 * {@code @CoreEvent(value = ILivePushClient.class)}.
 */
public interface ILivePushClient extends ICoreClient {
}
