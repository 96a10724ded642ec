// Stand-in of the map SDK's forward geocoding result (no forward search is made here).
package com.amap.api.services.geocoder;

public final class GeocodeResult {
    private GeocodeResult() {
    }
}
