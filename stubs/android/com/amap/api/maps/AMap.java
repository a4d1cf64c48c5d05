package com.amap.api.maps;

import com.amap.api.maps.model.MarkerOptions;

/** Stand-in for the amap map controller: markers and camera moves are taken and not drawn. */
public final class AMap {
    private final UiSettings uiSettings = new UiSettings();

    AMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * amap returns the added Marker, but this returns nothing.
     */
    public void addMarker(MarkerOptions options) {
    }

    public void moveCamera(CameraUpdate update) {
    }
}
