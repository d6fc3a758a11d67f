/*
 * Listener type that FavoriteVideoCoreImpl names when notifying favourite-video query and delete
 * results.
 */
package com.garvato.core.favorite;

import com.garvato.core.ICoreClient;

public interface IFavorTinyVideoClient extends ICoreClient {

}
