// Stand-in of the map SDK's marker picture: what it was made from and its height in pixels.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    final float hue;
    private final int height;

    BitmapDescriptor(float hue, int height) {
        this.hue = hue;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
