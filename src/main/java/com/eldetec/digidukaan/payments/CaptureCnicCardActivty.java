/*
 * The captured images are not passed in the Intent but read from InScreenCameraCNIC's static
 * capturedBitmapFront and capturedBitmapBack, which this screen and the camera share. Each tap
 * finishes this screen before the camera starts, so the camera must start it again with the
 * "exist" extra for the images to show. The upload is started only from onCreate, and only when
 * both statics are non-null.
 */
package com.eldetec.digidukaan.payments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.VolleyMultipartRequest;
import com.eldetec.digidukaan.utils.ParentClass;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The CNIC step after the settlement bank account: the front and back of the card. Tapping a side
 * opens InScreenCameraCNIC for it ("source" front/back); the camera comes back here with
 * "image" = "exist" and the captured sides are shown. Once both sides are taken they go to the
 * server with the account (outlet/update, files cnic_front and cnic_back, which outlet/info then
 * answers), the CNIC is marked added (as BankDetails marks it from outlet/info) and the account
 * screen, SeeBankDetails, opens.
 */
public class CaptureCnicCardActivty extends ParentClass {

    ImageView frontImageView, backImageView;
    ImageButton back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_cnic_card_activty);
        frontImageView = findViewById(R.id.frontImageView);
        backImageView = findViewById(R.id.backImageView);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        frontImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera("front");
            }
        });
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera("back");
            }
        });
        // Only a start from the camera with image = "exist" reads the shared bitmaps; any other
        // start leaves the placeholders empty.
        if ("exist".equals(getIntent().getStringExtra("image"))) {
            if (InScreenCameraCNIC.capturedBitmapFront != null) {
                frontImageView.setImageBitmap(InScreenCameraCNIC.capturedBitmapFront);
            }
            if (InScreenCameraCNIC.capturedBitmapBack != null) {
                backImageView.setImageBitmap(InScreenCameraCNIC.capturedBitmapBack);
            }
            // The upload starts as soon as both sides exist, with no confirm step; with one side
            // only, its preview is shown and nothing is sent.
            if (InScreenCameraCNIC.capturedBitmapFront != null && InScreenCameraCNIC.capturedBitmapBack != null) {
                sendCnic();
            }
        }
    }

    /**
     * Posts the phone number and both JPEG sides as one multipart request on a new Volley queue;
     * Volley delivers the response and error callbacks on the main thread. An error with no
     * message shows the text "null" through String.valueOf instead of throwing.
     */
    private void sendCnic() {
        String phone = NewOTPActivity.getPREF_PhoneNumber(this);
        VolleyMultipartRequest request = new VolleyMultipartRequest(Request.Method.POST, " https://shopapp.example/api/outlet/update", (NetworkResponse response) -> {
            String result = new String(response.data, StandardCharsets.UTF_8);
            // Success is judged by the body text containing "200" anywhere, not by the HTTP
            // status; any other body is shown raw in a toast.
            if (result.contains("200")) {
                // The flag is stored before SeeBankDetails opens, and finish() then takes this
                // screen off the back stack.
                Dashboard.setPREF_CnicInfoAdded(this, "true");
                startActivity(new Intent(this, SeeBankDetails.class));
                finish();
            } else {
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            }
        }, error -> Toast.makeText(this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("phone", phone);
                return params;
            }

            // Builds the two file parts when the body is written, so both static bitmaps must
            // still be set then; each call compresses them again.
            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> files = new HashMap<>();
                files.put("cnic_front", new DataPart("cnic_front.jpg", jpeg(InScreenCameraCNIC.capturedBitmapFront), "image/jpeg"));
                files.put("cnic_back", new DataPart("cnic_back.jpg", jpeg(InScreenCameraCNIC.capturedBitmapBack), "image/jpeg"));
                return files;
            }
        };
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Compresses at JPEG quality 80 into memory and returns the bytes; it expects a non-null
     * bitmap.
     */
    private static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    /**
     * Starts the camera for one side and finishes this screen, so a return here comes only through
     * the camera starting it again.
     */
    private void openCamera(String source) {
        Intent i = new Intent(this, InScreenCameraCNIC.class);
        i.putExtra("source", source);
        startActivity(i);
        finish();
    }
}
