package com.garvato.core.sharpgirl;

import com.garvato.core.ICoreClient;

/**
 * The notifications of ISharpTabsCore: receivers mark their methods with
 * {@code @CoreEvent(value = ISharpTabsClient.class)}.
 */
public interface ISharpTabsClient extends ICoreClient {
}
