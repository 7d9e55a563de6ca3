/*
 * A bottom sheet dialog fragment that only inflates and shows
 * paymentgateway_actvitate_bottomsheet, keeping the inflated view in a field.
 */
package com.eldetec.digidukaan.payments.PaymentGateway;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldetec.digidukaan.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class PaymentGatewayBottomSheet extends BottomSheetDialogFragment {
    View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view to its dialog
        // itself.
        view = inflater.inflate(R.layout.paymentgateway_actvitate_bottomsheet, container, false);
        return view;
    }
}
