package com.eldetec.digidukaan.payments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.ParentClass;

/**
 * The CNIC step after the settlement bank account: the front and back of the card. Tapping a side
 * opens InScreenCameraCNIC for it ("source" front/back); the camera comes back here with
 * "image" = "exist" and the captured sides are shown.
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
        if ("exist".equals(getIntent().getStringExtra("image"))) {
            if (InScreenCameraCNIC.capturedBitmapFront != null) {
                frontImageView.setImageBitmap(InScreenCameraCNIC.capturedBitmapFront);
            }
            if (InScreenCameraCNIC.capturedBitmapBack != null) {
                backImageView.setImageBitmap(InScreenCameraCNIC.capturedBitmapBack);
            }
        }
    }

    private void openCamera(String source) {
        Intent i = new Intent(this, InScreenCameraCNIC.class);
        i.putExtra("source", source);
        startActivity(i);
        finish();
    }
}
