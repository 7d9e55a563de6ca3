/*
 * Shows the logistics rate page in a WebView under a back button. A shimmer placeholder keeps
 * running until the first page load finishes.
 */
package com.eldetec.digidukaan.LogistictsManagement;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.ParentClass;
import com.facebook.shimmer.ShimmerFrameLayout;

public class logistictsTermsConditions extends ParentClass {
    ImageButton back;
    WebView webview;
    ShimmerFrameLayout shimmerFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_logisticts_terms_conditions);
        back=findViewById(R.id.back);
        webview=findViewById(R.id.webview);
        shimmerFrameLayout= findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.startShimmer();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this activity returns to whichever screen opened it.
                finish();
            }
        });
        // The cache is cleared on every open, so the page is fetched fresh each time, and
        // JavaScript is enabled so its scripts can run.
        webview.clearCache(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(" https://courier-store.example/logistics-rate");
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after each finished load; the first one stops and removes the shimmer, and
                // later loads leave it hidden.
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
            }
        });
    }
}
