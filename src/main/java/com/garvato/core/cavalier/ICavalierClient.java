package com.garvato.core.cavalier;

import com.garvato.core.ICoreClient;

/**
 * The notifications of ICavalierCore: receivers mark their methods with
 * {@code @CoreEvent(value = ICavalierClient.class)}.
 */
public interface ICavalierClient extends ICoreClient {
}
