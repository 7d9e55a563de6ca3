package com.eldetec.digidukaan.LogistictsManagement;

import android.os.StrictMode;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.annotation.NonNull;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Models.CityNew;
import com.eldetec.digidukaan.utils.ParentClass;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.firestore.FirebaseFirestore;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Booking screen that lets a business pick a courier gateway, destination city and shipment type,
 * and register as a shipper with a gateway it is not yet enrolled with.
 */
public class generic_book_a_packet extends ParentClass implements AdapterView.OnItemSelectedListener, BulkLabelBottomSheet.BottomSheetListener {

    /**
     * gateway holds the selected gateway id as a decimal string such as "3" or "15"; it is
     * compared with equals() and parsed with Integer.parseInt, so it must stay numeric.
     */
    String number, businessNam, city = null, gateway, stCityId, address, stOrigin;

    // Sets the chosen city and enables the shipment types the selected gateway offers there.
    public void setSelectedCity(CityNew cityNew) {
        String name = cityNew.getCityName();
        tieCity.setError(null);
        tieCity.setText(name);
        stCityId = String.valueOf(cityNew.getId());
        String shipment = null;
        // Every gateway branch reads the same city field, getLeopardsShipmentType(). Matching is a
        // case-insensitive substring test, so "Overnight,Overland" enables overnight and overland
        // and leaves detain false.
        if (gateway.equals("3")) {
            shipment = cityNew.getLeopardsShipmentType();
            // The flags are cleared first so types offered in a previously chosen city do not
            // carry over to this one.
            leopard_detain = false;
            leopard_overland = false;
            leopard_overnight = false;
            if (shipment.toLowerCase().contains("overnight")) {
                leopard_overnight = true;
            }
            if (shipment.toLowerCase().contains("detain")) {
                leopard_detain = true;
            }
            if (shipment.toLowerCase().contains("overland")) {
                leopard_overland = true;
            }

        } else if (gateway.equals("5")) {

            try {
                shipment = cityNew.getLeopardsShipmentType();
            } catch (Exception e) {
                e.printStackTrace();
            }

            trax_detain = false;
            trax_overland = false;
            trax_overnight = false;
            // Only this branch checks for null. When the city lists no types, all three flags stay
            // false and the user is told.
            if (shipment != null) {
                if (shipment.toLowerCase().contains("overnight")) {
                    trax_overnight = true;
                }
                if (shipment.toLowerCase().contains("detain")) {
                    trax_detain = true;
                }
                if (shipment.toLowerCase().contains("overland")) {
                    trax_overland = true;
                }
            } else {
                Toast.makeText(this, "No Service Type Available", Toast.LENGTH_LONG).show();
            }

        } else if (gateway.equals("7")) {

        } else if (gateway.equals("9")) {

            // If the getter throws, shipment keeps this initial value and all three flags for this
            // gateway stay false.
            shipment = "";
            try {
                shipment = cityNew.getLeopardsShipmentType();
            } catch (Exception e) {
                e.printStackTrace();
            }
            swyft_detain = false;
            swyft_overland = false;
            swyft_overnight = false;
            if (shipment.toLowerCase().contains("overnight")) {
                swyft_overnight = true;
            }
            if (shipment.toLowerCase().contains("detain")) {
                swyft_detain = true;
            }
            if (shipment.toLowerCase().contains("overland")) {
                swyft_overland = true;
            }


        } else if (gateway.equals("11")) {
            shipment = cityNew.getLeopardsShipmentType();
        } else if (gateway.equals("13")) {

            shipment = "";
            try {
                shipment = cityNew.getLeopardsShipmentType();
            } catch (Exception e) {
                e.printStackTrace();
            }
            bluex_detain = false;
            bluex_overland = false;
            bluex_overnight = false;
            if (shipment.toLowerCase().contains("overnight")) {
                bluex_overnight = true;
            }
            if (shipment.toLowerCase().contains("detain")) {
                bluex_detain = true;
            }
            if (shipment.toLowerCase().contains("overland")) {
                bluex_overland = true;
            }


        } else if (gateway.equals("15")) {


            shipment = "";
            try {
                shipment = cityNew.getLeopardsShipmentType();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mnp_detain = false;
            mnp_overland = false;
            mnp_overnight = false;
            if (shipment.toLowerCase().contains("overnight")) {
                mnp_overnight = true;
            }
            if (shipment.toLowerCase().contains("detain")) {
                mnp_detain = true;
            }
            if (shipment.toLowerCase().contains("overland")) {
                mnp_overland = true;
            }

        } else if (gateway.equals("17")) {

            shipment = "";
            try {
                shipment = cityNew.getLeopardsShipmentType();
            } catch (Exception e) {
                e.printStackTrace();
            }
            tcs_detain = false;
            tcs_overland = false;
            tcs_overnight = false;
            if (shipment.toLowerCase().contains("overnight")) {
                tcs_overnight = true;
            }
            if (shipment.toLowerCase().contains("detain")) {
                tcs_detain = true;
            }
            if (shipment.toLowerCase().contains("overland")) {
                tcs_overland = true;
            }


        } else if (gateway.equals("19")) {


            try {
                shipment = cityNew.getLeopardsShipmentType();
            } catch (Exception e) {
                e.printStackTrace();
            }
            daak_detain = false;
            daak_overland = false;
            daak_overnight = false;
            if (shipment.toLowerCase().contains("overnight")) {
                daak_overnight = true;
            }
            if (shipment.toLowerCase().contains("detain")) {
                daak_detain = true;
            }
            if (shipment.toLowerCase().contains("overland")) {
                daak_overland = true;
            }


        } else if (gateway.equals("23")) {

            try {
                shipment = cityNew.getLeopardsShipmentType();
            } catch (Exception e) {
                e.printStackTrace();
            }
            post_detain = false;
            post_overland = false;
            post_overnight = true;
            if (shipment.toLowerCase().contains("overnight")) {
                post_overnight = true;
            }
            if (shipment.toLowerCase().contains("detain")) {
                post_detain = true;
            }
            if (shipment.toLowerCase().contains("overland")) {
                post_overland = true;
            }


        }

        // A non-numeric gateway is caught here, so the city fields are still set but the gateway
        // UI is not refreshed.
        try {
            changeUiGatewy(Integer.parseInt(gateway));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    boolean isRequestSent;
    Boolean isTraxAlllowed;
    Boolean isLeopardAllowed;
    Boolean isMovexAllowed;
    Boolean isSwyftAllowed;
    Boolean isMnpAllowed;
    Boolean isBlueExAllowed;


    private FirebaseFirestore db;


    TextInputEditText tieCity;
    /**
     * Per-courier shipment types available in the selected city. They are written only by
     * setSelectedCity and only for that courier's gateway.
     */
    boolean leopard_detain, leopard_overnight, leopard_overland;
    boolean trax_detain, trax_overnight, trax_overland;
    boolean swyft_detain, swyft_overnight, swyft_overland;
    boolean post_detain, post_overnight, post_overland;
    boolean daak_detain, daak_overnight, daak_overland;
    boolean bluex_detain, bluex_overnight, bluex_overland;
    boolean mnp_detain, mnp_overnight, mnp_overland;
    boolean tcs_detain, tcs_overnight, tcs_overland;
    TextInputEditText txCompany, txShipmentType;

    // Stores the courier's status and shipper id in the business document; courierId picks the courier.
    public void updateStatus(String shipperID, int courierId) {


        // The local preference is written before the Firestore update is sent, so it reads "1"
        // whatever the update's outcome.
        if (courierId == 0) {
            // For this courier the in-memory flags are set at once. In the other branches they are
            // set only in the success callback.
            isRequestSent = true;
            isLeopardAllowed = true;
            Dashboard.setPREF_logistics_status(this, "1");
            Map<String, Object> statusMap = new HashMap<>();
            statusMap.put("courier_status", "1");
            statusMap.put("shipper_id", shipperID);
            // number is the business document id; the update fails if that document does not
            // exist.
            db.document("Business/" + number)
                    .update(statusMap)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {


                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                        }
                    });
        } else if (courierId == 1) {
            isRequestSent = true;
            Dashboard.setPREF_trax_status(this, "1");
            Map<String, Object> statusMap = new HashMap<>();
            statusMap.put("trax_status", "1");
            statusMap.put("trax_shipper_id", shipperID);

            db.document("Business/" + number)
                    .update(statusMap)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {

                            // Setting the flag before performClick means the tile's click handler
                            // runs with the courier already allowed.
                            isTraxAlllowed = true;
                            rvTraxS.performClick();

                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                        }
                    });
        } else if (courierId == 3) {
            Dashboard.setPREF_Swyft_status(this, "1");
            Map<String, Object> statusMap = new HashMap<>();
            statusMap.put("swyft_status", "1");
            statusMap.put("swyft_shipper_id", shipperID);
            db.document("Business/" + number)
                    .update(statusMap)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {

                            isSwyftAllowed = true;
                            rvSwyft.performClick();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                        }
                    });
        } else if (courierId == 4) {
            Dashboard.setPREF_Bluex_status(this, "1");
            Map<String, Object> statusMap = new HashMap<>();
            statusMap.put("bluex_status", "1");
            statusMap.put("bluex_shipper_id", shipperID);
            db.document("Business/" + number)
                    .update(statusMap)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {

                            isBlueExAllowed = true;
                            rvBluex.performClick();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                        }
                    });
        } else if (courierId == 6) {
            Dashboard.setPREF_Mnp_status(this, "1");
            Map<String, Object> statusMap = new HashMap<>();
            statusMap.put("mnp_status", "1");
            statusMap.put("mnp_shipper_id", shipperID);
            db.document("Business/" + number)
                    .update(statusMap)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {

                            isBlueExAllowed = true;
                            rvBluex.performClick();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                        }
                    });
        } else {
            Dashboard.setPREF_movex_status(this, "1");
            Map<String, Object> statusMap = new HashMap<>();
            statusMap.put("movex_status", "1");
            statusMap.put("movex_shipper_id", shipperID);
            db.document("Business/" + number)
                    .update(statusMap)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {

                            isMovexAllowed = true;
                            rvMovexS.performClick();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                        }
                    });
        }
    }

    private void applyForTrax() {

        city = Dashboard.getPREF_City(this);
        // Removes - + . ^ : , and ' (inside brackets ^ is literal here). For example, "House #5,
        // St. 3-A" becomes "House #5 St 3A". address must be non-null.
        address = address.replaceAll("[-+.^:,']", "");
        createShipperGeneric("5");
    }

    private void applyForMovex() {

        city = Dashboard.getPREF_City(this);
        address = address.replaceAll("[-+.^:,']", "");
        createShipperGeneric("7");
    }

    String selectedPickupId;
    Noservice_bottomsheet noservice_bottomsheet;

    RelativeLayout rvOverNight, rvOverland, rvDetained;
    RelativeLayout rvLepS, rvTraxS, rvMovexS, rvSwyft, rvBluex;

    int shipmentP;

    /**
     * shipmentP keeps the chosen index for later use. Any value other than 1 or 2 falls through to
     * the last branch.
     */
    public void selectShipmentType(int i) {
        shipmentP=i;
        if (i == 1) {
            rvOverNight.performClick();
            txShipmentType.setText(getString(R.string.overnight));
        } else if (i == 2) {
            txShipmentType.setText(getString(R.string.detained));
            rvOverland.performClick();
        } else {
            txShipmentType.setText(getString(R.string.overland));
            rvDetained.performClick();
        }
    }


    /**
     * 0 selects Leopards, 1 selects Trax, and any other value selects Movex.
     */
    public void selectShipmentComapny(int i) {
        if (i == 0) {
            rvLepS.performClick();
            txCompany.setText("Leopards");
        } else if (i == 1) {
            txCompany.setText("Trax");
            rvTraxS.performClick();
        } else {
            rvMovexS.performClick();
            txCompany.setText("Movex");
        }
    }

    TextInputEditText tieCOD;
    int previousSelection;

    /**
     * Changing gateway clears the COD amount and pickup id and resets the shipment type to
     * overnight before the UI switches. A non-numeric id throws NumberFormatException here, unlike
     * in setSelectedCity.
     */
    public void setSelection(String pSelectedGateway) {
        gateway = pSelectedGateway;
        tieCOD.setText("");
        selectedPickupId = null;
        previousSelection = Integer.parseInt(pSelectedGateway);
        selectShipmentType(1);
        changeUiGatewy(Integer.parseInt(pSelectedGateway));


    }

    private void applyForSwyft() {
        city = Dashboard.getPREF_City(this);
        address = address.replaceAll("[-+.^:,']", "");
        createShipperGeneric("9");
    }


    private void applyForBluex() {


        city = Dashboard.getPREF_City(this);
        address = address.replaceAll("[-+.^:,']", "");
        createShipperGeneric("13");
    }


    // Registers the business as a shipper with the given gateway and records the result.
    private void createShipperGeneric(final String gid) {

        // This local city, not the city field set by the applyFor methods, is what seeds stOrigin.
        final String city = Dashboard.getPREF_City(this);
        final String stCompnyPhone = NewOTPActivity.getPREF_PhoneNumber(this);
        // stOrigin defaults to the saved city only while empty. Once set, it is reused on later
        // calls.
        if (stOrigin == null || stOrigin.length() == 0) {
            stOrigin = city;
        }

        if (isOnline()) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            StringRequest sr = new StringRequest(Request.Method.POST, " https://shop-api.example/api/courier/create_shipper", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {


                    // Volley delivers only 2xx responses to this listener, so "200" is matched as
                    // text anywhere in the body. The JSON status must also contain "1" before a
                    // shipper id is read.
                    if (response.contains("200")) {

                        logFirebaseEvent("Shipper Created Mobile", stCompnyPhone);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            if (status.contains("1")) {
                                // getJSONObject and getString throw if data or shipper_id is
                                // missing. The catch below then shows the raw response.
                                JSONObject jsonObject12 = jsonObject.getJSONObject("data");
                                String shipper_id = jsonObject12.getString("shipper_id");

                                if (gid != null) {

                                    // The handling is set to gateway = gid before updateStatus, so
                                    // later UI refreshes use the newly enrolled gateway. Only
                                    // gateways 3 and 15 set their allowed flag before the
                                    // Firestore update.
                                    if (gid.equals("3")) {

                                        gateway = gid;
                                        isLeopardAllowed = true;
                                        updateStatus(shipper_id, 0);

                                    } else if (gid.equals("5")) {

                                        {

                                            gateway = gid;
                                            updateStatus(shipper_id, 1);

                                        }
                                    } else if (gid.equals("7")) {

                                        {

                                            gateway = gid;
                                            // Courier id 5 has no branch of its own in
                                            // updateStatus and is handled by its final branch.
                                            updateStatus(shipper_id, 5);

                                        }
                                    } else if (gid.equals("9")) {

                                        {

                                            gateway = gid;
                                            updateStatus(shipper_id, 3);

                                        }
                                    } else if (gid.equals("13")) {

                                        {

                                            gateway = gid;
                                            updateStatus(shipper_id, 4);

                                        }
                                    } else if (gid.equals("15")) {

                                        {
                                            isMnpAllowed = true;
                                            gateway = gid;
                                            updateStatus(shipper_id, 6);
                                        }
                                    }
                                }


                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(generic_book_a_packet.this, "Json Parse Exception" + response, Toast.LENGTH_SHORT).show();
                        }


                    } else if (response.contains("404") && response.contains("MNP")) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("error")) {
                                try {
                                    jsonObject.getString("error");

                                    // The sheet is shown only while the fragment manager is alive,
                                    // since showing it after the activity is torn down throws.
                                    if (getSupportFragmentManager() != null && !getSupportFragmentManager().isDestroyed()) {
                                        // This passes the current gateway field rather than gid;
                                        // on this path gateway has not been reassigned by this
                                        // request.
                                        noservice_bottomsheet = new Noservice_bottomsheet(generic_book_a_packet.this, gateway, 0);
                                        noservice_bottomsheet.setCancelable(false);
                                        noservice_bottomsheet.show(getSupportFragmentManager(),
                                                "noservice_bottomsheet");

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (response.contains("500") && response.toLowerCase().contains("address")) {

                        Toast.makeText(generic_book_a_packet.this, "Please update your address and try again later", Toast.LENGTH_LONG).show();


                    } else {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("error")) {
                                try {
                                    jsonObject.getString("error");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }


                }


            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // Covers network failures and non-2xx replies. Any exception raised while
                        // reporting is swallowed.
                        Toast.makeText(generic_book_a_packet.this, error.getMessage(), Toast.LENGTH_LONG).show();
                        logFirebaseEvent("Shipper Creation Server Error", stCompnyPhone);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("phone", stCompnyPhone);
                    params.put("business_name", businessNam);
                    params.put("address", address);
                    params.put("city_name", stOrigin);
                    params.put("gateway_id", gid);
                    return params;
                }
            };
            // A new queue is created per call. setShouldCache(false) keeps this POST from being
            // served from the response cache.
            RequestQueue rq = Volley.newRequestQueue(generic_book_a_packet.this);
            sr.setShouldCache(false);
            rq.add(sr);
        } else {
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }

}
