package com.garvato.core.plugincenter;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IPluginCenterCore: receivers mark their methods with
 * {@code @CoreEvent(value = IPluginCenterClient.class)}.
 */
public interface IPluginCenterClient extends ICoreClient {
}
