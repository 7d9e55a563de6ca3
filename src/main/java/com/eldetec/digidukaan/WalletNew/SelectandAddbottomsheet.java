/*
 * Bottom sheet that shows one contact, optionally with an amount labelled by its entry type, and
 * on Save passes the contact and the parsed amount to NotificationsActivity.saveClient. The
 * constructor used decides whether the amount line appears: the two-argument one leaves amount
 * empty, so the line stays hidden.
 */
package com.eldetec.digidukaan.WalletNew;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldetec.digidukaan.Adapters.CommonModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Promotions.NotificationsActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Adds a picked contact to the user's clients. It shows the contact (and, when given, the amount
 * with its entry type, e.g. "You Gave"); Save hands the contact to the host's saveClient, which
 * also dismisses the sheet.
 */
public class SelectandAddbottomsheet extends BottomSheetDialogFragment {

    /**
     * Host that Save reports to; only a NotificationsActivity receives the client, and any other
     * host just closes the sheet.
     */
    Context context;
    CommonModel model;
    String amount = "", type = "";

    /**
     * Leaves model null, and onCreateView reads model at once, so a shown sheet needs one of the
     * other constructors.
     */
    public SelectandAddbottomsheet() {
    }

    public SelectandAddbottomsheet(Context context, CommonModel model) {
        this.context = context;
        this.model = model;
    }

    public SelectandAddbottomsheet(Context context, CommonModel model, String amount, String type) {
        this.context = context;
        this.model = model;
        this.amount = amount;
        this.type = type;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_and_add_bottomsheet, container, false);
        TextView tvInitials = view.findViewById(R.id.tvInitials);
        TextView tvName = view.findViewById(R.id.tvName);
        TextView tvPhone = view.findViewById(R.id.tvPhone);
        TextView tvAmount = view.findViewById(R.id.tvAmount);
        Button btnSave = view.findViewById(R.id.btnSave);

        tvInitials.setText(model.getFirst());
        tvName.setText(model.getName());
        tvPhone.setText(model.getPhone());
        // The amount line is type, a colon and the amount; e.g. "Paid" and "500" give "Paid: 500".
        if (amount != null && !amount.isEmpty()) {
            tvAmount.setText(type + ": " + amount);
            tvAmount.setVisibility(View.VISIBLE);
        } else {
            tvAmount.setVisibility(View.GONE);
        }

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or non-numeric amount fails to parse and leaves 0, so Save still goes
                // through without an amount; e.g. "500" gives 500.0 and "" gives 0.
                double available = 0;
                try {
                    available = Double.parseDouble(amount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The remaining saveClient arguments are passed as empty strings and 0.
                if (context instanceof NotificationsActivity) {
                    ((NotificationsActivity) context).saveClient(model.getName(), model.getPhone(), available, "", "", "", "", "", 0);
                } else {
                    dismiss();
                }
            }
        });
        return view;
    }
}
