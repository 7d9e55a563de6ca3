/*
 * Bottom sheet that tells the user the chosen courier gateway does not serve their city. The
 * caller passes a context, a gateway id string and a location flag, and the id picks the message.
 * The close button either notifies the generic_book_a_packet host first (flag 0) or just closes.
 * The update button opens MapandLocation prefilled with the city id, city and address saved
 * through Dashboard.
 */
package com.eldetec.digidukaan.LogistictsManagement;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

@SuppressLint("ValidFragment")
public class Noservice_bottomsheet extends BottomSheetDialogFragment {

    Button saveOther;
    ImageButton close;
    private final Context context;
    TextInputEditText tieName;
    RelativeLayout rvOther;
    String mId;
    NestedScrollView nestedScrollView;
    proModelBook selectedModel;
    private RecyclerView recyclerView ;
    private BookPacketProductAdapter adapter;
    private ArrayList<String> arrayList;
    TextView tvTop;
    String  gateway;
    int location=0;

    /**
     * Only this constructor sets gateway and location. Location 0 means the context is a
     * generic_book_a_packet activity that must be told when the sheet closes.
     */
    public Noservice_bottomsheet(Context context,  String gateway,int location) {
        this.context = context;
        this.gateway = gateway;
        this.location=location;
    }

    public Noservice_bottomsheet() {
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
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.city_not_found, container, false);
        // txtBody keeps the layout's own text for any gateway id other than the six compared
        // below. gateway must be non-null because equals is called on it.
        TextView txtBody = view.findViewById(R.id.txtBody);
        Button btnUpdate = view.findViewById(R.id.btnUpdate);

        // Message depends on the courier gateway id
        if (gateway.equals("3"))
        {
            txtBody.setText(getResources().getString(R.string.lep_not_available));

        } else if (gateway.equals("5"))
        {


            txtBody.setText(getResources().getString(R.string.trax_no_service));

        }  else if (gateway.equals("7"))
        {
            txtBody.setText(getResources().getString(R.string.movex_no_service));

        }  else if (gateway.equals("9"))
        {
            txtBody.setText(getResources().getString(R.string.swyftnoservice));
        }  else if (gateway.equals("13"))
        {
            txtBody.setText(getResources().getString(R.string.bluexnotavailbale));
        }else if (gateway.equals("15"))
        {
            txtBody.setText(getResources().getString(R.string.mnpnot));
        }




        close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With location 0, the host activity's cityNotFoundBtClose runs before the sheet
                // closes, and the cast fails unless the context is that activity. The sheet is
                // dismissed on both paths.
                if (location==0)
                {
                    ((generic_book_a_packet)context).cityNotFoundBtClose();

                }else {
                    dismiss();
                }
                dismiss();

            }
        });


        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each saved value is added as an extra only when it is non-null and non-empty, so
                // MapandLocation finds the key absent rather than empty. "from" is always set to
                // gen_book.
                Intent intent = new Intent(context, MapandLocation.class);
                String city_id = Dashboard.getPREF_CityId(context);
                if (city_id != null && city_id.length() > 0) {
                    intent.putExtra("city_id", city_id);
                }
                String city = Dashboard.getPREF_City(context);
                if (city != null && city.length() > 0) {
                    intent.putExtra("city", city);
                }
                String address = Dashboard.getPREF_Address(context);
                if (address != null && address.length() > 0) {
                    intent.putExtra("address", address);
                }
                intent.putExtra("from", "gen_book");
                startActivity(intent);

                dismiss();

            }
        });




        return view;
    }

}
