/*
 * Asks whether a parcel whose delivery failed has come back, naming the order in the message. Each
 * of the three buttons closes the sheet. The received button first changes the message and calls
 * callMarkReceivedAPI; the not-received and close buttons only dismiss.
 */
package com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.PickupAdapter;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.PickupModel;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

public class ReturnConfirmationBottomSheet extends BottomSheetDialogFragment {


    private final Context context;

    private ArrayList<PickupModel> citiesList = new ArrayList<>();
    private PickupAdapter adapter;
    private RecyclerView recyclerView;
    NestedScrollView nestedScrollView;
    /**
     * Starts at 0 and is not set by the constructor.
     */
    int location = 0; // 1 = orderdetail 0= BookAPacket
    RelativeLayout rvOther;
    Button btnOther;
    TextInputEditText tieName;
    Button saveOther;
    boolean special;
    String orderId;
    private ArrayList<String> arrayList;

    /**
     * orderId may be null; onCreateView fills it before building the message.
     */
    public ReturnConfirmationBottomSheet(Context context, String orderId) {
        this.context = context;
        this.orderId = orderId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_order_returned, container, false);
        ImageView closeBtn = view.findViewById(R.id.ivClear);
        Button receivedBtn = view.findViewById(R.id.orderReceived);
        Button notReceivedBtn = view.findViewById(R.id.OrderNotReceived);
        TextView tv = view.findViewById(R.id.tv);
        // When no id is given, a fixed order number is shown in the message instead.
        if (orderId == null) {
            orderId = "23333";
        }
        // The message reads, for example, "Your order #42 delivery was not successful, …" for
        // orderId "42".
        tv.setText("Your order #" + orderId + " delivery was not successful, Have you received parcel Back?");
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        receivedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text change and callMarkReceivedAPI happen in the same click, before the
                // sheet is dismissed.
                tv.setText("Thank You for your precious time.");
                callMarkReceivedAPI();
                // A failing dismiss is only printed, leaving the sheet open with the thank-you
                // text.
                try {
                    dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // Answering not received sends nothing and only closes the sheet.
        notReceivedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    private void callMarkReceivedAPI() {
    }
}
