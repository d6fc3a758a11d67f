package com.garvato.core.sharpgirl.protocol;

import com.garvato.core.ICoreClient;

/**
 * The notifications of ISuite1931Core: receivers mark their methods with
 * {@code @CoreEvent(value = ISuite1931Client.class)}.
 */
public interface ISuite1931Client extends ICoreClient {
}
