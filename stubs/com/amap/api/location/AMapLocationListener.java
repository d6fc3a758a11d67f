// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationListener: told of each location fix or failure.
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
