/*
 * Declares a live client type that adds no members to ICoreClient.
 */
package com.garvato.core.media;

import com.garvato.core.ICoreClient;

public interface ILiveClient extends ICoreClient {

}
