// Stand-in of the map SDK's marker picture: its height in pixels.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    private final int height;

    BitmapDescriptor(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
