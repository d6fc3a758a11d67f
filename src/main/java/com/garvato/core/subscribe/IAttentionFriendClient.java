package com.garvato.core.subscribe;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IAttentionFriendCore: receivers mark their methods with
 * {@code @CoreEvent(value = IAttentionFriendClient.class)}.
 */
public interface IAttentionFriendClient extends ICoreClient {
}
