/*
 * Shows a cash-on-delivery breakdown for one shipment: the COD amount, the delivery charge, the
 * discount and advance deducted, and the final amount left to the sender. Its inputs are static
 * fields on logistictsBottomSheet, and it writes back to them. onCreateView applies the saved
 * language, binds the views, captures the phone number and gateway, and shows the starting COD
 * amount; changeCODValue lets a caller replace that amount later. loadProvisional dims the sheet's
 * placeShipmentReq button and posts a quote request; the response handler fills the breakdown and
 * then either re-enables the button or turns it into a close button. Because the request
 * parameters and the handler use fields set in onCreateView, loadProvisional must run only after
 * the view exists.
 */
package com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.LogistictsManagement.logistictsBottomSheet;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CodAmountFragment extends Fragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * title shows the refusal message when a quote leaves a negative final amount; rvNot is shown
     * when the server refuses the quote or sends an unrecognised reply.
     */
    TextView title;
    RelativeLayout rvNot;

    private String mParam1;
    private String mParam2;
    /**
     * These hold the three breakdown lines; onCreateView sets the amount first, and a quote
     * response overwrites all three.
     */
    TextView amountTv, dCharges, finalAmountTv;
    /**
     * Hidden once a success reply has been handled, including when its JSON could not be parsed.
     */
    RelativeLayout progressRv;
    TextView Amount, dAdvance, dDiscount;
    /**
     * number and gateway are captured once in onCreateView and sent with every quote, so a later
     * change to logistictsBottomSheet.mGateway is not picked up until the view is rebuilt.
     */
    String number, gateway, deliverCharges;


    /**
     * Android recreates fragments through this public no-argument constructor, so any inputs must
     * travel in the arguments bundle rather than as constructor parameters.
     */
    public CodAmountFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CodAmountFragment.
     */
    public static CodAmountFragment newInstance(String param1, String param2) {
        CodAmountFragment fragment = new CodAmountFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments set here survive recreation and are read back in onCreate.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A value containing "Rs.0" is taken as already formatted and shown unchanged. Any other value
     * must parse as a number, or Double.parseDouble throws NumberFormatException; for example
     * "12500" is shown as 12,500 between the R.string.rs and R.string.emptyRs texts. amountTv must
     * already be bound, so this is only valid after onCreateView.
     */
    public void changeCODValue(String coAmount) {
        if (coAmount.contains("Rs.0")) {
            amountTv.setText(coAmount);
        } else {
            // Locale.US fixes the grouping to comma separators, whatever default locale
            // loadLanguage has set.
            String valDiscount = getResources().getString(R.string.rs) + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(coAmount)) + getResources().getString(R.string.emptyRs);
            amountTv.setText(valDiscount);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are absent when the fragment was built with the bare constructor instead
        // of newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The locale is applied before inflating, so the layout's strings resolve in the chosen
        // language.
        loadLanguage();
        View view = inflater.inflate(R.layout.fragment_cod_amount, container, false);
        amountTv = view.findViewById(R.id.Amount);
        dCharges = view.findViewById(R.id.dCharges);
        finalAmountTv = view.findViewById(R.id.finalAmount);
        progressRv = view.findViewById(R.id.progressRv);
        title = view.findViewById(R.id.title);
        rvNot = view.findViewById(R.id.rvNot);
        dAdvance = view.findViewById(R.id.dAdvance);
        dDiscount = view.findViewById(R.id.dDiscount);
        number = NewOTPActivity.getPREF_PhoneNumber(getActivity());
        gateway = logistictsBottomSheet.mGateway;
        // The discount and advance are shown as raw text with a minus prefix and, unlike the
        // amounts, without number formatting.
        dDiscount.setText("Rs.-" + logistictsBottomSheet.discount);
        dAdvance.setText("Rs.-" + logistictsBottomSheet.advance);


        // isCodZero overrides any CodAmount. Otherwise a set CodAmount such as "1500" is shown as
        // 1,500 between the rs and emptyRs strings, and a null CodAmount falls back to Rs.0.
        if (logistictsBottomSheet.isCodZero) {
            amountTv.setText("Rs.0");

        } else if (logistictsBottomSheet.CodAmount != null) {
            String valDiscount = getResources().getString(R.string.rs) + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(logistictsBottomSheet.CodAmount)) + getResources().getString(R.string.emptyRs);
            amountTv.setText(valDiscount);
        } else {
            amountTv.setText("Rs.0");

        }
        return view;
    }

    /**
     * The button stays disabled and at half opacity until a reply re-enables it. It is re-enabled
     * on a non-negative quote or on a 401 reply. The error listener only shows a toast, so after a
     * network error the button stays dimmed. The quote is requested through loadProvisionalNew.
     */
    public void loadProvisional() {
        logistictsBottomSheet.placeShipmentReq.setEnabled(false);
        logistictsBottomSheet.placeShipmentReq.setAlpha(.5f);
        loadProvisionalNew();
    }

    /**
     * Posts the shared quote parameters to its own provisional_detail endpoint and computes the
     * final amount as the COD amount minus delivery charges only. Discount and advance are not
     * deducted here.
     */
    private void loadProvisionalSwyft() {

        StringRequest mProvisionalRequest = new StringRequest(Request.Method.POST, " https://shop-api.example/api/swyft/provisional_detail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Success is recognised by the text "200" appearing anywhere in the body.
                        // The body is then parsed as JSON holding a "data" object.
                        if (response.contains("200")) {
                            try {
                                JSONObject object1 = new JSONObject(response);
                                JSONObject object = object1.getJSONObject("data");

                                Object result = object.get("delivery_charges");
                                // delivery_charges must arrive as a JSON integer. A decimal or
                                // string value fails this cast with ClassCastException, which the
                                // JSONException handler below does not catch.
                                int sample = (Integer) result;

                                // CodAmount must be numeric text here. A null or non-numeric value
                                // throws before any view is updated.
                                double codAmount = Double.valueOf(logistictsBottomSheet.CodAmount);
                                double delieveryCharges = Double.valueOf(sample);
                                // For example, a COD amount of 2000 with charges of 250 gives a
                                // final amount of 1750.
                                double finalAmount = codAmount - delieveryCharges;
                                amountTv.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(codAmount));
                                dCharges.setText("Rs.-" + NumberFormat.getNumberInstance(Locale.US).format(delieveryCharges));
                                finalAmountTv.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(finalAmount));
                                // A negative result means the charges exceed what will be
                                // collected. The place button is hidden and relabelled as close,
                                // the refusal title appears, and isServiceFound is cleared for the
                                // bottom sheet to act on.
                                if (finalAmount < 0) {
                                    logistictsBottomSheet.placeShipmentReq.setVisibility(View.INVISIBLE);
                                    title.setText(R.string.sorry_we_cant);
                                    title.setVisibility(View.VISIBLE);
                                    logistictsBottomSheet.isServiceFound = false;
                                    logistictsBottomSheet.placeShipmentReq.setText(getString(R.string.close1));
                                } else {
                                    logistictsBottomSheet.placeShipmentReq.setEnabled(true);
                                    logistictsBottomSheet.placeShipmentReq.setAlpha(1.0f);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs after both a parsed and a failed success reply, so the spinner
                            // clears either way.
                            progressRv.setVisibility(View.GONE);
                        } else if (response.contains("401")) {
                            logistictsBottomSheet.isServiceFound = false;
                            logistictsBottomSheet.placeShipmentReq.setText(getString(R.string.close1));
                            logistictsBottomSheet.placeShipmentReq.setEnabled(true);
                            logistictsBottomSheet.placeShipmentReq.setAlpha(1.0f);
                            rvNot.setVisibility(View.VISIBLE);

                        } else if (response != null) {
                            rvNot.setVisibility(View.VISIBLE);
                            Toast.makeText(getActivity(), response.toLowerCase().toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // getActivity() returns null once the fragment is detached, and Toast.makeText
                // then throws. The catch keeps a late error from crashing the app.
                try {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

            // Volley calls this when it builds the request body. The static sheet fields are
            // therefore read at send time, not when the request was created.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> volleyParams = new HashMap<>();
                volleyParams.put("phone", number);
                volleyParams.put("gateway_id", gateway);
                volleyParams.put("shipment_type", logistictsBottomSheet.type);
                volleyParams.put("weight", logistictsBottomSheet.weight);
                volleyParams.put("origin", logistictsBottomSheet.origin);
                volleyParams.put("destination", logistictsBottomSheet.destination);
                volleyParams.put("amount", logistictsBottomSheet.CodAmount);
                return volleyParams;
            }
        };

        // Disables Volley's response cache for this request, so every quote is fetched from the
        // server.
        RequestQueue queue2 = MyApplication.getRequestQueue(getActivity());
        mProvisionalRequest.setShouldCache(false);
        queue2.add(mProvisionalRequest);
    }

    /**
     * Same flow, parameters and deduction rule as loadProvisionalSwyft, against its own endpoint.
     */
    private void loadProvisionalBluex() {
        StringRequest mProvisionalRequest = new StringRequest(Request.Method.POST, " https://shop-api.example/api/bluex/provisional_detail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.contains("200")) {
                            try {
                                JSONObject object1 = new JSONObject(response);
                                JSONObject object = object1.getJSONObject("data");
                                Object result = object.get("delivery_charges");
                                int sample = (Integer) result;
                                double codAmount = Double.valueOf(logistictsBottomSheet.CodAmount);
                                double delieveryCharges = Double.valueOf(sample);
                                double finalAmount = codAmount - delieveryCharges;
                                amountTv.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(codAmount));
                                dCharges.setText("Rs.-" + NumberFormat.getNumberInstance(Locale.US).format(delieveryCharges));
                                finalAmountTv.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(finalAmount));
                                if (finalAmount < 0) {
                                    logistictsBottomSheet.placeShipmentReq.setVisibility(View.INVISIBLE);
                                    title.setText(R.string.sorry_we_cant);
                                    title.setVisibility(View.VISIBLE);
                                    logistictsBottomSheet.isServiceFound = false;
                                    logistictsBottomSheet.placeShipmentReq.setText(getString(R.string.close1));
                                } else {
                                    logistictsBottomSheet.placeShipmentReq.setEnabled(true);
                                    logistictsBottomSheet.placeShipmentReq.setAlpha(1.0f);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            progressRv.setVisibility(View.GONE);
                        } else if (response.contains("401")) {
                            logistictsBottomSheet.isServiceFound = false;
                            logistictsBottomSheet.placeShipmentReq.setText(getString(R.string.close1));
                            logistictsBottomSheet.placeShipmentReq.setEnabled(true);
                            logistictsBottomSheet.placeShipmentReq.setAlpha(1.0f);
                            rvNot.setVisibility(View.VISIBLE);

                        } else if (response == null) {
                            Toast.makeText(getActivity(), "Leopa", Toast.LENGTH_SHORT).show();

                        } else {
                            rvNot.setVisibility(View.VISIBLE);
                            Toast.makeText(getActivity(), response.toLowerCase().toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> volleyParams = new HashMap<>();
                volleyParams.put("phone", number);
                volleyParams.put("gateway_id", gateway);
                volleyParams.put("shipment_type", logistictsBottomSheet.type);
                volleyParams.put("weight", logistictsBottomSheet.weight);
                volleyParams.put("origin", logistictsBottomSheet.origin);
                volleyParams.put("destination", logistictsBottomSheet.destination);
                volleyParams.put("amount", logistictsBottomSheet.CodAmount);
                return volleyParams;
            }
        };

        RequestQueue queue2 = MyApplication.getRequestQueue(getActivity());
        mProvisionalRequest.setShouldCache(false);
        queue2.add(mProvisionalRequest);
    }

    /**
     * Same flow, parameters and deduction rule as loadProvisionalSwyft, against its own endpoint.
     */
    private void loadProvisionalMovex() {
        StringRequest mProvisionalRequest = new StringRequest(Request.Method.POST, " https://shop-api.example/api/movex/provisional_detail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.contains("200")) {
                            try {
                                JSONObject object1 = new JSONObject(response);
                                JSONObject object = object1.getJSONObject("data");
                                Object result = object.get("delivery_charges");
                                int sample = (Integer) result;
                                double codAmount = Double.valueOf(logistictsBottomSheet.CodAmount);
                                double delieveryCharges = Double.valueOf(sample);
                                double finalAmount = codAmount - delieveryCharges;
                                amountTv.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(codAmount));
                                dCharges.setText("Rs.-" + NumberFormat.getNumberInstance(Locale.US).format(delieveryCharges));

                                finalAmountTv.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(finalAmount));
                                if (finalAmount < 0) {
                                    logistictsBottomSheet.placeShipmentReq.setVisibility(View.INVISIBLE);
                                    title.setText(R.string.sorry_we_cant);
                                    title.setVisibility(View.VISIBLE);
                                    logistictsBottomSheet.isServiceFound = false;
                                    logistictsBottomSheet.placeShipmentReq.setText(getString(R.string.close1));
                                } else {
                                    logistictsBottomSheet.placeShipmentReq.setEnabled(true);
                                    logistictsBottomSheet.placeShipmentReq.setAlpha(1.0f);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            progressRv.setVisibility(View.GONE);
                        } else if (response.contains("401")) {
                            logistictsBottomSheet.isServiceFound = false;
                            logistictsBottomSheet.placeShipmentReq.setText(getString(R.string.close1));
                            logistictsBottomSheet.placeShipmentReq.setEnabled(true);
                            logistictsBottomSheet.placeShipmentReq.setAlpha(1.0f);
                            rvNot.setVisibility(View.VISIBLE);

                        } else if (response == null) {
                            Toast.makeText(getActivity(), "Leopa", Toast.LENGTH_SHORT).show();

                        } else {
                            rvNot.setVisibility(View.VISIBLE);
                            Toast.makeText(getActivity(), response.toLowerCase().toString(), Toast.LENGTH_SHORT).show();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> volleyParams = new HashMap<>();
                volleyParams.put("phone", number);
                volleyParams.put("gateway_id", gateway);
                volleyParams.put("shipment_type", logistictsBottomSheet.type);
                volleyParams.put("weight", logistictsBottomSheet.weight);
                volleyParams.put("origin", logistictsBottomSheet.origin);
                volleyParams.put("destination", logistictsBottomSheet.destination);
                volleyParams.put("amount", logistictsBottomSheet.CodAmount);
                return volleyParams;
            }
        };

        RequestQueue queue2 = MyApplication.getRequestQueue(getActivity());
        mProvisionalRequest.setShouldCache(false);
        queue2.add(mProvisionalRequest);
    }

    /**
     * This is the variant loadProvisional uses. It subtracts the discount and advance as well as
     * the delivery charges, and it sends one extra fixed parameter.
     */
    private void loadProvisionalNew() {
        StringRequest mProvisionalRequest = new StringRequest(Request.Method.POST, "https://shop-api.example/api/courier/provisional_detail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.contains("200")) {
                            try {
                                JSONObject object1 = new JSONObject(response);
                                JSONObject object = object1.getJSONObject("data");
                                Object result = object.get("delivery_charges");
                                int sample = (Integer) result;
                                double codAmount = Double.valueOf(logistictsBottomSheet.CodAmount);
                                double delieveryCharges = Double.valueOf(sample);
                                double discount;

                                // Non-numeric discount or advance text counts as zero instead of
                                // aborting the quote.
                                try {
                                    discount = Double.valueOf(logistictsBottomSheet.discount);

                                } catch (NumberFormatException e) {
                                    discount = 0.0;
                                    e.printStackTrace();
                                }

                                double advance;

                                try {
                                    advance = Double.valueOf(logistictsBottomSheet.advance);

                                } catch (NumberFormatException e) {
                                    advance = 0.0;
                                    e.printStackTrace();
                                }
                                // For example, COD 3000, charges 250, discount 100 and advance 500
                                // give 3000 − 250 − 100 − 500 = 2150.
                                double finalAmount = codAmount - delieveryCharges - discount - advance;
                                amountTv.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(codAmount));
                                dCharges.setText("Rs.-" + NumberFormat.getNumberInstance(Locale.US).format(delieveryCharges));

                                finalAmountTv.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(finalAmount));
                                if (finalAmount < 0) {
                                    logistictsBottomSheet.placeShipmentReq.setVisibility(View.INVISIBLE);
                                    title.setText(R.string.sorry_we_cant);
                                    title.setVisibility(View.VISIBLE);
                                    logistictsBottomSheet.isServiceFound = false;
                                    // The label is resolved through the button's own context, so
                                    // it does not depend on this fragment still being attached
                                    // when the reply arrives.
                                    logistictsBottomSheet.placeShipmentReq.setText(logistictsBottomSheet.placeShipmentReq.getContext().getString(R.string.close1));
                                } else {
                                    logistictsBottomSheet.placeShipmentReq.setEnabled(true);
                                    logistictsBottomSheet.placeShipmentReq.setAlpha(1.0f);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            progressRv.setVisibility(View.GONE);
                        } else if (response.contains("401")) {
                            logistictsBottomSheet.isServiceFound = false;
                            logistictsBottomSheet.placeShipmentReq.setText(logistictsBottomSheet.placeShipmentReq.getContext().getString(R.string.close1));
                            logistictsBottomSheet.placeShipmentReq.setEnabled(true);
                            logistictsBottomSheet.placeShipmentReq.setAlpha(1.0f);
                            rvNot.setVisibility(View.VISIBLE);

                        } else if (response == null) {
                            Toast.makeText(getActivity(), "Leopa", Toast.LENGTH_SHORT).show();

                        } else {
                            rvNot.setVisibility(View.VISIBLE);
                            Toast.makeText(getActivity(), response.toLowerCase().toString(), Toast.LENGTH_SHORT).show();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> volleyParams = new HashMap<>();
                volleyParams.put("phone", number);
                volleyParams.put("gateway_id", gateway);
                volleyParams.put("shipment_type", logistictsBottomSheet.type);
                volleyParams.put("weight", logistictsBottomSheet.weight);
                volleyParams.put("origin", logistictsBottomSheet.origin);
                volleyParams.put("destination", logistictsBottomSheet.destination);
                // This flag parameter, with a fixed value, is sent only by this variant.
                volleyParams.put("new_destination_city_check", "new_destination_city_check");
                volleyParams.put("amount", logistictsBottomSheet.CodAmount);
                return volleyParams;
            }
        };

        // Quotes go through the app's one request queue.
        RequestQueue queue2 = MyApplication.getRequestQueue(getActivity());
        mProvisionalRequest.setShouldCache(false);
        queue2.add(mProvisionalRequest);
    }

    /**
     * The preferences singleton is obtained before the static read of the "language" key. A
     * missing value falls back to the empty default, which setLocale treats as English.
     */
    private void loadLanguage() {
        SharedPreferenceClass.getInstance(getActivity().getApplicationContext());
        String language = SharedPreferenceClass.getValue("language", "");
        setLocale(language);
    }

    /**
     * The value is matched by substring, in the order roman, ur, sd. "roman" gives en_PK, "ur"
     * gives ur_PK, "sd" gives sd_PK, and anything else gives plain English. Because "roman" is
     * tested first, a value containing both it and "ur" takes the en_PK branch. The locale is set
     * as the JVM default and on the shared Resources, so the change reaches beyond this fragment.
     */
    private void setLocale(String lang) {
        if (lang.contains("roman")) {
            Locale locale2 = new Locale("en", "PK");
            Locale.setDefault(locale2);
            Configuration config2 = new Configuration();
            config2.locale = locale2;
            getResources().updateConfiguration(config2, getResources().getDisplayMetrics());
        } else if (lang.contains("ur")) {
            Locale locale2 = new Locale("ur", "PK");
            Locale.setDefault(locale2);
            Configuration config2 = new Configuration();
            config2.locale = locale2;
            getResources().updateConfiguration(config2, getResources().getDisplayMetrics());
        } else if (lang.contains("sd")) {
            Locale locale2 = new Locale("sd", "PK");
            Locale.setDefault(locale2);
            Configuration config2 = new Configuration();
            config2.locale = locale2;
            getResources().updateConfiguration(config2, getResources().getDisplayMetrics());
        } else {
            Locale locale2 = new Locale("en");
            Locale.setDefault(locale2);
            Configuration config2 = new Configuration();
            config2.locale = locale2;
            getResources().updateConfiguration(config2, getResources().getDisplayMetrics());
        }

    }
}
