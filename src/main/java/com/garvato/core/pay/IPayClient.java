package com.garvato.core.pay;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IPayCore: receivers mark their methods with
 * {@code @CoreEvent(value = IPayClient.class)}.
 */
public interface IPayClient extends ICoreClient {
}
