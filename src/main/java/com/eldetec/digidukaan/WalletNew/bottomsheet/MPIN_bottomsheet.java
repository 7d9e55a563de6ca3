/*
 * Shows a bottom sheet with an MPIN field and a submit button. Non-empty input closes the sheet
 * and opens a success dialog. Empty input keeps the sheet open and shows an error on the field.
 * The only check made on the entry is that its trimmed text is not empty.
 */
package com.eldetec.digidukaan.WalletNew.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.eldetec.digidukaan.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class MPIN_bottomsheet extends BottomSheetDialogFragment {
    Context context;

    public MPIN_bottomsheet() {
    }

    public MPIN_bottomsheet(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_m_p_i_n_bottomsheet, container, false);
        Button btnSubmit = view.findViewById(R.id.btnSubmit);
        final EditText etmpin = view.findViewById(R.id.etmpin);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes input made only of spaces count as empty, so it takes the error
                // branch.
                String s = etmpin.getText().toString().trim();
                if (s != null && !s.isEmpty()){
                    dismiss();
                    // The dialog is built on the context passed to the constructor and not on the
                    // sheet. This lets it show after dismiss(), but a sheet built with the
                    // no-argument constructor has a null context here.
                    final Dialog dialog1 = new Dialog(context);
                    dialog1.setContentView(R.layout.dialog_cash_succcessfully);
                    // The window is sized after setContentView: full screen width, with the height
                    // wrapping the layout.
                    dialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog1.show();
                }else {
                    // Focus moves to the field first so the setError message appears where the
                    // user is typing.
                    etmpin.requestFocus();
                    etmpin.setError("Error");
                }
            }
        });

        return view;
    }
}
