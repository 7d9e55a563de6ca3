/*
 * Displays the page from the url extra, under the title from the title extra, in the app's own
 * WebView, with a back button that closes the screen.
 */
package com.eldetec.digidukaan.WalletNew;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.ParentClass;

/**
 * Shows a web page inside the app: the "url" extra, under the "title" extra (terms, privacy,
 * a ledger link).
 */
public class WebLedger extends ParentClass {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_ledger);
        TextView tvTitle = findViewById(R.id.tvTitle);
        ImageButton btnBack = findViewById(R.id.btnBack);
        WebView webView = findViewById(R.id.webView);
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        // A missing title shows as empty text, and a missing url leaves the WebView blank.
        tvTitle.setText(title == null ? "" : title);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // JavaScript is enabled so pages that rely on scripts render.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps inside this WebView instead of passing them to a
        // browser app.
        webView.setWebViewClient(new WebViewClient());
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
