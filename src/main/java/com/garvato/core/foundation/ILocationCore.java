/*
 * Some getters return a LocationCache at once: the persisted cache, the recent one or the current
 * one. getRealRecentLocation starts locating, and isLocationValid judges a LocationCache
 * errorCode.
 */
package com.garvato.core.foundation;

import com.garvato.core.IBaseCore;

/**
 * The user's location: located on request (and kept), reported to the service, or deleted from it.
 */
public interface ILocationCore extends IBaseCore {

    void updateMyLocation();

    boolean isLocationValid(int errorCode);

    void deleteMyLocation();

    void getRealRecentLocation(long taskId, int retryTimes);

    LocationCache getPersistCacheLocation();

    LocationCache getRecentLocationInfo(long taskId, int retryTimes);

    LocationCache getCurrentLocation();

    void releaseLocation();
}
