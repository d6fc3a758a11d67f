package com.garvato.core.share;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IShareTextCore: receivers mark their methods with
 * {@code @CoreEvent(value = IShareTextClient.class)}.
 */
public interface IShareTextClient extends ICoreClient {
}
