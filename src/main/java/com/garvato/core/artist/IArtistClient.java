package com.garvato.core.artist;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IArtistCore: receivers mark their methods with
 * {@code @CoreEvent(value = IArtistClient.class)}.
 */
public interface IArtistClient extends ICoreClient {
}
