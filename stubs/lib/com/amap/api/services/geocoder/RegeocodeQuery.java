// Stand-in of the map SDK's reverse geocoding query: a point and its datum (the search radius is not used here).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public final class RegeocodeQuery {
    final LatLonPoint point;
    final String latLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.latLonType = latLonType;
    }
}
