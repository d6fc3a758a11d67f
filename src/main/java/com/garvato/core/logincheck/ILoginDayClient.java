package com.garvato.core.logincheck;

import com.garvato.core.ICoreClient;

/**
 * The notifications of ILoginDayCore: receivers mark their methods with
 * {@code @CoreEvent(value = ILoginDayClient.class)}.
 */
public interface ILoginDayClient extends ICoreClient {
}
