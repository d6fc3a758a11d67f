package com.garvato.core.auth;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IAuthCore: receivers mark their methods with
 * {@code @CoreEvent(value = IAuthClient.class)}.
 */
public interface IAuthClient extends ICoreClient {
}
