package com.garvato.core.social;

import com.garvato.core.ICoreClient;

/**
 * The notifications of ISocialCoreCore: receivers mark their methods with
 * {@code @CoreEvent(value = ISocialCoreClient.class)}.
 */
public interface ISocialCoreClient extends ICoreClient {
}
