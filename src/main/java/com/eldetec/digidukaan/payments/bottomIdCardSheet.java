/*
 * Shows a bottom sheet inflated from bottom_sheet_id_card, with its window set to resize when the
 * soft keyboard opens.
 */
package com.eldetec.digidukaan.payments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.eldetec.digidukaan.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class bottomIdCardSheet extends BottomSheetDialogFragment {
    Context context;


    ShimmerFrameLayout sshimmer_view_container;

    /**
     * Android uses the no-argument constructor when it recreates a fragment. The other constructor
     * only stores a Context in the field, and that field is not restored on recreation.
     */
    public bottomIdCardSheet() {
    }

    public bottomIdCardSheet(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final View rootView = inflater.inflate(R.layout.bottom_sheet_id_card, container, false);


        return rootView;
    }
}
