package com.eldetec.digidukaan.LogistictsManagement;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Adapters.LoadSheetsAdapter;
import com.eldetec.digidukaan.Adapters.LogisticsAllOrdersAdapter;
import com.eldetec.digidukaan.Adapters.OrderListAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.OverallPickupBottomsheet;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.SingleClick;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.model.OverAllPickupListModel;
import com.eldetec.digidukaan.model.PaymentOrderModel;
import com.eldetec.digidukaan.model.loadSheetModels;
import com.eldetec.digidukaan.model.loadSheetTrModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// Order list screen for logistics: pickup addresses, status filters, search and load sheets.
public class AllOrders extends Fragment {

    /**
     * Static, so search results outlive this fragment and are shared by all its instances.
     */
    public static ArrayList<PaymentOrderModel> paymentOrderModelArrayListSearch = new ArrayList<>();
    Button btnAll;
    String number;
    RelativeLayout noRv;
    RelativeLayout rvDot;
    RelativeLayout searchRv;
    HorizontalScrollView Hsv;
    RecyclerView rcv;
    ProgressBar pb;
    TextView tvNo;
    Dialog dialogLoad;
    LogisticsAllOrdersAdapter adapter1;
    boolean isRequestUnderProcess = false;
    boolean isSearchCliked = false;
    int selection = 0;
    Button Dispatched;
    Button PickupRequestSent;
    Button BeingReturn;
    Button AssigntoCourier;
    Button Returnedtoshipper;
    Button Delivered;
    /**
     * This is read when the pickup response arrives to decide whether to open the bottom sheet.
     */
    boolean isClicked = false;
    boolean isListLoaded = false;
    FirebaseFirestore db;

    ArrayList<OverAllPickupListModel> overAllPickupListModelArrayList = new ArrayList<>();
    ArrayList<loadSheetModels> loadList = new ArrayList<>();

    /**
     * This is sent as gateway_id in searches, stored on each search result, and used to filter
     * load sheets.
     */
    String gatewayId = "3";

