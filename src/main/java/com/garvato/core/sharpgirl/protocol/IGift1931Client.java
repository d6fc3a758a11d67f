package com.garvato.core.sharpgirl.protocol;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IGift1931Core: receivers mark their methods with
 * {@code @CoreEvent(value = IGift1931Client.class)}.
 */
public interface IGift1931Client extends ICoreClient {
}
