package com.garvato.core.mobilelive;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IMobileLiveLinkCore: receivers mark their methods with
 * {@code @CoreEvent(value = IMobileLiveLinkClient.class)}.
 */
public interface IMobileLiveLinkClient extends ICoreClient {
}
