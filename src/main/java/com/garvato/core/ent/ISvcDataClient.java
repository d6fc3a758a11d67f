/*
 * Extends ICoreClient with handlers for typed data arrival and per-type failure.
 */
package com.garvato.core.ent;

import com.garvato.core.ICoreClient;

public interface ISvcDataClient extends ICoreClient {

    void onDataReceived(int type, byte[] data);

    void onDataFailed(int type);
}
