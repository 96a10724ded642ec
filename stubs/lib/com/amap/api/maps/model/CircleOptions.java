// Stand-in of the map SDK's circle options.
package com.amap.api.maps.model;

public final class CircleOptions {
    LatLng center;
    double radius;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    /** Nothing is drawn, so the stroke is not kept. */
    public CircleOptions strokeColor(int color) {
        return this;
    }

    /**
     * The width is dropped as well, while the SDK keeps it for drawing.
     */
    public CircleOptions strokeWidth(float width) {
        return this;
    }
}
