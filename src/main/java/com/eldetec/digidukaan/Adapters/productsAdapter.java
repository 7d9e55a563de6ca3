/*
 * Binds a product catalogue to RecyclerView rows from seven parallel string lists (names, image
 * URLs, stock, listing status, ids, MRP and selling amount) that share one index per product.
 * onBindViewHolder fills each row with a stock label and colour, a formatted price, a discount
 * badge worked out from amount against MRP, the id, the MRP, the listing switch and a Glide image.
 * Each ViewHolder wires the row's controls to the productsItemsButtons callback given at
 * construction and passes the row's current adapter position. Edit and delete reach the callback
 * only when isOnline reports a connected network; otherwise a toast is shown.
 */
package com.eldetec.digidukaan.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.productsItemsButtons;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class productsAdapter extends  RecyclerView.Adapter<productsAdapter.ViewHolder> {

    private ArrayList<String> mNames = new ArrayList<>();
    private ArrayList<String> mUrl = new ArrayList<>();
    private ArrayList<String> mInventory = new ArrayList<>();
    private ArrayList<String> mStatus = new ArrayList<>();
    private ArrayList<String> mId = new ArrayList<>();
    private ArrayList<String> mMrp = new ArrayList<>();
    private ArrayList<String> mAmount = new ArrayList<>();
    private Context mContext;
    Bitmap mBitmap = null;
    private OnClickButtons monDateSet;

    private productsItemsButtons mproductsItemsButtons;

    /**
     * The lists are kept by reference, not copied, so later changes the caller makes to them show
     * up on the next bind. Each list must hold at least as many entries as mNames, because
     * getItemCount reads only that list. The argument order differs from the field order: MRP
     * comes first, and inventory comes after the context.
     */
    public productsAdapter(ArrayList<String> mMrp, ArrayList<String> mId, ArrayList<String> mNames, ArrayList<String> mAmount, ArrayList<String> mUrl, ArrayList<String> mStatus, Context context, ArrayList<String> mInventory, productsItemsButtons productsItemsButtons) {
        this.mId = mId;
        this.mNames = mNames;
        this.mInventory = mInventory;
        this.mStatus = mStatus;
        this.mAmount = mAmount;
        this.mContext = context;
        this.mUrl = mUrl;
        this.mMrp = mMrp;
        this.mproductsItemsButtons =productsItemsButtons;
    }



    @Override
    public productsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item, parent, false);
        return new productsAdapter.ViewHolder(view1, monDateSet);
    }

    @Override
    public void onBindViewHolder(productsAdapter.ViewHolder holder, final int position) {
        // Stays null when the amount fails to parse or a resource is missing, and that null is
        // what setText receives below.
        String price = null;
        holder.names.setText(mNames.get(position));
        String stock = mInventory.get(position);
        // A stock value of exactly "0", or any value containing a minus sign, counts as out of
        // stock; a null value falls to the else branch.
        if (stock != null && (stock.equals("0") || stock.contains("-"))) {
            // Both branches set the colour as well as the text because holders are reused; without
            // that, red text from an out-of-stock row could carry over to an in-stock one.
            holder.inventory.setTextColor(Color.parseColor("#b30000"));
            holder.inventory.setText(mContext.getResources().getString(R.string.outofstock));
        } else {
            holder.inventory.setText(mContext.getResources().getString(R.string.stock) + mInventory.get(position));
            holder.inventory.setTextColor(Color.parseColor("#000000"));
        }
        try {
            // Wraps the amount, grouped in US style, between the rs and emptyRs strings; for
            // example "1234.5" is formatted as "1,234.5".
            price = mContext.getResources().getString(R.string.rs) + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(mAmount.get(position))) + mContext.getResources().getString(R.string.emptyRs);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        holder.amount.setText(price);



        // discount percentage of the price against the MRP, rounded to a whole number
        Double mp1;
        // An amount that does not parse gives NaN, which rounds to 0 and hides the badge.
        Double price1;
        try {
            price1 = Double.valueOf(mAmount.get(position));
        } catch (NumberFormatException e) {
            price1 = Double.NaN;
        }
        try {
            // An MRP that does not parse, or is zero, falls back to the price. That gives a 0 %
            // discount and hides the badge.
            mp1 = Double.valueOf(mMrp.get(position));
        } catch (Exception e) {
            mp1 = price1;

        }
        if (mp1 == 0) {
            mp1 = price1;
        }
        // Worked example: amount 80 and MRP 100 give div 0.8, per 80, out 20 and sec 20, shown as
        // "-20 %"; amount 120 against MRP 100 gives sec -20, shown as "+20 %". If amount and MRP
        // are both 0, 0/0 is NaN and Math.round(NaN) returns 0, so the badge is hidden.
        Double div =price1/mp1;
        div.getClass();
        Double per = div * 100;
        per.getClass();
        Double out = 100 - per;
        out.getClass();
        Long sec = Math.round(out);
        sec.getClass();



        // Visibility is set in both branches because a recycled holder keeps whatever state the
        // previous row left.
        if (sec == 0) {
            holder.percentageText.setVisibility(View.GONE);
            holder.secodRV.setVisibility(View.GONE);
        } else {
            holder.secodRV.setVisibility(View.VISIBLE);

            String value = String.valueOf(sec);
            // Caps the text at four characters, sign included: -12345 becomes "-123" and is then
            // shown as "+123 %".
            if (value.length() > 4) {
                value = value.substring(0, 4);
            }
            // A negative sec means the price is above the MRP, so its minus sign is swapped for a
            // plus; a positive sec is a discount and is shown with a minus.
            holder.percentageText.setText((sec < 0 ? "+" + value.substring(1) : "-" + value) + " %");
        }




        holder.idl.setText(mId.get(position));
        // The MRP is shown as its raw string, with none of the number formatting used for the
        // price.
        holder.mrp2.setText("Rs." + mMrp.get(position));

        // Any status containing "1" counts as listed. When this changes the switch's state, the
        // ViewHolder's checked-change listener runs, which updates the status text and calls
        // updateStatus for this row.
        if (mStatus.get(position).contains("1")) {
            holder.switchMaterial.setChecked(true);
        } else {
            holder.switchMaterial.setChecked(false);
        }

        try {
            // Strips square brackets, so a value stored as "[x]" loads as "x". The placeholder
            // drawable shows while the image loads and is also shown if loading fails.
            String d = mUrl.get(position).replace("[", "").replace("]", "");

            Glide.with(mContext)
                    .load(d)
                    .centerCrop()
                    .placeholder(R.drawable.ic_baseline_image_24)
                    .error(R.drawable.ic_baseline_image_24)
                    .into(holder.imageView);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return mNames.size();
    }

    /**
     * Finds the row's views and registers its handlers once, at creation. The handlers call
     * getAdapterPosition() at click time, so they report the row the holder currently shows rather
     * than the one it was created for.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements productsItemsButtons {

        ImageButton imageButton;
        TextView names;
        TextView idl;
        TextView id;
        TextView status;
        TextView amount;
        TextView number;
        TextView inventory;
        ImageView imageView;
        TextView mrp2;
        TextView percentageText;
        RelativeLayout secodRV,clickProductrv;
        RelativeLayout rv;
        RelativeLayout shareRv;
        TextView mround;
        SwitchMaterial switchMaterial;


        public ViewHolder(final View view, final OnClickButtons oncli) {
            super(view);

            switchMaterial = view.findViewById(R.id.switchWidget);
            clickProductrv = view.findViewById(R.id.clickProduct);


            percentageText = view.findViewById(R.id.percentageText);
            secodRV = view.findViewById(R.id.seco);


            shareRv = view.findViewById(R.id.shareRv);

            // Passes the position as a string, together with the adapter's mBitmap field.
            shareRv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mproductsItemsButtons.shareProduct(String.valueOf(getAdapterPosition()),mBitmap);
                }
            });



            mrp2 =  view.findViewById(R.id.mrp2);

            clickProductrv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Editing needs a connection; when offline, only a toast is shown and the
                    // callback is not called.
                    if(isOnline()){
                        mproductsItemsButtons.editProduct(getAdapterPosition());
                    }
                    else{
                        Toast.makeText(mContext,"Please connect to internet", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            // status is assigned further down in this constructor, which works because this
            // listener only runs later, when the switch changes. Checked maps to "1" and unchecked
            // to "0", the same codes onBindViewHolder reads from mStatus.
            switchMaterial.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if(isChecked){
                        status.setText(mContext.getResources().getString(R.string.listed_online));
                        status.setTextColor(Color.parseColor("#008000"));
                        mproductsItemsButtons.updateStatus(getAdapterPosition(),"1");

                    }
                    else {
                        status.setText(R.string.notListed);
                        status.setTextColor(Color.parseColor("#b30000"));
                        mproductsItemsButtons.updateStatus(getAdapterPosition(),"0");

                    }

                }
            });



            inventory = view.findViewById(R.id.inventory);

            imageButton = view.findViewById(R.id.moreButton);
            RelativeLayout more = view.findViewById(R.id.moreRv);

            // The whole moreRv area acts as the menu button by forwarding its click.
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageButton.performClick();
                }
            });
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new popup is built on every tap and anchored to the more button.
                    PopupMenu popup = new PopupMenu(mContext, imageButton);
                    popup.inflate(R.menu.product_item_menu);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            switch (item.getItemId()) {
                                case R.id.delete:

                                    // Delete asks for confirmation in a dialog before calling the
                                    // callback; the close button only dismisses the dialog.
                                    final Dialog dialog = new Dialog(mContext);
                                    dialog.setContentView(R.layout.dialogeu_delete_item);
                                    dialog.setCancelable(true);
                                    Button closedia = dialog.findViewById(R.id.close);
                                    Button finalDeletebtn = dialog.findViewById(R.id.delete);
                                    closedia.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    finalDeletebtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The dialog is dismissed first, so it closes whether
                                            // or not the delete goes ahead.
                                            dialog.dismiss();
                                            if (isOnline()) {
                                                try {
                                                    // Exceptions from the callback are printed and
                                                    // swallowed, so the row stays as it is when a delete
                                                    // throws.
                                                    mproductsItemsButtons.deleteProduct(String.valueOf(getAdapterPosition()));
                                                }
                                                catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                            else{
                                                Toast.makeText(mContext, mContext.getResources().getString(R.string.Int),Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                    dialog.show();


                                    return true;
                                case R.id.edit:

                                    if (isOnline()) {
                                        mproductsItemsButtons.editProduct(getAdapterPosition());
                                    }
                                    else{
                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.Int),Toast.LENGTH_SHORT).show();
                                    }
                                    return true;
                                case R.id.stock:

                                    // Unlike edit and delete, the stock action does not check the
                                    // connection.
                                    mproductsItemsButtons.stock(String.valueOf(getAdapterPosition()));
                                    return true;
                                default:
                                    // Returning false leaves any other menu item unhandled by this
                                    // listener.
                                    return false;
                            }
                        }
                    });
                    popup.show();
                }
            });
            names = view.findViewById(R.id.name);
            status = view.findViewById(R.id.listed);
            amount = view.findViewById(R.id.price);
            imageView = view.findViewById(R.id.image);
            id = view.findViewById(R.id.id);
            rv = view.findViewById(R.id.rvImage);

            idl = view.findViewById(R.id.idl);


        }


        /**
         * Empty bodies only satisfy productsItemsButtons; row actions go to the adapter's
         * mproductsItemsButtons instead.
         */
        @Override
        public void shareProduct(String id, Bitmap bitmap) {

        }

        @Override
        public void deleteProduct(String id) {

        }

        @Override
        public void editProduct(int position) {

        }

        @Override
        public void stock(String positionId) {

        }

        @Override
        public void itemCLick(int position) {

        }

        @Override
        public void updateStatus(int position, String onoroff) {

        }
    }

    /**
     * Returns true only when the connectivity service reports an active network that is connected;
     * with no active network, getActiveNetworkInfo gives null and the result is false.
     */
    protected boolean isOnline()
    {
        ConnectivityManager cm =
                (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected())
        {
            return true;
        }
        return false;
    }
    /**
     * Type of the monDateSet field, which onCreateViewHolder hands to each new holder.
     */
    public interface OnClickButtons {
        void onRvClick(String CategoryName, String subCategoryID, String Url, String Category);
    }
}
