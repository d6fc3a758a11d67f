/*
 * Declares a media client type that adds no members to ICoreClient.
 */
package com.garvato.core.media;

import com.garvato.core.ICoreClient;

public interface IMediaClient extends ICoreClient {

}
