// Stand-in for the Maps SDK's LatLng (see com.google.android.gms.maps.SupportMapFragment): a position.
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
