// Stand-in for play-services-location's FusedLocationProviderClient: a request listens on every enabled
// provider of the platform's LocationManager and hands each fix it gets to the callback as a
// LocationResult, on the given looper, until the callback is removed. With no provider enabled, or no
// fix, the callback hears nothing.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public class FusedLocationProviderClient {

    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        callback.listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // One stream, as the fused provider gives: a fix that several providers queued
                // before the callback was removed is not handed on.
                if (callback.listener == this) {
                    callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
                }
            }
        };
        for (String provider : manager.getProviders(true)) {
            manager.requestLocationUpdates(provider, request.interval, 0, callback.listener, looper);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        if (callback.listener != null) {
            manager.removeUpdates(callback.listener);
            callback.listener = null;
        }
        return Tasks.forResult(null);
    }
}
