/*
 * Delivers one result built from a setting per startLocation, where the amap SDK client obtains
 * the device position through network or GPS.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the amap location client. The location comes from the system property
 * "amap.location" = "lat,lng[,address[,province,city,district,adCode]]" (default: a place in
 * Beijing); startLocation hands it to the listener once, on the main thread. A value whose
 * latitude/longitude is not a number gives a failed result (error code 8).
 */
public class AMapLocationClient {
    public static final String LOCATION_PROPERTY = "amap.location";
    static final String DEFAULT_LOCATION = "39.908823,116.397470,北京市东城区东长安街,北京市,北京市,东城区,110101";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    /**
     * The option is dropped, so interval and once-location settings never change how many results
     * arrive.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(readLocation());
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    static AMapLocation readLocation() {
        String[] parts = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION).split(",", 7);
        AMapLocation location = new AMapLocation("lbs");
        location.setTime(System.currentTimeMillis());
        try {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            location.errorCode = 8;
            location.errorInfo = "位置设置无效";
            return location;
        }
        location.address = parts.length > 2 ? parts[2].trim() : "";
        location.country = "中国";
        location.province = parts.length > 3 ? parts[3].trim() : "";
        location.city = parts.length > 4 ? parts[4].trim() : "";
        location.district = parts.length > 5 ? parts[5].trim() : "";
        location.adCode = parts.length > 6 ? parts[6].trim() : "";
        return location;
    }
}
