/*
 * Shows the terms of service page in a WebView, loading a fixed web address once when the screen
 * is created.
 */
package com.eldetec.digidukaan;

import android.os.Bundle;
import android.webkit.WebView;

import com.eldetec.digidukaan.utils.ParentClass;

public class TermsAndConditionsAggrement extends ParentClass {
    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions_aggrement);

        webView=findViewById(R.id.webView);

        webView.loadUrl("https://shop-app.example/terms-of-services");

    }
}
