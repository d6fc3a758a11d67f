package com.garvato.core.commonsubscribe;

import com.garvato.core.ICoreClient;

/**
 * The notifications of ICommonsubscribeCore: receivers mark their methods with
 * {@code @CoreEvent(value = ICommonsubscribeClient.class)}.
 */
public interface ICommonsubscribeClient extends ICoreClient {
}
