package com.amap.api.maps;

/** Stand-in for an amap camera move (the stand-in map draws nothing, so it only carries the values). */
public final class CameraUpdate {
    final Object target;
    final float zoom;

    CameraUpdate(Object target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
