package com.garvato.core.update;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IUpdateCore: receivers mark their methods with
 * {@code @CoreEvent(value = IUpdateClient.class)}.
 */
public interface IUpdateClient extends ICoreClient {

    /** The outcome of a request, and whether the new version must be installed. */
    void onUpdateResult(UpdateResult result, boolean isForceUpdate);

    /** Bytes of the new version received so far, of the total. */
    void onUpdateProgress(long recv, long total);
}
