package com.garvato.core.profile;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IProfileCore: receivers mark their methods with
 * {@code @CoreEvent(value = IProfileClient.class)}.
 */
public interface IProfileClient extends ICoreClient {
}
