/*
 * Shows a wrong-OTP bottom sheet with close and retry buttons and forwards each tap to the
 * caller's WrongOtpCallBacks with position 0. The sheet does not dismiss itself when a callback is
 * present, so the caller decides when it goes away. Without a callback, either button simply
 * dismisses it.
 */
package com.eldetec.digidukaan.NewLogin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldetec.digidukaan.NewLogin.interfaces.WrongOtpCallBacks;
import com.eldetec.digidukaan.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class WrongOtpBottomSheet extends BottomSheetDialogFragment implements WrongOtpCallBacks {
    RelativeLayout cancel;

    private final Context context;
    private WrongOtpCallBacks wrongOtpCallBacks;
    public WrongOtpBottomSheet(Context con, WrongOtpCallBacks wrongOtpCallBacks)
    {
        context=con;
        this.wrongOtpCallBacks=wrongOtpCallBacks;
    }

    /**
     * Used by the framework when it recreates the sheet; the callback is not available then.
     */
    public WrongOtpBottomSheet()
    {
        context=null;
    }
    RelativeLayout retry;
    TextView tvTop;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottomsheet_wrong_otp, container, false);

        cancel = view.findViewById(R.id.close);
        retry = view.findViewById(R.id.retry);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The null check covers a sheet built without a callback; without the check, the
                // tap would throw a NullPointerException.
                if (wrongOtpCallBacks == null) { dismiss(); return; }
                wrongOtpCallBacks.close(0);
            }
        });
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (wrongOtpCallBacks == null) { dismiss(); return; }
                wrongOtpCallBacks.retry(0);
            }
        });
        return view;
    }

    /**
     * These do nothing. The buttons call the callback passed to the constructor, not the sheet's
     * own methods.
     */
    @Override
    public void close(int position) {

    }

    @Override
    public void retry(int position) {

    }
}
