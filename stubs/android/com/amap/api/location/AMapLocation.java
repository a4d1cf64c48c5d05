package com.amap.api.location;

import android.location.Location;

/** Stand-in for the amap location result: a platform Location plus the address parts and error fields the app reads. */
public class AMapLocation extends Location {
    int errorCode;
    String errorInfo;
    String address;
    String country;
    String province;
    String city;
    String district;
    String adCode;

    public AMapLocation(String provider) {
        super(provider);
    }

    /** 0 when the location was found. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return errorInfo;
    }

    /** Always 0: the stand-in takes its location from a setting, not from a GPS or network fix. */
    public int getLocationType() {
        return 0;
    }

    public int getSatellites() {
        return 0;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        // This is always empty here, while amap fills in the city code when it resolves an
        // address.
        return "";
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getPoiName() {
        return "";
    }
}
