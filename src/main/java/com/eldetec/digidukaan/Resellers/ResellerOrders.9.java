package com.eldetec.digidukaan.Resellers;
import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Adapters.ChequeOrdersAdapter;
import com.eldetec.digidukaan.Adapters.NewOrdersAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.OrderItem;
import com.eldetec.digidukaan.Repository.Models.SearchOrderResponse;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.model.ChequeOrderModel;
import com.eldetec.digidukaan.model.NewCsvMainOrdersModel;
import com.eldetec.digidukaan.model.OrdersModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Screen for reseller orders: searches reseller orders through Retrofit, paid and cheque orders
 * through Volley, and exports orders to a CSV file.
 */
public class ResellerOrders extends ParentClass {

    RelativeLayout rvDate;
    RelativeLayout noOrderFound;
    ShimmerFrameLayout shimmerOrders;
    NewOrdersAdapter adapter;
    ChequeOrdersAdapter chequeOrdersAdapter;

    String startDate, endDate, updatedStatusOnFireStore;
    boolean isLostCount;
    String id;
    ImageButton cancel;
    ProgressDialog progressDialog;
    boolean isSentToOrderDetails = false;
    int selectedStatus = 0;
    String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    HorizontalScrollView hsv;
    RecyclerView rcv;

    boolean isDataSearched = false;

    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList = new ArrayList<>();
    /**
     * Writes newCsvMainOrdersModelList to Documents/csv as AllOrdersList_<yyyy-MM-dd>.csv, one row
     * per model with a 1-based "#", then opens it. Every exit path dismisses progressDialog, so it
     * must be showing before this is called.
     */
    private void createCsv() {
        int permission1 = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission1 != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous; writing goes on right away whatever the user answers.
            // Request code 1 identifies this request in the result callback.
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 1);
        }
        String csv = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)) + "/" + "csv";
        File directory = new File(csv);
        // The result is not checked; an existing folder is fine, and a failure shows up later as
        // an IOException from the writer.
        directory.mkdirs();

        try {
            Date date = Calendar.getInstance().getTime();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String currentDateTime = format.format(date);
            String csvType = "AllOrdersList_" + currentDateTime + ".csv";
            File file = new File(directory, csvType);
            try {
                // FileWriter without append truncates, and the name holds only the day
                // (yyyy-MM-dd), so a second export on the same day replaces the earlier file.
                FileWriter fileWriter = new FileWriter(file);
                CSVWriter csvWriter = new CSVWriter(fileWriter);
                csvWriter.writeNext(new String[]{"#", "Date", "Order", "Reference No", "Tracking Number", "Courier", "Customer Name",
                        "Customer Number", "Destination", "Status", "Mode", "Shipment Type", "Weight", "Amount", "DC", "OC",
                        "Payment Terms", "Upfront/On Delivery", "Cheque", "Reserve", "Cheque", "Return", "Cheque", "PC", "Cheque",
                        "Adjustment", "Adjustment Cheque"});
                for (int i = 0; i < newCsvMainOrdersModelList.size(); i++) {

                    NewCsvMainOrdersModel newCsvMainOrdersModel = newCsvMainOrdersModelList.get(i);

                    // amounts are only written when a cheque exists; cheque columns are always written
                    String PC = "";
                    String PCC = newCsvMainOrdersModel.getPending_charges_cheque();
                    String RPC = "";
                    String RPCC = newCsvMainOrdersModel.getSecond_upfront_cheque();

                    if (newCsvMainOrdersModel.getPending_charges_cheque() != null && newCsvMainOrdersModel.getPending_charges_cheque().length() > 0) {
                        try {
                            PC = newCsvMainOrdersModel.getPending_charges();
                        } catch (Exception e) {
                            PC = "";
                        }
                    }
                    if (newCsvMainOrdersModel.getSecond_upfront_cheque() != null && newCsvMainOrdersModel.getSecond_upfront_cheque().length() > 0) {
                        RPC = newCsvMainOrdersModel.getReverse_payment();
                    }

                    String UFP = "";
                    String UDP = newCsvMainOrdersModel.getUpfront_cheque();
                    if (newCsvMainOrdersModel.getUpfront_cheque() != null && newCsvMainOrdersModel.getUpfront_cheque().length() > 0) {
                        UFP = newCsvMainOrdersModel.getUpfront_paid();
                    }
                    String RP = "";
                    String RPC2 = newCsvMainOrdersModel.getReserve_cheque();
                    if (newCsvMainOrdersModel.getReserve_cheque() != null && newCsvMainOrdersModel.getReserve_cheque().length() > 0) {
                        RP = newCsvMainOrdersModel.getReserve_payment();
                    }

                    // Columns are positional and must line up with the 27 header names above: UFP,
                    // UDP, RP and RPC2 fill "Upfront/On Delivery", "Cheque", "Reserve", "Cheque";
                    // PC, PCC, RPC and RPCC fill "PC", "Cheque", "Adjustment", "Adjustment
                    // Cheque". Adding or moving a value here needs the same change in the header.
                    csvWriter.writeNext(new String[]{
                            String.valueOf((i + 1)),
                            newCsvMainOrdersModel.getCreated_at(),
                            newCsvMainOrdersModel.getOrder_id(),
                            newCsvMainOrdersModel.getExternal_reference_no(),
                            newCsvMainOrdersModel.getTracking_no(),
                            newCsvMainOrdersModel.getGateway(),
                            newCsvMainOrdersModel.getBuyer_name(),
                            newCsvMainOrdersModel.getBuyer_number(),
                            newCsvMainOrdersModel.getDestination(),
                            newCsvMainOrdersModel.getCourier_status(),
                            newCsvMainOrdersModel.getPayment_mode(),
                            newCsvMainOrdersModel.getShipment_type(),
                            newCsvMainOrdersModel.getWeight(),
                            newCsvMainOrdersModel.getPrice(),
                            newCsvMainOrdersModel.getDelivery_charges(),
                            newCsvMainOrdersModel.getOther_charges(),
                            newCsvMainOrdersModel.getPayment_terms(),
                            UFP, UDP, RP, RPC2,
                            newCsvMainOrdersModel.getReturn_payment(),
                            newCsvMainOrdersModel.getReverse_cheque(),
                            PC, PCC, RPC, RPCC,
                    });
                    // The writer is closed, the dialog dismissed and the file opened only once the
                    // last row has been written, so the viewer always sees a complete, flushed
                    // file.
                    if (i == newCsvMainOrdersModelList.size() - 1) {
                        progressDialog.dismiss();
                        csvWriter.close();
                        previewPdf(ResellerOrders.this, file);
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

    @Override
    public void previewPdf(Context context, File csvFile) {
        try
        {
            // The authority string must match the FileProvider entry in the manifest; a file
            // outside that provider's paths makes this throw, which ends in the generic toast
            // below.
            Uri path = FileProvider.getUriForFile(this, "com.eldetec.digidukaan.fileprovider", csvFile);

            PackageManager pm = getPackageManager();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setType("text/comma-separated-values");
            // The query uses a data-less intent of the CSV type only to learn whether any app can
            // open it; the chooser is shown only when at least one can.
            List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
            // Both grant flags are needed for the receiving app to open the content URI; without
            // them it gets a permission error.
            pdfOpenintent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            pdfOpenintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            pdfOpenintent.setDataAndType(path, "text/comma-separated-values");

            Intent chooser = Intent.createChooser(pdfOpenintent, "Open Report");
            if (list.size() > 0)
                startActivity(chooser);
            else {
                // no CSV viewer found: try the Office app directly
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                intent1.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent1.setDataAndType(path, "text/comma-separated-values");
                // If this package is not installed, startActivity throws
                // ActivityNotFoundException, handled by the toast below.
                intent1.setPackage("com.microsoft.office.officehubrow");
                startActivity(intent1);
            }

        }
        catch (Exception ex)
        {
            if (ex instanceof ActivityNotFoundException)
            {
                Toast.makeText(this, "Download a CSV Viewer to see the generated PDF", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    ArrayList<OrdersModel> ordersModelArrayListSearch = new ArrayList<>();

    private void filter(String text) {
        // Stops any running fling before the data set changes, so the list is not scrolled while
        // it is being refreshed.
        rcv.stopScroll();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.getFilter().filter(text);

        }

    }

    boolean isSearchClicked = false;

    /**
     * Server-side search of reseller orders. It hides the date bar and status strip and shows the
     * cancel button, so the search state has to be undone through that button.
     */
    private void searchText(String text) {
        noOrderFound.setVisibility(View.GONE);
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        rvDate.setVisibility(View.GONE);
        isSearchClicked = true;
        cancel.setVisibility(View.VISIBLE);
        hsv.setVisibility(View.GONE);
        ordersModelArrayListSearch.clear();
        ordersModelArrayListSearch = new ArrayList<>();
        Retrofit retrofit = RetrofitClient.getClient();
        ApiService myApi = retrofit.create(ApiService.class);
        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        Call<SearchOrderResponse> call = null;


        // Sends the token as stored, the search text, the current id, the order type
        // "reseller_order" and "0".
        call = myApi.searchOrdersReseller(token, text, id, "reseller_order", "0");
        call.enqueue(new Callback<SearchOrderResponse>() {
            @Override
            public void onResponse(Call<SearchOrderResponse> call, Response<SearchOrderResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                // Wrapped so a missing or already closed dialog does not stop handling the
                // response.
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response.isSuccessful()) {
                    SearchOrderResponse searchOrders = response.body();
                    ApiResponse<SearchOrderResponse> apiResponse = new ApiResponse<>(searchOrders);
                    SearchOrderResponse searchOrderResponse = apiResponse.getData();

                    // This is the code inside the body, checked only after the HTTP call itself
                    // succeeded: 200 fills the list, 401 refreshes the token, 404 shows the empty
                    // view.
                    if (searchOrderResponse.getCode() == 200) {
                        if (searchOrderResponse.getData() != null) {
                            if (searchOrderResponse.getData().size() > 0) {
                                for (int k = 0; k < searchOrderResponse.getData().size(); k++) {
                                    OrderItem orderItem = searchOrderResponse.getData().get(k);
                                    OrdersModel ordersModel = new OrdersModel();
                                    ordersModel.setPriceList(orderItem.getPrice());
                                    try {
                                        ordersModel.setOrderNumberList(orderItem.getOrderId());
                                    } catch (Exception e) {
                                        ordersModel.setOrderNumberList("0");
                                    }

                                    ordersModel.setDateList(orderItem.getCreatedAt());

                                    // The check is on the decimal text of the id, so any id
                                    // containing "11" passes, e.g. 11, 110 or 211, and only those
                                    // rows get a tracking status; all others get null.
                                    if (String.valueOf(orderItem.getStatusId()).contains("11")) {
                                        updatedStatusOnFireStore = orderItem.getStatus();
                                        ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                    } else
                                        ordersModel.setTrackingStatus(null);

                                    ordersModel.setGateway(orderItem.getGatewayId());
                                    ordersModel.setTrackingNum(orderItem.getTrackingNo());
                                    ordersModel.setStatusList(String.valueOf(orderItem.getStatus()));
                                    ordersModel.setUrllist("https://storage.example/148811234127245499.jpg");

                                    //set store name and if it's a reseller order or not
                                    try {
                                        // Order source rules: null or "0" means an own order; "1"
                                        // means a reseller order that came from a reseller; "2"
                                        // means a reseller order not from a reseller. Any other
                                        // value leaves the flags at the model's defaults.
                                        if (orderItem.getOrderSource() == null) {
                                            ordersModel.setResellerOrder(false);
                                        } else {
                                            try {
                                                ordersModel.setResellerName(orderItem.getResellerName());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (orderItem.getOrderSource().equals("0")) {
                                                ordersModel.setResellerOrder(false);
                                                ordersModel.setFromReseller(false);
                                            } else if (orderItem.getOrderSource().equals("1")) {
                                                String otherStorename = "";
                                                try {
                                                    otherStorename = orderItem.getOtherStoreBusinessName();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                ordersModel.setStoreUrl(orderItem.getOrderSourceName());
                                                ordersModel.setFromReseller(true);
                                                ordersModel.setResellerOrder(true);
                                                ordersModel.setStoreNam(otherStorename);
                                            } else if (orderItem.getOrderSource().equals("2")) {
                                                String otherStorename = "";
                                                try {
                                                    otherStorename = orderItem.getOtherStoreBusinessName();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                ordersModel.setFromReseller(false);
                                                ordersModel.setResellerOrder(true);
                                                ordersModel.setStoreNam(otherStorename);
                                                ordersModel.setStoreUrl(orderItem.getOrderSourceName());
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    ordersModel.setItemCountList("1");
                                    ordersModelArrayListSearch.add(ordersModel);
                                    // A new adapter over the same list is built for every row, so
                                    // the one left on the view after the loop is the last one,
                                    // holding every row.
                                    adapter = new NewOrdersAdapter(ResellerOrders.this, ordersModelArrayListSearch, new ordersInterface() {
                                        @Override
                                        public void details(int position) {
                                            // Here details() carries the filter result rather than
                                            // a tapped row: 0 hides the empty view, 1 shows it.
                                            if (position == 0)
                                                showNoOrderFound(false);
                                            else if (position == 1)
                                                showNoOrderFound(true);
                                        }

                                        @Override
                                        public void acceptOrder(String orderNumber) {
                                            try {
                                                String id = String.valueOf(orderNumber);

                                                // Marks that the user left for order details before
                                                // the new screen starts.
                                                isSentToOrderDetails = true;
                                                Intent i = new Intent(ResellerOrders.this, OrderDetail.class);
                                                i.putExtra("id", id);
                                                startActivity(i);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void cancelOrder(int position) {
                                        }
                                    }, false);
                                    if (ordersModelArrayListSearch.size() > 0) {
                                        showNoOrderFound(false);
                                        rcv.setAdapter(adapter);
                                    } else {
                                        showNoOrderFound(true);
                                    }

                                }

                            }

                        }

                    } else if (searchOrderResponse.getCode() == 401) {
                        try {
                            refreshToken(ResellerOrders.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (searchOrderResponse.getCode() == 404) {
                        showNoOrderFound(true);
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchOrderResponse> call, Throwable t) {
                progressDialog.dismiss();
                showError(ResellerOrders.this, "");
            }
        });
    }

    // Cheque order search
    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>();

    /**
     * Searches paid/cheque orders by status, date range and text, and shows them with
     * ChequeOrdersAdapter. An empty result hides the list and shows the empty view.
     */
    private void searchTv1(String tv1) {
        isDataSearched = true;
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        arrayList = new ArrayList<>();
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        isLostCount = true;
        // Only the search value is URL-encoded; phone, status and dates go in unchanged. All
        // parameters travel in the query string even though the method is POST.
        String url = " https://shop.example/api/orders/get_all_paid_order?phone=" + NewOTPActivity.getPREF_PhoneNumber(ResellerOrders.this) + "&os=1&status_id=" + selectedStatus + "&start_date=" + startDate + "&end_date=" + endDate + "&search_value=" + Uri.encode(tv1);

        StringRequest stringRequest1 = new StringRequest(
                Request.Method.POST,
                url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Success is judged from the raw text containing "200", not from a parsed
                        // code; the body is then expected to hold the rows under data.data, and
                        // any parse error lands in the catch below and is only logged.
                        if (response.contains("200")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                JSONArray jsonArray = dataObject.getJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    for (int k = 0; k < jsonArray.length(); k++) {
                                        JSONObject orderObject = jsonArray.getJSONObject(k);
                                        ChequeOrderModel chequeOrderModel = null;
                                        try {
                                            chequeOrderModel = new ChequeOrderModel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Each field is read in its own try, so a missing key only
                                        // leaves that one field unset. A value of another type
                                        // throws ClassCastException, which these blocks do not
                                        // catch, so it ends the whole parse in the outer catch.
                                        try {
                                            // order_id fills both the cheque number and the order
                                            // number; details() below opens the order by the order
                                            // number.
                                            chequeOrderModel.setCheque_no((String) orderObject.get("order_id"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setPrice((String) orderObject.get("price"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setOther_charges((String) orderObject.get("other_charges"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setCourier_status((String) orderObject.get("courier_status"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // String.valueOf accepts any JSON type, so a numeric
                                            // status does not throw here.
                                            chequeOrderModel.setStatus(String.valueOf(orderObject.get("status")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setOrder_no((String) orderObject.get("order_id"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // getString turns a numeric weight into text instead
                                            // of throwing.
                                            chequeOrderModel.setWeight(orderObject.getString("weight"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setOrder_date((String) orderObject.get("created_at"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setTracking_no((String) orderObject.get("tracking_no"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setPending_charges((String) orderObject.get("pending_charges"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // gateway_id may come as a string or as a number
                                        try {
                                            // If the value is neither a String nor an Integer, the
                                            // inner cast throws ClassCastException, which is not
                                            // caught here and ends the parse in the outer catch.
                                            chequeOrderModel.setGateway((String) orderObject.get("gateway_id"));
                                        } catch (JSONException | ClassCastException e) {
                                            try {
                                                chequeOrderModel.setGateway(String.valueOf((Integer) orderObject.get("gateway_id")));
                                            } catch (JSONException ex) {
                                                ex.printStackTrace();
                                            }
                                            e.printStackTrace();
                                        }

                                        arrayList.add(chequeOrderModel);

                                        // The adapter is built and bound once, after the last row
                                        // has been added, so it always sees the complete list.
                                        if (k == jsonArray.length() - 1) {
                                            chequeOrdersAdapter = new ChequeOrdersAdapter(false, arrayList, ResellerOrders.this, false, new ordersInterface() {
                                                @Override
                                                public void details(int position) {
                                                    isSentToOrderDetails = true;
                                                    ChequeOrderModel chequeOrderModel = new ChequeOrderModel();
                                                    String id = arrayList.get(position).getOrder_no();
                                                    Intent i = new Intent(ResellerOrders.this, OrderDetail.class);
                                                    i.putExtra("id", id);
                                                    startActivity(i);
                                                }

                                                @Override
                                                public void acceptOrder(String orderNumber) {

                                                }

                                                @Override
                                                public void cancelOrder(int position) {

                                                }
                                            });
                                            rcv.setLayoutManager(new LinearLayoutManager(ResellerOrders.this, LinearLayoutManager.VERTICAL, false));
                                            rcv.setAdapter(chequeOrdersAdapter);
                                            rcv.setVisibility(View.VISIBLE);
                                            shimmerOrders.setVisibility(View.GONE);
                                        }
                                    }

                                } else {
                                    // An empty data array clears the loading state and shows the
                                    // empty view instead of an empty list.
                                    shimmerOrders.setVisibility(View.GONE);
                                    rcv.setVisibility(View.GONE);
                                    noOrderFound.setVisibility(View.VISIBLE);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            Toast.makeText(ResellerOrders.this, "Network error please try again later", Toast.LENGTH_SHORT).show();

                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            Toast.makeText(ResellerOrders.this, error.toString(), Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // No extra headers are sent; the user is identified only by the phone number in
                // the query.
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // A new queue is created for every search.
        RequestQueue requestQueue = Volley.newRequestQueue(ResellerOrders.this);
        // Timeout is 500000 ms, about 8.3 minutes, with 0 retries, so a slow search is waited on
        // once and never resent.
        stringRequest1.setRetryPolicy(new DefaultRetryPolicy(
                500000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off so repeated searches always reach the server.
        stringRequest1.setShouldCache(false);
        requestQueue.add(stringRequest1);
    }
}
