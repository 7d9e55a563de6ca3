/*
 * Screen with a back button that closes it and a copy control that places a plain-text clip on the
 * system clipboard and confirms with a short toast.
 */
package com.eldetec.digidukaan.payments.PaymentGateway;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.eldetec.digidukaan.R;

public class APIGenerate extends AppCompatActivity {

    TextView copy;
    ImageButton back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apigenerate);

        copy = findViewById(R.id.copy);

        // Looked up by the id backB in this layout.
        back = findViewById(R.id.backB);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The first argument is only the clip's user-visible label; the second is the text
                // that a paste will insert.
                ClipData clip = ClipData.newPlainText("API Key", "");
                // setPrimaryClip replaces whatever the clipboard held before.
                clipboard.setPrimaryClip(clip);
                Toast.makeText(APIGenerate.this, "API Key Copied", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
