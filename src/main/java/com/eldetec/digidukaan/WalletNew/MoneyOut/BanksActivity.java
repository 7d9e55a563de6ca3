/*
 * Lists the banks that MoneyOut loaded into its static Banklists and filters them as the user
 * types. BanksAdapter receives this activity and calls closeShet when a row is picked. closeShet
 * starts AddAccount with this screen's own extras plus the chosen bank, then finishes, so back
 * from AddAccount skips the list.
 */
package com.eldetec.digidukaan.WalletNew.MoneyOut;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Adapter.BanksAdapter;
import com.eldetec.digidukaan.WalletNew.Models.bankModel;
import com.eldetec.digidukaan.utils.ParentClass;

import java.util.ArrayList;

/**
 * The banks money can be sent to (the list MoneyOut loaded), searchable by name. Picking one opens
 * AddAccount for it, with this screen's extras passed on.
 */
public class BanksActivity extends ParentClass {

    BanksAdapter banksAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_pay_fast_bank);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        EditText etSearch = findViewById(R.id.etSearch);
        ImageView ivClear = findViewById(R.id.ivClear);
        ImageButton back = findViewById(R.id.back);
        back.setOnClickListener(v -> finish());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list object is shared with MoneyOut, not copied. If MoneyOut has not loaded it yet,
        // an empty list keeps the adapter from getting null.
        ArrayList<bankModel> banks = MoneyOut.Banklists != null ? MoneyOut.Banklists : new ArrayList<>();
        banksAdapter = new BanksAdapter(BanksActivity.this, banks);
        recyclerView.setAdapter(banksAdapter);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter runs on every keystroke, and the clear icon shows only while there is
                // text.
                banksAdapter.getFilter().filter(s);
                ivClear.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Setting empty text fires onTextChanged, which reruns the filter with an empty query and
        // hides the icon.
        ivClear.setOnClickListener(v -> etSearch.setText(""));
    }

    /**
     * A bank was picked: its account details are entered next.
     */
    public void closeShet(String logo, String name, String code, double charges, int time, String digits) {
        Intent intent = new Intent(BanksActivity.this, AddAccount.class);
        // Extras are copied first, so the bank values below replace any same-named values from the
        // caller.
        intent.putExtras(getIntent());
        intent.putExtra("banklogo", logo);
        intent.putExtra("b_name", name);
        intent.putExtra("bankId", code);
        intent.putExtra("digits", digits);
        intent.putExtra("charges", charges);
        intent.putExtra("time", time);
        startActivity(intent);
        finish();
    }
}
