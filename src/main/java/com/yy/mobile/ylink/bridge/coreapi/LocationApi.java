package com.yy.mobile.ylink.bridge.coreapi;

import com.garvato.core.foundation.LocationCache;

/**
 * The user's location as the host app knows it.
 */
public abstract class LocationApi extends BaseApi {

    /** Asks for a fresh location of the user, for the given caller id. */
    public abstract void updateLocation(long uid, int from);

    /** The last known location, or null when there is none. */
    public abstract LocationCache getLocationCache();
}
