package com.amap.api.location;

/** Stand-in for the amap location callback. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
