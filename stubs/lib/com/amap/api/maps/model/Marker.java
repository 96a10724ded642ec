// Stand-in of the map SDK's marker: kept in memory by its map.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Marker {
    private final AMap map;
    private LatLng position;
    private String title;
    private boolean visible = true;
    private boolean clickable = true;

    /**
     * Only the position is read from the options, and the icon is never kept, so nothing is drawn,
     * unlike the SDK's markers, which show their picture.
     */
    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isVisible() {
        return visible;
    }

    /** A hidden marker's info window is closed too. */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible && isInfoWindowShown()) {
            map.showInfoWindow(null);
        }
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void showInfoWindow() {
        if (visible) {
            map.showInfoWindow(this);
        }
    }

    public boolean isInfoWindowShown() {
        return map.isInfoWindowShown(this);
    }

    public void remove() {
        map.removeMarker(this);
    }
}
