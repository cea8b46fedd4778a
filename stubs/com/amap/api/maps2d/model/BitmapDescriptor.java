// Stand-in for AMap's marker image (com.amap.api:map2d): the plain map draws no marker, so it
// holds nothing.
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
