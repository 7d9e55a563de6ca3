/*
 * Asks the user to choose between the new and old CNIC types in a bottom sheet, and reports the
 * choice through a CnicTypeInterface callback. Two flags track the selection, starting on new.
 * Tapping a row switches the flags and outlines the chosen row. The next button sends 0 for new or
 * 1 for old, then closes the sheet.
 */
package com.eldetec.digidukaan.WalletNew.bottomsheet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.CnicTypeInterface;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class CnicTypeSelectBottomSheet extends BottomSheetDialogFragment implements CnicTypeInterface {
    LinearLayout lrOld, lrNew;
    View view;
    /**
     * The row handlers always set these two flags as opposites, so exactly one of them is true at
     * any time.
     */
    boolean isNewSelected = true;
    boolean isOldSelected = false;
    Context context;
    RelativeLayout rvNext;
    /**
     * Only the two-argument constructor sets this field, and the next button calls it directly.
     */
    CnicTypeInterface cnicInterface;

    public CnicTypeSelectBottomSheet() {
    }

    public CnicTypeSelectBottomSheet(Context context, CnicTypeInterface cnicTypeInterface) {
        this.context = context;
        this.cnicInterface = cnicTypeInterface;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_cnic_type_select_bottom_sheet, container, false);
        lrOld = view.findViewById(R.id.lrOld);
        lrNew = view.findViewById(R.id.lrNew);
        rvNext = view.findViewById(R.id.rvNext);
        rvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only isNewSelected is tested: true sends 0 and false sends 1.
                if (isNewSelected) {
                    cnicInterface.type(0);
                    dismiss();
                } else {
                    cnicInterface.type(1);
                    dismiss();
                }
            }
        });
        lrNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected does nothing, so its background is not
                // set again.
                if (!isNewSelected) {
                    isNewSelected = true;
                    isOldSelected = false;
                    // The chosen row gets the orange outline and the other row loses its
                    // background, so the outline always matches the flags.
                    lrNew.setBackground(getResources().getDrawable(R.drawable.orage_outlined));
                    lrOld.setBackground(null);
                }
            }
        });

        lrOld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOldSelected) {
                    isOldSelected = true;
                    isNewSelected = false;
                    lrOld.setBackground(getResources().getDrawable(R.drawable.orage_outlined));
                    lrNew.setBackground(null);
                }
            }
        });
        return view;
    }

    /**
     * CnicTypeInterface requires this method, but on this sheet it does nothing. Results go to
     * cnicInterface instead.
     */
    @Override
    public void type(int i) {

    }
}
