package com.garvato.core.authv;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IAuthVCore: receivers mark their methods with
 * {@code @CoreEvent(value = IAuthVClient.class)}.
 */
public interface IAuthVClient extends ICoreClient {
}
