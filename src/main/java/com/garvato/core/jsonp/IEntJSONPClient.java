package com.garvato.core.jsonp;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IEntJSONPCore: receivers mark their methods with
 * {@code @CoreEvent(value = IEntJSONPClient.class)}.
 */
public interface IEntJSONPClient extends ICoreClient {
}
