package com.amap.api.maps;

/** Stand-in for the amap map controls settings: taken and ignored (the stand-in map has no controls). */
public final class UiSettings {
    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setLogoBottomMargin(int margin) {
    }
}
