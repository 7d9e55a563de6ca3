package com.eldetec.digidukaan.OrderConfirmation.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.ChequeOrderModel;
import com.eldetec.digidukaan.model.NewCsvMainOrdersModel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllPendingOrders extends Fragment {


    private Activity mActivity;

    ArrayList<ChequeOrderModel> csvList = new ArrayList<>();

    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList = new ArrayList<NewCsvMainOrdersModel>();


    ProgressDialog progressDialog;
    int selectedStatus = 0;
    String number, startDate, endDate;


    private void loadAllDataForCSV() {
        csvList.clear();
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getString(R.string.gen_csv));
        progressDialog.show();

        number =NewOTPActivity.getPREF_PhoneNumber(mActivity);



        String url1=  " https://store.example/api/orders/get_all_paid_order?phone="
                +   NewOTPActivity.getPREF_PhoneNumber(mActivity) +  "&os=1&status_id=" + selectedStatus +"&start_date="+startDate+"&end_date="+endDate+ "&csv=true";
        StringRequest stringRequest1 = new StringRequest(Request.Method.POST, url1, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                if (response.contains("200")) {



                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        if (jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {


                                JSONObject object = jsonArray.getJSONObject(i);

                                ChequeOrderModel chequeOrderModel = new ChequeOrderModel();

                                try {
                                    chequeOrderModel.setCheque_no((String) object.get("order_id"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    chequeOrderModel.setShipmentType((String) object.get("shipment_type"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    chequeOrderModel.setPrice((String) object.get("price"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    chequeOrderModel.setOther_charges((String) object.get("other_charges"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    chequeOrderModel.setCourier_status((String) object.get("courier_status"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                try {
                                    chequeOrderModel.setStatus(object.get("status").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    chequeOrderModel.setOrder_no((String) object.get("order_id"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    chequeOrderModel.setWeight(object.getString("weight").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setOrder_date((String) object.get("created_at"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    chequeOrderModel.setTracking_no((String) object.get("tracking_no"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                try {
                                    chequeOrderModel.setPending_charges((String) object.get("pending_charges"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    chequeOrderModel.setOrder_status((String) object.get("other_charges"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                try {
                                    chequeOrderModel.setDelivery_charges((String) object.get("delivery_charges"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                try {
                                    chequeOrderModel.setReserve_payment((String) object.get("reserve_payment"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    chequeOrderModel.setReturn_adjusted((String) object.get("return_payment"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    chequeOrderModel.setUpfront_payment((String) object.get("upfront_payment"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                try {
                                    chequeOrderModel.setExternal_reference_no((String) object.get("external_reference_no"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                try {
                                    chequeOrderModel.setGateway((String) object.get("gateway_id"));
                                } catch (JSONException e) {
                                    try {
                                        chequeOrderModel.setGateway(String.valueOf((Integer) object.get("gateway_id")));
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                    e.printStackTrace();
                                }


                                newCsvMainOrdersModelList.clear();
                                csvList.add(chequeOrderModel);

                                if (i == (jsonArray.length() - 1)) {
                                    createCsv();
                                }
                            }
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(mActivity, "No Data Found", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(mActivity,"Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(mActivity, "Network error please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    progressDialog.dismiss();
                    Toast.makeText(mActivity, error.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {

                Map<String, String> headers = new HashMap<>();
                return headers;
            }
        };

        //adding request to queue
        RequestQueue requestQueue = Volley.newRequestQueue(mActivity);

        stringRequest1.setRetryPolicy(new DefaultRetryPolicy(500000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest1.setShouldCache(false);
        requestQueue.add(stringRequest1);
    }

    private void newExcelDownload() {


        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();

        newCsvMainOrdersModelList.clear();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, " https://store.example/api/orders/get_all_paid_order", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.contains("200")) {
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");


                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject object = jsonArray.getJSONObject(i);

                                NewCsvMainOrdersModel model = new NewCsvMainOrdersModel();

                                try {
                                    model.setGateway_id(object.get("gateway_id").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    e.printStackTrace();
                                }


                                //-----------------PRICE
                                try {
                                    model.setPrice(object.get("price").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setOrder_id(object.get("order_id").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                //-----------------TRACKING NO


                                try {
                                    model.setTracking_no(object.get("tracking_no").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setCreated_at(object.get("created_at").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                try {
                                    model.setItems(object.get("items").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }




                                try {
                                    model.setPayment_mode(object.get("payment_mode").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }



                                try {
                                    model.setStatus(object.get("status").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setOrder_status(object.get("order_status").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setCourier_status(object.get("courier_status").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                //----------------BUYER NAME

                                try {
                                    model.setBuyer_name(object.get("buyer_name").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setLabel_link(object.get("label_link").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setBuyer_number(object.get("buyer_number").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                try {
                                    model.setExternal_reference_no(object.get("external_reference_no").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                try {
                                    model.setFilter_date(object.get("filter_date").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setShipment_type(object.get("shipper_advice").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setShipper_advice_return_confirm(object.get("shipper_advice_return_confirm").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setShipper_advice_remarks(object.get("shipper_advice_remarks").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setWeight(object.get("weight").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setLoad_sheet_link(object.get("load_sheet_link").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setBulk_label_link(object.get("bulk_label_link").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                try {
                                    model.setShipment_type(object.get("shipment_type").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setDestination(object.get("destination").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setCheque_no(object.get("cheque_no").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                try {
                                    model.setInvoice_number(object.get("invoice_number").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                try {
                                    model.setIs_settled(object.get("is_settled").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setStatus_date(object.get("status_date").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setPaid(object.get("paid").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setTracking_status(object.get("tracking_status").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setUpfront_payment(object.get("upfront_payment").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setReserve_payment(object.get("reserve_payment").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setReverse_payment(object.get("reverse_payment").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setReturn_payment(object.get("return_payment").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setOther_charges(object.get("other_charges").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setDelivery_charges(object.get("delivery_charges").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setPending_charges(object.get("pending_charges").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setUpfront_cheque(object.get("upfront_cheque").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setUpfront_paid(object.get("upfront_paid").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setSecond_upfront_cheque(object.get("second_upfront_cheque").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setReverse_cheque(object.get("reverse_cheque").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setReserve_cheque(object.get("reserve_cheque").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setReserve_payment(object.get("reserve_payment").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setPending_charges_cheque(object.get("pending_charges_cheque").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setPayment_terms(object.get("payment_terms").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setGateway(object.get("gateway").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                newCsvMainOrdersModelList.add(model);



                                if (i == (jsonArray.length() - 1)) {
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
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("phone", number);
                params.put("start_date", startDate);
                params.put("end_date", endDate);
                params.put("status_id", "0");
                params.put("csv", "true");
                params.put("os", "3");

                return params;
            }
        };

        //adding request to queue
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void loadData(int i) {}

}
