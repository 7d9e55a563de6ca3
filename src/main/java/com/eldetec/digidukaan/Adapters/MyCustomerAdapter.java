/*
 * Shows customers one row each: name, initials, phone number, address with optional city, order
 * count and total revenue. Each row reads directly from the MyCustomerModel list given to the
 * constructor. Tapping the row, the call button or the WhatsApp button sends the row's adapter
 * position to orders, call or whatsapp on the supplied callInterface.
 */
package com.eldetec.digidukaan.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.callInterface;
import com.eldetec.digidukaan.model.MyCustomerModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyCustomerAdapter extends RecyclerView.Adapter<MyCustomerAdapter.ViewHolder> {
    List<Uri> list;
    List<File> file;
    ArrayList<String> imagesUrl, tempImage;
    private Context mContext;
    com.eldetec.digidukaan.interfaces.callInterface callInterface;
    ArrayList<MyCustomerModel> MyModelList;

    /**
     * Keeps the caller's list itself, so RecyclerView sees changes made to it once the adapter is
     * notified.
     */
    public MyCustomerAdapter(ArrayList<MyCustomerModel> MyModelList, Context mContext, callInterface callInterface) {
        new ArrayList<>();
        this.mContext = mContext;
        this.callInterface = callInterface;
        this.MyModelList = MyModelList;
    }

    @androidx.annotation.NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mycustomer_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Fills one row from MyModelList[position], building initials, phone, revenue, order count and
     * address text.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyModelList.size();
        holder.name.setText(MyModelList.get(position).getName());


        // Splits the trimmed name on single spaces: "Alpha Beta" gives "AB". Two spaces in a row
        // leave an empty second part, whose charAt(0) throws and is caught, so "Alpha  Beta" gives
        // only "A".
        String[] nameString = MyModelList.get(position).getName().trim().split(" ");
        String txtasName;
        if (nameString.length >= 2) {
            txtasName = String.valueOf(nameString[0].charAt(0));
            if (txtasName.length() > 0) {
                try {
                    txtasName = txtasName + String.valueOf(nameString[1].charAt(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A single word shows its first two characters ("Zed" becomes "Ze"). A one-character
            // name shows as is, and an empty name shows "".
            if (MyModelList.get(position).getName().trim().length() >= 1) {
                if (MyModelList.get(position).getName().trim().length() > 1) {
                    txtasName = MyModelList.get(position).getName().trim().substring(0, 2);
                } else
                    txtasName = MyModelList.get(position).getName().trim().substring(0, 1);
            } else {
                txtasName = MyModelList.get(position).getName().trim();
            }
        }
        holder.nameImagetxt.setText(txtasName);


        String contactNumberUI = MyModelList.get(position).getPhone();
        String address = MyModelList.get(position).getAddress();
        String cityUI = MyModelList.get(position).getCity();

        int orderCount = MyModelList.get(position).getCount();
        String totalCountPrice = MyModelList.get(position).getAmount();
        // Replaces every "+92" in the number with "0", so "+92300" becomes "0300".
        contactNumberUI = contactNumberUI.replace("+92", "0");
        holder.tvNumber.setText(contactNumberUI);
        // Html.fromHtml renders the label in bold. The amount string follows "Rs." exactly as
        // stored.
        Spanned sedondryAddressTitle = android.text.Html.fromHtml("<b>Total Revenue :</b>" + "Rs." + totalCountPrice);
        holder.Revenue.setText(sedondryAddressTitle);
        Spanned secondaryAddressValue = android.text.Html.fromHtml("<b> Total Orders :" + "</b>" + orderCount);
        // Shows the plain count, a space, then the orders string resource. For example, 3 shows "3
        // " followed by that text.
        holder.Count.setText(orderCount + " " + mContext.getResources().getString(R.string.orders));
        // The city is appended after a comma only when it is non-null. An empty city still adds ",
        // ".
        if (cityUI != null) {
            holder.address.setText(address + ", " + cityUI);
        } else {
            holder.address.setText(address);
        }


    }

    @Override
    public int getItemCount() {
        return MyModelList.size(); //list the size of our list
    }

    /**
     * Looks up the row views once and wires the three click listeners. Each listener reads the
     * adapter position when it fires.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements callInterface {
        TextView name, address, Count, Revenue, tvNumber, nameImagetxt;
        Button cancel;
        RelativeLayout rv;
        ImageButton btncall, btnWhatsapp;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            address = itemView.findViewById(R.id.address);
            btncall = itemView.findViewById(R.id.call);
            Count = itemView.findViewById(R.id.Count);
            Revenue = itemView.findViewById(R.id.revenue);
            rv = itemView.findViewById(R.id.rv);
            tvNumber = itemView.findViewById(R.id.tvNumber);
            nameImagetxt = itemView.findViewById(R.id.nameImagetxt);
            btnWhatsapp = itemView.findViewById(R.id.whatsApp);

            // Getting the position at tap time means a recycled holder reports the item bound at
            // that moment.
            rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callInterface.orders(getAdapterPosition());
                }
            });
            btncall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callInterface.call(getAdapterPosition());

                }
            });
            btnWhatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callInterface.whatsapp(getAdapterPosition());
                }
            });
        }

        /**
         * These callInterface methods have empty bodies. The row's buttons call the adapter's
         * callInterface instead.
         */
        @Override
        public void call(int postion) {

        }

        @Override
        public void whatsapp(int postion) {

        }

        @Override
        public void orders(int postion) {

        }
    }
}
