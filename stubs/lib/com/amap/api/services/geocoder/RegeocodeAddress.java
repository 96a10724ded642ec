// Stand-in of the map SDK's reverse geocoded address.
package com.amap.api.services.geocoder;

public final class RegeocodeAddress {
    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
