package com.eldetec.digidukaan;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.LogistictsManagement.BulkLabelBottomSheet;
import com.eldetec.digidukaan.LogistictsManagement.LeopardHome;
import com.eldetec.digidukaan.model.orders;
import com.eldetec.digidukaan.utils.ParentClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one order and lets the user create its label or generate a load sheet per courier gateway.
 * It implements BulkLabelBottomSheet.BottomSheetListener so the bottom sheet it opens can report
 * back to this activity.
 */
public class OrderDetail extends ParentClass implements BulkLabelBottomSheet.BottomSheetListener {

    String id;
    JSONObject jsonObject;
    String stCompnyPhone;
    private boolean Minimize = true;
    String urlLabelTemp = "";
    String urlTemp = "";
    ArrayList<orders> orders = new ArrayList<>();
    boolean needRefresh = false;
    ProgressDialog progressDialog;
    /**
     * Optional. Only a non-empty value adds pickup_id to the generic load sheet request.
     */
    String selectedPickupId;
    RelativeLayout rvBluex;
    RelativeLayout rvLep;
    RelativeLayout rvMnp;
    RelativeLayout rvMovex;
    RelativeLayout rvSwyft;
    RelativeLayout rvTcs;
    RelativeLayout rvTrax;
    /**
     * Sent as tracking_numbers[0]; the empty default posts an empty tracking number.
     */
    String trackingNumber = "";
    /**
     * "0" matches none of the listed gateways, so until it is set the success dialog shows the
     * Movex block.
     */
    String gateway_id = "0";
    boolean refreshScreen = false;

    /**
     * Builds the non-cancelable post-booking dialog. Its only exits are creating a label,
     * generating a load sheet with this link as the label argument, or closing, which rebuilds the
     * screen.
     */
    private void showSuccess(final String link) {
        // Local copy taken once when the dialog opens; the visibility chain uses it, while the
        // create-label click reads the field again at click time. It must not be null, since
        // equals is called on it.
        final String gateway_id = this.gateway_id;

        final Dialog dialog = new Dialog(OrderDetail.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.new_dialog_order);
        dialog.setCancelable(false);

        //date
        final TextView date = dialog.findViewById(R.id.date);
        date.setText(current_date_timeP());

        //courier layouts, only the selected gateway's one is shown
        RelativeLayout rvLep = dialog.findViewById(R.id.rvLep);
        RelativeLayout rvTrax = dialog.findViewById(R.id.rvTrax);
        RelativeLayout rvMovex = dialog.findViewById(R.id.rvMovex);
        RelativeLayout rvDaak = dialog.findViewById(R.id.rvDaak);
        RelativeLayout rvPost = dialog.findViewById(R.id.rvPost);
        RelativeLayout rvSwyft = dialog.findViewById(R.id.rvSwyft);
        RelativeLayout rvBluex = dialog.findViewById(R.id.rvBluex);
        RelativeLayout rvMnp = dialog.findViewById(R.id.rvMnp);
        RelativeLayout rvTcs = dialog.findViewById(R.id.rvTcs);

        // Every branch sets all nine layouts so exactly one courier block is visible. Any id not
        // listed, including the field default "0", falls to the last branch and shows the Movex
        // block.
        if (gateway_id.equals("3")) {
            rvLep.setVisibility(View.VISIBLE);
            rvTcs.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvMovex.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPost.setVisibility(View.GONE);
        } else if (gateway_id.equals("15")) {
            rvMnp.setVisibility(View.VISIBLE);
            rvTcs.setVisibility(View.GONE);
            rvMovex.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPost.setVisibility(View.GONE);
        } else if (gateway_id.equals("17")) {
            rvMnp.setVisibility(View.GONE);
            rvTcs.setVisibility(View.VISIBLE);
            rvMovex.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPost.setVisibility(View.GONE);
        } else if (gateway_id.equals("5")) {
            rvTrax.setVisibility(View.VISIBLE);
            rvTcs.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            rvMovex.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPost.setVisibility(View.GONE);
        } else if (gateway_id.equals("9")) {
            rvTcs.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvMovex.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.VISIBLE);
            rvDaak.setVisibility(View.GONE);
            rvPost.setVisibility(View.GONE);
        } else if (gateway_id.equals("13")) {
            rvTrax.setVisibility(View.GONE);
            rvTcs.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            rvMovex.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
            rvBluex.setVisibility(View.VISIBLE);
            rvDaak.setVisibility(View.GONE);
            rvPost.setVisibility(View.GONE);
        } else if (gateway_id.equals("19")) {
            rvTrax.setVisibility(View.GONE);
            rvTcs.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            rvMovex.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvDaak.setVisibility(View.VISIBLE);
            rvPost.setVisibility(View.GONE);
        } else if (gateway_id.equals("23")) {
            rvTrax.setVisibility(View.GONE);
            rvTcs.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            rvMovex.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPost.setVisibility(View.VISIBLE);
        } else {
            rvMnp.setVisibility(View.GONE);
            rvMovex.setVisibility(View.VISIBLE);
            rvDaak.setVisibility(View.GONE);
            rvPost.setVisibility(View.GONE);
            rvTcs.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
        }

