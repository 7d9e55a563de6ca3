package com.eldetec.digidukaan.payments.PaymentLinks;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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

public class PaymentLinks extends ParentClass {

    ArrayList<ChequeOrderModel> csvList = new ArrayList<>();
    ProgressDialog progressDialog;
    String number, startDate, endDate;
    int selectedStatus = 0;
    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList = new ArrayList<>();


    private void setLocale(String lang) {
        if (lang.contains("roman")) {
            Locale locale = new Locale("en", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (lang.contains("ur")) {
            Locale locale = new Locale("ur", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (lang.contains("sd")) {
            Locale locale = new Locale("sd", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else {
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }


    private void loadAllDataForCSV() {
        csvList.clear();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getString(R.string.gen_csv));
        progressDialog.show();
        number = NewOTPActivity.getPREF_PhoneNumber(this);
        String url = " https://orders.example/api/orders/get_all_paid_order?phone=" + NewOTPActivity.getPREF_PhoneNumber(this) + "&os=1&status_id=" + selectedStatus + "&start_date=" + startDate + "&end_date=" + endDate + "&csv=true";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.contains("200")) {
                    try {
                        JSONObject jsonObject3 = new JSONObject(response);
                        JSONArray jsonArray1 = jsonObject3.getJSONArray("data");
                        if (jsonArray1.length() > 0) {
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
                                ChequeOrderModel mainOrdersModel = null;
                                try {
                                    mainOrdersModel = new ChequeOrderModel();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    mainOrdersModel.setCheque_no((String) jsonObject2.get("order_id"));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }
                                try {
                                    mainOrdersModel.setShipmentType((String) jsonObject2.get("shipment_type"));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }
                                try {
                                    mainOrdersModel.setPrice((String) jsonObject2.get("price"));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }
                                try {
                                    mainOrdersModel.setOther_charges((String) jsonObject2.get("other_charges"));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }
                                try {
                                    mainOrdersModel.setCourier_status((String) jsonObject2.get("courier_status"));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }

                                try {
                                    mainOrdersModel.setStatus(String.valueOf(jsonObject2.get("status")));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }

                                try {
                                    mainOrdersModel.setOrder_no((String) jsonObject2.get("order_id"));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }

                                try {
                                    mainOrdersModel.setWeight(jsonObject2.getString("weight"));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }

                                try {
                                    mainOrdersModel.setOrder_date((String) jsonObject2.get("created_at"));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }
                                try {
                                    mainOrdersModel.setTracking_no((String) jsonObject2.get("tracking_no"));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }
                                try {
                                    mainOrdersModel.setPending_charges((String) jsonObject2.get("pending_charges"));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }
                                try {
                                    mainOrdersModel.setOrder_status((String) jsonObject2.get("other_charges"));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }
                                try {
                                    mainOrdersModel.setDelivery_charges((String) jsonObject2.get("delivery_charges"));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }
                                try {
                                    mainOrdersModel.setReserve_payment((String) jsonObject2.get("reserve_payment"));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }

                                try {
                                    mainOrdersModel.setReturn_adjusted((String) jsonObject2.get("return_payment"));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }

                                try {
                                    mainOrdersModel.setUpfront_payment((String) jsonObject2.get("upfront_payment"));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }

                                try {
                                    mainOrdersModel.setExternal_reference_no((String) jsonObject2.get("external_reference_no"));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }

                                try {
                                    mainOrdersModel.setGateway((String) jsonObject2.get("gateway_id"));
                                } catch (JSONException s) {
                                    // retry reading gateway_id as a number
                                    try {
                                        mainOrdersModel.setGateway(String.valueOf((Integer) jsonObject2.get("gateway_id")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    s.printStackTrace();
                                }
                                try {
                                    newCsvMainOrdersModelList.clear();
                                    csvList.add(mainOrdersModel);


                                    if (i == jsonArray1.length() - 1) {
                                        createCsv();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                    Toast.makeText(PaymentLinks.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                                    break;
                                }
                            }

                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(PaymentLinks.this, "No Data Found", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(PaymentLinks.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(PaymentLinks.this, "Network error please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    progressDialog.dismiss();
                    Toast.makeText(PaymentLinks.this, error.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);


    }


    private void loadData(int paymentLinks) {


    }

    private void newExcelDownload() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();
        newCsvMainOrdersModelList.clear();
        String url = " https://orders.example/api/orders/get_all_paid_order";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (response.contains("200")) {


                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray.length() > 0) {

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                        NewCsvMainOrdersModel mainOrdersModel = new NewCsvMainOrdersModel();
                                        try {
                                            mainOrdersModel.setGateway_id(String.valueOf(jsonObject1.get("gateway_id")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setPrice(String.valueOf(jsonObject1.get("price")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setOrder_id(String.valueOf(jsonObject1.get("order_id")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            mainOrdersModel.setTracking_no(String.valueOf(jsonObject1.get("tracking_no")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setCreated_at(String.valueOf(jsonObject1.get("created_at")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setItems(String.valueOf(jsonObject1.get("items")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setPayment_mode(String.valueOf(jsonObject1.get("payment_mode")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setStatus(String.valueOf(jsonObject1.get("status")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            mainOrdersModel.setOrder_status(String.valueOf(jsonObject1.get("order_status")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setCourier_status(String.valueOf(jsonObject1.get("courier_status")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setBuyer_name(String.valueOf(jsonObject1.get("buyer_name")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setLabel_link(String.valueOf(jsonObject1.get("label_link")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setBuyer_number(String.valueOf(jsonObject1.get("buyer_number")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setExternal_reference_no(String.valueOf(jsonObject1.get("external_reference_no")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setFilter_date(String.valueOf(jsonObject1.get("filter_date")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();

                                        }

                                        try {
                                            mainOrdersModel.setShipment_type(String.valueOf(jsonObject1.get("shipper_advice")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setShipper_advice_return_confirm(String.valueOf(jsonObject1.get("shipper_advice_return_confirm")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setShipper_advice_remarks(String.valueOf(jsonObject1.get("shipper_advice_remarks")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setWeight(String.valueOf(jsonObject1.get("weight")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setLoad_sheet_link(String.valueOf(jsonObject1.get("load_sheet_link")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setBulk_label_link(String.valueOf(jsonObject1.get("bulk_label_link")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setShipment_type(String.valueOf(jsonObject1.get("shipment_type")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setDestination(String.valueOf(jsonObject1.get("destination")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setCheque_no(String.valueOf(jsonObject1.get("cheque_no")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setInvoice_number(String.valueOf(jsonObject1.get("invoice_number")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setIs_settled(String.valueOf(jsonObject1.get("is_settled")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setStatus_date(String.valueOf(jsonObject1.get("status_date")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setPaid(String.valueOf(jsonObject1.get("paid")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setTracking_status(String.valueOf(jsonObject1.get("tracking_status")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setUpfront_payment(String.valueOf(jsonObject1.get("upfront_payment")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setReserve_payment(String.valueOf(jsonObject1.get("reserve_payment")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setReverse_payment(String.valueOf(jsonObject1.get("reverse_payment")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setReturn_payment(String.valueOf(jsonObject1.get("return_payment")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setOther_charges(String.valueOf(jsonObject1.get("other_charges")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setDelivery_charges(String.valueOf(jsonObject1.get("delivery_charges")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setPending_charges(String.valueOf(jsonObject1.get("pending_charges")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setUpfront_cheque(String.valueOf(jsonObject1.get("upfront_cheque")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setUpfront_paid(String.valueOf(jsonObject1.get("upfront_paid")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setSecond_upfront_cheque(String.valueOf(jsonObject1.get("second_upfront_cheque")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setReverse_cheque(String.valueOf(jsonObject1.get("reverse_cheque")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setReserve_cheque(String.valueOf(jsonObject1.get("reserve_cheque")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setReserve_payment(String.valueOf(jsonObject1.get("reserve_payment")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setPending_charges_cheque(String.valueOf(jsonObject1.get("pending_charges_cheque")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setPayment_terms(String.valueOf(jsonObject1.get("payment_terms")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setGateway(String.valueOf(jsonObject1.get("gateway")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        newCsvMainOrdersModelList.add(mainOrdersModel);

                                        if (i == jsonArray.length() - 1) {

                                            try {
                                                createCsv();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }
                                } else {

                                    progressDialog.dismiss();
                                }
                            } else {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    progressDialog.dismiss();
                    Toast.makeText(PaymentLinks.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("phone", number);
                hashMap.put("start_date", startDate);
                hashMap.put("end_date", endDate);
                hashMap.put("status_id", "0");
                hashMap.put("csv", "true");
                hashMap.put("os", "3");
                return hashMap;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


}
