// Stand-in for play-services-location's LocationCallback: told of each fix the stand-in
// FusedLocationProviderClient gets; it keeps the platform listener that client registered for it.
package com.google.android.gms.location;

import android.location.LocationListener;

public abstract class LocationCallback {

    LocationListener listener;

    public void onLocationResult(LocationResult result) {
    }
}
