package com.garvato.core.shenqu;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IShenquCore: receivers mark their methods with
 * {@code @CoreEvent(value = IShenquClient.class)}.
 */
public interface IShenquClient extends ICoreClient {
}
