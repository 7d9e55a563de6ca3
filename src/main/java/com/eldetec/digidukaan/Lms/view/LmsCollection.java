/*
 * Screen that lists the order collections tied to one cheque number, which it receives in the "id"
 * intent extra. onCreate wires the views and calls loadData. loadData sends a POST request and
 * parses the JSON reply. It shows the three totals and fills arrayList, which backs the adapter
 * that the search box filters. The export button writes that same arrayList to a CSV file in
 * public Documents storage, then opens it through a content URI. Requests carry the activity as
 * their tag, so onDestroy can cancel any still pending.
 */
package com.eldetec.digidukaan.Lms.view;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Lms.Adapter.LmsCollectionAdapter;
import com.eldetec.digidukaan.Lms.Model.LmsCollectionModel;
import com.eldetec.digidukaan.R;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LmsCollection  extends AppCompatActivity {
    LmsCollectionAdapter lmsCollectionAdapter;
    /**
     * Scratch model: loadData replaces it with a fresh instance for each JSON row before that row
     * is added to arrayList.
     */
    LmsCollectionModel lmsCollectionModel = new LmsCollectionModel();
    /**
     * Shared by the response parser, the adapter and CSV export. loadData clears it before each
     * request.
     */
    ArrayList<LmsCollectionModel> arrayList = new ArrayList<>();
    RecyclerView rcv;
    ProgressBar progressBar;
    EditText search;
    ImageButton cancel;
    ProgressBar pbTcharge;
    ProgressDialog progressDialog;
    ImageButton btnCheque;
    ImageButton back;
    /**
     * Cheque number from the intent. It is appended to the query string that loadData sends.
     */
    String id;
    RelativeLayout noRv;
    /**
     * The three totals keep "0" or their previous value when the reply lacks the matching key.
     */
    String totalCollection="0";
    String totalCod="0";
    String totalCharges="0";
    TextView tvTotalDc;
    ProgressBar pbDc;
    TextView tvTotalCollections;
    ProgressBar pbTotalC;
    TextView tvTotalCharges;
    ProgressBar pbMain;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lms_collection);
        tvTotalDc = findViewById(R.id.tvTotalDc);
        back = findViewById(R.id.back);
        back.setOnClickListener(v -> {
            finish();
        });
        tvTotalCollections = findViewById(R.id.tvTotalCollections);
        tvTotalCharges = findViewById(R.id.tvTotalCharges);
        pbDc = findViewById(R.id.pbDc);
        search = findViewById(R.id.search);
        cancel = findViewById(R.id.cancel);
        noRv = findViewById(R.id.rvNo);
        // Clearing the search resets the adapter filter, hides the keyboard and hides this button.
        // The adapter is null until the first successful reply.
        cancel.setOnClickListener(v -> {
            search.setText("");
            if (lmsCollectionAdapter != null) {
                lmsCollectionAdapter.getFilter().filter("");
            }
            try{
                InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }catch (Exception e){
                e.printStackTrace();
            }

            cancel.setVisibility(View.GONE);
        });
        // Filtering happens on each text change. An empty box resets the filter to the full list
        // and hides the cancel button.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text shows the cancel button and filters the list by that text.
                if (s.toString().length() > 0){
                    cancel.setVisibility(View.VISIBLE);
                    if (lmsCollectionAdapter != null) {
                        lmsCollectionAdapter.getFilter().filter(s);
                    }
                }
                else{
                    if (lmsCollectionAdapter != null) {
                        lmsCollectionAdapter.getFilter().filter("");
                    }
                    cancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pbTotalC = findViewById(R.id.pbTotalC);
        btnCheque = findViewById(R.id.excel);

        progressBar = findViewById(R.id.pbTop);
        pbTcharge = findViewById(R.id.pbTcharge);


        rcv = findViewById(R.id.rcv);
        progressDialog = new ProgressDialog(LmsCollection.this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Creating Csv...");

        // The dialog opened here is dismissed inside createCsv on every path, including failures
        // and an empty list.
        btnCheque.setOnClickListener(v -> {
            progressDialog.show();
            createCsv(arrayList);
        });
        try {
            // getStringExtra returns null when the extra is absent, so id then stays null.
            id = getIntent().getStringExtra("id");
        }catch (Exception e){

        }

        loadData();


    }
    @Override
    protected void onDestroy() {
        // Cancels requests tagged with this activity, which loadData sets, so no response callback
        // touches views after destroy.
        MyApplication.getRequestQueue(this).cancelAll(this);
        super.onDestroy();
    }
    /**
     * Builds a CSV with one header row and one row per model. The header and row arrays both list
     * 16 columns in the same order. On the last row it closes the writer and hands the file to
     * previewPdf.
     */
    private void createCsv(ArrayList<LmsCollectionModel> complaintsViewModels){
        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // requestPermissions only starts the system prompt and returns at once, so the steps
            // below run before the user answers.
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_STORAGE,
                    1
            );
        }
        // The target folder is Documents/csv in public external storage. mkdirs just returns false
        // when the folder already exists.
        File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOCUMENTS), "csv");

        folder.mkdirs();
        try {
            Random rnd = new Random();
            int n = 999999991;
            // nextInt(999999991) yields 0..999999990, so n ranges from 9 to 999999999, giving
            // names like Collections4821.csv.
            n = rnd.nextInt(n) + 9;


            File file = new File(folder,"Collections"+ n +".csv");
            try {
                FileWriter outputfile = new FileWriter(file);

                CSVWriter writer = new CSVWriter(outputfile);

                String[] header = { "Date", "Order", "Tracking", "Ref","Status", "Status Date","Weight","Amount", "%","Upfront","DC","OC","PC","Net","Cheque no","Settled" };
                writer.writeNext(header);

                for (int i = 0; i < complaintsViewModels.size(); i++) {
                    LmsCollectionModel bookingViewModel  = complaintsViewModels.get(i);
                    String isSattled;
                    // The test is on the value's text: any text containing the character 0, such
                    // as "0", becomes False, and everything else becomes True.
                    if (String.valueOf(bookingViewModel.getIs_settled()).contains("0")){
                        isSattled = "False";
                    }
                    else{
                        isSattled = "True";
                    }
                    String data[] = {
                            bookingViewModel.getCreated_at(),
                            bookingViewModel.getOrder_id(),
                            bookingViewModel.getTracking_no(),
                            bookingViewModel.getExternal_reference_no(),
                            bookingViewModel.getStatus(),
                            bookingViewModel.getStatus_date(),
                            bookingViewModel.getWeight(),
                            bookingViewModel.getPrice(),
                            bookingViewModel.getUp_front_percentage(),
                            bookingViewModel.getUpfront_payment(),
                            bookingViewModel.getDelivery_charges(),
                            bookingViewModel.getOther_charges(),
                            bookingViewModel.getPending_charges(),
                            bookingViewModel.getTotal_net(),
                            bookingViewModel.getCheque_no(),
                            isSattled
                    };
                    writer.writeNext(data);

                    // The writer must be closed before previewPdf so the viewer sees the complete,
                    // flushed file.
                    if (i == complaintsViewModels.size() - 1) {
                        try {
                            progressDialog.dismiss();
                        }catch (Exception e){

                        }
                        writer.close();
                        previewPdf(LmsCollection.this,
                                file);
                    }

                }
                // With no rows the loop body never runs, so the file holds only the header and no
                // viewer is opened.
                if (complaintsViewModels.isEmpty()) {
                    writer.close();
                    progressDialog.dismiss();
                }
            } catch (IOException e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }
    /**
     * Opens the CSV in another app, granting it temporary read and write access to the file's
     * content URI.
     */
    public void previewPdf(Context context, File file) {
        try {
            // The authority string has to match the FileProvider declared for the app. If it does
            // not, getUriForFile throws and the generic toast below shows the exception message.
            Uri path1 = FileProvider.getUriForFile(this, "com.eldetec.digidukaan.fileprovider", file);

            PackageManager packageManager = getPackageManager();
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setType("text/csv");
            // The probe intent carries only a MIME type, so the query finds apps that declare they
            // view text/csv.
            List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
            // When some app handles a CSV view intent, the user picks one from a chooser.
            // Otherwise the intent goes to one fixed package, and if that is not installed the
            // ActivityNotFoundException branch shows a toast.
            if (list.size() > 0) {

                Intent intent = new Intent();
                // The grant flags let the receiving app open the content URI, which it could not
                // read otherwise.
                intent.setAction(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(path1, "text/csv");
                startActivity(Intent.createChooser(intent, "View Report With:"));

            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(path1, "text/csv");
                intent.setPackage("com.google.android.apps.docs");
                startActivity(intent);

            }
        } catch (Exception e) {
            // Only a missing handler activity gets the fixed hint. Any other exception shows its
            // own message.
            if (e instanceof ActivityNotFoundException) {
                Toast.makeText(this, "Download a PDF Viewer to see the generated PDF", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Resets the screen to its loading state and queues one POST request for the cheque's
     * collections. Volley runs the listeners below on the main thread, so they can touch views
     * directly.
     */
    private void loadData() {
        progressBar.setVisibility(View.VISIBLE);
        rcv.setVisibility(View.GONE);
        // Clearing here stops a repeated load from appending rows to the old ones.
        arrayList.clear();
        lmsCollectionModel = new LmsCollectionModel();
        noRv.setVisibility(View.GONE);
        NewOTPActivity.getPREF_PhoneNumber(LmsCollection.this);

        String URL=" https://shop-backend.example/api/orders/collection-detail?cheque_no="+ id;

        // The request has no body. The cheque number travels only in the query string.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // getInt throws when "code" is absent, and the outer catch then hides the
                    // spinners and shows the error toast.
                    int code = jObj.getInt("code");
                    // Replies whose code is not 200 skip parsing and fall through to the
                    // empty-list check below, which shows the no-data view.
                    if (code==200) {
                        // This is a substring test on the raw reply, not a key lookup. If "data"
                        // appears without being an array key, getJSONArray below throws into the
                        // outer catch.
                        if (response.contains("data")) {
                            JSONObject jsonObject1 = new JSONObject(response);
                            // Each total is read in its own try, so one missing key keeps its
                            // previous value without blocking the other two.
                            try {
                                totalCharges = String.valueOf(jsonObject1.get("total_charges"));
                            }
                            catch (JSONException e){
                                e.printStackTrace();
                            }

                            try {
                                totalCollection = String.valueOf(jsonObject1.get("total_collection"));
                            }
                            catch (JSONException e){
                                e.printStackTrace();
                            }

                            try {
                                totalCod = String.valueOf(jsonObject1.get("total_cod"));
                            }
                            catch (JSONException e){
                                e.printStackTrace();
                            }

                            // The total spinners are hidden once a 200 reply with data arrives,
                            // even when some totals were missing.
                            pbDc.setVisibility(View.GONE);
                            pbTcharge.setVisibility(View.GONE);
                            pbTotalC.setVisibility(View.GONE);

                            tvTotalCharges.setVisibility(View.VISIBLE);
                            tvTotalCollections.setVisibility(View.VISIBLE);
                            tvTotalDc.setVisibility(View.VISIBLE);

                            String tDc = totalCod;
                            try {
                                // A US number format adds grouping commas, so "1234567.5" shows as
                                // Rs.1,234,567.5. Text that fails Double.parseDouble, such as
                                // "null", is shown unchanged.
                                NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
                                double myNumber = Double.parseDouble(totalCod);
                                tDc = numberFormat.format(myNumber);
                            }
                            catch (Exception e){

                            }
                            tvTotalDc.setText("Rs."+tDc);

                            String tCharge = totalCharges;
                            try {
                                NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
                                double myNumber = Double.parseDouble(totalCharges);
                                tCharge = numberFormat.format(myNumber);
                            }
                            catch (Exception e){

                            }
                            tvTotalCharges.setText("Rs."+tCharge);


                            String tColl = totalCollection;
                            try {
                                NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
                                double myNumber = Double.parseDouble(totalCollection);
                                tColl = numberFormat.format(myNumber);
                            }
                            catch (Exception e){

                            }
                            tvTotalCollections.setText("Rs."+tColl);


                            JSONArray jsonArray = jsonObject1.getJSONArray("data");
                            if (jsonArray.length()>0){
                                for (int k = 0; k < jsonArray.length(); k++) {
                                    // Each field is read in its own try, so a missing key leaves
                                    // only that setter uncalled and the row is still added.
                                    JSONObject jsonObject = jsonArray.getJSONObject(k);
                                    try {
                                        lmsCollectionModel = new LmsCollectionModel();
                                        try {
                                            lmsCollectionModel.setCheque_no(String.valueOf(jsonObject.get("cheque_no")));
                                        }
                                        catch (JSONException e){
                                            e.printStackTrace();
                                        }

                                        try {
                                            lmsCollectionModel.setCourier_status(String.valueOf(jsonObject.get("courier_status")));
                                        }
                                        catch (JSONException e){
                                            e.printStackTrace();
                                        }
                                        try {
                                            lmsCollectionModel.setOrder_id(String.valueOf(jsonObject.get("order_id")));
                                        }
                                        catch (JSONException e){
                                            e.printStackTrace();
                                        }
                                        try {
                                            lmsCollectionModel.setCreated_at(String.valueOf(jsonObject.get("created_at")));
                                        }
                                        catch (JSONException e){
                                            e.printStackTrace();
                                        }
                                        try {
                                            lmsCollectionModel.setDelivery_charges(String.valueOf(jsonObject.get("delivery_charges")));
                                        }
                                        catch (JSONException e){
                                            e.printStackTrace();
                                        }
                                        try {
                                            lmsCollectionModel.setGateway_id(String.valueOf(jsonObject.get("gateway_id")));
                                        }
                                        catch (JSONException e){
                                            e.printStackTrace();
                                        }

                                        try {
                                            lmsCollectionModel.setOrder_status(String.valueOf(jsonObject.get("order_status")));
                                        }
                                        catch (JSONException e){
                                            e.printStackTrace();
                                        }

                                        try {
                                            lmsCollectionModel.setTotal_net(String.valueOf(jsonObject.get("total_net")));
                                        }
                                        catch (JSONException e){
                                            e.printStackTrace();
                                        }


                                        try {
                                            lmsCollectionModel.setWeight(String.valueOf(jsonObject.get("weight")));
                                        }
                                        catch (JSONException e){
                                            e.printStackTrace();
                                        }
                                        try {
                                            lmsCollectionModel.setTracking_no(String.valueOf(jsonObject.get("tracking_no")));
                                        }
                                        catch (JSONException e){
                                            e.printStackTrace();
                                        }
                                        try {
                                            lmsCollectionModel.setOther_charges(String.valueOf(jsonObject.get("other_charges")));
                                        }
                                        catch (JSONException e){
                                            e.printStackTrace();
                                        }
                                        try {
                                            lmsCollectionModel.setPending_charges(String.valueOf(jsonObject.get("pending_charges")));
                                        }
                                        catch (JSONException e){
                                            e.printStackTrace();
                                        }
                                        try {
                                            lmsCollectionModel.setCheque_no(String.valueOf(jsonObject.get("cheque_no")));
                                        }
                                        catch (JSONException e){
                                            e.printStackTrace();
                                        }
                                        try {
                                            lmsCollectionModel.setPayment_mode(String.valueOf(jsonObject.get("payment_mode")));
                                        }
                                        catch (JSONException e){
                                            e.printStackTrace();
                                        }

                                        try {
                                            lmsCollectionModel.setExternal_reference_no(String.valueOf(jsonObject.get("external_reference_no")));
                                        }
                                        catch (JSONException e){
                                            e.printStackTrace();
                                        }

                                        try {
                                            lmsCollectionModel.setUpfront_payment(String.valueOf(jsonObject.get("upfront_payment")));
                                        }
                                        catch (JSONException e){
                                            e.printStackTrace();
                                        }
                                        try {
                                            lmsCollectionModel.setUp_front_percentage(String.valueOf(jsonObject.get("up_front_percentage")));
                                        }
                                        catch (JSONException e){
                                            e.printStackTrace();
                                        }


                                        arrayList.add(lmsCollectionModel);

                                        // Because arrayList was cleared in loadData, its size
                                        // after adding row k is k+1. This test therefore holds on
                                        // every row, and the adapter is rebuilt each time, with
                                        // the last build covering the full list.
                                        if (k == arrayList.size() - 1) {
                                            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(LmsCollection.this, RecyclerView.VERTICAL, false);
                                            rcv.setLayoutManager(linearLayoutManager2);
                                            // The adapter gets arrayList itself and a callback.
                                            // Only showHide does anything: it toggles the no-data
                                            // view when the adapter reports an empty or non-empty
                                            // result.
                                            lmsCollectionAdapter = new LmsCollectionAdapter(LmsCollection.this, arrayList, new LmsCollectionAdapter.OnClickRecyclerChild() {
                                                @Override
                                                public void myCallback(LmsCollectionModel chequeModel) {

                                                }

                                                @Override
                                                public void edit(LmsCollection chequeModel) {

                                                }

                                                @Override
                                                public void showHide(boolean show) {
                                                    if (!show){
                                                        noRv.setVisibility(View.VISIBLE);
                                                    }
                                                    else{
                                                        noRv.setVisibility(View.GONE);
                                                    }
                                                }
                                            });
                                            rcv.setAdapter(lmsCollectionAdapter);

                                            rcv.setVisibility(View.VISIBLE);
                                            progressBar.setVisibility(View.GONE);

                                        }

                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                        // A failure while building one row stops the loop. Rows
                                        // added before it stay in the list.
                                        break;
                                    }

                                }
                            }
                        }

                    }
                    // This runs for non-200 codes and for empty data arrays alike, swapping the
                    // spinner for the no-data view.
                    if (arrayList.isEmpty()) {
                        progressBar.setVisibility(View.GONE);
                        noRv.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    pbDc.setVisibility(View.GONE);
                    pbTcharge.setVisibility(View.GONE);
                    pbTotalC.setVisibility(View.GONE);
                    Toast.makeText(LmsCollection.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    Toast.makeText(LmsCollection.this, "Network error!", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // No extra headers are sent. The map is returned empty.
                Map<String, String> params1 = new HashMap<>();

                return params1;
            }
        };
        RequestQueue rQueue = MyApplication.getRequestQueue(LmsCollection.this);
        // A 300,000 ms timeout, zero retries and a backoff multiplier of 1: a slow reply gets five
        // minutes, and a failure goes straight to the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1));
        // Caching is off, so each call fetches fresh data rather than a stored reply.
        stringRequest.setShouldCache(false);
        // The tag is the activity itself, which matches the cancelAll call in onDestroy.
        stringRequest.setTag(LmsCollection.this);
        rQueue.add(stringRequest);
    }
}
