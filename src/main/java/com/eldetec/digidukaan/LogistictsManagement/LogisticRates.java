/*
 * Shows the shipping rate card for the signed-in merchant. onCreate binds the views and sets up
 * the list, then loadRates posts the stored phone number to the slab-rate endpoint with Volley and
 * shows a progress dialog until a reply or an error arrives. The JSON reply picks one of three
 * layouts: numbered slab rows, a per-service list in the RecyclerView, or a single rate copied
 * into every row. It also sets the partial-payment label, the merchant type label and the
 * promotion images. The request is tagged with the activity so onDestroy can cancel it while it is
 * still pending.
 */
package com.eldetec.digidukaan.LogistictsManagement;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.Adapters.RateCardAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.RateCardModel;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogisticRates extends AppCompatActivity {
    /**
     * The numbered cells tv1Rate to tv8Rate take the row rates; tvgst is the GST note, tvId the
     * merchant type label and tvRatio the partial-payment text.
     */
    TextView tv1Rate, tv1Price, tv2Rate, tv2Price, tv3Rate, tv3Price, tv4Rate, tvgst, tv4Price,
            tv5Rate, tv5Price, tv6Rate, tv6Price, tv7Rate, tv7Price, tvId, tvRatio,
            tv8Rate, tv8Price,tvoverNightRate,tvdetainRate,tvoverLandRate,tvovernightAd,tvdetainAd,tvoverlandAd,
            tvoverNightRange,tvoverlandRange,tvdetainedRange;
    /**
     * Promotion images whose visibility loadRates sets only for merchant types 0 and 2, from the
     * promotion value.
     */
    ImageView imv1, imv2, imv3, imvBanner;
    /**
     * Table containers whose visibility loadRates switches according to the rate mode in the
     * reply.
     */
    RelativeLayout rvTableSlabs, rvTable,rvTableOld;
    boolean isFlatRateAllowed;
    ProgressDialog progressDialog;
    RecyclerView rcv;
    /**
     * Set to true by loadRates for merchant types 0 and 2.
     */
    boolean isSpecial=false;
    /**
     * Backing list for the RecyclerView adapter; loadRates appends one model per entry of a
     * multi-rate reply.
     */
    ArrayList<RateCardModel> rateCardModelArrayList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistic_rates);
        tv1Rate = findViewById(R.id.tv1Rate);
        tv1Price = findViewById(R.id.tv1Price);
        tv2Rate = findViewById(R.id.tv2Rate);
        tv2Price = findViewById(R.id.tv2Price);
        tv3Rate = findViewById(R.id.tv3Rate);
        rcv=findViewById(R.id.rcv);
        tv3Price = findViewById(R.id.tv3Price);
        tv4Rate = findViewById(R.id.tv4Rate);
        tvgst = findViewById(R.id.tvgst);
        tv4Price = findViewById(R.id.tv4Price);
        tv5Rate = findViewById(R.id.tv5Rate);
        tv5Price = findViewById(R.id.tv5Price);
        tv6Rate = findViewById(R.id.tv6Rate);
        tv6Price = findViewById(R.id.tv6Price);
        tv7Rate = findViewById(R.id.tv7Rate);
        tv7Price = findViewById(R.id.tv7Price);
        imv1 = findViewById(R.id.imv1);
        imv2 = findViewById(R.id.imv2);
        imv3 = findViewById(R.id.imv3);
        imvBanner= findViewById(R.id.imvBanner);
        tvId = findViewById(R.id.tvType);
        tvRatio = findViewById(R.id.tvRatio);
        tv8Rate = findViewById(R.id.tv8Rate);
        rvTableSlabs = findViewById(R.id.rvTableSlabs);
        tv8Price = findViewById(R.id.tv8Price);
        rvTable = findViewById(R.id.rvTable);
        tvoverNightRate=findViewById(R.id.tvRateOv);
        tvdetainRate=findViewById(R.id.tvRateDet);
        tvoverLandRate=findViewById(R.id.tvRateOl);
        tvovernightAd=findViewById(R.id.tvAdOv);
        tvdetainAd=findViewById(R.id.tvAdDet);
        tvoverlandAd=findViewById(R.id.tvAdOl);
        tvoverlandRange=findViewById(R.id.tvOverlandRange);
        tvoverNightRange=findViewById(R.id.tvOverNightRange);
        tvdetainedRange=findViewById(R.id.tvDetainRange);
        ImageButton back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The vertical layout manager is set before loadRates runs, so the adapter attached later
        // in the multi-rate case can lay out its rows.
        LinearLayoutManager linearLayoutManagerVertical =
                new LinearLayoutManager(LogisticRates.this, LinearLayoutManager.VERTICAL, false);
        rcv.setLayoutManager(linearLayoutManagerVertical);
        loadRates();
    }

    /**
     * Posts the phone number and fills the screen from the JSON reply inside the Volley response
     * callback, which Volley delivers on the main thread, so views are changed directly there.
     */
    private void loadRates() {
        // Read once and captured as final so getParams can send it when Volley builds the request
        // body.
        final String num = NewOTPActivity.getPREF_PhoneNumber(LogisticRates.this);
        progressDialog = new ProgressDialog(LogisticRates.this);
        progressDialog.setMessage("Please wait...");
        // The dialog is dismissed at the end of onResponse on every path, and in onErrorResponse.
        progressDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, " https://shopapp.example/api/leopard_courier/get_slab_rate",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Success is decided by the text "200" appearing anywhere in the body;
                        // without it the reply is not parsed and only a toast is shown.
                        if (response.toLowerCase().contains("200")) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                // The cast needs a JSON boolean; a missing key or another type
                                // throws, lands in the outer catch and ends the parsing with a
                                // toast.
                                boolean isSlab = (boolean) obj.get("slab_rate");
                                boolean ratioAllowed = true;
                                // A missing partial_percentage throws JSONException, caught here
                                // so parsing goes on with "Upon Delivery"; a non-integer value
                                // throws ClassCastException, which this catch does not take, so it
                                // reaches the outer catch.
                                try {
                                    String tempRatio = String.valueOf((Integer) obj.get("partial_percentage"));
                                    if (tempRatio != null && tempRatio.length() > 0) {
                                        // Example: partial_percentage 30 gives "30%", while 0
                                        // gives "Upon Delivery".
                                        if (tempRatio.equals("0")) {
                                            ratioAllowed = false;
                                        }
                                    } else {
                                        ratioAllowed = false;
                                    }
                                    if (ratioAllowed) {
                                        tvRatio.setText(tempRatio + "%");
                                    } else {
                                        tvRatio.setText("Upon Delivery");
                                    }
                                } catch (JSONException e) {
                                    tvRatio.setText("Upon Delivery");
                                    e.printStackTrace();
                                }
                                // Defaults to "0" when merchant_type is missing, so such a reply
                                // is labelled Normal.
                                String typeId = "0";
                                try {
                                    int merchantType = (int) obj.get("merchant_type");
                                    typeId = String.valueOf(merchantType);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Types 0 and 2 are labelled Normal and get their promotion images
                                // set; every other type is labelled Advance and the image
                                // visibility is not changed.
                                if (typeId.equals("0")||typeId.equals("2")) {

                                   isSpecial=true;
                                    tvId.setText("Normal");
                                    // promotion must be a JSON string; the images are shown when
                                    // it contains "on" anywhere in it and hidden otherwise.
                                    if(((String)obj.get("promotion")).contains("on")){
                                        imv1.setVisibility(View.VISIBLE);
                                        imv2.setVisibility(View.VISIBLE);
                                        imv3.setVisibility(View.VISIBLE);
                                        imvBanner.setVisibility(View.VISIBLE);
                                    }
                                    else {
                                        imv1.setVisibility(View.GONE);
                                        imv3.setVisibility(View.GONE);
                                        imv2.setVisibility(View.GONE);
                                        imvBanner.setVisibility(View.GONE);
                                    }
                                } else {
                                    tvId.setText("Advance");
                                }
                                // rate_type is read before the branch, so it must be present even
                                // in slab replies or the outer catch ends the parsing.
                                boolean isMulti = (boolean) obj.get("rate_type");
                                // Slab mode: data is an array of objects, each holding an integer
                                // sequence_id and an integer rate.
                                if (isSlab) {
                                    rvTableSlabs.setVisibility(View.VISIBLE);
                                    rvTable.setVisibility(View.VISIBLE);
                                    JSONArray dataArray = obj.getJSONArray("data");
                                    if (dataArray.length() > 0) {
                                        for (int i = 0; i < dataArray.length(); i++) {
                                            JSONObject jsonObject = dataArray.getJSONObject(i);
                                            // sequence_id selects the row; ids outside 1 to 8 fall
                                            // through the switch and are ignored, and a later
                                            // entry with the same id overwrites the earlier text.
                                            int id = (int) jsonObject.get("sequence_id");
                                            int rate = (int) jsonObject.get("rate");
                                            // US grouping adds thousands separators, so a rate of
                                            // 1500 becomes "Rs.1,500".
                                            String finalRate = "Rs."+ NumberFormat.getNumberInstance(Locale.US).format(rate);
                                            switch (id) {
                                                case 1:
                                                    tv1Rate.setText(finalRate);
                                                    break;
                                                case 2:
                                                    tv2Rate.setText(finalRate);
                                                    break;
                                                case 3:
                                                    tv3Rate.setText(finalRate);
                                                    break;
                                                case 4:
                                                    tv4Rate.setText(finalRate);
                                                    break;
                                                case 5:
                                                    tv5Rate.setText(finalRate);
                                                    break;
                                                case 6:
                                                    tv6Rate.setText(finalRate);
                                                    break;
                                                case 7:
                                                    tv7Rate.setText(finalRate);
                                                    break;
                                                case 8:
                                                    tv8Rate.setText(finalRate);
                                                    break;
                                            }
                                        }
                                    }
                                    // The slab branch ends with the slab table hidden, the rate
                                    // table shown and the GST note visible, whatever the lines
                                    // above set.
                                    rvTableSlabs.setVisibility(View.GONE);
                                    rvTable.setVisibility(View.VISIBLE);
                                    tvgst.setVisibility(View.VISIBLE);
                                } else {
                                    // Multi mode: data is an array of services, each becoming a
                                    // RateCardModel with formatted charges, formatted per-kg extra
                                    // and a two-line label of name and range.
                                    if (isMulti) {
                                       tvgst.setVisibility(View.VISIBLE);
                                        JSONArray dataArray = obj.getJSONArray("data");
                                        for(int i=0;i<dataArray.length();i++){
                                            RateCardModel model=new RateCardModel();
                                            JSONObject jsonObject = dataArray.getJSONObject(i);
                                            // Both values must be JSON integers; they are turned
                                            // into strings and parsed back as doubles for
                                            // formatting, so charges of 2500 give "Rs.2,500".
                                            String additionalKg = String.valueOf((int) jsonObject.get("additional_kg"));
                                            String rate = String.valueOf((int) jsonObject.get("charges"));
                                            String range=(String)jsonObject.get("name")+"\n"+(String)jsonObject.get("range");
                                            String finalRate = "Rs."+ NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(rate));
                                            String finalAdditional = "Rs."+ NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(additionalKg));
                                            model.setRate(finalRate);
                                            model.setAdditional(finalAdditional);
                                            model.setName(range);
                                            rateCardModelArrayList.add(model);
                                            // show the list once the last rate card is added
                                            if(i==(dataArray.length()-1)) {
                                                // The adapter is attached only on the last entry, so
                                                // an empty data array leaves the RecyclerView
                                                // without an adapter and the table visibilities as
                                                // they were.
                                                RateCardAdapter rateCardAdapter = new RateCardAdapter(LogisticRates.this,rateCardModelArrayList);
                                                rcv.setVisibility(View.VISIBLE);
                                                rcv.setAdapter(rateCardAdapter);
                                                rvTableSlabs.setVisibility(View.VISIBLE);
                                                rvTable.setVisibility(View.GONE);
                                            }

                                        }
                                    } else {
                                        // Flat mode: data is a single object whose one rate is
                                        // written to all eight rate cells.
                                        rvTableSlabs.setVisibility(View.GONE);
                                        rvTable.setVisibility(View.VISIBLE);
                                        tvgst.setVisibility(View.VISIBLE);
                                        JSONObject jsonObject = obj.getJSONObject("data");
                                        int rate = (int) jsonObject.get("rate");
                                        String finalRate = "Rs."+ NumberFormat.getNumberInstance(Locale.US).format(rate);
                                        tv1Rate.setText(finalRate);
                                        tv8Rate.setText(finalRate);
                                        tv6Rate.setText(finalRate);
                                        tv5Rate.setText(finalRate);
                                        tv4Rate.setText(finalRate);
                                        tv3Rate.setText(finalRate);
                                        tv2Rate.setText(finalRate);
                                        tv7Rate.setText(finalRate);
                                        tvgst.setVisibility(View.GONE);
                                    }
                                }

                            } catch (Exception e) {
                                // Any parse or cast failure in the branches above ends here; the
                                // toast shows the exception message, and views already updated
                                // keep their new values.
                                Toast.makeText(LogisticRates.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        else {Toast.makeText(LogisticRates.this, "Please connect to internet to see updated rates", Toast.LENGTH_LONG).show();}
                        // Runs on both the parsed and the non-200 path, since the catch sits
                        // inside the if.
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            // Network and HTTP failures land here; the dialog is closed before the toast.
            @Override
            public void onErrorResponse(VolleyError error) {
                // error
                progressDialog.dismiss();
                Toast.makeText(LogisticRates.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as a form-encoded POST field; Volley calls this when it builds the request
                // body.
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", num);
               return  params;
            }
        };
        RequestQueue queue = MyApplication.getRequestQueue(LogisticRates.this);
        // Caching is turned off so each load asks the server instead of reusing a stored reply.
        postRequest.setShouldCache(false);
        // Tagged with the activity so onDestroy can cancel it by the same tag.
        postRequest.setTag(LogisticRates.this);
        queue.add(postRequest);
    }

    @Override
    protected void onDestroy() {
        // Cancelling by tag stops Volley from delivering a pending reply to the views and dialog
        // of an activity being destroyed; it runs before super.onDestroy.
        MyApplication.getRequestQueue(this).cancelAll(this);
        super.onDestroy();
    }
}
