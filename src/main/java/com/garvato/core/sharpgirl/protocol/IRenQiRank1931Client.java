package com.garvato.core.sharpgirl.protocol;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IRenQiRank1931Core: receivers mark their methods with
 * {@code @CoreEvent(value = IRenQiRank1931Client.class)}.
 */
public interface IRenQiRank1931Client extends ICoreClient {
}
