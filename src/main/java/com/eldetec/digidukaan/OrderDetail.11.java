package com.eldetec.digidukaan;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Adapters.newDropOffAddapter;
import com.eldetec.digidukaan.LogistictsManagement.BulkLabelBottomSheet;
import com.eldetec.digidukaan.LogistictsManagement.LogisticRates;
import com.eldetec.digidukaan.LogistictsManagement.NewRateCard;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.LogisticBottomSheetNew;
import com.eldetec.digidukaan.interfaces.itemClickInterface;
import com.eldetec.digidukaan.model.DropOffModel;
import com.eldetec.digidukaan.model.orders;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.pdfPrint;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetail extends ParentClass implements BulkLabelBottomSheet.BottomSheetListener
{
    boolean askedForShipmentViaDukaan=false;

    String id;
    JSONObject jsonObject;
    String stCompnyPhone;
    String trackingNumber = "";

    ArrayList<orders> orders = new ArrayList<>();

    /**
     * Starts true. Every startActivity in this file sets it false, just before or just after the
     * launch.
     */
    private boolean Minimize=true;

    private void sendGenerateLoadSheetRequestMovex() {

        ArrayList<String> listordrs= new ArrayList<>();
        ArrayList<String> listTrktrns= new ArrayList<>();

        JSONArray jsonArrayOrdrs = new JSONArray();
        JSONArray jsonArrayTrkTrns = new JSONArray();



        jsonArrayOrdrs.put(id);
        jsonArrayTrkTrns.put(trackingNumber);


        listordrs.add(id);
        listTrktrns.add(trackingNumber);

        // Every call appends a new entry to the orders field, even for the same id, so repeated
        // calls accumulate duplicates.
        orders order = new orders();
        order.setOrder_number(id);
        order.setTracking_number(trackingNumber);

        orders.add(order);


        String url = " https://api.shopdesk.example/api/movex/generate_load_sheet";
        StringRequest getRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {

                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before any parsing, so it closes for every
                        // server reply, including non-200 bodies and JSON failures.
                        progressDialog.dismiss();
                        // Success is a substring test on the whole body, so "200" anywhere in it
                        // counts. Any other body is shown raw in a long toast and nothing is
                        // opened.
                        if(response.contains("200"))
                        {
                            try
                            {
                                JSONObject jsonObjectResponse=new JSONObject(response);
                                JSONObject dataJson=jsonObjectResponse.getJSONObject("data");
                                if(dataJson.has("pdf_link"))
                                {
                                    String pdf_link=(String)dataJson.get("pdf_link");
                                    // Only http and https links are opened; any other value is
                                    // ignored with no message in this variant.
                                    if(pdf_link.startsWith("https://") || pdf_link.startsWith("http://"))
                                    {
                                        Uri path = Uri.parse(pdf_link);
                                        try
                                        {



                                            // The flag is set before launching, so it holds even
                                            // when the PDF viewer is missing and the fallback
                                            // runs.
                                            needRefresh=true;

                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            // The first attempt asks for a PDF handler by MIME
                                            // type. If none exists, the catch retries with a bare
                                            // VIEW on the URI so a browser can take it.
                                            intent.setDataAndType(path, "application/pdf");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            Minimize=false;
                                            startActivity(intent);
                                        }
                                        catch (ActivityNotFoundException e)
                                        {
                                            e.printStackTrace();
                                            needRefresh=true;
                                            Toast.makeText(OrderDetail.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(Intent.ACTION_VIEW, path);
                                            Minimize=false;
                                            startActivity(intent);
                                        }
                                    }
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            Toast.makeText(OrderDetail.this, response.toString(), Toast.LENGTH_LONG).show();
                        }


                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            Toast.makeText(OrderDetail.this, error.getMessage(), Toast.LENGTH_LONG).show();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("phone", stCompnyPhone);



                // The three load-sheet methods differ only in endpoint and gateway_id: 7 here, 5
                // for Trax and 3 for Leopard.
                params.put("gateway_id", "7");


                // The bracketed keys send one-element arrays, so only this order and its tracking
                // number go to the server.
                params.put("orders[0]", id);



                params.put("tracking_numbers[0]", trackingNumber);
                params.put("source", "android");

                //returning parameter
                return params;
            }
        };

        // A new request queue is created for every call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // The timeout is 150000 ms (150 s) with zero retries, so a slow load-sheet POST is never
        // sent twice by Volley.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off so each load sheet is generated fresh.
        getRequest.setShouldCache(false);

        requestQueue.add(getRequest);
    }

    /**
     * This is the Trax variant of the load-sheet request, with gateway_id 5. Unlike the other two,
     * the progress dialog is dismissed only after a pdf_link key was found; on every other outcome
     * it stays up.
     */
    private void sendGenerateLoadSheetRequestTrax() {

        ArrayList<String> listordrs= new ArrayList<>();
        ArrayList<String> listTrktrns= new ArrayList<>();

        JSONArray jsonArrayOrdrs = new JSONArray();
        JSONArray jsonArrayTrkTrns = new JSONArray();



        jsonArrayOrdrs.put(id);
        jsonArrayTrkTrns.put(trackingNumber);


        listordrs.add(id);
        listTrktrns.add(trackingNumber);

        orders order = new orders();
        order.setOrder_number(id);
        order.setTracking_number(trackingNumber);

        orders.add(order);


        String url = " https://api.shopdesk.example/api/trax/generate_load_sheet";
        StringRequest getRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {

                    @Override
                    public void onResponse(String response) {
                        if(response.contains("200"))
                        {
                            try
                            {
                                JSONObject jsonObjectResponse=new JSONObject(response);
                                JSONObject dataJson=jsonObjectResponse.getJSONObject("data");
                                if(dataJson.has("pdf_link"))
                                {
                                    // getString coerces a non-string pdf_link to text, whereas the
                                    // Movex and Leopard variants use get with a cast and need a
                                    // JSON string.
                                    String pdf_link=(String)dataJson.getString("pdf_link");
                                    if(pdf_link.startsWith("https://") || pdf_link.startsWith("http://"))
                                    {
                                        Uri path = Uri.parse(pdf_link);
                                        try
                                        {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setDataAndType(path, "application/pdf");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                            // Here the flags are set only after startActivity
                                            // returns, so they change only when a launch did not
                                            // throw.
                                            startActivity(intent);
                                            Minimize=false;
                                            needRefresh=true;
                                        }
                                        catch (ActivityNotFoundException e)
                                        {
                                            e.printStackTrace();
                                            Toast.makeText(OrderDetail.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(Intent.ACTION_VIEW, path);
                                            startActivity(intent);
                                            Minimize=false;
                                            needRefresh=true;
                                        }
                                    }
                                    else
                                    {
                                        Toast.makeText(OrderDetail.this, "Invalid Url", Toast.LENGTH_SHORT).show();
                                    }

                                    // This is reached only when pdf_link exists, whether or not
                                    // the link was opened.
                                    progressDialog.dismiss();
                                }
                                else
                                {
                                    Toast.makeText(OrderDetail.this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            Toast.makeText(OrderDetail.this, response.toString(), Toast.LENGTH_LONG).show();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            Toast.makeText(OrderDetail.this, error.getMessage(), Toast.LENGTH_LONG).show();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("phone", stCompnyPhone);



                params.put("gateway_id", "5");


                params.put("orders[0]", id);



                params.put("tracking_numbers[0]", trackingNumber);
                params.put("source", "android");

                //returning parameter
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        getRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequest.setShouldCache(false);

        requestQueue.add(getRequest);
    }

    boolean needRefresh = false;

    private void sendGenerateLoadSheetRequest() {

        ArrayList<String> listordrs= new ArrayList<>();
        ArrayList<String> listTrktrns= new ArrayList<>();

        JSONArray jsonArrayOrdrs = new JSONArray();
        JSONArray jsonArrayTrkTrns = new JSONArray();



        jsonArrayOrdrs.put(id);
        jsonArrayTrkTrns.put(trackingNumber);


        listordrs.add(id);
        listTrktrns.add(trackingNumber);

        orders order = new orders();
        order.setOrder_number(id);
        order.setTracking_number(trackingNumber);

        orders.add(order);


        String url = " https://api.shopdesk.example/api/leopard_courier/generate_load_sheet";
        StringRequest getRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {

                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        if(response.contains("200"))
                        {
                            try
                            {
                                JSONObject jsonObjectResponse=new JSONObject(response);
                                JSONObject dataJson=jsonObjectResponse.getJSONObject("data");
                                if(dataJson.has("pdf_link"))
                                {
                                    String pdf_link=(String)dataJson.get("pdf_link");
                                    if(pdf_link.startsWith("https://") || pdf_link.startsWith("http://"))
                                    {
                                        Uri path = Uri.parse(pdf_link);
                                        try
                                        {
                                            Minimize=false;
                                            needRefresh=true;

                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setDataAndType(path, "application/pdf");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        }
                                        catch (ActivityNotFoundException e)
                                        {
                                            needRefresh=true;

                                            e.printStackTrace();
                                            Toast.makeText(OrderDetail.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                                            Minimize=false;
                                            Intent intent = new Intent(Intent.ACTION_VIEW, path);
                                            startActivity(intent);

                                        }
                                    }
                                    else
                                    {
                                        Toast.makeText(OrderDetail.this, "Invalid Url", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                else
                                {
                                    Toast.makeText(OrderDetail.this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            Toast.makeText(OrderDetail.this, response.toString(), Toast.LENGTH_LONG).show();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            Toast.makeText(OrderDetail.this, error.getMessage(), Toast.LENGTH_LONG).show();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("phone", stCompnyPhone);



                    params.put("gateway_id", "3");


                params.put("orders[0]", id);



                    params.put("tracking_numbers[0]", trackingNumber);
                    params.put("source", "android");

                //returning parameter
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        getRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequest.setShouldCache(false);

        requestQueue.add(getRequest);


    }

    /**
     * Only resets shipment-choice state. It clears the flag, drops the bottom-sheet reference
     * without dismissing it, and forgets the selected pickup.
     */
    public void showUpdateLocationDialog()
    {
        askedForShipmentViaDukaan=false;
        bottomSheet=null;
        selectedPickupId = null;
    }


    /**
     * Fetches drop-off cities into the shared list. The list is never cleared, so each call
     * appends the rows again. The adapter is attached before parsing and shows rows only after
     * notifyDataSetChanged.
     */
    private void loadVolley()
    {
        String url = " https://api.shopdesk.example/api/leopard_courier/drop_off_cities";
        StringRequest getRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>()
                {

                    @Override
                    public void onResponse(String response1) {

                        response=response1;
                        dropOffListAdapter = new newDropOffAddapter(dropOffModelArrayList, OrderDetail.this, new itemClickInterface() {

                            @Override
                            public void action(String pickID) {
                                // Picking a drop-off enables the continue button and keeps the
                                // chosen id in newOrigin.
                                btnCon.setAlpha((float) 1.0);
                                btnCon.setEnabled(true);
                                newOrigin=pickID;

                            }
                        }, OrderDetail.this);

                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(OrderDetail.this, RecyclerView.VERTICAL, false);
                        rcvDrop.setLayoutManager(layoutManager);

                        rcvDrop.setAdapter(dropOffListAdapter);
                        // The spinner is hidden as soon as any reply arrives, before the body is
                        // checked.
                        pbRv.setVisibility(View.GONE);

                        try {
                            if(response!=null && response.contains("200")) {


                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray=jsonObject.getJSONArray("data");

                                    // at most 244 drop-off points are listed
                                    for (int i = 0; i < 244 && i < jsonArray.length(); i++) {

                                        DropOffModel model = new DropOffModel();
                                        model.setEc_address((String) jsonArray.getJSONObject(i).get("address"));
                                        model.setZone((String) jsonArray.getJSONObject(i).get("zone"));
                                        model.setSub_city((String) jsonArray.getJSONObject(i).get("sub_city"));
                                        // Each field is cast, so city_id must be a JSON integer. A
                                        // failed cast jumps to the outer catch: rows parsed so far
                                        // stay in the list, but notifyDataSetChanged and making
                                        // the list visible are skipped.
                                        model.setCityId((Integer)jsonArray.getJSONObject(i).get("city_id"));

                                        dropOffModelArrayList.add(model);
                                    }



                                dropOffListAdapter.notifyDataSetChanged();
                                rcvDrop.setVisibility(View.VISIBLE);

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            error.getMessage();
                            Toast.makeText(OrderDetail.this, error.getMessage(), Toast.LENGTH_LONG).show();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            // Volley reads getParams only for requests with a body, so this empty map has no
            // effect on the GET.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                //returning parameter
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        getRequest.setShouldCache(false);

        requestQueue.add(getRequest);
    }

    /**
     * Marks that shipping was chosen and drops the bottom-sheet reference without dismissing it.
     */
    public void performShippedClick()
    {
        askedForShipmentViaDukaan=true;
        bottomSheet=null;
    }

    // Closes the bottom sheet and opens the rate card for special accounts, the logistic rates otherwise
    public void sendToLearnMoreScreen() {
        // bottomSheet is null after either reset method above, so the resulting exception is
        // caught and logged rather than stopping navigation.
        try {
            bottomSheet.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            bottomSheet = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String special_account = Dashboard.get_PREF_Special(OrderDetail.this);
        // This is a substring match: any stored value containing "true" opens the rate card. A
        // null or any other value opens LogisticRates.
        if(special_account!=null && special_account.contains("true"))
        {
            Minimize=false;
            startActivity(new Intent(OrderDetail.this, NewRateCard.class));
        }
        else
        {
            Minimize=false;
            startActivity(new Intent(OrderDetail.this, LogisticRates.class));
        }
    }

    String response;
    RecyclerView rcvDrop;
    newDropOffAddapter dropOffListAdapter;
    Button btnCon;
    RelativeLayout pbRv;
    String selectedPickupId;
    ArrayList<DropOffModel> dropOffModelArrayList = new ArrayList();
    String newOrigin;
    LogisticBottomSheetNew bottomSheet;



    /***************************Print Job*********************************/
    ProgressDialog progressDialog;

    /**
     * Only delegates to doPrint.
     */
    private void printShipment() throws ParseException {
            doPrint();
    }

    String stOrigin="";

    private void doPrint() throws ParseException {

        // The city is lowercased, and any value containing "rawalpindi" or "rwp" becomes
        // "Rawalpindi". For example, "RWP Cantt" gives "Rawalpindi" and "Lahore" gives "lahore".
        // An empty city leaves stOrigin unchanged.
        String origin= Dashboard.getPREF_City(this);
        if(origin.length()>0){
        {
            origin= origin.toLowerCase();
            if(origin.contains("rawalpindi") || origin.contains("rwp"))
                origin= "Rawalpindi";
        }
            stOrigin=origin;
        }

        progressDialog = new ProgressDialog(this);
        progressdialog.setMessage(getResources().getString(R.string.please_wait));
        progressdialog.setTitle(getString(R.string.load));
        progressdialog.setMessage(getResources().getString(R.string.please_wait));
        progressdialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progressdialog.show();

        // The WebView uses the application context. Printing starts from onPageFinished because
        // the print adapter needs the rendered page.
        WebView webView = new WebView(getApplicationContext());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

                createPrintJob(webView);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView follow any navigation itself.
                return false;
            }
        });




       // The base URL lets relative references in the HTML from createPdf resolve to files in the
       // app assets.
       webView.loadDataWithBaseURL("file:///android_asset/", createPdf(), "text/HTML", "UTF-8", null);

    }

    ProgressDialog progressdialog;

    /**
     * Renders the loaded page to an A4 PDF at 600 dpi with no margins, then previews it.
     */
    private void createPrintJob(final WebView webView) {
        try {
            String jobName = getString(R.string.app_name) + " Document";

            PrintAttributes attributes = new PrintAttributes.Builder()
                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                    .setResolution(new PrintAttributes.Resolution("application/pdf", "application/pdf", 600, 600))
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();

            // This is the app-specific Documents directory. If mkdirs fails, only a log line is
            // written and printing still proceeds.
            File myDir = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/");

            if (!myDir.exists()) {

                boolean success = myDir.mkdirs();
                if (success) {
                    Log.i("TAG", "Created a new directory for PDF");

                } else {
                    Log.i("TAG", "Directory not created.");
                }

            }

            pdfPrint pdfPrint = new pdfPrint(attributes, this);
            PrintDocumentAdapter printDocumentAdapter = webView.createPrintDocumentAdapter(jobName);

            // Millisecond time keeps names distinct across runs, giving names like
            // Shipment_label<millis>.pdf.
            String pdfName = "Shipment_label" + String.valueOf(System.currentTimeMillis()) + ".pdf";
            pdfPrint.printNew(printDocumentAdapter, myDir, pdfName, getCacheDir().getPath());
            final String finalPdfName = pdfName;
            final File finalMyDir = myDir;
            // No completion signal from printNew is used. The preview opens after a fixed 3000 ms
            // on the looper of the calling thread, and the file must exist under the same name by
            // then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (progressdialog.isShowing()) {
                            progressdialog.dismiss();
                        }
                        File newfile;
                        // The path is rebuilt from the same directory and name passed to printNew,
                        // so the two must stay in step.
                        newfile = new File(finalMyDir.getAbsolutePath(), finalPdfName);
                        previewPdf(getApplicationContext(), newfile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 3000);
        }
        catch (Exception e){
            if (progressdialog.isShowing()) {
                progressdialog.dismiss();
            }
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
