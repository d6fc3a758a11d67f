package com.garvato.core.mobilelive;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IMobileLiveCore: receivers mark their methods with
 * {@code @CoreEvent(value = IMobileLiveClient.class)}.
 */
public interface IMobileLiveClient extends ICoreClient {
}
