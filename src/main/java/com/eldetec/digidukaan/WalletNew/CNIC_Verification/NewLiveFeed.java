package com.eldetec.digidukaan.WalletNew.CNIC_Verification;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.ParentClass;

/**
 * Captures one side of the CNIC ("isFront" "true"/"false"; "isNew" tells the card type) from the
 * camera preview and hands it to CnicKyc, which shows it when it resumes.
 */
public class NewLiveFeed extends ParentClass {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_live_feed);
        final boolean isFront = "true".equals(getIntent().getStringExtra("isFront"));
        TextView tvSide = findViewById(R.id.tvSide);
        final View preview = findViewById(R.id.preview);
        Button btnCapture = findViewById(R.id.btnCapture);
        tvSide.setText(isFront ? R.string.cnic_front : R.string.cnic_back);
        btnCapture.setOnClickListener(v -> {
            int w = Math.max(preview.getWidth(), 1);
            int h = Math.max(preview.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            preview.draw(new Canvas(bitmap));
            if (isFront) {
                CnicKyc.bitmapFront = bitmap;
            } else {
                CnicKyc.bitmapBack = bitmap;
            }
            finish();
        });
    }
}
