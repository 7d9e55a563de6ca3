/*
 * Runs as an IntentService on a worker thread. It reads a ResultReceiver and a Location from the
 * intent, reverse-geocodes the coordinates, and reports back through the receiver. On a match it
 * sends code 1 with a JSON string built from the first address. When the lookup throws or finds
 * nothing, it sends code 0. The receiver is kept in a field that deliverResultToReceiver reads, so
 * it must be set before any result is sent.
 */
package com.eldetec.digidukaan.wallet;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AirtimeAdressService extends IntentService {

    private ResultReceiver resultReceiver;

    public AirtimeAdressService() {
        super("AirAddressIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent only shows a toast, and no receiver is told anything.
        if (intent == null) {
            Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
        } else {
            String errorMessage = "";
            resultReceiver = intent.getParcelableExtra("com.eldetec.digikhata.RECEIVER");
            Location location = intent.getParcelableExtra("com.eldetec.digikhata.LOCATION_DATA_EXTRA");
            // With no location extra, the method returns without sending a result, so the caller
            // gets no callback.
            if (location == null) {
                return;
            }

            Geocoder geocoder = new Geocoder(this, Locale.US);
            List<Address> addresses = null;
            try {
                // Asks for up to 5 matches, but only the first one is used below.
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 5);
            } catch (Exception e) {
                // errorMessage stays empty when the geocoder just returns no matches, so code 0
                // can arrive with an empty message.
                errorMessage = "Unable to find Location, please make\nsure location service is on!";
            }
            // result code 1 = success, 0 = failure
            if (addresses == null || addresses.isEmpty()) {
                deliverResultToReceiver(0, errorMessage);
            } else {
                Address address = addresses.get(0);
                ArrayList<String> addressFragments = new ArrayList<String>();
                // The loop visits every address-line index, but only the last index adds output.
                // For example, with a max index of 2, iterations 0 and 1 add nothing, so at most
                // one JSON fragment is produced.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    try {
                        String fullAddress = address.getAddressLine(i);
                        String state = address.getAdminArea();
                        String streetAddress = address.getFeatureName();
                        String city = address.getSubAdminArea();
                        String country = address.getCountryName();

                        if (i == address.getMaxAddressLineIndex()) {

                            String filteredAddress;

                            if (state != null) {
                                filteredAddress = fullAddress.replace(state, "");
                            } else {
                                filteredAddress = "";
                            }
                            if (streetAddress != null) {
                                filteredAddress = filteredAddress.replace(streetAddress, "");
                            }
                            if (city != null) {
                                filteredAddress = filteredAddress.replace(city, "");
                            } else {
                                // A missing city or country becomes an empty string in the JSON. A
                                // null state is passed to JSONObject.put, which drops the region
                                // key instead of storing it.
                                city = "";
                            }
                            if (country != null) {
                                filteredAddress = filteredAddress.replace(country, "");
                            } else {
                                country = "";
                            }
                            filteredAddress = filteredAddress.replace(",", "");
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("city", city);
                                jsonObject.put("region", state);
                                jsonObject.put("country", country);
                                jsonObject.put("address", fullAddress);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            addressFragments.add(jsonObject.toString());
                        }
                    }catch (Exception e) {
                        // An exception on the last index is only logged; the fragment list then
                        // stays empty, and code 1 is still sent with an empty string.
                        e.printStackTrace();
                    }
                }
                // Fragments are joined with the platform line separator, so with a single fragment
                // the message is one JSON object.
                deliverResultToReceiver(1, TextUtils.join(
                        Objects.requireNonNull(System.getProperty("line.separator")),
                        addressFragments));
            }
        }
    }

    /**
     * Puts the message under the RESULT_DATA_KEY extra and sends it with the given code through
     * the receiver taken from the intent.
     */
    private void deliverResultToReceiver(int resultCode, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("com.eldetec.digikhata.RESULT_DATA_KEY", message);
        resultReceiver.send(resultCode, bundle);
    }
}
