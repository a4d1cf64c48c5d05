package com.amap.api.maps.model;

import android.graphics.Bitmap;

/** Stand-in for the amap marker icon factory. */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
