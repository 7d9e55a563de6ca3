/*
 * Collects the destination of a money-out transfer before the amount is entered. The bank and any
 * known account fields arrive as intent extras, and showBank paints the bank. Tapping the bank
 * name opens a BanksBottom sheet, which calls closeShet to replace the bank and repaint it. Next
 * checks the bank, the account number and the title, in that order. Once all three are present, it
 * starts MoneyOut with the caller's extras plus the current values and closes this screen.
 */
package com.eldetec.digidukaan.WalletNew.MoneyOut;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.bottomsheet.BanksBottom;
import com.eldetec.digidukaan.utils.ParentClass;

/**
 * The account to send money to: the bank (picked in the bank list, or changed here through the
 * banks sheet), the account number, the account title and the mobile number. Next hands them,
 * with the bank's charges and transfer time and any staff-payment extras, to MoneyOut, where the
 * amount is entered and the transfer is confirmed with the PIN.
 */
public class AddAccount extends ParentClass {

    ImageView ivBankLogo;
    TextView tvBankName;
    EditText etAccountNumber, etAccountTitle, etMobile;
    BanksBottom bankbottomSheet;
    /**
     * digits is only used as the hint of the account number field; bankId goes on to MoneyOut
     * under the key "bankId".
     */
    String bankLogo, bankName, bankId, digits;
    /**
     * Both default to 0 when the intent lacks them, are replaced by closeShet, and are passed to
     * MoneyOut unchanged.
     */
    double charges;
    int time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_add_account2);
        ImageButton btnBack = findViewById(R.id.btnBack);
        ivBankLogo = findViewById(R.id.ivBankLogo);
        tvBankName = findViewById(R.id.tvBankName);
        etAccountNumber = findViewById(R.id.etAccountNumber);
        etAccountTitle = findViewById(R.id.etAccountTitle);
        etMobile = findViewById(R.id.etMobile);
        Button btnNext = findViewById(R.id.btnNext);

        Intent intent = getIntent();
        bankLogo = intent.getStringExtra("banklogo");
        bankName = intent.getStringExtra("b_name");
        bankId = intent.getStringExtra("bankId");
        digits = intent.getStringExtra("digits");
        charges = intent.getDoubleExtra("charges", 0);
        time = intent.getIntExtra("time", 0);
        // Runs after the fields above are read, so the first paint uses the intent's bank.
        showBank();
        // Each field is prefilled only when its extra is present, so a new account starts empty
        // and a known one shows its values.
        if (intent.getStringExtra("account_number") != null) {
            etAccountNumber.setText(intent.getStringExtra("account_number"));
        }
        if (intent.getStringExtra("bank_a_title") != null) {
            etAccountTitle.setText(intent.getStringExtra("bank_a_title"));
        }
        if (intent.getStringExtra("phone") != null) {
            etMobile.setText(intent.getStringExtra("phone"));
        }

        btnBack.setOnClickListener(v -> finish());
        tvBankName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new sheet is made on each tap and kept in the field, so closeShet can dismiss
                // the one that is showing.
                bankbottomSheet = new BanksBottom(AddAccount.this, "moneyOut");
                bankbottomSheet.show(getSupportFragmentManager(), "BanksbottomSheets");
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = etAccountNumber.getText().toString().trim();
                String title = etAccountTitle.getText().toString().trim();
                String mobile = etMobile.getText().toString().trim();
                // Each tap marks only the first missing value with an error. The mobile number is
                // not checked and goes on as an empty string when left blank.
                if (bankName == null || bankName.isEmpty()) {
                    tvBankName.setError("Required!");
                } else if (account.isEmpty()) {
                    etAccountNumber.setError("Required!");
                } else if (title.isEmpty()) {
                    etAccountTitle.setError("Required!");
                } else {
                    Intent next = new Intent(AddAccount.this, MoneyOut.class);
                    // The extras of the caller (from, oId, staff payment ...) go on unchanged.
                    next.putExtras(getIntent());
                    // These puts come after putExtras, so they win over caller extras with the
                    // same key; a bank changed in the sheet replaces the "b_name" and "bankId" the
                    // caller sent.
                    next.putExtra("b_name", bankName);
                    next.putExtra("bankId", bankId);
                    next.putExtra("icon", bankLogo);
                    next.putExtra("account_number", account);
                    next.putExtra("bank_a_title", title);
                    next.putExtra("phone", mobile);
                    next.putExtra("charges", charges);
                    next.putExtra("time", time);
                    startActivity(next);
                    // Finishing here means back from MoneyOut skips this form.
                    finish();
                }
            }
        });
    }

    private void showBank() {
        tvBankName.setText(bankName);
        // The hint and the logo change only for non-empty values, so an empty logo leaves the
        // previous image in place.
        if (digits != null && !digits.isEmpty()) {
            etAccountNumber.setHint(digits);
        }
        if (bankLogo != null && !bankLogo.isEmpty()) {
            Glide.with(this).load(bankLogo).into(ivBankLogo);
        }
    }

    /**
     * A bank was picked in the banks sheet: it replaces the bank of this account.
     */
    public void closeShet(String logo, String name, String code, double charges, int time, String digits) {
        this.bankLogo = logo;
        this.bankName = name;
        this.bankId = code;
        this.charges = charges;
        this.time = time;
        this.digits = digits;
        showBank();
        // Any exception from dismiss is printed and swallowed; the fields and the bank view are
        // already updated by then.
        try {
            bankbottomSheet.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
