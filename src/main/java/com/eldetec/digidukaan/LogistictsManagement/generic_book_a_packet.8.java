package com.eldetec.digidukaan.LogistictsManagement;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.CityNew;
import com.eldetec.digidukaan.Repository.Models.NewCitiesResponse;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.model.OverAllPickupListModel;
import com.eldetec.digidukaan.model.orders;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Screen for booking a parcel with a courier gateway and opening the resulting load sheet or label
 * links. It also receives choices and close events from BulkLabelBottomSheet.
 */
public class generic_book_a_packet extends ParentClass implements AdapterView.OnItemSelectedListener, BulkLabelBottomSheet.BottomSheetListener {

    ProgressDialog progressDialog;

    String tracking_number,order_no,number,urlTemp,urlLabelTemp;
    String stOrigin,stCompanyAddres;
    String gateway;
    TextInputEditText txOrigin,txCompany;
    ArrayList<OverAllPickupListModel> overAllPickupListModelArrayList;
    ArrayList<orders> orders;
    boolean isNoServiceVisible,needRefresh;
    String selectedPickupId;
    RelativeLayout rvLepS;
    ArrayList<CityNew> newCityList;

    /**
     * Requests a load sheet for the current order from the Leopard endpoint, always with
     * gateway_id 3.
     */
    private void sendGenerateLoadSheetRequest() {

        ArrayList<String> order_ids = new ArrayList<>();
        ArrayList<String> tracking_numbers = new ArrayList<>();

        JSONArray normalOrders = new JSONArray();
        JSONArray specialOrders = new JSONArray();

        String order_id = order_no;
        String tracking_number = this.tracking_number;

        normalOrders.put(order_id);
        specialOrders.put(tracking_number);

        order_ids.add(order_id);
        tracking_numbers.add(tracking_number);

        com.eldetec.digidukaan.model.orders parcel = new com.eldetec.digidukaan.model.orders();
        parcel.setOrder_number(order_id);
        parcel.setTracking_number(tracking_number);
        // Each call appends one more order to the shared orders list. The list is not cleared
        // here.
        orders.add(parcel);

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, " https://shop-api.example/api/leopard_courier/generate_load_sheet", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The progress dialog is dismissed before the body is inspected, so it closes on
                // any reply that reaches this listener.
                progressDialog.dismiss();


                // Success is judged only by the text "200" appearing somewhere in the raw body,
                // not by the HTTP status. Any other body is passed to createErrorDialog, which
                // shows its JSON "error" field or the raw text.
                if (response.contains("200")) {


                    try {
                        // The body must hold a "data" object. If it is missing or the body is not
                        // JSON, the JSONException is only printed and the user sees nothing.
                        JSONObject loadSheetResp = new JSONObject(response).getJSONObject("data");

                        if (loadSheetResp.has("pdf_link")) {
                            String loadSheet = (String) loadSheetResp.get("pdf_link");

                            // Only http and https links are opened. Anything else shows "Invalid
                            // Url".
                            if (loadSheet.startsWith("https://") || loadSheet.startsWith("http://")) {

                                Uri uri4 = Uri.parse(loadSheet);
                                try{
                                    // This tries the explicit PDF MIME type first. If no app
                                    // handles application/pdf, ActivityNotFoundException drops to
                                    // a plain VIEW of the same URI, such as in a browser.
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(uri4, "application/pdf");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);

                                }catch (ActivityNotFoundException e)
                                {
                                    e.printStackTrace();
                                    Toast.makeText(generic_book_a_packet.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();

                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri4);
                                    startActivity(intent);
                                }

                            } else {
                                Toast.makeText(generic_book_a_packet.this, "Invalid Url", Toast.LENGTH_SHORT).show();

                            }


                        } else {
                            Toast.makeText(generic_book_a_packet.this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    createErrorDialog(response);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    createErrorDialog(error.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<String, String>();

                //Adding parameters
                parameters.put("phone", number);
                parameters.put("gateway_id", "3");

                // Only index 0 is sent, so each request covers exactly one order and one tracking
                // number.
                parameters.put("orders[0]", order_no);
                parameters.put("tracking_numbers[0]", tracking_number);
                parameters.put("source", "android");

                // pickup_id is sent only after setSelectdCity has chosen a pickup address.
                // Otherwise the key is left out entirely.
                if (selectedPickupId != null && selectedPickupId.length() > 0)
                    parameters.put("pickup_id", selectedPickupId);


                //returning Paraneters
                return parameters;


            }
        };


        // A new request queue is created for every call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // 150000 ms gives the server up to 150 seconds. A retry count of 0 means the POST is sent
        // exactly once, so a load sheet is never requested twice by Volley itself.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off so every request reaches the server.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);


    }

    /**
     * Trax variant: gateway_id is always 5 and no pickup_id is sent.
     */
    private void sendGenerateLoadSheetRequestTrax() {

        ArrayList<String> order_ids = new ArrayList<>();
        ArrayList<String> tracking_numbers = new ArrayList<>();

        JSONArray normalOrders = new JSONArray();
        JSONArray specialOrders = new JSONArray();

        String order_id = order_no;
        String tracking_number = this.tracking_number;

        normalOrders.put(order_id);
        specialOrders.put(tracking_number);

        order_ids.add(order_id);
        tracking_numbers.add(tracking_number);

        com.eldetec.digidukaan.model.orders parcel = new com.eldetec.digidukaan.model.orders();
        parcel.setOrder_number(order_id);
        parcel.setTracking_number(tracking_number);
        orders.add(parcel);

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, " https://shop-api.example/api/trax/generate_load_sheet", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response.contains("200")) {


                    try {
                        JSONObject loadSheetResp = new JSONObject(response).getJSONObject("data");

                        if (loadSheetResp.has("pdf_link")) {
                            String loadSheet = (String) loadSheetResp.getString("pdf_link");

                            if (loadSheet.startsWith("https://") || loadSheet.startsWith("http://")) {

                                Uri uri4 = Uri.parse(loadSheet);
                                try{
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(uri4, "application/pdf");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);

                                }catch (ActivityNotFoundException e)
                                {
                                    e.printStackTrace();
                                    Toast.makeText(generic_book_a_packet.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();

                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri4);
                                    startActivity(intent);
                                }

                            } else {
                                Toast.makeText(generic_book_a_packet.this, "Invalid Url", Toast.LENGTH_SHORT).show();

                            }

                            // In this variant the progress dialog is dismissed only after a
                            // pdf_link was handled.
                            progressDialog.dismiss();

                        } else {
                            Toast.makeText(generic_book_a_packet.this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    createErrorDialog(response);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    createErrorDialog(error.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<String, String>();

                //Adding parameters
                parameters.put("phone", number);
                parameters.put("gateway_id", "5");

                parameters.put("orders[0]", order_no);
                parameters.put("tracking_numbers[0]", tracking_number);
                parameters.put("source", "android");

                //returning Paraneters
                return parameters;


            }
        };


        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);


    }

    /**
     * Generic variant: uses the selected gateway and sends order_type 1. label is a second URL
     * offered next to an .html load sheet.
     */
    private void sendGenerateLoadSheetRequestNew(String label) {

        ArrayList<String> order_ids = new ArrayList<>();
        ArrayList<String> tracking_numbers = new ArrayList<>();

        JSONArray normalOrders = new JSONArray();
        JSONArray specialOrders = new JSONArray();

        String order_id = order_no;
        String tracking_number = this.tracking_number;

        normalOrders.put(order_id);
        specialOrders.put(tracking_number);

        order_ids.add(order_id);
        tracking_numbers.add(tracking_number);

        com.eldetec.digidukaan.model.orders parcel = new com.eldetec.digidukaan.model.orders();
        parcel.setOrder_number(order_id);
        parcel.setTracking_number(tracking_number);
        orders.add(parcel);

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "https://shop-api.example/api/courier/generate_load_sheet", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();


                if (response.contains("200")) {


                    try {
                        JSONObject loadSheetResp = new JSONObject(response).getJSONObject("data");

                        if (loadSheetResp.has("pdf_link")) {
                            String loadSheet = (String) loadSheetResp.get("pdf_link");

                            if (loadSheet.startsWith("https://") || loadSheet.startsWith("http://")) {

                                Uri uri4 = Uri.parse(loadSheet);

                                // An .html link with a non-empty label is not opened here. Both
                                // URLs are stored and the bottom sheet lets the user pick one.
                                // Without a label, the link opens directly in a viewer.
                                if (loadSheet.contains(".html")) {

                                    if (loadSheet!=null && loadSheet.length()>0 && label!=null && label.length()>0) {
                                        urlTemp = loadSheet;
                                        urlLabelTemp = label;
                                        new BulkLabelBottomSheet().show(getSupportFragmentManager(), "BulkLabelBottomSheet");

                                    } else {
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri4);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                } else {
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setDataAndType(uri4, "application/pdf");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);

                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                        Toast.makeText(generic_book_a_packet.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();

                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri4);
                                        startActivity(intent);
                                    }
                                }


                            } else {
                                Toast.makeText(generic_book_a_packet.this, "Invalid Url", Toast.LENGTH_SHORT).show();

                            }


                        } else {
                            Toast.makeText(generic_book_a_packet.this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    createErrorDialog(response);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    createErrorDialog(error.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<String, String>();

                //Adding parameters
                parameters.put("phone", number);
                // The gateway id comes from the gateway field instead of a fixed value, so this
                // request serves whichever courier is selected.
                parameters.put("gateway_id", gateway);

                parameters.put("orders[0]", order_no);
                parameters.put("tracking_numbers[0]", tracking_number);
                parameters.put("order_type", "1");
                parameters.put("source", "android");

                if (selectedPickupId != null && selectedPickupId.length() > 0)
                    parameters.put("pickup_id", selectedPickupId);

                //returning Paraneters
                return parameters;


            }
        };


        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);


    }

    /**
     * Each file is first opened with PDDocument.load. An unreadable file throws an IOException,
     * which ends the loop, so later files in the list are never added. The exception is only
     * printed.
     */
    public void mergePDFFiles(List<File> filesList, String destinationFilePath) {
        try {
            PDFMergerUtility merger = new PDFMergerUtility();
            for (File file : filesList) {
                PDDocument document = PDDocument.load(file);

                // The same merger and destination are used on every pass, and sources are added
                // one at a time inside the loop.
                merger.setDestinationFileName(destinationFilePath);
                merger.addSource(file);
                // Temp-file-only memory use keeps the merge buffers out of the heap, which matters
                // for large label PDFs.
                merger.mergeDocuments(MemoryUsageSetting.setupTempFileOnly());

                document.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * This does blocking network I/O on the calling thread, so it must not run on the main thread.
     * Pages from pdfUrl1 come before pages from pdfUrl2 in the result.
     */
    private File downloadAndCombinePDFs(String pdfUrl1, String pdfUrl2) throws IOException {
        PDFMergerUtility mergerUtility = new PDFMergerUtility();

        // Add both PDFs to the merger utility
        mergerUtility.addSource(downloadFileThrowing(pdfUrl1, 20));
        mergerUtility.addSource(downloadFileThrowing(pdfUrl2, 20));

        // The file is named with the current time in milliseconds, so each call writes a new file
        // in the external cache directory.
        File merged = new File(getExternalCacheDir(), System.currentTimeMillis() + ".pdf");
        FileOutputStream output = new FileOutputStream(merged);
        try{
            // Set the destination stream and merge the documents
            mergerUtility.setDestinationStream(output);
            mergerUtility.mergeDocuments(MemoryUsageSetting.setupTempFileOnly());
        }
        finally {
            output.close();
        }

        return merged;
    }

    /**
     * Returns the open body stream of a successful response. The caller owns it and must read and
     * close it. A non-2xx response throws an IOException whose message includes the response
     * description.
     */
    public static InputStream downloadFileThrowing(String url, int timeoutInSeconds) throws IOException {

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();

        okhttp3.Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));

        if (response.isSuccessful()) {
            return response.body().byteStream();
        } else {
            throw new IOException("Download not successful." + "response:" + response);
        }
    }

    @Override
    public void previewPdf(Context mCxt, File pdfFile) {
        try {
            // The authority string must match the FileProvider declared for the app. A mismatch
            // throws IllegalArgumentException, which is shown as a toast below.
            Uri path = FileProvider.getUriForFile(this, "com.eldetec.digidukaan.fileprovider", pdfFile);

            PackageManager packageManager = getPackageManager();
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setType("application/pdf");
            // If no app claims application/pdf, the intent is aimed at the Google Drive package
            // directly. If that is absent too, the user is asked to install a PDF viewer.
            List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                Intent intent = new Intent();
                // Read and write grants let the chosen viewer open the content URI from the
                // FileProvider.
                intent.setAction(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(path, "application/pdf");
                startActivity(Intent.createChooser(intent, "Open Report"));

            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(path, "application/pdf");
                intent.setPackage("com.google.android.apps.docs");
                startActivity(intent);
            }

        } catch (Exception e) {
            if (e instanceof ActivityNotFoundException) {
                Toast.makeText(this, "Download a PDF Viewer to see the generated PDF", Toast.LENGTH_SHORT).show();

            }else {
                Toast.makeText(mCxt, e.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }

    }

    /**
     * Clearing this flag lets the no-service notice be shown again later.
     */
    public void cityNotFoundBtClose() {
        isNoServiceVisible = false;
    }

    /**
     * Sets the company text, then simulates a click so the layout's click handler runs with the
     * new value.
     */
    public void changeStatus() {
        txCompany.setText(getString(R.string.leopard_courier));
        rvLepS.performClick();
    }

    @Override
    public String current_date_time() {
        // Locale.US keeps month names and the AM/PM marker in English on every device. hh is the
        // 12-hour clock, so the AM/PM marker is what tells morning from evening.
        String formattedDate = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aaa", Locale.US).format(new Date());
        return formattedDate;
    }

    /**
     * A dialog appears only when the text is JSON with a non-empty "error" field. JSON without it
     * shows nothing. Non-JSON text, including a Volley error message, is shown as a toast instead.
     */
    private void createErrorDialog(String response) {

        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_airtime_error);
        TextView etHeading = dialog.findViewById(R.id.tverrrorHeading);
        TextView etDesc = dialog.findViewById(R.id.tverrorDiscription);
        ImageView ivCross = dialog.findViewById(R.id.btncross);
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("error")) {
                String error = jsonObject.getString("error");
                if (error != null && error.length() > 0) {
                    etDesc.setText(error);
                    dialog.show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, response, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * All default flags are cleared first, so afterwards only entries matching pickup_address_id
     * are marked. If nothing matches, every flag stays cleared and selectedPickupId keeps its old
     * value.
     */
    public void setSelectdCity(String pickup_address_id) {

        for (int i = 0; i < overAllPickupListModelArrayList.size(); i++) {
            // Any default value containing "1" counts as set.
            if (overAllPickupListModelArrayList.get(i).getStDefault().contains("1")) {
                overAllPickupListModelArrayList.get(i).setStDefault("0");
            }
        }
        for (int i = 0; i < overAllPickupListModelArrayList.size(); i++) {
            if (overAllPickupListModelArrayList.get(i).getPickup_address_id().equals(pickup_address_id)) {
                overAllPickupListModelArrayList.get(i).setStDefault("1");
                try {
                    txOrigin.setError(null);
                    // This id is later sent as pickup_id by the load sheet requests.
                    selectedPickupId = pickup_address_id;
                    stOrigin = overAllPickupListModelArrayList.get(i).getCity();
                    stCompanyAddres = overAllPickupListModelArrayList.get(i).getAddress();
                    txOrigin.setText(overAllPickupListModelArrayList.get(i).getCity() + " - " + overAllPickupListModelArrayList.get(i).getAddress());
                    findShipperId(overAllPickupListModelArrayList.get(i).getPickup_address_id());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the stored load sheet URL, then clears both stored URLs, so each sheet acts only once
     * per load sheet response.
     */
    @Override
    public void onWhatsappClicked() {
        try {
            Uri uri = Uri.parse(urlTemp);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        urlTemp = "";
        urlLabelTemp = "";
    }

    /**
     * Opens the stored label URL, then clears both stored URLs, just like onWhatsappClicked.
     */
    @Override
    public void onWhatsapp4bClicked() {
        try {
            Uri uri = Uri.parse(urlLabelTemp);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        urlTemp = "";
        urlLabelTemp = "";
    }

    /**
     * needRefresh is set before onResume is called directly, so the refresh path sees it already
     * true.
     */
    @Override
    public void onBottomShetClose() {
        try {
            needRefresh = true;
            onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The city list for the current gateway is replaced only when both the HTTP call and the
     * wrapped response succeed. On any failure the previous list stays as it was.
     */
    private void fetchNewCities() {
        RetrofitClient.getClient()
                .create(ApiService.class).newCities(SharedPreferenceClass.getValue("dokaanToken", ""), gateway).enqueue(new Callback<NewCitiesResponse>() {
                    @Override
                    public void onResponse(Call<NewCitiesResponse> call, retrofit2.Response<NewCitiesResponse> response) {
                        if (response.isSuccessful()) {
                            NewCitiesResponse res = response.body();
                            ApiResponse<NewCitiesResponse> baseApiResponse = new ApiResponse<>(res);
                            if (baseApiResponse.isSuccessful()) {
                                NewCitiesResponse module = baseApiResponse.getData();
                                newCityList.clear();
                                newCityList.addAll(module.getData());

                            }
                        } else {
                            response.code();
                        }
                    }

                    @Override
                    public void onFailure(Call<NewCitiesResponse> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
    }

}
