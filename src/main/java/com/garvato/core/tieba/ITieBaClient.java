package com.garvato.core.tieba;

import com.garvato.core.ICoreClient;

/**
 * The notifications of ITieBaCore: receivers mark their methods with
 * {@code @CoreEvent(value = ITieBaClient.class)}.
 */
public interface ITieBaClient extends ICoreClient {
}
