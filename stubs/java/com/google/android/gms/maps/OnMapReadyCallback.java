// Stand-in for the Maps SDK's OnMapReadyCallback (see SupportMapFragment): told once the map is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
