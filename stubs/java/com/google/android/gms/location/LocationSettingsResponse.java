// Stand-in for play-services-location's LocationSettingsResponse: the success answer of the stand-in
// SettingsClient (the app reads nothing from it).
package com.google.android.gms.location;

public class LocationSettingsResponse {
}
