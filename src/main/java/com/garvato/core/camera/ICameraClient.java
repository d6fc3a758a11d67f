package com.garvato.core.camera;

import com.garvato.core.ICoreClient;

/**
 * The notifications of ICameraCore: receivers mark their methods with
 * {@code @CoreEvent(value = ICameraClient.class)}.
 */
public interface ICameraClient extends ICoreClient {
}
