// Stand-in for the Maps SDK's Marker (see com.google.android.gms.maps.SupportMapFragment): a marker on
// the map stand-in, made by GoogleMap.addMarker.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {

    private final Collection<Marker> onMap;
    private final MarkerOptions options;

    /** The map's markers are handed in so that remove() takes this one off the map. */
    public Marker(Collection<Marker> onMap, MarkerOptions options) {
        this.onMap = onMap;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void remove() {
        onMap.remove(this);
    }
}
