package com.garvato.core.auth;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IAuthDbCore: receivers mark their methods with
 * {@code @CoreEvent(value = IAuthDbClient.class)}.
 */
public interface IAuthDbClient extends ICoreClient {
}
