package com.eldetec.digidukaan.Resellers;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.ChequeOrderModel;
import com.eldetec.digidukaan.model.NewCsvMainOrdersModel;
import com.eldetec.digidukaan.utils.ParentClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that fetches a reseller's paid orders for a date range and hands them to createCsv. One
 * path fills csvList and the other fills newCsvMainOrdersModelList.
 */
public class ResellerOrders extends ParentClass {
    ProgressDialog progressDialog;
    String endDate;
    String startDate;
    /**
     * Rows parsed by loadAllDataForCSV.
     */
    ArrayList<ChequeOrderModel> csvList = new ArrayList<>();
    String number;
    /**
     * Sent as status_id by loadAllDataForCSV. It starts at 0.
     */
    int selectedStatus = 0;
    /**
     * Rows parsed by newExcelDownload.
     */
    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList = new ArrayList<>();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are forwarded so ParentClass and any fragments still receive them.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Switches the app language from a language tag: Roman, Urdu, Sindhi, or English by default.
     */
    private void setLocale(String lang) {
        // Substring matching, tried in this order: "roman", then "ur", then "sd". Anything else
        // falls back to plain English, and a null lang throws NullPointerException.
        if (lang.contains("roman")) {
            // The "roman" choice keeps English text but with the PK region.
            Locale urLocale = new Locale("en", "PK");

            // Locale.setDefault changes the default for the whole process, so date and number
            // formatting elsewhere follow it too.
            Locale.setDefault(urLocale);
            Configuration config = new Configuration();
            config.locale = urLocale;
            // updateConfiguration changes the resources for later lookups. Views already inflated
            // keep their old text until they are recreated.
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        } else if (lang.contains("ur")) {
            Locale urLocale = new Locale("ur", "PK");
            Locale.setDefault(urLocale);
            Configuration configuration = new Configuration();
            configuration.locale = urLocale;
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        } else if (lang.contains("sd")) {
            Locale urLocale = new Locale("sd", "PK");
            Locale.setDefault(urLocale);
            Configuration configuration = new Configuration();
            configuration.locale = urLocale;
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        } else {
            Locale urLocale = new Locale("en");
            Locale.setDefault(urLocale);
            Configuration configuration = new Configuration();
            configuration.locale = urLocale;
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
    }


    /**
     * Requests all paid orders for the current phone, status and date range as a POST with query
     * parameters. It parses each row into a ChequeOrderModel and builds the CSV after the last
     * one.
     */
    private void loadAllDataForCSV() {
        // Cleared first so a repeated export does not append to the rows of the previous one.
        csvList.clear();
        progressDialog = new ProgressDialog(this);
        // The dialog cannot be dismissed by the user. Only the response and error paths below
        // close it.
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getString(R.string.gen_csv));
        progressDialog.show();
        // Stored in the field so the getParams of newExcelDownload can reuse it.
        number = NewOTPActivity.getPREF_PhoneNumber(this);


        // Parameters are concatenated into the query string without URL encoding. A null startDate
        // or endDate is sent as the text "null". status_id comes from selectedStatus.
        StringRequest request = new StringRequest(Request.Method.POST, " https://shop.example/api/orders/get_all_paid_order" + "?phone=" + NewOTPActivity.getPREF_PhoneNumber(this) + "&os=1" + "&status_id=" + selectedStatus + "&start_date=" + startDate + "&end_date=" + endDate + "&csv=true", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // This is a plain substring test on the raw body, and any occurrence of "200"
                // passes. Parse errors after it fall to the catch below. A body without it only
                // shows the network toast.
                if (response.contains("200")) {
                    try {
                        JSONObject obj = new JSONObject(response);

                        JSONArray jsonarrayy = obj.getJSONArray("data");

                        ChequeOrderModel orderPageModel;

                        // No rows: the dialog is closed, a toast is shown, and createCsv is not
                        // called.
                        if (jsonarrayy.length() <= 0) {
                            progressDialog.dismiss();
                            Toast.makeText(ResellerOrders.this, "No Data Found", Toast.LENGTH_LONG).show();
                            return;
                        }

                        for (int i = 0; i < jsonarrayy.length(); i++) {
                            JSONObject jsonObject = jsonarrayy.getJSONObject(i);


                            try {
                                orderPageModel = new ChequeOrderModel();


                            } catch (Exception e) {
                                e.printStackTrace();
                                orderPageModel = null;
                            }

                            // A missing key throws JSONException, which skips only this field. A
                            // value of another JSON type, such as a number or JSON null, throws
                            // ClassCastException instead. The field catches do not handle that, so
                            // it goes to the outer catch and ends the parse for every remaining
                            // row.
                            try {
                                orderPageModel.setCheque_no((String) jsonObject.get("order_id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                orderPageModel.setShipmentType((String) jsonObject.get("shipment_type"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                orderPageModel.setPrice((String) jsonObject.get("price"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                orderPageModel.setOther_charges((String) jsonObject.get("other_charges"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                orderPageModel.setCourier_status((String) jsonObject.get("courier_status"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                // String.valueOf accepts any JSON type, so a numeric status is
                                // stored as its text rather than failing a cast.
                                orderPageModel.setStatus(String.valueOf(jsonObject.get("status")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                orderPageModel.setOrder_no((String) jsonObject.get("order_id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                // getString also accepts a numeric weight and returns its text, so
                                // unlike the casts around it this field does not fail on a number.
                                orderPageModel.setWeight(jsonObject.getString("weight"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                orderPageModel.setOrder_date((String) jsonObject.get("created_at"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                orderPageModel.setTracking_no((String) jsonObject.get("tracking_no"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                orderPageModel.setPending_charges((String) jsonObject.get("pending_charges"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                orderPageModel.setOrder_status((String) jsonObject.get("other_charges"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                orderPageModel.setDelivery_charges((String) jsonObject.get("delivery_charges"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                orderPageModel.setReserve_payment((String) jsonObject.get("reserve_payment"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                orderPageModel.setReturn_adjusted((String) jsonObject.get("return_payment"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                orderPageModel.setUpfront_payment((String) jsonObject.get("upfront_payment"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                orderPageModel.setExternal_reference_no((String) jsonObject.get("external_reference_no"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                orderPageModel.setGateway((String) jsonObject.get("gateway_id"));
                            } catch (JSONException e) {
                                // retry reading gateway_id as a number
                                try {
                                    orderPageModel.setGateway(String.valueOf((Integer) jsonObject.get("gateway_id")));
                                } catch (JSONException f) {
                                    f.printStackTrace();
                                }
                                e.printStackTrace();
                            }


                            newCsvMainOrdersModelList.clear();
                            csvList.add(orderPageModel);

                            // createCsv runs once, after the last row is added. An empty array
                            // returns above, so it is never called with zero rows.
                            if (i == jsonarrayy.length() - 1) {
                                createCsv();
                            }
                        }

                    } catch (Exception e) {
                        // Any exception that escapes the field catches lands here, including one
                        // from createCsv on the last row. Rows added before the failure stay in
                        // csvList, and createCsv is not reached if the failure comes earlier.
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(ResellerOrders.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    }


                } else {
                    progressDialog.dismiss();
                    Toast.makeText(ResellerOrders.this, "Network error please try again later", Toast.LENGTH_SHORT).show();
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(ResellerOrders.this, error.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Returns an empty map, so no extra headers are added.
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // A new request queue is created on every call, bound to this screen's context.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        int socketTimeout = 500000;
        // 500000 ms is 500 seconds, about 8.3 minutes, for one attempt. With zero retries the
        // backoff multiplier never applies.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        // Caching is off so every export fetches the current orders from the server.
        request.setShouldCache(false);
        requestQueue.add(request);
    }


    /**
     * Requests paid orders with form parameters and parses each row into a NewCsvMainOrdersModel.
     * Every value is read through String.valueOf, so type mismatches do not stop the parse.
     */
    private void newExcelDownload() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();
        // Cleared before the request so the rows of a repeated download do not pile up.
        newCsvMainOrdersModelList.clear();

        // The parameters for this request come from getParams below and are sent as a form body,
        // not in the URL.
        StringRequest request = new StringRequest(Request.Method.POST, " https://shop.example/api/orders/get_all_paid_order", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Same substring test on the raw body as the CSV request. A body without "200"
                // takes no action here.
                if (response.contains("200")) {
                    try {
                        JSONObject obj = new JSONObject(response);

                        JSONArray jsonarrayy = obj.getJSONArray("data");

                        NewCsvMainOrdersModel newCsvMainOrdersModel;

                        // No rows: the dialog is closed silently and createCsv is not called.
                        if (jsonarrayy.length() <= 0) {
                            progressDialog.dismiss();
                            return;
                        }

                        for (int i = 0; i < jsonarrayy.length(); i++) {
                            JSONObject jsonObject = jsonarrayy.getJSONObject(i);

                            newCsvMainOrdersModel = new NewCsvMainOrdersModel();

                            try {
                                // String.valueOf takes any JSON type, and JSON null becomes the
                                // text "null". Only a missing key throws, and it skips just this
                                // field.
                                newCsvMainOrdersModel.setGateway_id(String.valueOf(jsonObject.get("gateway_id")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setPrice(String.valueOf(jsonObject.get("price")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setOrder_id(String.valueOf(jsonObject.get("order_id")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setTracking_no(String.valueOf(jsonObject.get("tracking_no")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setCreated_at(String.valueOf(jsonObject.get("created_at")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setItems(String.valueOf(jsonObject.get("items")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setPayment_mode(String.valueOf(jsonObject.get("payment_mode")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setStatus(String.valueOf(jsonObject.get("status")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setOrder_status(String.valueOf(jsonObject.get("order_status")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setCourier_status(String.valueOf(jsonObject.get("courier_status")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setBuyer_name(String.valueOf(jsonObject.get("buyer_name")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setLabel_link(String.valueOf(jsonObject.get("label_link")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setBuyer_number(String.valueOf(jsonObject.get("buyer_number")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setExternal_reference_no(String.valueOf(jsonObject.get("external_reference_no")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setFilter_date(String.valueOf(jsonObject.get("filter_date")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setShipment_type(String.valueOf(jsonObject.get("shipper_advice")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setShipper_advice_return_confirm(String.valueOf(jsonObject.get("shipper_advice_return_confirm")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setShipper_advice_remarks(String.valueOf(jsonObject.get("shipper_advice_remarks")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setWeight(String.valueOf(jsonObject.get("weight")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setLoad_sheet_link(String.valueOf(jsonObject.get("load_sheet_link")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setBulk_label_link(String.valueOf(jsonObject.get("bulk_label_link")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                // This overwrites the value set from "shipper_advice" above. The
                                // "shipper_advice" value survives only when "shipment_type" is
                                // missing, so keep these two calls in this order.
                                newCsvMainOrdersModel.setShipment_type(String.valueOf(jsonObject.get("shipment_type")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setDestination(String.valueOf(jsonObject.get("destination")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setCheque_no(String.valueOf(jsonObject.get("cheque_no")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setInvoice_number(String.valueOf(jsonObject.get("invoice_number")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setIs_settled(String.valueOf(jsonObject.get("is_settled")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setStatus_date(String.valueOf(jsonObject.get("status_date")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setPaid(String.valueOf(jsonObject.get("paid")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setTracking_status(String.valueOf(jsonObject.get("tracking_status")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setUpfront_payment(String.valueOf(jsonObject.get("upfront_payment")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setReserve_payment(String.valueOf(jsonObject.get("reserve_payment")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setReverse_payment(String.valueOf(jsonObject.get("reverse_payment")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setReturn_payment(String.valueOf(jsonObject.get("return_payment")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setOther_charges(String.valueOf(jsonObject.get("other_charges")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setDelivery_charges(String.valueOf(jsonObject.get("delivery_charges")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setPending_charges(String.valueOf(jsonObject.get("pending_charges")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setUpfront_cheque(String.valueOf(jsonObject.get("upfront_cheque")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setUpfront_paid(String.valueOf(jsonObject.get("upfront_paid")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setSecond_upfront_cheque(String.valueOf(jsonObject.get("second_upfront_cheque")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setReverse_cheque(String.valueOf(jsonObject.get("reverse_cheque")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setReserve_cheque(String.valueOf(jsonObject.get("reserve_cheque")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setReserve_payment(String.valueOf(jsonObject.get("reserve_payment")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setPending_charges_cheque(String.valueOf(jsonObject.get("pending_charges_cheque")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setPayment_terms(String.valueOf(jsonObject.get("payment_terms")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setGateway(String.valueOf(jsonObject.get("gateway")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            newCsvMainOrdersModelList.add(newCsvMainOrdersModel);

                            // createCsv runs once, after every row is in
                            // newCsvMainOrdersModelList. Its own exceptions are caught here, so
                            // they never reach the outer catch that dismisses the dialog.
                            if (i == jsonarrayy.length() - 1) {
                                try {
                                    createCsv();
                                } catch (
                                        Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    } catch (Exception e) {
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }


                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    progressDialog.dismiss();
                    Toast.makeText(ResellerOrders.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // number is read when Volley builds the body at send time. It holds whatever
                // loadAllDataForCSV last stored.
                params.put("phone", number);
                params.put("start_date", startDate);
                params.put("end_date", endDate);
                // status_id is fixed at "0" here, whatever selectedStatus holds.
                params.put("status_id", "0");
                params.put("csv", "true");
                params.put("os", "3");

                return params;
            }
        };
        // A new queue is created per call. The application context keeps it independent of this
        // screen.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        int socketTimeout = 500000;
        // 500000 ms is 500 seconds for a single attempt, since zero retries means the backoff
        // multiplier is unused.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        // Caching is off so each download hits the server again.
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    private void loadData(final int adapterIndex) {

    }
}
