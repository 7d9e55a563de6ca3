package com.eldetec.digidukaan.LogistictsManagement;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.PickupAddressesBottomSheet;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.OrdersModel;
import com.eldetec.digidukaan.model.newCitiesModel;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllOrders extends Fragment {
    Button All;

    Button Pending;

    Button Delivered;

    Button Refused;
    Button Missroute;
    Button AssigntoCourier;
    Button Dispatched;
    Button ArrivedatStation;
    Button BeingReturn;
    Button Returnedtoshipper;
    Button PickupRequestSent;

    boolean isAll = true;
    boolean isPending = false;
    boolean isDelivered = false;
    boolean isReturned = false;
    boolean isLost = false;
    boolean isBooked = false;
    boolean isPickedUp = false;
    boolean isDeliveryInTransit = false;
    boolean isAwaitingShipperAdvice = false;
    boolean isReturnInTransit = false;

    ProgressDialog progressDialog;

    String gatewayId = "3";
    public String startDate = "";
    public String endDate = "";
    String number;

    private void getAllDateForCSV() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();
        // Cleared before each request so a repeated export does not append rows from the previous
        // one.
        ordersModelArrayListCSV.clear();

        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, " https://shop.example/api/orders/getAllOrderDetail", new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String s) {

                // Parsing starts only if the raw body contains the text "200" anywhere; a body
                // without it takes neither branch below.
                if (s.contains("200")) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // An empty data array dismisses the dialog and writes no file.
                        if (jsonArray.length() > 0) {

                            // The fields read with get and a String cast are required: a missing
                            // key or a non-string value throws, the outer catch dismisses the
                            // dialog, and the whole export stops with no file.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jobj = jsonArray.getJSONObject(i);
                                OrdersModel ordersModel=new OrdersModel();
                                ordersModel.setPriceList((String) jobj.get("price"));
                                ordersModel.setTrackingNum((String) jobj.get("tracking_no"));
                                ordersModel.setOrderNumberList((String) jobj.get("order_id"));
                                // Optional fields each have their own try: a missing weight stays
                                // "", a missing shipment_type sets type to "0", and the rest are
                                // left unset on the model.
                                String weight = "";
                                try {
                                    weight = jobj.getString("weight");

                                    } catch (JSONException e) {

                                    e.printStackTrace();
                                }
                                ordersModel.setWeight(weight);
                                try {
                                    ordersModel.setType(jobj.getString("shipment_type"));
                                } catch (JSONException e) {
                                    ordersModel.setType("0");
                                    e.printStackTrace();
                                }
                                try {
                                    ordersModel.setDeliveryCharges(String.valueOf(jobj.getString("delivery_charges")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    ordersModel.setOtherCharges(String.valueOf(jobj.getString("other_charges")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    ordersModel.setDestination(String.valueOf(jobj.getString("destination")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    ordersModel.setCourierDate(String.valueOf(jobj.getString("status_date")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // shipment_type is read a second time into the order type,
                                    // without the "0" default; the CSV column uses this value, not
                                    // the one set above.
                                    ordersModel.setOrderType(String.valueOf(jobj.getString("shipment_type")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                ordersModel.setItemCountList((String) jobj.get("items"));
                                ordersModel.setPaymentType((String) jobj.get("payment_mode"));
                                ordersModel.setCustomerName((String) jobj.get("buyer_name"));
                                ordersModel.setCustomerPhone((String) jobj.get("buyer_number"));
                                // A missing key and any value whose text contains "FALSE" both
                                // become "N/A"; the match is case-sensitive.
                                if (jobj.has("external_reference_no")) {
                                    if (jobj.get("external_reference_no").toString().contains("FALSE")) {
                                        ordersModel.setExternalRef("N/A");

                                    } else {
                                        ordersModel.setExternalRef((String) jobj.get("external_reference_no"));
                                    }
                                } else {
                                    ordersModel.setExternalRef("N/A");
                                }
                                // If conversion throws, the raw created_at text is kept and the
                                // error is shown as a toast, once per failing row.
                                String datetime=(String) jobj.get("created_at");
                                try {
                                    datetime=  dateFormat("dd-MM-yyyy hh:mm aaa", "dd MMM, yyyy hh:mm aaa",
                                            datetime);
                                    ordersModel.setDateList(datetime);
                                }catch (Exception e){
                                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                                    ordersModel.setDateList(datetime);
                                }

                                ordersModel.setStatusList((String) jobj.get("status"));
                                ordersModel.setNewTrackingStatus((String) jobj.get("courier_status"));
                                try {
                                    ordersModel.setCourierStatus(String.valueOf(jobj.getString("tracking_status")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                ordersModelArrayListCSV.add(ordersModel);
                                // Write the file once the last order has been parsed
                                if(i==jsonArray.length()-1){
                                    try {
                                        createCsv();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }
                        else{
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }


                }


            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {

                    progressDialog.dismiss();

                    Toast.makeText(getActivity(), volleyError.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                //Creating Map String Params.
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams when it builds the body, so the field values at send time
                // are used; startDate and endDate default to empty strings.
                params.put("phone", number);
                params.put("gateway_id", gatewayId);
                params.put("start_date", startDate);
                params.put("end_date", endDate);

                params.put("status_id", sStatus);
                params.put("csv", "true");
                params.put("os", "1");

                return params;
            }

        };

        // A new request queue is created on every export.
        RequestQueue rQueue = Volley.newRequestQueue(getActivity().getApplicationContext());

        //Adding retry policy and disabling caching for the volley request.

        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(

                500000,

                0,

                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        MyStringRequest.setShouldCache(false);
        rQueue.add(MyStringRequest);
    }

    ArrayList<OrdersModel> ordersModelArrayListCSV = new ArrayList<>();

    private void createCsv() {
        // The permission request is asynchronous, so the write below runs straight away whatever
        // the user answers.
        int permission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(

                    getActivity(),
                    permissions,
                    1
            );
        }

        // Files go to Documents/csv in public storage; mkdirs is harmless when the folder already
        // exists.
        File baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);

        File folder = new File(baseDir, "csv");
        folder.mkdirs();
        try {
            Date c = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String formattedDate = df.format(c);
            // One name per calendar day, "AllOrdersList" + yyyy-MM-dd + ".csv"; FileWriter without
            // append truncates, so a second export on the same day replaces the first.
            String fileName = "AllOrdersList" + formattedDate + ".csv";

            File myFile = new File(folder, fileName);

            CSVWriter writer;

            try {
                FileWriter fw = new FileWriter(myFile);
                writer = new CSVWriter(fw);


                // Sixteen columns; each data row below must keep this exact order.
                String[] header = {"Order", "Tracking", "Reference", "Customer Name", "Customer #", "Date", "Mode", "Shipment Type", "Weight", "Courier Status", "Tracking Status", "Courier Date", "Destination", "Amount", "Delivery Charges", "Other Charges"};
                writer.writeNext(header);
                for (int i = 0; i < ordersModelArrayListCSV.size(); i++) {
                    OrdersModel ordersModel = ordersModelArrayListCSV.get(i);
                    ordersModel.getNewTrackingStatus();

                    // "Courier Status" takes courier_status via getNewTrackingStatus, "Tracking
                    // Status" takes tracking_status via getCourierStatus, "Shipment Type" takes
                    // the order type and "Amount" takes price.
                    String data[] = {ordersModel.getOrderNumberList(), ordersModel.getTrackingNum(), ordersModel.getExternalRef(), ordersModel.getCustomerName(), ordersModel.getCustomerPhone(), ordersModel.getDateList(), ordersModel.getPaymentType(), ordersModel.getOrderType(), ordersModel.getWeight(),ordersModel.getNewTrackingStatus(),ordersModel.getCourierStatus(),ordersModel.getCourierDate(), ordersModel.getDestination(), ordersModel.getPriceList(), ordersModel.getDeliveryCharges(), ordersModel.getOtherCharges()};
                    writer.writeNext(data);
                    // The writer is closed and the viewer opened only after the last row; this
                    // method is reached only from a non-empty list, so the branch always runs
                    // once.
                    if (i == ordersModelArrayListCSV.size() - 1) {
                        progressDialog.dismiss();
                        writer.close();
                        previewPdf(getActivity(), myFile);
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }

    public void previewPdf(Context context, File file) {

        try {

            // The authority string must match the FileProvider declared for the app, or
            // getUriForFile throws and the catch shows its message.
            Uri path = FileProvider.getUriForFile(getActivity(), "com.eldetec.digidukaan.fileprovider", file);

            PackageManager packageManager = getActivity().getPackageManager();
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setType("text/comma-separated-values");
            // The probe intent carries only the MIME type, no data, to ask whether any installed
            // app handles CSV.
            List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                Intent intent = new Intent();
                // The grant flags let the chosen app open the content URI, which it could not read
                // otherwise.
                intent.setAction(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(path, "text/comma-separated-values");
                startActivity(Intent.createChooser(intent, "Open Report"));
            } else {
                // No CSV viewer matched, try Microsoft Office directly

                Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(path, "text/comma-separated-values");
                // If this package is not installed, startActivity throws ActivityNotFoundException
                // and the catch below shows the toast.
                intent.setPackage("com.microsoft.office.officehubrow");
                startActivity(intent);
            }
        } catch (Exception e) {

            if (e instanceof ActivityNotFoundException) {

                Toast.makeText(getActivity(), "Download a CSV Viewer to see the generated PDF", Toast.LENGTH_SHORT).show();

            } else {

                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }
    }
    /**
     * Both branches post the same shipper advice request with the same parameters; they differ
     * only in how the error listener handles exceptions.
     */
    public void requestAttempt(String status,String remarks,String trackingNo) {
ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getString(R.string.shipperadivex));
        progressDialog.setCancelable(false);
        if (status.contains("return")) {
progressDialog.show();
            progressDialog.show();
            String num = NewOTPActivity.getPREF_PhoneNumber(getActivity());

            StringRequest MyStringRequest = new StringRequest(Request.Method.POST, " https://shop.example/api/courier/shipper_advice_action", new com.android.volley.Response.Listener<String>() {

                @Override

                public void onResponse(String s) {
                    // Lower-casing does not change digits, so this is the same "200" substring
                    // check as the export.
                    if (s.toLowerCase().contains("200")) {

                        progressDialog.dismiss();
                        Dialog dialog = new Dialog(getActivity());
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.order_placed_succ);

                        TextView tv = dialog.findViewById(R.id.tv);
                        tv.setText(R.string.shipperadvice);
                        dialog.show();
                        ImageButton btn = dialog.findViewById(R.id.close);
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Closing the success dialog clicks the AssigntoCourier button,
                                // running its click handler to switch to that filter.
                                AssigntoCourier.performClick();

                                dialog.dismiss();
                            }
                        });

                    }

                    else {
                        Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    try {
                        progressDialog.dismiss();

                        Toast.makeText(getActivity(), volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    //Creating Map String Params.
                    Map<String, String> params = new HashMap<>();

                    params.put("phone", num);

                    params.put("gateway_id", gatewayId);
                    params.put("tracking_no", trackingNo);

                    params.put("shipper_advice_status", String.valueOf(status));
                    params.put("shipper_advice_remarks", remarks);
                    params.put("os", "1");

                    return params;
                }

            };


            // A fresh queue per call, and caching is off so each action reaches the server.
            RequestQueue rQueue = Volley.newRequestQueue(getActivity());

            MyStringRequest.setShouldCache(false);
            rQueue.add(MyStringRequest);
        }
        else{
            progressDialog.show();
            String num = NewOTPActivity.getPREF_PhoneNumber(getActivity());

            StringRequest MyStringRequest = new StringRequest(Request.Method.POST, " https://shop.example/api/courier/shipper_advice_action", new com.android.volley.Response.Listener<String>() {

                @Override

                public void onResponse(String s) {
                    if (s.toLowerCase().contains("200")) {

                        progressDialog.dismiss();
                        Dialog dialog = new Dialog(getActivity());
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.order_placed_succ);
                        TextView tv = dialog.findViewById(R.id.tv);
                        tv.setText(R.string.shipperadvice);
                        dialog.show();
                        ImageButton btn = dialog.findViewById(R.id.close);
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                AssigntoCourier.performClick();
                                dialog.dismiss();
                            }
                        });

                    }
                    else {
                        Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), volleyError.getMessage(), Toast.LENGTH_SHORT).show();


                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    //Creating Map String Params.
                    Map<String, String> params = new HashMap<>();

                    params.put("phone", num);

                    params.put("gateway_id", gatewayId);
                    params.put("tracking_no", trackingNo);

                    params.put("shipper_advice_status", String.valueOf(status));
                    params.put("shipper_advice_remarks", remarks);
                    params.put("os", "1");
                    return params;
                }

            };


            RequestQueue rQueue = Volley.newRequestQueue(getActivity());

            MyStringRequest.setShouldCache(false);
            rQueue.add(MyStringRequest);

        }

    }
    /**
     * The positive button runs the caller's listener; cancel only closes the dialog.
     */
    private void showConMessage(DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.areyousure)
                .setPositiveButton(R.string.yess, onClickListener)
                .setNegativeButton(R.string.cancelOnly, null)
                .create()
                .show();
    }

    private void showConReattempt(DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage("Are you sure you want to reattempt this order?")
                .setPositiveButton(R.string.ok, onClickListener)
                .setNegativeButton(R.string.cancelOnly, null)
                .create()
                .show();
    }

   /**
    * Exactly one filter flag is true after this call; every button other than PickupRequestSent is
    * greyed by hand, so a new filter button must be added to this list too.
    */
   private void pick() {
       isAll = false;
       isPending = false;
       isDelivered = false;
       isReturned = false;
       isLost = false;
       isBooked = false;
       isPickedUp = true;
       isDeliveryInTransit = false;
       isAwaitingShipperAdvice = false;
       isReturnInTransit = false;
       loadFilteredData("12");
       PickupRequestSent.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
       PickupRequestSent.setTextColor(Color.parseColor("#ffffff"));
       All.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
       All.setTextColor(Color.parseColor("#808080"));
       Dispatched.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
       Dispatched.setTextColor(Color.parseColor("#808080"));
       ArrivedatStation.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
       ArrivedatStation.setTextColor(Color.parseColor("#808080"));
       AssigntoCourier.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
       AssigntoCourier.setTextColor(Color.parseColor("#808080"));
       Pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
       Pending.setTextColor(Color.parseColor("#808080"));
       Missroute.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
       Missroute.setTextColor(Color.parseColor("#808080"));
       BeingReturn.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
       BeingReturn.setTextColor(Color.parseColor("#808080"));
       Returnedtoshipper.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
       Returnedtoshipper.setTextColor(Color.parseColor("#808080"));
       Refused.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
       Refused.setTextColor(Color.parseColor("#808080"));
       Delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
       Delivered.setTextColor(Color.parseColor("#808080"));
    }

    PickupAddressesBottomSheet bottomSheetForPickup;

    /**
     * bottomSheetForPickup must be assigned before this is called, since the call goes straight to
     * it.
     */
    public void setSelectedCity(newCitiesModel newCitiesModel) {
bottomSheetForPickup.setSelectedCity(newCitiesModel);
    }

    private void SearchFunc(final String search) {
    }

    String sStatus;

    public void showShipperAdvice(){setSelection(14);}

    private void loadShiperAdvice() {
    }
}
