/*
 * Bottom sheet that shows a no-service message picked by gateway code. It has a close button and
 * an OK button that opens MapandLocation so the user can choose a location again. The caller
 * passes its context, a gateway code string and a location flag through the three-argument
 * constructor. onCreate dismisses a sheet built without a context, and onCreateView reads gateway
 * and location to pick the text and the close behaviour. The OK button forwards the saved city id,
 * city name and address preferences to the map screen.
 */
package com.eldetec.digidukaan.facebookads;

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
import com.eldetec.digidukaan.LogistictsManagement.generic_book_a_packet;
import com.eldetec.digidukaan.MapandLocation;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.proModelBook;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

public class AdsNotAvailable extends BottomSheetDialogFragment {
    private final Context context;

    String mId;
    NestedScrollView nestedScrollView;
    TextView tvTop;
    RelativeLayout rvOther;
    TextInputEditText tieName;
    Button saveOther;
    private RecyclerView recyclerView;
    proModelBook selectedModel;
    private ArrayList<String> arrayList;
    private BookPacketProductAdapter adapter;
    ImageButton close;
    String gateway;
    int location;
    /**
     * location decides what the close button does. Only 0 notifies the host activity, so 0 must be
     * passed only when context is a generic_book_a_packet.
     */
    public AdsNotAvailable(Context context, String gateway, int location) {
        this.context = context;
        this.gateway = gateway;
        this.location = location;
    }

    public AdsNotAvailable() {
        this.context = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet rebuilt by the system has lost what its caller gave it, so it closes itself.
        if (context == null) {
            dismiss();
        }
    }



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.city_not_found, container, false);

        TextView tvTitle = view.findViewById(R.id.txtBody);
        Button okBtn = view.findViewById(R.id.btnUpdate);

     // The checks are substring tests run in order, so the first match wins. A code such as "35"
     // gets the lep_not_available text. A code containing none of "3", "5" or "7" keeps the
     // layout's default body text.
     if(gateway.contains("3")){
         tvTitle.setText(getResources().getString(R.string.lep_not_available));
     }else if (gateway.contains("5")){
         tvTitle.setText(getResources().getString(R.string.trax_no_service));
     }else if (gateway.contains("7")){
         tvTitle.setText(getResources().getString(R.string.movex_no_service));
     }


        close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


               // With location 0 the context is cast to generic_book_a_packet and its
               // cityNotFoundBtClose is called before the sheet closes. Any other location just
               // dismisses the sheet.
               if(location==0)
                ((generic_book_a_packet)context).cityNotFoundBtClose();
               else{
                   dismiss();
               }
                dismiss();
            }
        });


        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each saved value is forwarded only when it is non-null and non-empty, so
                // MapandLocation receives only the keys that have data. "from" is always set to
                // "gen_book".
                Intent i = new Intent(context, MapandLocation.class);
                String Id = Dashboard.getPREF_CityId(context);
                if(Id!=null && Id.length()>0){
                    i.putExtra("city_id",Id);
                }
                String cityName = Dashboard.getPREF_City(context);
                if(cityName!=null && cityName.length()>0){
                    i.putExtra("city",cityName);
                }
                String Address = Dashboard.getPREF_Address(context);
                if(Address!=null && Address.length()>0){
                    i.putExtra("address",Address);
                }
                i.putExtra("from","gen_book");
                startActivity(i);
                dismiss();

            }
        });

            return view;
        }


}
