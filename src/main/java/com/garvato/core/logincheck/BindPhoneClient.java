package com.garvato.core.logincheck;

import com.garvato.core.ICoreClient;

/**
 * The notifications of BindPhoneCore: receivers mark their methods with
 * {@code @CoreEvent(value = BindPhoneClient.class)}.
 */
public interface BindPhoneClient extends ICoreClient {
}
