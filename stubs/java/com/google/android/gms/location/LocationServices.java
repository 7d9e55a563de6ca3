// Stand-in for play-services-location's LocationServices: hands out the fused location client and the
// settings client, both of which work on the platform's LocationManager (the served library needs
// Google Play services, which are not here).
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
