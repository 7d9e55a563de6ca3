/*
 * Bottom sheet with a close button and an update button, driven by the Context and location given
 * to its constructor. For closing, location 0 hands the close to the generic_book_a_packet host
 * before dismissing, and any other value only dismisses. The update button opens MapandLocation
 * with the city id, city name and address saved in preferences, plus a "from" marker, and then
 * dismisses the sheet.
 */
package com.eldetec.digidukaan.LogistictsManagement;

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
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.MapandLocation;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.proModelBook;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

public class BlockeBottomSheet extends BottomSheetDialogFragment {

    private BookPacketProductAdapter adapter;
    proModelBook selectedModel;

    RelativeLayout rvOther;

    TextInputEditText tieName;

    Button saveOther;

    NestedScrollView nestedScrollView;

    private final Context context;

    ImageButton close;

    TextView tvTop;

    private ArrayList<String> arrayList;

    private RecyclerView recyclerView;

    /**
     * With 0, close casts the context to generic_book_a_packet and calls its cityNotFoundBtClose,
     * so in that case the caller must be that activity.
     */
    int location;

    String mId, gateway;

    /**
     * The caller's Context is kept for the cast on close, and for building the Intent and reading
     * preferences on update.
     */
    public BlockeBottomSheet(Context context, int location) {
        this.context = context;
        this.location = location;
    }

    /**
     * No-argument form the framework needs to re-instantiate the fragment; it leaves context null.
     */
    public BlockeBottomSheet() {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container
            , Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.blocked_bottomsheet, container, false);


        TextView txtBody = view.findViewById(R.id.txtBody);

        Button btnUpdate = view.findViewById(R.id.btnUpdate);


        close = view.findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (location == 0) {
                    ((generic_book_a_packet) context).cityNotFoundBtClose();
                } else {
                    dismiss();
                }
                dismiss();
            }
        });


        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MapandLocation.class);

                String cId = Dashboard.getPREF_CityId(context);

                // Each extra is added only when its preference is non-null and non-empty, so the
                // receiver must handle missing keys.
                if (cId != null && cId.length() > 0) {
                    intent.putExtra("city_id", cId);
                }

                String cName = Dashboard.getPREF_City(context);

                if (cName != null && cName.length() > 0) {
                    intent.putExtra("city", cName);

                }

                String address = Dashboard.getPREF_Address(context);

                if (address != null && address.length() > 0) {
                    intent.putExtra("address", address);

                }

                // Always sent, unlike the three preference extras above.
                intent.putExtra("from", "gen_book");

                startActivity(intent);

                // Dismissed after starting the activity, so the sheet is gone when the user
                // returns.
                dismiss();
            }
        });

        return view;
    }


}
