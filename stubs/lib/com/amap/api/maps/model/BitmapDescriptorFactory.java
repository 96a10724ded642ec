// Stand-in of the map SDK's marker picture factory.
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    /** Height in pixels of the default pin. */
    private static final int DEFAULT_MARKER_HEIGHT = 60;

    /**
     * The hue is ignored; the SDK tints the pin by it.
     */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(DEFAULT_MARKER_HEIGHT);
    }
}
