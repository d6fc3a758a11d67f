package com.garvato.core.live.LiveCore;

import com.garvato.core.ICoreClient;

/**
 * The notifications of ILiveCoreCore: receivers mark their methods with
 * {@code @CoreEvent(value = ILiveCoreClient.class)}.
 */
public interface ILiveCoreClient extends ICoreClient {
}
