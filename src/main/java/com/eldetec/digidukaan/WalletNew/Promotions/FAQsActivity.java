/*
 * Opens a screen whose back control finishes the activity and whose list shows each string of the
 * wallet FAQ array as one row; loadLanguage is called before the layout is set.
 */
package com.eldetec.digidukaan.WalletNew.Promotions;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.ParentClass;

/**
 * Shows the wallet FAQs (questions with their answers) from the string resources.
 */
public class FAQsActivity extends ParentClass {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_faqs);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        ListView lvFaqs = findViewById(R.id.lvFaqs);
        // Each array entry becomes one row of the platform's single-text layout, and no click
        // handling is attached, so rows only display.
        lvFaqs.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.wallet_faq_items)));
    }
}
