/*
 * Collects two personal references for KYC, validates them when submit is clicked and posts them
 * as multipart form fields to the server's references endpoint. onCreate wires the views and the
 * click handler. The click handler copies every box into the activity's String fields and, once
 * all checks pass, calls sendPostRequest. That request's getParams reads the same String fields,
 * so they must be filled before the request is queued. When launched with the boolean extra
 * "show", the screen only displays data: submit is hidden and the reference boxes are prefilled
 * from SharedPreferenceClass.
 */
package com.eldetec.digidukaan.WalletNew.CNIC_Verification;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.WalletNew.VolleyMultipartRequest;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RefrencesKyc extends AppCompatActivity {

    EditText  etFatherName, etFathercnic,etName1,etCnic1,etPhone1,etRelation1,etName2,etCnic2,etPhone2, etRelation2 ;
    TextView submit;
    ImageButton btnBack;
    /**
     * Snapshot of the inputs taken on each submit click; getParams reads the reference values from
     * here rather than from the EditTexts, so the request carries what the boxes held at the
     * click.
     */
    String fatherName, fatherCnic,Name1,Cnic1,Phone1,Relation1,Name2,Cnic2,Phone2, Relation2 ;
    /**
     * True only when the launching Intent carried "show" as true; onCreate uses it to switch the
     * screen to view-only.
     */
    boolean isShow = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refrences_kyc);



        etFathercnic=findViewById(R.id.fathercnic);
        etFatherName=findViewById(R.id.etFatherName);



        etName1=findViewById(R.id.etName1);
        etCnic1=findViewById(R.id.etCnic1);
        etPhone1=findViewById(R.id.etPhone1);
        etRelation1=findViewById(R.id.etRelation1);

        btnBack=findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etName2=findViewById(R.id.etName2);
        etCnic2=findViewById(R.id.etCnic2);
        etPhone2=findViewById(R.id.etPhone2);
        etRelation2=findViewById(R.id.etRelation2);
        submit=findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every box is re-read on each click, so a retry after a failed check or a request
                // error sends the current text.
                fatherName=etFatherName.getText().toString();
                fatherCnic=etFathercnic.getText().toString();


                Name1=etName1.getText().toString();
                Cnic1=etCnic1.getText().toString();
                Phone1=etPhone1.getText().toString();
                Relation1=etRelation1.getText().toString();



                Name2=etName2.getText().toString();
                Cnic2=etCnic2.getText().toString();
                Phone2=etPhone2.getText().toString();
                Relation2=etRelation2.getText().toString();

                // Checks run from the outside in, and the first failure shows its Toast and stops:
                // phone 1, phone 2, CNIC 1, CNIC 2, then emptiness of each name, phone and
                // relation. A phone passes only with 11 characters starting "03", so "03001234567"
                // passes while "3001234567" (10 characters) gets the reference 1 phone message.
                if(Phone1 != null && Phone1.startsWith("03") && Phone1.length() == 11)
                {
                    if(Phone2 != null && Phone2.startsWith("03") && Phone2.length() == 11)
                    {
                        // CNICs are checked by length alone: any 13 characters pass, with no check
                        // for digits, so a dashed form of 15 characters is rejected.
                        if(Cnic1 != null && Cnic1.length() == 13)
                        {
                            if(Cnic2 !=null && Cnic2.length() == 13)
                            {
                                // Reaching here means both phones and both CNICs already passed,
                                // so the remaining branches only reject an empty name or relation,
                                // with the generic message.
                                if( Name1 != null && Name1.length() > 0) {
                                    if( Cnic1 != null && Cnic1.length() == 13) {
                                        if( Phone1 != null && Phone1.length() > 0) {
                                            if( Relation1 != null && Relation1.length() > 0) {
                                                if( Name2 != null && Name2.length() > 0) {
                                                    if( Cnic2 != null && Cnic2.length() == 13) {

                                                        if( Phone2 != null && Phone2.length() > 0) {

                                                            if( Relation2 != null && Relation2.length() > 0) {

                                                                // This is the only path to the network, reached when
                                                                // every check above passes.
                                                                sendPostRequest(RefrencesKyc.this);


                                                            } else {
                                                                Toast.makeText(RefrencesKyc.this, "All Fields required", Toast.LENGTH_LONG).show();

                                                            }

                                                        }else {
                                                            Toast.makeText(RefrencesKyc.this, "All Fields required", Toast.LENGTH_LONG).show();
                                                        }

                                                    } else {
                                                        Toast.makeText(RefrencesKyc.this, "Please enter valid CNIC number of Ref. 2", Toast.LENGTH_LONG).show();
                                                    }

                                                }else {
                                                    Toast.makeText(RefrencesKyc.this, "All Fields required", Toast.LENGTH_LONG).show();
                                                }

                                            }else {
                                                Toast.makeText(RefrencesKyc.this, "All Fields required", Toast.LENGTH_LONG).show();
                                            }

                                        }else {
                                            Toast.makeText(RefrencesKyc.this, "All Fields required", Toast.LENGTH_LONG).show();
                                        }
                                    }else {
                                        Toast.makeText(RefrencesKyc.this, "All Fields required", Toast.LENGTH_LONG).show();
                                    }

                                }else {
                                    Toast.makeText(RefrencesKyc.this, "All Fields required", Toast.LENGTH_LONG).show();
                                }


                            }else {
                                Toast.makeText(RefrencesKyc.this, "Please enter valid CNIC number of Ref. 2", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(RefrencesKyc.this, "Please enter valid CNIC number of Ref. 1", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(RefrencesKyc.this, "Please enter valid phone number of reference 2", Toast.LENGTH_LONG).show();
                    }

                }else {
                    Toast.makeText(RefrencesKyc.this, "Please enter valid phone number of reference 1", Toast.LENGTH_LONG).show();
                }


            }
        });

        // A missing "show" extra leaves isShow false, which gives the editable submit form.
        Intent i = getIntent();
        try{
            isShow = i.getBooleanExtra("show",false);

        }catch (Exception e){
            e.printStackTrace();
        }

        // In view-only mode, hiding submit is what stops posting, because the EditTexts themselves
        // stay editable.
        if(isShow){
            submit.setVisibility(View.GONE);
            try{
                // Each pref is loaded in its own try, so one failure leaves the other boxes
                // filled. The keys match the field names sent by getParams, and a missing value
                // falls back to empty text.
                String name1 = SharedPreferenceClass.getValue("ref_name1","");
                etName1.setText(name1);
            }catch (Exception e)
            {
                e.printStackTrace();
            }

            try{
                String name2 = SharedPreferenceClass.getValue("ref_name2","");
                etName2.setText(name2);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            try{
                String cnic1 = SharedPreferenceClass.getValue("ref_CNIC1","");
                etCnic1.setText(cnic1);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            try{
                String cnic2 = SharedPreferenceClass.getValue("ref_CNIC2","");
                etCnic2.setText(cnic2);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            try{
                String rel1 = SharedPreferenceClass.getValue("ref_relation1","");
                etRelation1.setText(rel1);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            try{
                String rel2 = SharedPreferenceClass.getValue("ref_relation2","");
                etRelation2.setText(rel2);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            try{
                String ph1 = SharedPreferenceClass.getValue("ref_phone1","");
                etPhone1.setText(ph1);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            try{
                String ph2 = SharedPreferenceClass.getValue("ref_phone2","");
                etPhone2.setText(ph2);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the eight reference fields plus the user's mobile number as multipart form fields,
     * with a Bearer token header. All calls share the app's one RequestQueue.
     */
    private void sendPostRequest(Context context) {
        // Builds and queues one POST. Volley delivers the listener callbacks on the main thread,
        // so the Toasts and finish() run there.
        RequestQueue queue = MyApplication.getRequestQueue(context);

        // The mobile number is read once, before queuing, and captured by getParams.
        String mobileNumber = NewOTPActivity.getPREF_PhoneNumber(RefrencesKyc.this);

        // A non-cancelable dialog blocks taps and Back until one of the two listeners dismisses
        // it, so a second submission can't start while this one is in flight.
        final ProgressDialog progressDialog = new ProgressDialog(RefrencesKyc.this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Loading....");
        progressDialog.setMessage("Uploading");
        progressDialog.show();

        String PREF_ANDROID_ID = SharedPreferenceClass.getValue("androidId", "");
        String PREF_UserID = SharedPreferenceClass.getValue("atUserId", "");
        String PREF_Token = SharedPreferenceClass.getValue("atToken", "");
        // getHeaders sends this value as the Authorization header.
        String authorization = "Bearer " + PREF_Token;
        String link = "api/kycReferences";
        // The path has no leading slash, so the joined URL depends on Urls.urls ending in one.
        String urls = Urls.urls+link;

        VolleyMultipartRequest request = new VolleyMultipartRequest(Request.Method.POST, urls,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        progressDialog.dismiss();
                        // The raw body is decoded with the platform default charset before JSON
                        // parsing.
                        String resultResponse = new String(response.data);

                        try {
                            JSONObject result = new JSONObject(resultResponse);
                            // Success is judged by the JSON "code" field, not the HTTP status, so
                            // an HTTP 200 reply carrying code 401 still gets the error Toast. A
                            // body lacking "code" or "message" throws JSONException and gives the
                            // parsing Toast.
                            int code = result.getInt("code");
                            String message = result.getString("message");

                            if (code == 200) {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                                // Save state
                                SharedPreferenceClass.setBooleanValue("isReferenceAdded", true);
                                // Because the activity closes only on success, the form stays
                                // filled for a retry after any failure.
                                finish(); // Close current activity

                            } else {
                                Toast.makeText(context, "Error: " + message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Response parsing error", Toast.LENGTH_SHORT).show();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and HTTP replies outside 2xx arrive here, and the form stays
                // open.
                progressDialog.dismiss();
                error.printStackTrace();
                Toast.makeText(context, "Request error", Toast.LENGTH_SHORT).show();
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                // Besides the eight reference values, the request sends the user's mobile number
                // and fixed source and system tags.
                Map<String, String> params = new HashMap<>();

                params.put("ref_name1", Name1);
                params.put("ref_CNIC1", Cnic1);
                params.put("ref_phone1", Phone1);
                params.put("ref_relation1", Relation1);
                params.put("ref_name2", Name2);
                params.put("ref_CNIC2", Cnic2);
                params.put("ref_phone2", Phone2);
                params.put("ref_relation2", Relation2);
                params.put("userMobile", mobileNumber);
                params.put("source", "android");
                params.put("system", "digidokaan");

                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                // No file parts are supplied, so the multipart body carries only the text fields
                // above.
                return new HashMap<>(); // Not using images here
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", authorization);
                return headers;
            }
        };

        queue.add(request);
    }
}
