package com.garvato.core.signin;

import com.garvato.core.ICoreClient;

/**
 * The notifications of ISignInCore: receivers mark their methods with
 * {@code @CoreEvent(value = ISignInClient.class)}.
 */
public interface ISignInClient extends ICoreClient {
}
