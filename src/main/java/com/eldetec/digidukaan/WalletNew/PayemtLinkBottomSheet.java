/*
 * Bottom sheet of wallet shortcuts opened over the payment dashboard. The Context constructor
 * copies four preference values once, and onCreateView builds the rows and their click handlers
 * from those values. The device, KYC and bank rows dismiss the sheet and then call a method on the
 * host, cast to PaymentDashboardActivity. The pay row flips the stored "payLink" flag and the
 * switch, but only when KYC is verified and a user id exists. Otherwise it shows a sign-in toast,
 * or sends the user to the host's KYC check.
 */
package com.eldetec.digidukaan.WalletNew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.oneBill.GetAllReq;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.HashMap;

public class PayemtLinkBottomSheet extends BottomSheetDialogFragment {
    RelativeLayout rlDevices, rlKYC;
    LinearLayout addbank,Bill,kycmain;
    Context context;
    String language, cnic_status, one_bill_active,atUserId;

    /**
     * Used when the framework recreates the fragment. On this path all preference fields stay
     * null, and context is taken from the host activity when the view is created.
     */
    public PayemtLinkBottomSheet() {
    }

    /**
     * The preference values are captured here, at construction, so changes made while the sheet is
     * open are not seen. The exception is that the pay row rereads cnic_status when tapped.
     */
    @SuppressLint("ValidFragment")
    public  PayemtLinkBottomSheet(Context context) {
        this.context=context;
        language=SharedPreferenceClass.getValue("language","");
        cnic_status=SharedPreferenceClass.getValue("cnic_status","");
        one_bill_active=SharedPreferenceClass.getValue("one_bill_active","");
        atUserId=SharedPreferenceClass.getValue("atUserId","");

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.payemt_link_bottom_sheet, container, false);
        if (context == null) context = getActivity();
        SwitchCompat switchPayment = view.findViewById(R.id.switchPayment);
        RelativeLayout rlPay=view.findViewById(R.id.rlPay);
        rlDevices=view.findViewById(R.id.rlDevices);
        addbank=view.findViewById(R.id.addbank);
        Bill=view.findViewById(R.id.Bill);
        kycmain=view.findViewById(R.id.kycmain);
        rlKYC=view.findViewById(R.id.rlKYC);

        // The switch starts from the stored "payLink" flag, which defaults to false when it was
        // never set.
        if(SharedPreferenceClass.getBooleanValue("payLink",false)){
            switchPayment.setChecked(true);
        }else {
            switchPayment.setChecked(false);
        }

        if(cnic_status!=null && (cnic_status.contains("n/a")|| cnic_status.contains("verified"))){
            kycmain.setVisibility(View.GONE);
        }else {
            kycmain.setVisibility(View.GONE);

        }

        // The host must be a PaymentDashboardActivity, or the cast throws. The sheet is dismissed
        // before the host method runs.
        rlDevices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                ((PaymentDashboardActivity)context).openDevices();
            }
        });

        rlKYC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                ((PaymentDashboardActivity)context).KYCProfile();
            }
        });

        if(one_bill_active!=null && one_bill_active.contains("1") && atUserId!=null && !atUserId.isEmpty()) {
            Bill.setVisibility(View.GONE);
        }else {
            Bill.setVisibility(View.GONE);
        }

        // Unlike the other rows, this one opens GetAllReq without dismissing the sheet.
        Bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(context, GetAllReq.class);
                startActivity(intent);
            }
        });

        addbank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                ((PaymentDashboardActivity)context).BanksAcocunt();
            }
        });

        rlPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cnic_status is read fresh from preferences rather than from the field, so a
                // verification made after the sheet was built still counts. The match is a
                // substring test on "verified".
                String cnicStatus = SharedPreferenceClass.getValue("cnic_status", "");
                if (cnicStatus != null && cnicStatus.contains("verified")) {
                    // atUserId is the constructor snapshot. On the no-argument constructor path it
                    // is null, so this branch always shows the sign-in toast there.
                    if(atUserId!=null && !atUserId.isEmpty()) {
                        HashMap<String, String> params = new HashMap<>();
                        // The preference and the switch are flipped together so they stay in step.
                        // For example, a checked switch becomes unchecked and payLink is stored as
                        // false.
                        if (switchPayment.isChecked()) {
                            SharedPreferenceClass.setBooleanValue("payLink", false);
                            switchPayment.setChecked(false);
                            params.put("payment", null);
                        } else {
                            SharedPreferenceClass.setBooleanValue("payLink", true);
                            switchPayment.setChecked(true);
                            params.put("payment", "1");
                        }
                        ((ParentClass) context).isOnline();
                    }else {
                        Toast.makeText(context, "Sign in to your Digi Cash Account", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Only this handler checks the host type before casting. With any other host
                    // the sheet just closes.
                    dismiss();
                    if(context instanceof PaymentDashboardActivity) {
                        ((PaymentDashboardActivity) context).CheckKYCs();
                    }
                }
            }
        });
        return view;
    }
}
