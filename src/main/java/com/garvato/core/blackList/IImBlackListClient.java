package com.garvato.core.blackList;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IImBlackListCore: receivers mark their methods with
 * {@code @CoreEvent(value = IImBlackListClient.class)}.
 */
public interface IImBlackListClient extends ICoreClient {
}
