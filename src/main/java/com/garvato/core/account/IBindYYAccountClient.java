package com.garvato.core.account;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IBindYYAccountCore: receivers mark their methods with
 * {@code @CoreEvent(value = IBindYYAccountClient.class)}.
 */
public interface IBindYYAccountClient extends ICoreClient {
}
