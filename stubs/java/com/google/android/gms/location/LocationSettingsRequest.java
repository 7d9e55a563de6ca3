// Stand-in for play-services-location's LocationSettingsRequest: what the settings check is asked about;
// the stand-in SettingsClient looks only at whether a platform provider is on, so it holds nothing.
package com.google.android.gms.location;

public final class LocationSettingsRequest {

    public static final class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
