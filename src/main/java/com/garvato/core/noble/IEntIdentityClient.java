package com.garvato.core.noble;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IEntIdentityCore: receivers mark their methods with
 * {@code @CoreEvent(value = IEntIdentityClient.class)}.
 */
public interface IEntIdentityClient extends ICoreClient {
}
