/*
 * Stand-in for the AMap (Gaode) location SDK's listener (com.amap.api.location), which no
 * registry serves: only what RefreshWeather uses.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
