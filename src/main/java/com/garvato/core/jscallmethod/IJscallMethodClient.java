package com.garvato.core.jscallmethod;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IJscallMethodCore: receivers mark their methods with
 * {@code @CoreEvent(value = IJscallMethodClient.class)}.
 */
public interface IJscallMethodClient extends ICoreClient {
}
