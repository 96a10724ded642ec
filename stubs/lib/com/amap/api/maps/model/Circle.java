// Stand-in of the map SDK's circle: centre (map datum) and radius in metres, kept in memory.
package com.amap.api.maps.model;

public final class Circle {
    private LatLng center;
    private double radius;
    private boolean visible = true;

    public Circle(CircleOptions options) {
        this.center = options.center;
        this.radius = options.radius;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
