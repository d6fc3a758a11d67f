/*
 * An empty client interface for the free data service's notifications.
 */
package com.garvato.core.wspx;

import com.garvato.core.ICoreClient;

public interface IFreeDataServiceCallback extends ICoreClient {
}
