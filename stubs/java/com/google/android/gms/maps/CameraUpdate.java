// Stand-in for the Maps SDK's CameraUpdate (see SupportMapFragment): a change of the camera position,
// made by CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition from);
}
