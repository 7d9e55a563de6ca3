package com.eldetec.digidukaan.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaidOrders extends Fragment {

    private Activity mActivity;
    ProgressDialog progressDialog;
    String number,startDate,endDate;

    ArrayList<ChequeOrderModel> csvList=new ArrayList<>();

    int selectedStatus=0;

    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList = new ArrayList<>();

    private void loadAllDataForCSV(){
        csvList.clear();

        progressDialog=new ProgressDialog(mActivity);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getString(R.string.gen_csv));
        progressDialog.show();
        number=NewOTPActivity.getPREF_PhoneNumber(mActivity);
        String url=" https://api.shop.example/api/orders/get_all_paid_order?phone="+NewOTPActivity.getPREF_PhoneNumber(mActivity)+"&os=1&status_id="+
        selectedStatus+"&start_date="+startDate+"&end_date="+endDate+"&csv=true";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if(response.contains("200")) {
                    try{
                        JSONObject main = new JSONObject(response);
                        JSONArray dataObject = main.getJSONArray("data");
                        if(dataObject.length()>0){
                            for(int x = 0;x<dataObject.length();x++){
                                JSONObject object = dataObject.getJSONObject(x);
                                ChequeOrderModel chequeOrderModel = null;
                                try
                                {
                                    chequeOrderModel = new ChequeOrderModel();
                                }
                                catch ( final Exception ex )
                                {
                                    ex.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setCheque_no((String) object.get("order_id"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setShipmentType((String) object.get("shipment_type"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setPrice((String) object.get("price"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setOther_charges((String) object.get("other_charges"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setCourier_status((String) object.get("courier_status"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setStatus(String.valueOf(object.get("status")));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setOrder_no((String) object.get("order_id"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setWeight(object.getString("weight"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setOrder_date((String) object.get("created_at"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setTracking_no((String) object.get("tracking_no"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setPending_charges((String) object.get("pending_charges"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setOrder_status((String) object.get("other_charges"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setDelivery_charges((String) object.get("delivery_charges"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setReserve_payment((String) object.get("reserve_payment"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setReturn_adjusted((String) object.get("return_payment"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setUpfront_payment((String) object.get("upfront_payment"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setExternal_reference_no((String) object.get("external_reference_no"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setGateway((String) object.get("gateway_id"));
                                }catch (JSONException e){
                                    try{
                                        chequeOrderModel.setGateway(String.valueOf((Integer) object.get("gateway_id")));
                                    }catch (JSONException ex){
                                        ex.printStackTrace();
                                    }
                                    e.printStackTrace();
                                }
                                newCsvMainOrdersModelList.clear();
                                csvList.add(chequeOrderModel);
                                if(x==dataObject.length()-1){
                                    createCsv();
                                }


                            }
                        }else{
                            progressDialog.dismiss();
                            Toast.makeText(mActivity, "No Data Found", Toast.LENGTH_LONG).show();
                        }

                    }catch (Exception exception){
                        exception.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    }
                }else{
                    progressDialog.dismiss();
                    Toast.makeText(mActivity, "Network error please try again later", Toast.LENGTH_SHORT).show();
                }


            }

        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try{
                    progressDialog.dismiss();
                    Toast.makeText(mActivity, error.toString(), Toast.LENGTH_LONG).show();
                }catch (Exception exception){
                    exception.printStackTrace();
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                return headers;
            }

        };
        //Creating a request queue
        RequestQueue requestQueue = Volley.newRequestQueue(mActivity);
        strReq.setRetryPolicy(new DefaultRetryPolicy(500000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULTIPLIER));
        strReq.setShouldCache(false);
        requestQueue.add(strReq);
    }
    private void newExcelDownload(){

        progressDialog=new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();
        newCsvMainOrdersModelList.clear();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                " https://api.shop.example/api/orders/get_all_paid_order", new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if(response.contains("200")) {
                    try{
                        JSONObject main = new JSONObject(response);
                        JSONArray dataObject = main.getJSONArray("data");
                        if(dataObject.length()>0){
                            for(int x = 0;x<dataObject.length();x++){
                                JSONObject object = dataObject.getJSONObject(x);
                                NewCsvMainOrdersModel newCsvMainOrdersModel = new NewCsvMainOrdersModel();
                                try{
                                    newCsvMainOrdersModel.setGateway_id(String.valueOf(object.get("gateway_id")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setPrice(String.valueOf(object.get("price")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setOrder_id(String.valueOf(object.get("order_id")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setTracking_no(String.valueOf(object.get("tracking_no")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setCreated_at(String.valueOf(object.get("created_at")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setItems(String.valueOf(object.get("items")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setPayment_mode(String.valueOf(object.get("payment_mode")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setStatus(String.valueOf(object.get("status")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setOrder_status(String.valueOf(object.get("order_status")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setCourier_status(String.valueOf(object.get("courier_status")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setBuyer_name(String.valueOf(object.get("buyer_name")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setLabel_link(String.valueOf(object.get("label_link")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setBuyer_number(String.valueOf(object.get("buyer_number")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setExternal_reference_no(String.valueOf(object.get("external_reference_no")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setFilter_date(String.valueOf(object.get("filter_date")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setShipment_type(String.valueOf(object.get("shipper_advice")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setShipper_advice_return_confirm(String.valueOf(object.get("shipper_advice_return_confirm")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setShipper_advice_remarks(String.valueOf(object.get("shipper_advice_remarks")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setWeight(String.valueOf(object.get("weight")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setLoad_sheet_link(String.valueOf(object.get("load_sheet_link")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setBulk_label_link(String.valueOf(object.get("bulk_label_link")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setShipment_type(String.valueOf(object.get("shipment_type")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setDestination(String.valueOf(object.get("destination")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setCheque_no(String.valueOf(object.get("cheque_no")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setInvoice_number(String.valueOf(object.get("invoice_number")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setIs_settled(String.valueOf(object.get("is_settled")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setStatus_date(String.valueOf(object.get("status_date")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setPaid(String.valueOf(object.get("paid")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setTracking_status(String.valueOf(object.get("tracking_status")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setUpfront_payment(String.valueOf(object.get("upfront_payment")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setReserve_payment(String.valueOf(object.get("reserve_payment")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setReverse_payment(String.valueOf(object.get("reverse_payment")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setReturn_payment(String.valueOf(object.get("return_payment")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setOther_charges(String.valueOf(object.get("other_charges")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setDelivery_charges(String.valueOf(object.get("delivery_charges")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setPending_charges(String.valueOf(object.get("pending_charges")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setUpfront_cheque(String.valueOf(object.get("upfront_cheque")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setUpfront_paid(String.valueOf(object.get("upfront_paid")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setSecond_upfront_cheque(String.valueOf(object.get("second_upfront_cheque")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setReverse_cheque(String.valueOf(object.get("reverse_cheque")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setReserve_cheque(String.valueOf(object.get("reserve_cheque")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setReserve_payment(String.valueOf(object.get("reserve_payment")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setPending_charges_cheque(String.valueOf(object.get("pending_charges_cheque")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setPayment_terms(String.valueOf(object.get("payment_terms")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setGateway(String.valueOf(object.get("gateway")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                newCsvMainOrdersModelList.add(newCsvMainOrdersModel);

                                if(x==dataObject.length()-1){
                                    try{
                                        createCsv();
                                    }catch (Exception exception){
                                        exception.printStackTrace();
                                    }
                                }

                            }
                        }else{
                            progressDialog.dismiss();
                        }

                    }catch (Exception exception){
                        progressDialog.dismiss();
                        exception.printStackTrace();
                    }
                }


            }

        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try{
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                }catch (Exception exception){
                    exception.printStackTrace();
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
        //Creating a request queue
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        strReq.setRetryPolicy(new DefaultRetryPolicy(500000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULTIPLIER));
        strReq.setShouldCache(false);
        requestQueue.add(strReq);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void loadData(int page) {
    }
}
