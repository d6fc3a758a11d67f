package com.garvato.core.auth.bind;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IBindStateCore: receivers mark their methods with
 * {@code @CoreEvent(value = IBindStateClient.class)}.
 */
public interface IBindStateClient extends ICoreClient {
}