        //tracking id
        final TextView trackingNo = dialog.findViewById(R.id.trackingNum);
        final RelativeLayout trakingNumberLayout = dialog.findViewById(R.id.rvNumber);
        final RelativeLayout tagLayout = dialog.findViewById(R.id.tag);
        final TextView tv1 = dialog.findViewById(R.id.tv1);
        final TextView orderId = dialog.findViewById(R.id.tv1);
        orderId.setText(getResources().getString(R.string.orderid)+" "+this.id);
        orderId.setVisibility(View.VISIBLE);
        trakingNumberLayout.setVisibility(View.VISIBLE);
        tagLayout.setVisibility(View.VISIBLE);
        trackingNo.setText(this.trackingNumber);

        //create label
        Button createLabel = dialog.findViewById(R.id.createbLabel);
        createLabel.setVisibility(View.VISIBLE);
        createLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flags are set before leaving so they are already updated when this activity is
                // paused.
                Minimize = false;
                needRefresh = true;
                Intent intent = new Intent(OrderDetail.this, LeopardHome.class);
                intent.putExtra("from", "gen");
                // Read from the field at click time, not the copy used for the layout choice
                // above.
                intent.putExtra("gID", OrderDetail.this.gateway_id);
                intent.putExtra("des","");
                startActivity(intent);
                dialog.dismiss();
            }
        });

        //Generate Load Sheet
        Button generate = dialog.findViewById(R.id.details);

        //courier services btn
        Button courier_servicesBtn = dialog.findViewById(R.id.book);

        generate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be created before the request is sent, since the response listener
                // dismisses it unconditionally.
                progressDialog = new ProgressDialog(OrderDetail.this);
                progressDialog.setTitle(getString(R.string.genLoad));
                progressDialog.setMessage(getString(R.string.pleasewait_1));
                progressDialog.setCancelable(false);
                progressDialog.show();
                // Anything thrown while building or queuing the request is only logged; the dialog
                // below is dismissed either way.
                try {
                    // The generic courier endpoint is used whatever the gateway; the gateway
                    // itself travels as the gateway_id form field read from the field when the
                    // request is sent.
                    sendGenerateLoadSheetRequesMnp(link);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The request runs asynchronously, so the dialog closes while the progress dialog
                // stays up until a response or error arrives.
                dialog.dismiss();
            }
        });

        dialog.show();

        final ImageButton close = dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new OrderDetail for the same id and finishes this one, so the screen is
                // rebuilt rather than returned to.
                Intent intent = new Intent(OrderDetail.this, OrderDetail.class);
                intent.putExtra("id", id);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });

    }

    private void sendGenerateLoadSheetRequesMnp(final String label) {
        final ArrayList<String> temp = new ArrayList<>();
        final ArrayList<String> trackingTemp = new ArrayList<>();
        final JSONArray jsonArray = new JSONArray();
        final JSONArray jsonArray2 = new JSONArray();
        jsonArray.put(this.id);
        jsonArray2.put(this.trackingNumber);
        temp.add(this.id);
        trackingTemp.add(this.trackingNumber);

        orders obj = new orders();
        obj.setOrder_number(this.id);
        obj.setTracking_number(this.trackingNumber);
        // Each call appends one entry for this order, so pressing generate again adds a duplicate
        // of the same order and tracking number.
        orders.add(obj);

        // Method 1 is Volley's POST; the body comes from getParams below.
        StringRequest movex = new StringRequest(1, " https://shop-backend.example/api/courier/generate_load_sheet",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed without a null check, so progressDialog must already be shown
                        // before this request is queued, as the generate button does.
                        progressDialog.dismiss();
                        // Success is decided by the substring "200" anywhere in the body, not by
                        // the HTTP status. Any other body goes to the error branch below, which
                        // also tests "500" by substring.
                        if (response.contains("200")) {
                            String pdfURL;
                            try {
                                JSONObject jsonObject2 = new JSONObject(response);
                                JSONObject jsonObject1 = jsonObject2.getJSONObject("data");
                                if (jsonObject1.has("pdf_link")) {
                                    // pdf_link must be a JSON string; this cast is outside what
                                    // the JSONException handler catches.
                                    pdfURL = (String) jsonObject1.get("pdf_link");
                                    // Only http and https links are acted on. Any other value ends
                                    // here with the progress dialog already gone and no message
                                    // shown.
                                    if (pdfURL != null && (pdfURL.startsWith("https://") || pdfURL.startsWith("http://"))) {
                                        Uri uri = Uri.parse(pdfURL);
                                        try {
                                            needRefresh = true;
                                            // A non-empty label means both the load sheet and the
                                            // label are pending, so both links are kept in fields
                                            // before the bottom sheet is shown. An empty or null
                                            // label opens the load sheet PDF directly.
                                            if (label != null && label.length() > 0) {
                                                urlTemp = pdfURL;
                                                urlLabelTemp = label;
                                                BulkLabelBottomSheet bottomSheet = new BulkLabelBottomSheet();
                                                bottomSheet.setCancelable(false);
                                                bottomSheet.show(getSupportFragmentManager(), "BulkLabelBottomSheet");
                                            } else {
                                                // Sets refreshScreen too, which the label path above
                                                // leaves unchanged.
                                                needRefresh = true;
                                                refreshScreen = true;
                                                Minimize = false;
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(intent);
                                            }
                                        } catch (ActivityNotFoundException ex) {
                                            ex.printStackTrace();
                                            Minimize = false;
                                            needRefresh = true;
                                            Toast.makeText(OrderDetail.this, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // "500" is also a substring test on the body; any other failure body
                            // is shown as returned.
                            if (response.contains("500")) {
                                Toast.makeText(OrderDetail.this, "Server Error Please try again later!", Toast.LENGTH_LONG).show();
                            } else {
                                try {
                                    Toast.makeText(OrderDetail.this, response.toString(), Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Both non-success outcomes end by opening a fresh OrderDetail for the
                            // same id and finishing this one. The Bluex and Swyft variants only
                            // show the toast.
                            needRefresh = true;
                            Minimize = false;
                            Intent intent = new Intent(OrderDetail.this, OrderDetail.class);
                            intent.putExtra("id", id);
                            startActivity(intent);
                            finish();
                        }
                    }

                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the success path, the error path tolerates a missing progress dialog.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                try {
                    // VolleyError messages can be null, such as on a timeout; the toast is guarded
                    // so a failure there is only logged.
                    Toast.makeText(OrderDetail.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> MyData = new HashMap<>();
                MyData.put("phone", stCompnyPhone);
                MyData.put("gateway_id", gateway_id);
                // The indexed keys post a one-element orders array and tracking_numbers array as
                // form fields. Index 0 pairs this order with its tracking number.
                MyData.put("orders[0]", id);
                MyData.put("order_type", "1");
                // pickup_id is sent only when one has been chosen; null or empty leaves the key
                // out of the form.
                if (selectedPickupId!=null && selectedPickupId.length()>0){
                    MyData.put("pickup_id", selectedPickupId);
                }

                MyData.put("tracking_numbers[0]", trackingNumber);
                MyData.put("source", "android");
                return MyData;
            }
        };
        // Each call builds and starts its own request queue rather than sharing one.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // 150000 ms is a 150 s (2.5 min) socket timeout with 0 retries, so a slow load-sheet
        // generation is never posted a second time; with no retries the backoff multiplier has no
        // effect.
        movex.setRetryPolicy(new DefaultRetryPolicy(
                150000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Load sheet responses are not cached, so every press asks the server to generate a new
        // sheet.
        movex.setShouldCache(false);
        requestQueue.add(movex);
    }

    private void sendGenerateLoadSheetRequestBluex(final String label) {
        final ArrayList<String> temp = new ArrayList<>();
        final ArrayList<String> trackingTemp = new ArrayList<>();
        final JSONArray jsonArray = new JSONArray();
        final JSONArray jsonArray2 = new JSONArray();
        jsonArray.put(this.id);
        jsonArray2.put(this.trackingNumber);
        temp.add(this.id);
        trackingTemp.add(this.trackingNumber);

        orders obj = new orders();
        obj.setOrder_number(this.id);
        obj.setTracking_number(this.trackingNumber);
        orders.add(obj);

        StringRequest movex = new StringRequest(1, " https://shop-backend.example/api/bluex/generate_load_sheet",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        if (response.contains("200")) {
                            String pdfURL;
                            try {
                                JSONObject jsonObject2 = new JSONObject(response);
                                JSONObject jsonObject1 = jsonObject2.getJSONObject("data");
                                if (jsonObject1.has("pdf_link")) {
                                    pdfURL = (String) jsonObject1.get("pdf_link");

                                    if (pdfURL != null && (pdfURL.startsWith("https://") || pdfURL.startsWith("http://"))) {

                                        Uri uri = Uri.parse(pdfURL);
                                        // Same split as the generic variant: a label defers to the
                                        // bottom sheet, an empty label opens the PDF directly.
                                        if (label != null && label.length() > 0) {
                                            urlTemp = pdfURL;
                                            urlLabelTemp = label;
                                            BulkLabelBottomSheet bottomSheet = new BulkLabelBottomSheet();
                                            bottomSheet.setCancelable(false);
                                            bottomSheet.show(getSupportFragmentManager(), "BulkLabelBottomSheet");
                                        } else {
                                            try {
                                                needRefresh = true;
                                                Minimize = false;
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(intent);
                                            } catch (ActivityNotFoundException ex) {
                                                ex.printStackTrace();
                                                needRefresh = true;
                                                Toast.makeText(OrderDetail.this, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
                                                Minimize = false;
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Any body without "200" is shown raw as a toast; the screen is not
                            // reloaded here.
                            Toast.makeText(OrderDetail.this, response.toString(), Toast.LENGTH_LONG).show();
                        }
                    }

                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                try {
                    Toast.makeText(OrderDetail.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> MyData = new HashMap<>();
                MyData.put("phone", stCompnyPhone);
                // Gateway id is fixed at "13", the same id that shows the Bluex block in
                // showSuccess, regardless of the gateway_id field.
                MyData.put("gateway_id", "13");
                MyData.put("orders[0]", id);
                MyData.put("tracking_numbers[0]", trackingNumber);
                MyData.put("source", "android");
                return MyData;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(OrderDetail.this);
        movex.setRetryPolicy(new DefaultRetryPolicy(
                150000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        movex.setShouldCache(false);
        requestQueue.add(movex);
    }

    private void sendGenerateLoadSheetRequestSwyft() {
        final ArrayList<String> temp = new ArrayList<>();
        final ArrayList<String> trackingTemp = new ArrayList<>();
        final JSONArray jsonArray = new JSONArray();
        final JSONArray jsonArray2 = new JSONArray();
        jsonArray.put(this.id);
        jsonArray2.put(this.trackingNumber);
        temp.add(this.id);
        trackingTemp.add(this.trackingNumber);

        orders obj = new orders();
        obj.setOrder_number(this.id);
        obj.setTracking_number(this.trackingNumber);
        orders.add(obj);

        StringRequest movex = new StringRequest(1, " https://shop-backend.example/api/swyft/generate_load_sheet",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        if (response.contains("200")) {
                            String pdfURL;
                            try {
                                JSONObject jsonObject2 = new JSONObject(response);
                                JSONObject jsonObject1 = jsonObject2.getJSONObject("data");
                                if (jsonObject1.has("pdf_link")) {
                                    pdfURL = (String) jsonObject1.get("pdf_link");

                                    // Swyft takes no label; a valid link always opens the load
                                    // sheet straight away.
                                    if (pdfURL.startsWith("https://") || pdfURL.startsWith("http://")) {

                                        Uri uri = Uri.parse(pdfURL);
                                        try {
                                            needRefresh = true;
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            // The PDF type lets a PDF viewer claim the link
                                            // directly. FLAG_ACTIVITY_CLEAR_TOP only affects the
                                            // target task, not this screen.
                                            intent.setDataAndType(uri, "application/pdf");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            Minimize = false;
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException ex) {
                                            ex.printStackTrace();
                                            needRefresh = true;
                                            Toast.makeText(OrderDetail.this, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
                                            Minimize = false;
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(OrderDetail.this, response.toString(), Toast.LENGTH_LONG).show();
                        }
                    }

                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                try {
                    Toast.makeText(OrderDetail.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> MyData = new HashMap<>();
                MyData.put("phone", stCompnyPhone);
                // Gateway id is fixed at "9", the same id that shows the Swyft block in
                // showSuccess.
                MyData.put("gateway_id", "9");
                MyData.put("orders[0]", id);
                MyData.put("tracking_numbers[0]", trackingNumber);
                MyData.put("source", "android");
                return MyData;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(OrderDetail.this);
        movex.setRetryPolicy(new DefaultRetryPolicy(
                150000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        movex.setShouldCache(false);
        requestQueue.add(movex);
    }

}
