/*
 * Runs on IntentService's worker thread, one intent at a time. It reads the receiver and location
 * extras, asks the platform Geocoder for at most one address, and reports through the receiver. An
 * intent missing either extra is dropped with no reply, so the caller gets nothing back.
 */
package com.eldetec.digidukaan.WalletNew.CNIC_Verification;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.util.List;
import java.util.Locale;

/**
 * Turns one location into address parts joined by ",,": the address line, the area (sub-locality,
 * else locality) and the city (locality). It answers through the caller's ResultReceiver: code 1
 * with that text, or 0 with what went wrong, both under RESULT_DATA_KEY.
 */
public class CardAddressIntentService extends IntentService {

    /**
     * Extra and result keys shared with the callers. Senders and receivers must use these same
     * strings.
     */
    public static final String RECEIVER = "com.eldetec.digikhata.RECEIVER";
    public static final String LOCATION_DATA_EXTRA = "com.eldetec.digikhata.LOCATION_DATA_EXTRA";
    public static final String RESULT_DATA_KEY = "com.eldetec.digikhata.RESULT_DATA_KEY";

    public CardAddressIntentService() {
        super("CardAddressIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        ResultReceiver receiver = intent.getParcelableExtra(RECEIVER);
        Location location = intent.getParcelableExtra(LOCATION_DATA_EXTRA);
        if (receiver == null || location == null) {
            return;
        }
        // Stays empty unless geocoding threw, so an empty list with no exception is reported as
        // "No address found".
        String error = "";
        List<Address> addresses = null;
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (Exception e) {
            error = "Service not available";
        }
        Bundle bundle = new Bundle();
        if (addresses == null || addresses.isEmpty()) {
            bundle.putString(RESULT_DATA_KEY, error.isEmpty() ? "No address found" : error);
            receiver.send(0, bundle);
        } else {
            Address address = addresses.get(0);
            // A null address line becomes empty. The reply then starts with ",,", giving
            // ",,area,,city".
            String line = address.getAddressLine(0) == null ? "" : address.getAddressLine(0);
            String city = address.getLocality() == null ? "" : address.getLocality();
            // Example: locality "Lahore" with no sub-locality gives area "Lahore", so the reply is
            // "line,,Lahore,,Lahore".
            String area = address.getSubLocality() != null ? address.getSubLocality() : city;
            bundle.putString(RESULT_DATA_KEY, line + ",," + area + ",," + city);
            receiver.send(1, bundle);
        }
    }
}
