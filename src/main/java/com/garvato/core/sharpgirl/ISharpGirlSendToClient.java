package com.garvato.core.sharpgirl;

import com.garvato.core.ICoreClient;

/**
 * The notifications of ISharpGirlSendToCore: receivers mark their methods with
 * {@code @CoreEvent(value = ISharpGirlSendToClient.class)}.
 */
public interface ISharpGirlSendToClient extends ICoreClient {
}
