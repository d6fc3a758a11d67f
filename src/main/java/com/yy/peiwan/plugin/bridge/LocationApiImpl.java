/*
 * Exposes this app's location core to the bridge. Each call looks up ILocationCore from
 * CoreFactory again, and when that lookup gives null the call quietly does nothing.
 */
package com.yy.peiwan.plugin.bridge;

import com.yy.mobile.ylink.bridge.coreapi.LocationApi;
import com.garvato.core.CoreFactory;
import com.garvato.core.foundation.ILocationCore;
import com.garvato.core.foundation.LocationCache;

public class LocationApiImpl extends LocationApi{

    @Override
    public void updateLocation(long uid, int from) {
        ILocationCore locationCore = CoreFactory.getCore(ILocationCore.class);
        if (locationCore != null) {
            // uid and from are not used; the update is always for the current user's own location.
            locationCore.updateMyLocation();
        }
    }

    @Override
    public LocationCache getLocationCache() {
        ILocationCore locationCore = CoreFactory.getCore(ILocationCore.class);
        // Returns null both when no core is found and when the core itself returns null.
        return locationCore != null ? locationCore.getCurrentLocation() : null;
    }
}