    private void loadPickupsData() {
        overAllPickupListModelArrayList.clear();
        // clear() empties the old list object for anyone still holding that reference. The field
        // is then pointed at a fresh list, so new results never appear in the old one.
        overAllPickupListModelArrayList = new ArrayList<>();
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getString(R.string.pleasewait));
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);

        // The phone number and os travel in the query string. The POST carries no body, and
        // getHeaders adds nothing.
        String URL_CODE = " https://shop.example/api/courier/get-pickup-address?phone=" + NewOTPActivity.getPREF_PhoneNumber(getActivity()) + "&os=1";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_CODE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("code") == 200) {
                        // This is a text check for "data" before reading the array. A body without
                        // it shows the pickup error toast.
                        if (response.contains("data")) {
                            JSONArray mainArrayObject = object.getJSONArray("data");
                            // An empty array also shows the error toast, and the bottom sheet is
                            // not opened.
                            if (mainArrayObject != null && mainArrayObject.length() > 0) {
                                for (int j = 0; j < mainArrayObject.length(); j++) {
                                    OverAllPickupListModel overAllPickupListModel = new OverAllPickupListModel();
                                    JSONObject jsonObject = mainArrayObject.getJSONObject(j);
                                    overAllPickupListModel.setPickup_address_id(String.valueOf(jsonObject.get("pickup_address_id")));
                                    overAllPickupListModel.setCity(String.valueOf(jsonObject.get("city")));
                                    overAllPickupListModel.setAddress(String.valueOf(jsonObject.get("address")));
                                    overAllPickupListModel.setStDefault(String.valueOf(jsonObject.get("default")));
                                    overAllPickupListModel.setCity(String.valueOf(jsonObject.get("created_at")));
                                    overAllPickupListModelArrayList.add(overAllPickupListModel);
                                    OverAllPickupListModel overAllPickupListModelnew = new OverAllPickupListModel();
                                    // The bottom sheet is built only after the last item is
                                    // parsed, so it receives the full list. It opens only if
                                    // isClicked is already true when the response arrives.
                                    // Otherwise isListLoaded just records that the data is ready.
                                    if (j == mainArrayObject.length() - 1) {
                                        isListLoaded = true;
                                        if (isClicked) {
                                            OverallPickupBottomsheet deviceBottomSheet = new OverallPickupBottomsheet(getActivity(), overAllPickupListModelArrayList,
                                                    0, new SingleClick() {
                                                @Override
                                                public void action() {

                                                }
                                            }, false);
                                            deviceBottomSheet.show(getChildFragmentManager(), "pickupCityBottomSheet");
                                        }
                                    }
                                }
                            } else
                                Toast.makeText(getActivity(), "Something went wrong please retry later. \n Pickup Locations error", Toast.LENGTH_LONG).show();
                        } else
                            Toast.makeText(getActivity(), "Something went wrong please retry later. \n Pickup Locations error", Toast.LENGTH_LONG).show();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "Something went wrong, Please try again later.  \n" + response, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                    try {
                        progressDialog.dismiss();
                    } catch (Exception exception) {
                        // If dismissing fails, the wrapped exception leaves the listener and is
                        // not swallowed.
                        throw new RuntimeException(exception);
                    }
                    e.printStackTrace();
                }
                // This dismiss runs after every path, including the error and exception branches
                // that already dismissed.
                progressDialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(getActivity(), "Network error!", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }

        };
        // A new queue is created on every call, so requests from separate calls do not share a
        // queue.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        // The timeout is 15000 * 10 = 150000 ms, or 150 s, with zero retries. A slow response gets
        // one long wait, and a failure goes straight to the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000 * 10, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so every call goes to the network.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }

    /**
     * selection is stored before any button is clicked. Only the values listed below change the
     * view, and any other value only updates the field.
     */
    private void setSelection(int i) {
        selection = i;
        // 0 is the only case that hides rvDot. Every other listed value shows it.
        if (i == 0) {
            btnAll.performClick();
            rvDot.setVisibility(View.GONE);
        } else if (i == 11) {
            rvDot.setVisibility(View.VISIBLE);
            Dispatched.performClick();
        } else if (i == 12) {
            rvDot.setVisibility(View.VISIBLE);
            PickupRequestSent.performClick();
            pick();
        } else if (i == 13) {
            rvDot.setVisibility(View.VISIBLE);
            PickupRequestSent.performClick();
        } else if (i == 14) {
            rvDot.setVisibility(View.VISIBLE);
            AssigntoCourier.performClick();
        } else if (i == 15) {
            rvDot.setVisibility(View.VISIBLE);
            BeingReturn.performClick();
        } else if (i == 10) {
            rvDot.setVisibility(View.VISIBLE);
            Returnedtoshipper.performClick();
        } else if (i == 5) {
            Delivered.performClick();
            rvDot.setVisibility(View.VISIBLE);
        } else if (i == 17) {
            rvDot.setVisibility(View.VISIBLE);
            loadLostOrders();
        }
    }

    RelativeLayout download;
    ImageButton cancel;

    private void searchText(String toSearch) {
        Hsv.setVisibility(View.GONE);
        rcv.setVisibility(View.GONE);
        noRv.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        download.setVisibility(View.VISIBLE);
        cancel.setVisibility(View.VISIBLE);
        // The flag is set before the request so the search state holds while the call is running.
        isSearchCliked = true;
        // The list is static, so clearing it also clears results seen by any other instance or
        // holder of this list.
        paymentOrderModelArrayListSearch.clear();

        StringRequest request = new StringRequest(Request.Method.POST, " https://shop.example/api/orders/search-courier-order", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The flag is reset before parsing, so a parse exception still leaves it false.
                isRequestUnderProcess = false;
                isSearchCliked = true;
                // Success is decided by a plain text match. Any body containing "200" anywhere is
                // parsed as data, and anything else shows the empty state.
                if (response.contains("200")) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(response);
                        JSONArray jsonArray = jsonObject1.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                PaymentOrderModel paymentOrderModel = new PaymentOrderModel();
                                // Each field is cast to String. A number or JSON null in any of
                                // these fields throws ClassCastException, which is caught below
                                // and leaves the list holding only the items parsed so far.
                                paymentOrderModel.setPriceList((String) jsonObject.get("price"));
                                paymentOrderModel.setId((String) jsonObject.get("order_id"));
                                paymentOrderModel.setOrderNumberList((String) jsonObject.get("tracking_no"));
                                paymentOrderModel.setItemCountList((String) jsonObject.get("items"));
                                paymentOrderModel.setGateway(gatewayId);
                                String date = (String) jsonObject.get("created_at");
                                try {
                                    // If reformatting fails, the raw created_at text is kept and
                                    // the error message is toasted.
                                    date = dateFormat("dd-MM-yyyy hh:mm aaa", "dd MMM, yyyy hh:mm aaa", date);
                                    paymentOrderModel.setDateList(date);
                                } catch (Exception e) {
                                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                                    paymentOrderModel.setDateList(date);
                                }
                                paymentOrderModel.setStatusList((String) jsonObject.get("status"));
                                paymentOrderModel.setTrakingStatus((String) jsonObject.get("courier_status"));
                                String refrence = "";
                                try {
                                    // A missing external_reference_no throws and is caught, so the
                                    // reference stays "". A JSON null becomes the text "null".
                                    refrence = String.valueOf(jsonObject.get("external_reference_no"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                paymentOrderModel.setReference(refrence);
                                paymentOrderModelArrayListSearch.add(paymentOrderModel);

                                // The adapter is created only on the last item, so it is built
                                // once over the complete list.
                                if (i == jsonArray.length() - 1) {
                                    pb.setVisibility(View.GONE);
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                    rcv.setLayoutManager(linearLayoutManager);
                                    adapter1 = null;
                                    adapter1 = new LogisticsAllOrdersAdapter(getActivity(), "", 0, paymentOrderModelArrayListSearch, new ordersInterface() {
                                        @Override
                                        public void details(int position) {
                                            String oid = paymentOrderModelArrayListSearch.get(position).getId();
                                            Intent intent = new Intent(getActivity(), OrderDetail.class);
                                            intent.putExtra("id", oid);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void cancelOrder(int position) {

                                        }

                                        @Override
                                        public void acceptOrder(String tracking) {

                                        }
                                    });

                                    rcv.setAdapter(adapter1);
                                    rcv.setVisibility(View.VISIBLE);
                                    pb.setVisibility(View.GONE);
                                    if (paymentOrderModelArrayListSearch != null) {
                                        if (paymentOrderModelArrayListSearch.size() > 0) {
                                            noRv.setVisibility(View.GONE);
                                            download.setVisibility(View.VISIBLE);
                                        } else {
                                            download.setVisibility(View.GONE);
                                            noRv.setVisibility(View.VISIBLE);
                                            tvNo.setText(getResources().getString(R.string.no_order_found));
                                        }
                                    } else {
                                        download.setVisibility(View.GONE);
                                        noRv.setVisibility(View.VISIBLE);
                                        tvNo.setText(getResources().getString(R.string.no_order_found));
                                    }
                                }
                            }


                        } else {
                            searchRv.setVisibility(View.GONE);
                            Hsv.setVisibility(View.GONE);
                            download.setVisibility(View.GONE);
                            pb.setVisibility(View.GONE);
                            download.setVisibility(View.GONE);

                            noRv.setVisibility(View.VISIBLE);
                            tvNo.setText(getResources().getString(R.string.no_order_found));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // This runs after the parse, so its visibility settings override those set
                    // above.
                    showHideRv(false);
                } else {
                    showHideRv(true);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    isRequestUnderProcess = false;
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
                params.put("gateway_id", gatewayId);
                params.put("search_value", toSearch);

                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        request.setRetryPolicy(new DefaultRetryPolicy(15000 * 10, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        requestQueue.add(request);

    }

    /**
     * true shows the empty state and hides download. false shows the results state with download
     * visible. Both hide the progress bar.
     */
    private void showHideRv(boolean bool) {
        if (bool) {
            download.setVisibility(View.GONE);
            noRv.setVisibility(View.VISIBLE);
            pb.setVisibility(View.GONE);
        } else {
            noRv.setVisibility(View.GONE);
            pb.setVisibility(View.GONE);
            download.setVisibility(View.VISIBLE);
        }
    }

    private void loadSheets() {
        loadList.clear();
        loadList = new ArrayList<>();
        rcv.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        // Load sheets live under Business/<number>/load_sheet and are read newest first by
        // created_at.
        db.collection("Business/" + number + "/load_sheet/").orderBy("created_at", Query.Direction.DESCENDING).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    List<String> idList = new ArrayList<>();
                    HashMap<String, String> hashMap = new HashMap<>();
                    List<HashMap> hashMapList = new ArrayList<>();
                    // idList and hashMapList are filled in the same order, so index i refers to
                    // the same document in both.
                    for (QueryDocumentSnapshot doc : task.getResult()) {
                        idList.add(doc.getId());
                        hashMapList.add((HashMap) doc.getData());
                    }
                    // No documents at all shows the noload message without building an adapter.
                    if (hashMapList.size() > 0) {
                        String loadId;
                        String url;
                        String date;
                        for (int i = 0; i < hashMapList.size(); i++) {
                            if (hashMapList.get(i).containsKey("gateway_id")) {
                                String gatewayNew = (String) hashMapList.get(i).get("gateway_id");
                                // This is a substring match. With gatewayId "3", a stored
                                // gateway_id of "13" or "30" also passes. Documents with no
                                // gateway_id key skip this check and are always listed.
                                if (gatewayNew != null && gatewayNew.contains(gatewayId)) {
                                    // load_sheet_id may be stored as a string, an int or a long
                                    try {
                                        // A non-String value throws ClassCastException here and
                                        // falls through to the Integer and then Long casts.
                                        // Firestore returns whole numbers as Long, so numeric ids
                                        // end up on the Long path.
                                        loadId = (String) hashMapList.get(i).get("load_sheet_id");
                                    } catch (Exception ignored) {
                                        try {
                                            loadId = String.valueOf((Integer) hashMapList.get(i).get("load_sheet_id"));
                                        } catch (Exception e) {
                                            loadId = String.valueOf((Long) hashMapList.get(i).get("load_sheet_id"));
                                            e.printStackTrace();
                                        }
                                    }
                                    url = (String) hashMapList.get(i).get("pdf_link");
                                    date = (String) hashMapList.get(i).get("created_at");
                                    loadSheetModels loadSheetModel = new loadSheetModels();
                                    loadSheetModel.setcNumber(loadId);
                                    loadSheetModel.setDate(date);
                                    loadSheetModel.setUrl(url);
                                    // mainPosition is the index into hashMapList, not into
                                    // loadList. Documents dropped by the gateway filter leave
                                    // gaps, so details() uses this index to find the raw document
                                    // again.
                                    loadSheetModel.setMainPosition(i);
                                    order_detail = (List<HashMap>) hashMapList.get(i).get("order_detail");
                                    // A sheet with no order_detail field is never added to
                                    // loadList, even when its gateway matches.
                                    if (order_detail != null) {

                                        for (int z = 0; z < order_detail.size(); z++) {
                                            loadSheetTrModel loadSheetTrModel = new loadSheetTrModel();
                                            loadSheetTrModel.setTrackingNumber((String) order_detail.get(z).get("tracking_number"));
                                            loadSheetTrModel.setOrderNumber((String) order_detail.get(z).get("order_number"));
                                            loadDetailList.add(loadSheetTrModel);
                                        }
                                        loadSheetModel.setDetailList(loadDetailList);
                                        loadList.add(loadSheetModel);
                                        // The field is pointed at a new list so the next sheet
                                        // starts with no entries.
                                        loadDetailList.clear();
                                        loadDetailList = new ArrayList<>();
                                    }
                                }
                            } else {
                                try {
                                    loadId = (String) hashMapList.get(i).get("load_sheet_id");
                                } catch (Exception ignored) {
                                    loadId = String.valueOf((Integer) hashMapList.get(i).get("load_sheet_id"));
                                }
                                url = (String) hashMapList.get(i).get("pdf_link");
                                date = (String) hashMapList.get(i).get("created_at");
                                loadSheetModels loadSheetModel = new loadSheetModels();
                                loadSheetModel.setcNumber(loadId);
                                loadSheetModel.setDate(date);
                                loadSheetModel.setUrl(url);
                                loadSheetModel.setMainPosition(i);
                                order_detail = (List<HashMap>) hashMapList.get(i).get("order_detail");
                                if (order_detail != null) {

                                    for (int z = 0; z < order_detail.size(); z++) {
                                        loadSheetTrModel loadSheetTrModel = new loadSheetTrModel();
                                        loadSheetTrModel.setTrackingNumber((String) order_detail.get(z).get("tracking_number"));
                                        loadSheetTrModel.setOrderNumber((String) order_detail.get(z).get("order_number"));
                                        loadDetailList.add(loadSheetTrModel);
                                    }
                                    loadSheetModel.setDetailList(loadDetailList);
                                    loadList.add(loadSheetModel);
                                    loadDetailList.clear();
                                    loadDetailList = new ArrayList<>();
                                }
                            }
                            // This runs once per document inside the loop, so the adapter is
                            // rebuilt each time. The visibility set by the last iteration is what
                            // stays on screen.
                            if (loadList != null && loadList.size() > 0) {
                                loadSheetsAdapter = new LoadSheetsAdapter(getActivity(), loadList, new ordersInterface() {
                                    @Override
                                    public void details(int position) {
                                        // The tapped sheet's orders are rebuilt from the raw
                                        // document instead of the model's list. This reuses the
                                        // shared order_detail and loadDetailList fields, so any
                                        // earlier contents are replaced.
                                        order_detail = null;
                                        loadDetailList = new ArrayList<>();
                                        int mainPosition = loadList.get(position).getMainPosition();
                                        order_detail = (List<HashMap>) hashMapList.get(mainPosition).get("order_detail");
                                        if (order_detail != null) {
                                            for (int z = 0; z < order_detail.size(); z++) {
                                                loadSheetTrModel loadSheetTrModel = new loadSheetTrModel();
                                                loadSheetTrModel.setTrackingNumber((String) order_detail.get(z).get("tracking_number"));
                                                loadSheetTrModel.setOrderNumber((String) order_detail.get(z).get("order_number"));
                                                loadDetailList.add(loadSheetTrModel);
                                            }
                                            dialogLoad = new Dialog(getActivity());
                                            dialogLoad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            dialogLoad.setContentView(R.layout.load_sheet_details);
                                            // These locals shadow the fields of the same name.
                                            // They refer to views inside the dialog, not the
                                            // screen's views.
                                            RelativeLayout download = (RelativeLayout) dialogLoad.findViewById(R.id.download);

                                            ImageButton cancel = (ImageButton) dialogLoad.findViewById(R.id.close);
                                            cancel.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialogLoad.dismiss();
                                                }
                                            });
                                            download.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The URL is read from loadList using the tapped
                                                    // position, not mainPosition.
                                                    String url = loadList.get(position).getUrl();
                                                    if (!url.startsWith("https://") && !url.startsWith("http://")) {
                                                        Toast.makeText(getActivity(), "Invalid Url", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Uri intentUri = Uri.parse(url);
                                                        Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);
                                                        startActivity(intent);
                                                    }
                                                }
                                            });
                                            RecyclerView rcvnew = (RecyclerView) dialogLoad.findViewById(R.id.rcv);
                                            rcvnew.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                                            rcvnew.setAdapter(new OrderListAdapter(getActivity(), loadDetailList));
                                            dialogLoad.show();
                                        }

                                    }

                                    @Override
                                    public void cancelOrder(int position) {

                                    }

                                    @Override
                                    public void acceptOrder(String tracking) {

                                    }
                                });
                                rcv.setAdapter(loadSheetsAdapter);
                                pb.setVisibility(View.GONE);
                                rcv.setVisibility(View.VISIBLE);
                            } else {
                                pb.setVisibility(View.GONE);
                                download.setVisibility(View.GONE);
                                noRv.setVisibility(View.VISIBLE);
                                tvNo.setText(R.string.noload);
                                rcv.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        pb.setVisibility(View.GONE);
                        download.setVisibility(View.GONE);
                        noRv.setVisibility(View.VISIBLE);
                        rcv.setVisibility(View.GONE);
                        tvNo.setText(R.string.noload);
                    }
                } else {
                    pb.setVisibility(View.GONE);
                    download.setVisibility(View.GONE);
                    noRv.setVisibility(View.VISIBLE);
                    rcv.setVisibility(View.GONE);
                    tvNo.setText(R.string.noload);
                }
            }
        });
    }

    /**
     * Shared scratch holder for a sheet's raw order rows. Both the loader and details() overwrite
     * it.
     */
    List<HashMap> order_detail = new ArrayList<>();
    ArrayList<loadSheetTrModel> loadDetailList = new ArrayList<>();
    LoadSheetsAdapter loadSheetsAdapter;
    LoadSheets loadSheets;
    int position = 0;
}
