/*
 * Shows the details of one stored ad, fills in its live delivery statistics, and lets the user
 * request a refund when the ad is disapproved. onCreate reads the status, id and amount from the
 * launching Intent, then loads the ad document from Firestore under the user's phone number. That
 * callback sets shared fields (adSetId, trxId, refundId, refundAmount, isRefundAllowed), and only
 * afterwards does it fire loadAdStatuses and loadStats, whose Volley responses update the status
 * and metric views. A disapproved ad with refund allowed opens a refund bottom sheet, and CashOut
 * posts the refund and then records it through updateDateOnFirebase and getCurrentWallet.
 */
package com.eldetec.digidukaan.facebookads;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFormatException;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Adapters.WhatsappBottomSheet;
import com.eldetec.digidukaan.Adapters.marketingitemAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.bottom.whatsappBottomSheetSupport;
import com.eldetec.digidukaan.facebookads.fragments.bottomSheet.refundBottomSheet;
import com.eldetec.digidukaan.interfaces.cat_select_interface;
import com.eldetec.digidukaan.model.AdsModel;
import com.eldetec.digidukaan.model.productNewMarketinModel;
import com.eldetec.digidukaan.utils.GetPublicIP;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for a single ad; it implements the WhatsApp bottom sheet listener, but both of those
 * callbacks are empty here.
 */
