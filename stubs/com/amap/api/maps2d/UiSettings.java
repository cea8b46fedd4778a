// Stand-in for AMap's map controls settings (com.amap.api:map2d): the plain map view draws no
// controls, so there is nothing to show or hide.
package com.amap.api.maps2d;

public final class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
