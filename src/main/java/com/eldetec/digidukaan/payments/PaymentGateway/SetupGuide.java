/*
 * Shows setup instructions for the payment gateway, where each link either opens in an outside app
 * or copies its address to the clipboard. onCreate looks up the views and attaches one click
 * handler to each, and the handlers share no state. Several addresses can be reached both ways, so
 * a copy icon and its matching text link repeat the same literal. Changing an address means
 * editing every place it appears.
 */
package com.eldetec.digidukaan.payments.PaymentGateway;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.eldetec.digidukaan.R;

public class SetupGuide extends AppCompatActivity {

    /**
     * Text links that open addresses; getStarted1 and gatewayLink open the same one.
     */
    TextView getStarted1,getStarted2,gatewayLink,dokaanLink;
    ImageButton back;
    /**
     * Copy icons, each of which copies an address that one of the text links also opens.
     */
    ImageButton icCopy,icCopyDokaan,icCopyPortel;

    TextView oneLink,videoGUIDE;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_guide);
        icCopy = findViewById(R.id.icCopy);
        oneLink = findViewById(R.id.oneLink);
        back =findViewById(R.id.back);
        getStarted1 =findViewById(R.id.videolink);
        getStarted2 = findViewById(R.id.install1);
        gatewayLink = findViewById(R.id.gatewayLink);
        dokaanLink = findViewById(R.id.dokaanLink);
        icCopyPortel = findViewById(R.id.icCopyPortel);
        icCopyDokaan = findViewById(R.id.icCopyDokaan);
        // Puts the web store address on the clipboard under the label "link"; nothing on screen
        // confirms the copy.
        icCopyDokaan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
// Creates a new text clip to put on the clipboard
                ClipData clip = ClipData.newPlainText("link", "https://web.store.example");
// Set the clipboard's primary clip.
                clipboard.setPrimaryClip(clip);

            }
        });
        // Copies the address that gatewayLink and getStarted1 open.
        icCopyPortel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
// Creates a new text clip to put on the clipboard
                ClipData clip = ClipData.newPlainText("link", "https://getstarted.apps.net.pk/");

// Set the clipboard's primary clip.
                clipboard.setPrimaryClip(clip);
            }
        });

        icCopyDokaan = findViewById(R.id.icCopyDokaan);
        // startActivity throws when no installed app can show the link; each link handler here
        // catches that and shows the exception message as a short toast.
        dokaanLink.setOnClickListener(view -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://web.store.example/"));
                startActivity(intent);
            }catch (Exception e) {
                Toast.makeText(SetupGuide.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        gatewayLink.setOnClickListener(view -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://getstarted.apps.net.pk/"));
                startActivity(intent);
            }catch (Exception e) {
                Toast.makeText(SetupGuide.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        videoGUIDE = findViewById(R.id.videoGUIDE);
        // Opens the guide video's address in whichever app handles it.
        videoGUIDE.setOnClickListener(view -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/kDyl32XyFNY"));
                startActivity(intent);
            }catch (Exception e) {
                Toast.makeText(SetupGuide.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        });

        getStarted1.setOnClickListener(view -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://getstarted.apps.net.pk/"));
                startActivity(intent);
            }catch (Exception e) {
                Toast.makeText(SetupGuide.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        // Only closes this screen; no result is returned to the caller.
        back.setOnClickListener(view -> {
            finish();
        });

        // Opens the same address that icCopy copies.
        oneLink.setOnClickListener(view -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.shopify.com/payfast-gateway-app"));
                startActivity(intent);
            }catch (Exception e) {
                Toast.makeText(SetupGuide.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });



        // Copies the address that oneLink opens, with the same "link" label as the other copy
        // icons.
        icCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
// Creates a new text clip to put on the clipboard
                ClipData clip = ClipData.newPlainText("link", "https://apps.shopify.com/payfast-gateway-app");
// Set the clipboard's primary clip.
                clipboard.setPrimaryClip(clip);

            }
        });

    }
}
