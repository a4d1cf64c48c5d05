package com.amap.api.maps.model;

import android.graphics.Bitmap;

/** Stand-in for the amap marker icon: holds the bitmap. */
public final class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
