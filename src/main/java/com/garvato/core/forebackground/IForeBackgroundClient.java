package com.garvato.core.forebackground;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IForeBackgroundCore: receivers mark their methods with
 * {@code @CoreEvent(value = IForeBackgroundClient.class)}.
 */
public interface IForeBackgroundClient extends ICoreClient {
}