public class adDetails extends ParentClass implements WhatsappBottomSheet.BottomSheetListener{
    TextView tvDateStart,tvDateEnd,tvAmount,tvCtr,tvCost,tvCpp,tvStatus,tvReach,tvClicks,tvTitle,tvBody;
    ImageButton back;
    RecyclerView rcv;
    /**
     * Replaced in onCreate by the Intent's "id" extra, which may be null; onCreate only queries
     * Firestore when it is non-null and non-empty.
     */
    String id="";
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * These strings are filled asynchronously by the Firestore and network callbacks, so a field
     * may still be null when it is read; setUiData shows a null metric as "not available".
     */
    String num,date_start,cpm,ctr,cost,date_end,cpp,reach,clicks,refundId,adSetId,refundAmount,credit_balance,trxId;
    ProgressDialog progressDialog;
    Dialog dialogSuccess,dialog1,dialogerror;
    /**
     * Stays false unless the ad document has an isMoneyRefunded value containing "0";
     * loadAdStatuses opens the refund sheet only while it is true.
     */
    boolean isRefundAllowed =false;
    refundBottomSheet bottomSheet;
    /**
     * Holds the document's products followed by one extra default entry; the adapter reports
     * positions that index straight into this list.
     */
    ArrayList<productNewMarketinModel> selectedProducts = new ArrayList<>();
    ProgressBar pb,pbClicks,pbCpp,pbCtr,pbReach;
    RelativeLayout progressRv;
    LinearLayout textBody;
    /**
     * Replaced by "Rs." plus the wallet balance once getCurrentWallet gets a code 200 reply.
     */
    String availableCash = "00";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_details);
        textBody = findViewById(R.id.textBody);
        progressRv = findViewById(R.id.progressRv);
        pb = findViewById(R.id.pb);

        pbClicks=findViewById(R.id.pbClicks);
        pbCpp=findViewById(R.id.pbCpp);
        pbCtr=findViewById(R.id.pbCtr);
        pbReach=findViewById(R.id.pbReach);
        back = findViewById(R.id.back1);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        String status  = intent.getStringExtra("status");
        this.id = intent.getStringExtra("id");

        // The amount extra is reformatted with US grouping and a rupee prefix: "12500" gives
        // "12,500" and then "Rs.12,500", and "1234.5" gives "Rs.1,234.5".
        cost = intent.getStringExtra("amount");
        cost =  NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(cost));
        cost= "Rs."+cost;


        tvDateStart  = findViewById(R.id.delivery);
        tvDateEnd  = findViewById(R.id.extraAmount);
        // tvAmount and tvCost are both bound to the GrandTotal view, so the cost text set on
        // tvCost is what that view shows.
        tvAmount  = findViewById(R.id.GrandTotal);
        tvCtr  = findViewById(R.id.name);
        tvCost  = findViewById(R.id.GrandTotal);
        tvCost.setText(cost);
        tvCpp  = findViewById(R.id.number);
        textBody  =findViewById(R.id.textBody);
        tvReach  = findViewById(R.id.address);
        tvClicks  = findViewById(R.id.payment);
        tvStatus  = findViewById(R.id.status);
        // A status that does not contain "Review" is shown right away and its spinner hidden;
        // otherwise the spinner stays until loadAdStatuses finds a matching ad and writes the live
        // status.
        if(!status.contains("Review")) {
            tvStatus.setText(status);
            pb.setVisibility(View.GONE);
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setVisibility(View.VISIBLE);
        }
        tvTitle  = findViewById(R.id.tvTitle);
        tvBody  = findViewById(R.id.tvBody);
        rcv = findViewById(R.id.rcv);
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(adDetails.this, LinearLayoutManager.HORIZONTAL, false);
        rcv.setLayoutManager(horizontalLayoutManagaer);
        // The stored phone number is the Business document key, both for this read and for the
        // later update in updateDateOnFirebase.
        num = NewOTPActivity.getPREF_PhoneNumber(this);
        if(id!=null && id.length()>0) {
            // The ad is read from Business/{phone}/ads/{id}; the success listener is where every
            // field that later requests depend on gets set.
            db.document("Business/" + num + "/ads/" + id).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                        @Override
                        public void onSuccess(DocumentSnapshot documentSnapshot) {
                            AdsModel newItemModel = new AdsModel();
                            newItemModel.setTitle((String) documentSnapshot.get("title"));
                            newItemModel.setDescription((String) documentSnapshot.get("desc"));
                            newItemModel.setAdsetId((String) documentSnapshot.get("id"));
                            // adSetId is the object the insights request in loadStats is built on.
                            adSetId=(String) documentSnapshot.get("id");
                            newItemModel.setAdCreativeId((String) documentSnapshot.get("ad_creative"));
                            // The "cost" field becomes refundAmount, which CashOut sends as the
                            // requested amount and dialogSuccess displays.
                            refundAmount=(String) documentSnapshot.get("cost");
                            // Refund eligibility and refundId are only set when isMoneyRefunded
                            // exists: a value containing "0" allows a refund, and "1", which
                            // updateDateOnFirebase writes, does not.
                            if(documentSnapshot.contains("isMoneyRefunded")){
                                if(((String) documentSnapshot.get("isMoneyRefunded")).contains("0")){
                                    isRefundAllowed=true;
                                }else{
                                    isRefundAllowed=false;
                                }
                                refundId=(String) documentSnapshot.get("trxId");
                            }
                            // Dates come from the document only when start_date is present, and
                            // each missing end shows "not available"; loadStats can later
                            // overwrite both with the insight dates.
                            if(documentSnapshot.contains("start_date")) {
                                date_start = (String) documentSnapshot.get("start_date");
                                date_end = (String) documentSnapshot.get("end_date");
                                if(date_start!=null){
                                tvDateStart.setText(date_start);
                                }else{
                                    tvDateStart.setText(getString(R.string.not_available));
                                }
                                if(date_end!=null){
                                tvDateEnd.setText(date_end);
                                }else{
                                    tvDateEnd.setText(getString(R.string.not_available));
                                }
                            }
                            // trxId is read whether or not isMoneyRefunded exists, and it is what
                            // showBottomSheet hands to the refund sheet.
                            if(documentSnapshot.contains("trxId"))
                            {
                                trxId=(String) documentSnapshot.get("trxId");
                            }
                            String title =(String) documentSnapshot.get("title");
                            String body =(String) documentSnapshot.get("desc");
                            // The body block is shown when the title, the body or both are
                            // non-empty and hidden only when both are empty; in the title-only
                            // branch the body view gets the null or empty body.
                            if ((title !=null && title.length() > 0)  && (body!=null && body.length()>0)) {
                                tvBody.setText(body);
                                textBody.setVisibility(View.VISIBLE);
                                tvTitle.setText(title);
                            } else if (title !=null && title.length()>0){
                                tvTitle.setText(title);
                                tvBody.setText(body);
                                textBody.setVisibility(View.VISIBLE);
                            } else if (body!=null && body.length()>0) {
                                tvBody.setText(body);
                                textBody.setVisibility(View.VISIBLE);
                            } else {
                                textBody.setVisibility(View.GONE);
                            }

                            // Each product entry is a map whose imageUrl, id, price, name and
                            // productUrl strings are copied into a model in document order.
                            List group = (List) documentSnapshot.get("products");
                            if(group!=null) {
                                for (int i = 0; i < group.size(); i++) {
                                    productNewMarketinModel selectedProduct = new productNewMarketinModel();
                                    String s = (String) ((HashMap) group.get(i)).get("imageUrl");
                                    selectedProduct.setImageUrl(s);
                                    s = (String) ((HashMap) group.get(i)).get("id");
                                    selectedProduct.setId(s);
                                    s = (String) ((HashMap) group.get(i)).get("price");
                                    selectedProduct.setPrice(s);
                                    s = (String) ((HashMap) group.get(i)).get("name");
                                    selectedProduct.setName(s);
                                    s = (String) ((HashMap) group.get(i)).get("productUrl");
                                    selectedProduct.setProductUrl(s);
                                    selectedProducts.add(selectedProduct);
                                }
                            }
                            //adding default product image
                            String url = Dashboard.getPREF_Url(adDetails.this);

                            // One more entry is always appended after the products, linking to the
                            // shop URL stored in preferences, so the strip is never empty.
                            productNewMarketinModel p = new productNewMarketinModel();
                            p.setImageUrl("https://cdn.example/dd.png");
                            p.setId("");
                            p.setPrice("");
                            p.setName("See more at shop.example");
                            p.setProductUrl(url);
                            selectedProducts.add(p);
                            newItemModel.setCreatedAt((String) documentSnapshot.get("created_at"));
                            newItemModel.setDuration((String) documentSnapshot.get("duration"));
                            // When the document has no "ad" field, the ad id is set to the literal
                            // "No".
                            if(documentSnapshot.contains("ad")){
                                newItemModel.setAdId((String) documentSnapshot.get("ad"));
                            }else{
                                newItemModel.setAdId("No");
                            }
                            newItemModel.setStatus((String) documentSnapshot.get("status"));
                            // Tapping an item passes its position as a string, and that entry's
                            // productUrl is opened with ACTION_VIEW; any error from starting the
                            // viewer is shown as a toast.
                            marketingitemAdapter itemAdaptor = new marketingitemAdapter(adDetails.this, selectedProducts, new cat_select_interface() {
                                @Override
                                public void selected(String position) {
                                    try {

                                        int pos = Integer.parseInt(position);
                                        productNewMarketinModel product = new productNewMarketinModel();
                                        product = selectedProducts.get(pos);
                                        String categoryName = product.getProductUrl();
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(categoryName));
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            Toast.makeText(adDetails.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (ParcelFormatException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void adImage(String url) {

                                }
                            },true,false);
                            // Once the adapter is attached, the strip is shown and its loading
                            // overlay hidden.
                            rcv.setAdapter(itemAdaptor);
                            rcv.setVisibility(View.VISIBLE);
                            progressRv.setVisibility(View.GONE);
                            // Both requests run only here, after adSetId, trxId and
                            // isRefundAllowed have been set from the document.
                            loadAdStatuses();
                            loadStats();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // On a failed read the metrics are shown as "not available" through
                            // setUiData with null fields, and the status is still fetched;
                            // loadStats is skipped because adSetId is unknown.
                            e.printStackTrace();
                            progressRv.setVisibility(View.GONE);
                            setUiData();
                            loadAdStatuses();
                        }
                    });
            }
    }

    /**
     * Fetches lifetime insights for adSetId (date_preset=maximum) with the cpp, reach, clicks, cpm
     * and ctr fields, and uses only the first entry of the "data" array.
     */
    private void loadStats() {
        StringRequest request = new StringRequest(Request.Method.GET, "https://graph.facebook.com/v15.0/"+adSetId+"/" +
                "insights?access_token=YOUR_ACCESS_TOKEN&date_preset=m" +
                "aximum&fields=cpp,reach,clicks,cpm,ctr&summary=",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {

                            JSONObject jsonObject = new JSONObject(s);
                            JSONArray insights = jsonObject.getJSONArray("data");
                            // When the data array is empty, all four metric views show "not
                            // available" and their spinners are hidden.
                            if(insights.length()>0) {
                                JSONObject obj = insights.getJSONObject(0);
                                if (obj.has("cpp")) {
                                    cpp = (String) obj.get("cpp");
                                }
                                if (obj.has("reach")) {
                                    reach = (String) obj.get("reach");
                                }
                                if (obj.has("clicks")) {
                                    clicks = (String) obj.get("clicks");
                                }
                                // Insight dates, when present, replace the dates shown from the
                                // Firestore document.
                                if (obj.has("date_start")) {
                                    date_start = (String) obj.get("date_start");
                                    tvDateStart.setText(date_start);
                                }
                                if (obj.has("date_stop")) {
                                    date_end = (String) obj.get("date_stop");
                                    tvDateEnd.setText(date_end);
                                }

                                if (obj.has("ctr")) {
                                    ctr = (String) obj.get("ctr");
                                }
                                // setUiData runs only after a non-empty reply; if the JSON fails
                                // to parse, the metric spinners stay visible.
                                setUiData();
                            }else{
                                tvCpp.setText(getString(R.string.not_available));
                                tvCpp.setVisibility(View.VISIBLE);
                                pbCpp.setVisibility(View.GONE);

                                tvCtr.setText(getString(R.string.not_available));
                                tvCtr.setVisibility(View.VISIBLE);
                                pbCtr.setVisibility(View.GONE);

                                tvClicks.setText(getString(R.string.not_available));
                                tvClicks.setVisibility(View.VISIBLE);
                                pbClicks.setVisibility(View.GONE);

                                tvReach.setText(getString(R.string.not_available));
                                tvReach.setVisibility(View.VISIBLE);
                                pbReach.setVisibility(View.GONE);

                            }


                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    // A network error only shows a toast, so the metric spinners are left as they
                    // were.
                    Toast.makeText(adDetails.this, volleyError.getMessage(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            //adding parameter to the request
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("date_preset", "maximum");
                return params;
            }

        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(this);
        // Caching is off, so each opening of the screen fetches current figures.
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Writes each metric or "not available" and always hides its spinner; cpp "45.2" shows as
     * "Rs.45.2" and ctr "1.8" as "1.8%", while clicks and reach show as received.
     */
    private void setUiData() {
        if(cpp!=null){
            tvCpp.setText("Rs."+cpp);
            tvCpp.setVisibility(View.VISIBLE);
            pbCpp.setVisibility(View.GONE);
        }else{
            tvCpp.setText(getString(R.string.not_available));
            tvCpp.setVisibility(View.VISIBLE);
            pbCpp.setVisibility(View.GONE);
        }
        if(ctr!=null)
        {
            tvCtr.setText(ctr+"%");
            tvCtr.setVisibility(View.VISIBLE);
            pbCtr.setVisibility(View.GONE);
        }else{
            tvCtr.setText(getString(R.string.not_available));
            tvCtr.setVisibility(View.VISIBLE);
            pbCtr.setVisibility(View.GONE);
        }
        if(clicks!=null)
        {
            tvClicks.setText(clicks);
            tvClicks.setVisibility(View.VISIBLE);
            pbClicks.setVisibility(View.GONE);
        }else{
            tvClicks.setText(getString(R.string.not_available));
            tvClicks.setVisibility(View.VISIBLE);
            pbClicks.setVisibility(View.GONE);
        }
        if(reach!=null)
        {
            tvReach.setText(reach);
            tvReach.setVisibility(View.VISIBLE);
            pbReach.setVisibility(View.GONE);
        }else{
            tvReach.setText(getString(R.string.not_available));
            tvReach.setVisibility(View.VISIBLE);
            pbReach.setVisibility(View.GONE);
        }

    }

    /**
     * Lists every ad in the ad account with its effective_status and writes the status of the
     * first ad whose id matches the local id.
     */
    private void loadAdStatuses() {
        // The local id is captured as ad because the loop below declares its own id variable.
        String ad= id;
        NewOTPActivity.getPREF_PhoneNumber(this);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        StringRequest request;
        request = new StringRequest(Request.Method.POST, "https://graph.facebook.com/v13.0/act_AD_ACCOUNT_ID?access_token="+"YOUR_ACCESS_TOKEN"+"&fields=name,ads{effective_status}",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONObject ads = jsonObject.getJSONObject("ads");
                            JSONArray data = ads.getJSONArray("data");
                            for(int i=0;i<data.length();i++) {
                                JSONObject adData = data.getJSONObject(i);
                                String id = adData.getString("id");
                                // A match is a suffix test: a local id "abc123" matches a remote
                                // id "123".
                                if (ad.endsWith(id)) {
                                    String st = adData.getString("effective_status");
                                    if(st!=null && st.length()>0){
                                        // Underscores become spaces for display, so
                                        // "PENDING_REVIEW" shows as "PENDING REVIEW";
                                        // "DISAPPROVED" has none and still matches the check
                                        // below.
                                        if(st.contains("_")){
                                            st=st.replace("_"," ");
                                        }

                                    }
                                    tvStatus.setText(st);
                                    // The refund sheet opens only for a disapproved ad whose
                                    // document allows a refund.
                                    if(st.equalsIgnoreCase("DISAPPROVED")) {
                                        if(isRefundAllowed) {
                                            showBottomSheet();
                                        }
                                    }
                                    pb.setVisibility(View.GONE);
                                    tvStatus.setVisibility(View.VISIBLE);


                                    // Only the first matching ad is used; if none matches, the
                                    // status spinner keeps spinning.
                                    break;
                                }
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    Toast.makeText(adDetails.this, volleyError.getMessage(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }

        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(this);
        request.setShouldCache(false);
        requestQueue.add(request);

    }

    @Override
    public String dateFormat_month_eng(String from, String to, String str_date) {

        SimpleDateFormat from_date = new SimpleDateFormat(from, Locale.US);
        SimpleDateFormat to_date = new SimpleDateFormat(to, Locale.US);

        Date date;
        String result = null;

        try {

            date = from_date.parse(str_date);

            if (date != null) {
                result = to_date.format(date);
            } else {
                result = str_date;
            }

        } catch (ParseException e) {
            Log.e("tag", "ParseException - dateFormat");
            result = str_date;
        }

        return result;


    }

    /**
     * The sheet is kept in a field so that CashOut can dismiss it after the refund reply; it
     * receives the transaction id read from the ad document.
     */
    private void showBottomSheet() {
        bottomSheet = new refundBottomSheet(this,trxId);
        bottomSheet.show(getSupportFragmentManager(),
                "refundBottomSheet");
    }

    @Override
    public void onWhatsappClicked() {

    }

    @Override
    public void onWhatsapp4bClicked() {

    }

    /**
     * Builds a support dialog with two rows: one opens a WhatsApp chat and the other the phone
     * dialer. Both dismiss the dialog after acting.
     */
    public void showSupportDialogue() {
        Dialog dialog = new Dialog(adDetails.this);
        dialog.setContentView(R.layout.dialog_support_info);
        RelativeLayout galleryRv = dialog.findViewById(R.id.galleryRv);
        RelativeLayout cameraRv = dialog.findViewById(R.id.cameraRv);
        ImageButton btnX = dialog.findViewById(R.id.cancel_btn);
        btnX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        galleryRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With both apps installed the user picks one from a bottom sheet; with only one
                // installed it opens directly; with neither, a toast is shown. The dialog closes
                // in every case.
                boolean isWhatsAppInstalled = appInstalledOrNot("com.whatsapp");
                boolean isWhatsAppBusinessInstalled = appInstalledOrNot("com.whatsapp.w4b");
                if (isWhatsAppBusinessInstalled && isWhatsAppInstalled) {
                    whatsappBottomSheetSupport bottomSheet = new whatsappBottomSheetSupport(adDetails.this);
                    bottomSheet.show(getSupportFragmentManager(),
                            "whatsappBottomSheet");


                } else if (isWhatsAppInstalled) {
                    sendToWhatsApp("com.whatsapp");


                } else if (isWhatsAppBusinessInstalled) {
                    sendToWhatsApp("com.whatsapp.w4b");


                } else {
                    Toast.makeText(adDetails.this, "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        cameraRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only fills in the dialer with the number; the user places the call.
                Intent i = new Intent(Intent.ACTION_DIAL);
                i.setData(Uri.parse("tel:+920000000000"));
                startActivity(i);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens the conversation activity of the given package directly, passing a jid extra built
     * from the support number and the user-address suffix.
     */
    private void sendToWhatsApp(String s) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(s, "com.whatsapp.Conversation"));
        intent.putExtra("jid", "920000000000" + "@s.whatsapp.net");
        startActivity(intent);
    }



    /**
     * Shows a non-cancelable progress dialog, gathers device, user and location details, and POSTs
     * a refund request for refundAmount and refundId with a bearer token. The progress dialog is
     * closed by the error paths here or, on success, by updateDateOnFirebase.
     */
    public void CashOut() {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.setTitle(getResources().getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(false);
            String pd = Build.MODEL;
            String ip;
            // When no public IP is cached, a lookup task is started; the URL below reads
            // MyApplication.ipAddress as it stands when the URL is built.
            if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty()) {
                GetPublicIP getPublicIP = new GetPublicIP();
                getPublicIP.execute();
            } else {
                ip = MyApplication.ipAddress;
            }

            if (pd == null || pd.isEmpty()) {

            }

            String PREF_PhoneNumber = NewOTPActivity.getPREF_PhoneNumber(adDetails.this);
            try {
                // The Android ID is cached in shared preferences: it is read from Settings.Secure
                // only when no value is stored, and saved when it is non-empty.
                String androidId = SharedPreferenceClass.getValue("androidId", null);
                if (androidId == null || androidId.isEmpty()) {
                    androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    if (androidId != null && !androidId.isEmpty()) {
                        SharedPreferenceClass.setValue("androidId", androidId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Wallet Error please try again later", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
            // An empty stored device id is sent as "0".
            String aid = SharedPreferenceClass.getValue("androidId", "");
            if (aid == null || aid.isEmpty()) {
                aid = "0";
            }
            String auId = SharedPreferenceClass.getValue("atUserId", "");
            // The stored token is sent as a Bearer authorization header by getHeaders.
            String at = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
            double latitude = MyApplication.latitude;
            double longitude = MyApplication.longitude;
            String RequestUrl = "https://api.example/api/marketing/refundPurchasePackage?"
                    + "walletId=2&userId=" + auId+ "&customerNumber=" + PREF_PhoneNumber
                    + "&requestedAmount=" + refundAmount +
                    "&description=Refund Request&system=ShopApp&source="+"android"+"&longitude=" + longitude
                    + "&latitude=" + latitude + "&device_id=" + aid + "&refundId="+refundId+"&ip="+MyApplication.ipAddress;
            StringRequest request;
            request = new StringRequest(Request.Method.POST, RequestUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {

                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.getInt("code");
                        String message = jsonObject.getString("message");

                        // On code 200 the credited amount is stored and the progress dialog stays
                        // open with a success message; updateDateOnFirebase(true) then marks the
                        // ad refunded, closes the progress dialog and shows the success dialog.
                        if (code == 200) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            credit_balance = dataObject.getString("credit Amount");

                            progressDialog.setMessage(getString(R.string.ref_success));
                            getCurrentWallet();
                            updateDateOnFirebase(true);
                            if (bottomSheet!=null) {
                                bottomSheet.dismiss();
                            }

                        } else if(code==403){
                            progressDialog.dismiss();
                            if(message.contains(getString(R.string.ref_already))){
                                Toast.makeText(adDetails.this,message, Toast.LENGTH_LONG).show();

                                updateDateOnFirebase(false);
                                if (bottomSheet!=null) {
                                    bottomSheet.dismiss();
                                }

                            }else {
                                Toast.makeText(adDetails.this, "" + message, Toast.LENGTH_SHORT).show();

                            }
                        }else{
                            progressDialog.dismiss();
                            if(message.contains(getString(R.string.ref_already))){
                                Toast.makeText(adDetails.this,message,
                                        Toast.LENGTH_LONG).show();
                                updateDateOnFirebase(false);
                                if (bottomSheet!=null) {
                                    bottomSheet.dismiss();
                                }
                            }else {
                                Toast.makeText(adDetails.this, "" + message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception jsonException) {
                        // If the reply cannot be parsed, the progress dialog is closed so that the
                        // screen is not left blocked.
                        progressDialog.dismiss();
                        jsonException.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    try {
                        Toast.makeText(adDetails.this, volleyError.toString(), Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap();

                    headers.put("authorization", at);
                    return headers;
                }
            };
            RequestQueue requestQueue = MyApplication.getRequestQueue(this);
            // A 200000 ms (200 s) timeout with 0 retries means Volley sends the refund POST once
            // and does not resend it on a timeout.
            request.setRetryPolicy(new DefaultRetryPolicy(200000, 0, 1.0f));
            request.setShouldCache(false);
            requestQueue.add(request);


    }

    /**
     * Marks the ad document with isMoneyRefunded "1" and an updated_at timestamp such as
     * "yyyy-MM-dd HH:mm:ss" in the device time zone, so a later load sets isRefundAllowed to
     * false. The progress dialog closes whether the write succeeds or fails, and the success
     * dialog appears only when b is true and the write succeeds.
     */
    private void updateDateOnFirebase(boolean b) {
        Date date = Calendar.getInstance().getTime();
        String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        Map<String, Object> docData = new HashMap<>();
        docData.put("isMoneyRefunded", "1");
        docData.put("updated_at",currentTime);

        db.document("Business/"+num+"/ads/"+id).update(docData)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void documentReference) {
                        progressDialog.dismiss();
                        if(b) {
                            dialogSuccess();
                        }


                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressDialog.dismiss();

                    }
                });
    }

    /**
     * Shows a full-width dialog with the refunded amount; closing it also finishes the activity
     * and returns to the previous screen.
     */
    private void dialogSuccess() {
        NewOTPActivity.getPREF_PhoneNumber(this);

        dialogSuccess = new Dialog(this);
        dialogSuccess.setContentView(R.layout.dialog_suc_refund);

        ( dialogSuccess.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView tvamount = dialogSuccess.findViewById(R.id.tvamount);
        tvamount.setText(refundAmount);
        ImageView btncross = dialogSuccess.findViewById(R.id.btncross);
        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSuccess.dismiss();
                dialogSuccess.dismiss();

                finish();
            }
        });

        dialogSuccess.show();
    }
    /**
     * Requests the wallet balance for the stored phone number with the bearer token; on code 200
     * availableCash becomes "Rs." plus the balance, and errors are ignored.
     */
    private void getCurrentWallet() {
        String PREF_PhoneNumber = NewOTPActivity.getPREF_PhoneNumber(this);
        String at = "Bearer " + SharedPreferenceClass.getValue("atToken", "");

        String RequestUrl = "https://api.example/api/report/digiBalance?mobile=" + PREF_PhoneNumber;

        StringRequest request;
        request = new StringRequest(Request.Method.POST, RequestUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    String blnc = "00";
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    if (code == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        blnc = data.getString("digidokaan_balance");
                        availableCash = "Rs." + blnc;

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();

                headers.put("authorization", at);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(this);
        // 150 s timeout with no retries, so the balance request is sent once.
        request.setRetryPolicy(new DefaultRetryPolicy(150000, 0, 1.0f));
        request.setShouldCache(false);
        requestQueue.add(request);
    }

}
