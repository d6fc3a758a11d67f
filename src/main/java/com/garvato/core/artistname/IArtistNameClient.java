package com.garvato.core.artistname;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IArtistNameCore: receivers mark their methods with
 * {@code @CoreEvent(value = IArtistNameClient.class)}.
 */
public interface IArtistNameClient extends ICoreClient {
}
