/*
 * Bottom sheet that inflates the username_password layout. Its close button only dismisses the
 * sheet; its update button starts the Password activity and then dismisses the sheet. Starting
 * that activity needs the Context given to the one-argument constructor. When the no-argument
 * constructor was used, that context is null and onCreate dismisses the sheet at once.
 */
package com.eldetec.digidukaan.Authentications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.BookPacketProductAdapter;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.proModelBook;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

public class CreateOtpBottomSheet extends BottomSheetDialogFragment {

    /**
     * Final, so it can only come from a constructor; the update button uses it as the source
     * Context of the Intent.
     */
    private final Context context;
    int location = 0;
    String gateway;
    Button saveOther;
    ImageButton close;
    proModelBook selectedModel;
    private BookPacketProductAdapter adapter;
    private RecyclerView recyclerView;
    private ArrayList<String> arrayList;
    RelativeLayout rvOther;
    TextView tvTop;
    NestedScrollView nestedScrollView;
    TextInputEditText tieName;
    String mId;

    public CreateOtpBottomSheet(Context context) {
        this.context = context;
    }

    /**
     * Fragments need a public no-argument constructor so the system can rebuild them; this one
     * leaves context null, which onCreate checks.
     */
    public CreateOtpBottomSheet() {
        this.context = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet rebuilt by the system has lost what its caller gave it, so it closes itself.
        if (context == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up on the inflated view rather than the fragment, since the fragment
        // has no view until this method returns.
        View view = inflater.inflate(R.layout.username_password, container, false);
        TextView txtBody = view.findViewById(R.id.txtBody);
        Button btnUpdate = view.findViewById(R.id.btnUpdate);
        close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The activity is started before dismissing, so the sheet is still attached when
                // startActivity runs.
                startActivity(new Intent(context, Password.class));
                dismiss();


            }
        });


        return view;
    }
}
