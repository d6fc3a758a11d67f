package com.garvato.core.foundation;

import com.garvato.core.ICoreClient;

/**
 * The notifications of ICommonConcernCore: receivers mark their methods with
 * {@code @CoreEvent(value = ICommonConcernClient.class)}.
 */
public interface ICommonConcernClient extends ICoreClient {
}
