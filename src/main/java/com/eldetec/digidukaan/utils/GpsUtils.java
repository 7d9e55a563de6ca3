/*
 * Ensures location is on before a screen reads the position. The constructor builds a
 * high-accuracy settings request once, and turnGPSOn either reports true straight away or runs the
 * settings check. A passed check reports true. When the user has to agree, the system dialog opens
 * and its answer goes to the activity's onActivityResult with request code 291, not to the
 * listener. If the settings cannot be changed, only a toast is shown. The listener is never called
 * with false, so a caller waiting on it must also handle onActivityResult.
 */
package com.eldetec.digidukaan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.LocationManager;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Asks the system to turn location on. With location already on, or once the settings check
 * passes, the listener hears true; when the user has to agree, the system dialog opens and its
 * outcome comes back to the activity's onActivityResult under request code 291.
 */
public class GpsUtils {

    public interface onGpsListener {
        void gpsStatus(boolean isGPSEnable);
    }

    /**
     * Used as an Activity whenever GPS is off, so the class has to be built with an activity
     * context.
     */
    private final Context context;
    private final SettingsClient mSettingsClient;
    private final LocationSettingsRequest mLocationSettingsRequest;
    private final LocationManager locationManager;

    public GpsUtils(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mSettingsClient = LocationServices.getSettingsClient(context);
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Intervals are in milliseconds: updates are wanted every 10 s, and never faster than
        // every 2 s. Here they only state what the settings check must allow.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(2000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // Keeps the dialog's "never" choice off, so the user is asked every time.
        builder.setAlwaysShow(true);
        mLocationSettingsRequest = builder.build();
    }

    public void turnGPSOn(final onGpsListener onGpsListener) {
        // Only the GPS provider is checked; network location alone does not count as on here.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (onGpsListener != null) {
                onGpsListener.gpsStatus(true);
            }
        } else {
            mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                    .addOnSuccessListener((Activity) context, new OnSuccessListener<LocationSettingsResponse>() {
                        @Override
                        public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                            if (onGpsListener != null) {
                                onGpsListener.gpsStatus(true);
                            }
                        }
                    })
                    .addOnFailureListener((Activity) context, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // The exception is expected to be an ApiException that carries a
                            // location-settings status code.
                            int statusCode = ((ApiException) e).getStatusCode();
                            switch (statusCode) {
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    try {
                                        ResolvableApiException rae = (ResolvableApiException) e;
                                        // The activity must match 291 in onActivityResult to learn
                                        // the outcome.
                                        rae.startResolutionForResult((Activity) context, 291);
                                    } catch (IntentSender.SendIntentException sie) {
                                        Log.i("GpsUtils", "PendingIntent unable to execute request.");
                                    }
                                    break;
                                // Here the user cannot fix the settings from the app, so only a
                                // message is shown, and the listener hears nothing.
                                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                    String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                                    break;
                            }
                        }
                    });
        }
    }
}
