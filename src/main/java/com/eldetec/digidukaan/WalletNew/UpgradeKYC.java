/*
 * Collects three images picked by the user and uploads them in one multipart POST with the user's
 * ids and bearer token. Each row starts a picker whose request code is that document's constant,
 * and onActivityResult stores the returned Uri in documents at the same index and marks the row
 * "Added". Submit checks that all three are present and the device is online. Then upload reads
 * the bytes, shows a blocking progress dialog and sends the request. A 200 answer stores the flags
 * and closes the screen.
 */
package com.eldetec.digidukaan.WalletNew;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Upgrade of the wallet account from the basic level (M1) to the advanced one (M2), opened from
 * the upgrade sheet of the limits screen. The user picks three documents (address confirmation,
 * bank statement, shop image) and submits them; the request then stays "in process"
 * (v2In-process) until the server decides.
 */
public class UpgradeKYC extends ParentClass {

    /**
     * These constants serve both as picker request codes and as indices into documents.
     */
    private static final int ADDRESS = 1, STATEMENT = 2, SHOP = 3;
    /**
     * Sized 4 so the constants 1 to 3 index it directly; a slot stays null until its image is
     * picked.
     */
    private final Uri[] documents = new Uri[4];
    private TextView tvAddress, tvStatement, tvShop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_upgrade_kyc);
        ImageButton btnBack = findViewById(R.id.btnBack);
        RelativeLayout rlAddress = findViewById(R.id.rlAddress);
        RelativeLayout rlStatement = findViewById(R.id.rlStatement);
        RelativeLayout rlShop = findViewById(R.id.rlShop);
        tvAddress = findViewById(R.id.tvAddress);
        tvStatement = findViewById(R.id.tvStatement);
        tvShop = findViewById(R.id.tvShop);
        Button btnSubmit = findViewById(R.id.btnSubmit);

        btnBack.setOnClickListener(v -> finish());
        rlAddress.setOnClickListener(v -> pickImage(ADDRESS));
        rlStatement.setOnClickListener(v -> pickImage(STATEMENT));
        rlShop.setOnClickListener(v -> pickImage(SHOP));
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three documents are required before anything is read or sent.
                if (documents[ADDRESS] == null || documents[STATEMENT] == null || documents[SHOP] == null) {
                    Toast.makeText(UpgradeKYC.this, "Please add all documents", Toast.LENGTH_SHORT).show();
                } else if (!isOnline()) {
                    Toast.makeText(UpgradeKYC.this, "No internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    upload();
                }
            }
        });
    }

    private void pickImage(int document) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, document);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, empty results and other request codes change nothing; a new pick for
        // the same row replaces its Uri.
        if (resultCode == RESULT_OK && data != null && data.getData() != null && requestCode >= ADDRESS && requestCode <= SHOP) {
            documents[requestCode] = data.getData();
            TextView label = requestCode == ADDRESS ? tvAddress : requestCode == STATEMENT ? tvStatement : tvShop;
            label.setText("Added");
        }
    }

    /**
     * Copies the whole content into memory in 8 KB chunks; try-with-resources closes the stream
     * even when reading fails.
     */
    private byte[] read(Uri uri) throws Exception {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private void upload() {
        final Map<String, VolleyMultipartRequest.DataPart> parts = new HashMap<>();
        try {
            // All three files are read before the dialog appears, and any failure shows the
            // exception's message and sends nothing. Each part is labelled image/jpeg with a fixed
            // file name, whatever format the picked image has.
            parts.put("addressConfirmation", new VolleyMultipartRequest.DataPart("address.jpg", read(documents[ADDRESS]), "image/jpeg"));
            parts.put("bankStatement", new VolleyMultipartRequest.DataPart("statement.jpg", read(documents[STATEMENT]), "image/jpeg"));
            parts.put("codeImage", new VolleyMultipartRequest.DataPart("shop.jpg", read(documents[SHOP]), "image/jpeg"));
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user waits until the success or error listener dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        final String authorization = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String url = Urls.urls + "api/kyc/upgradeAccount";
        VolleyMultipartRequest request = new VolleyMultipartRequest(Request.Method.POST, url, (NetworkResponse response) -> {
            progressDialog.dismiss();
            try {
                // The code and message come from the JSON body; a body without them, or one that
                // is not JSON, lands in the catch and shows the generic error.
                JSONObject result = new JSONObject(new String(response.data));
                String message = result.getString("message");
                if (result.getInt("code") == 200) {
                    // The three document flags and v2In-process are all stored before the screen
                    // closes.
                    SharedPreferenceClass.setBooleanValue("addressConfirmation", true);
                    SharedPreferenceClass.setBooleanValue("bankStatement", true);
                    SharedPreferenceClass.setBooleanValue("codeImage", true);
                    SharedPreferenceClass.setBooleanValue("v2In-process", true);
                    Toast.makeText(UpgradeKYC.this, message, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    showError(UpgradeKYC.this, message);
                }
            } catch (Exception e) {
                showError(UpgradeKYC.this, null);
            }
        }, error -> {
            progressDialog.dismiss();
            showError(UpgradeKYC.this, null);
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as text parts ahead of the files; walletId is fixed at 1 and source at
                // android.
                Map<String, String> params = new HashMap<>();
                params.put("userId", SharedPreferenceClass.getValue("atUserId", ""));
                params.put("userMobile", MyApplication.phone_without_plus);
                params.put("walletId", "1");
                params.put("source", "android");
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                // The map filled before the request was created, so the files are already in
                // memory when Volley builds the body.
                return parts;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", authorization);
                return headers;
            }
        };
        request.setShouldCache(false);
        // Queued on a new Volley queue rather than the shared MyApplication queue.
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }
}
