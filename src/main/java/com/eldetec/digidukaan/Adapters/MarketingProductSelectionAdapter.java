/*
 * Shows product rows in a marketing picker: name, id, formatted price, MRP, a discount badge and a
 * Glide-loaded image. Ticking a row copies the product into the shared selected list, with its
 * product URL rebuilt from the stored shop URL, and marks the matching entry in the full list as
 * selected. Unticking removes the copy and clears the mark. The host context, cast to AdsMenu,
 * gets addProductForMarketing after each change. The other controls send the adapter position to
 * the productsItemsButtons callback, and some of them check the network first.
 */
package com.eldetec.digidukaan.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.facebookads.AdsMenu;
import com.eldetec.digidukaan.interfaces.productsItemsButtons;
import com.eldetec.digidukaan.model.productNewMarketinModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class MarketingProductSelectionAdapter extends RecyclerView.Adapter<MarketingProductSelectionAdapter.ViewHolder> {
    private ArrayList<String> mNames = new ArrayList<>();
    private ArrayList<String> mUrl = new ArrayList<>();
    private ArrayList<String> mInventory = new ArrayList<>();
    private ArrayList<String> mStatus = new ArrayList<>();
    private ArrayList<String> mSelected = new ArrayList<>();
    private ArrayList<String> mId = new ArrayList<>();
    private ArrayList<String> mMrp = new ArrayList<>();
    private ArrayList<String> mAmount = new ArrayList<>();
    /**
     * Bitmap passed to shareProduct together with the row position when the share area is tapped.
     */
    Bitmap mBitmap = null;
    /**
     * Products the user has picked. The listener adds to it only while it holds fewer than exactly
     * five entries, and it removes entries by id.
     */
    private ArrayList<productNewMarketinModel> selectedlist = new ArrayList<>();
    /**
     * Every product shown. Each entry's selected flag, written as "true" or "false" by the
     * checkbox listener, decides whether the row's checkbox is ticked at bind time.
     */
    private ArrayList<productNewMarketinModel> allProducts = new ArrayList<>();
    private Context mContext;
    /**
     * Receives the row actions (open, share, status, edit, delete), each identified by adapter
     * position.
     */
    private productsItemsButtons mproductsItemsButtons;
    private OnClickButtons monDateSet;
    boolean isFirstLoad = false;
    /**
     * Scratch flag for one checkbox change. Because it lives on the adapter, every holder shares
     * it, so each change resets it before searching selectedlist.
     */
    boolean isAlreadyPreasent = false;
    /**
     * Shop base URL, read once in the constructor and used to build each selected product's
     * marketing URL.
     */
    String storeUrl;

    /**
     * Stores the caller's two lists themselves rather than copies. Adds, removes and flag changes
     * made here therefore show up in the caller's lists too.
     */
    public MarketingProductSelectionAdapter(Context mContext, ArrayList<productNewMarketinModel> allItems, ArrayList<productNewMarketinModel> selectedItems, productsItemsButtons mproductsItemsButtons) {
        this.mContext = mContext;
        this.mproductsItemsButtons = mproductsItemsButtons;
        storeUrl = Dashboard.getPREF_Url(mContext);
        selectedlist = selectedItems;
        allProducts = allItems;
    }

    /**
     * Inflates a row without attaching it to parent, since RecyclerView attaches the view itself.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.marketing_adapter_item, parent, false);
        ViewHolder holder = new ViewHolder(v, monDateSet);
        return holder;
    }

    /**
     * Fills a row from allProducts[position]. The setChecked call at the end fires the checkbox
     * listener registered in the holder, so binding re-runs the add or remove logic for this row's
     * id.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        productNewMarketinModel item = new productNewMarketinModel();
        item = allProducts.get(position);
        holder.names.setText(item.getName());
        // The checkbox listener reads the product id back from this TextView, so it has to be set
        // before setChecked runs below.
        holder.id.setText(item.getId());
        // Price text is the rs resource, then the US-grouped number, then the emptyRs resource.
        // For example, a price of "1234.5" formats its number as "1,234.5". A price that is not a
        // number throws NumberFormatException here.
        String money = (mContext.getResources().getString(R.string.rs)
                + NumberFormat.getNumberInstance(
                Locale.US).format(Double.parseDouble(item.getPrice()))
                + mContext.getResources().getString(R.string.emptyRs));
        holder.amount.setText(money);
        double p = Double.valueOf(item.getPrice());
        double mrp;
        // If the MRP fails to parse, it falls back to the price. The ratio is then 1, the rounded
        // value is 0, and the badge is hidden.
        try {
            mrp = Double.valueOf(item.getMrp());
        } catch (Exception e) {
            mrp = p;
        }


        // Discount is 100 minus price as a percent of MRP. Price 80 with MRP 100 gives 0.8, then
        // 80, then 20. Price 120 with MRP 100 gives -20.
        double oneP = (p / (mrp));
        Double oneD = Double.valueOf(oneP);

        double percent = oneD * 100;

        Double PD = Double.valueOf(percent);

        double total = 100 - PD;
        Double PaD = Double.valueOf(total);

        // Math.round on the unboxed double returns a long, which is boxed into l. The comparisons
        // below unbox it again.
        Long l = Math.round(PaD);
        if (l == 0) {
            holder.percentageText.setVisibility(View.GONE);
            holder.secodRV.setVisibility(View.GONE);
        } else {
            holder.secodRV.setVisibility(View.VISIBLE);
            String percentValue = String.valueOf(l);
            // Keeps at most four characters, counting a minus sign, so -12345 becomes "-123".
            if (percentValue.length() > 4) {
                percentValue = percentValue.substring(0, 4);
            }
            // A negative l means the price is above MRP; its minus sign is dropped and "+" is
            // shown. A positive l is a discount shown with "-". For example, l = -20 shows "+20 %"
            // and l = 20 shows "-20 %".
            holder.percentageText.setText((l < 0 ? "+" + percentValue.substring(1) : "-" + percentValue) + " %");
        }
        holder.idl.setText(item.getId());
        holder.mrp2.setText("Rs." + item.getMrp());
        // Removes every "[" and "]", so "[abc.jpg]" loads as "abc.jpg". The same image resource
        // shows while loading and on error.
        String u = item.getImageUrl();
        u = u.replace("[", "");
        u = u.replace("]", "");
        Glide.with(mContext)
                .load(u)
                .centerCrop()
                .placeholder(R.drawable.ic_baseline_image_24) //optional
                .error(R.drawable.ic_baseline_image_24)         //optional
                .into(holder.imageView);
        // Any selected value containing "true" counts as ticked. Either way setChecked triggers
        // the listener, which sees the id already written above.
        if (item.getSelected().contains("true")) {
            isFirstLoad = false;
            holder.checkBox.setChecked(true);
        } else {
            isFirstLoad = false;
            holder.checkBox.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return allProducts.size();
    }

    /**
     * Callback taking four strings, handed to each ViewHolder at creation through monDateSet.
     */
    public interface OnClickButtons {
        public void onRvClick(String s2, String s3, String s4, String s5);
    }

    /**
     * Returns true only when an active network exists and reports itself connected. It uses the
     * ConnectivityManager from the adapter's context.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Looks up the row views and wires every listener once, in the constructor. Listeners find
     * their item through getAdapterPosition when they fire, so a recycled holder acts on whatever
     * item is bound at that moment.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements productsItemsButtons {
        SwitchMaterial switchMaterial;
        TextView names, status, amount, percentageText, mrp2, inventory, id, idl, number, mround;
        ImageView imageView;
        RelativeLayout rv, clickRv, clickProductrv, shareRv, secodRV;
        ImageButton imageButton;
        CheckBox checkBox;

        public ViewHolder(View itemView, OnClickButtons onClickButtons) {
            super(itemView);
            switchMaterial = itemView.findViewById(R.id.switchWidget);
            clickProductrv = itemView.findViewById(R.id.clickProduct);
            percentageText = itemView.findViewById(R.id.percentageText);
            secodRV = itemView.findViewById(R.id.seco);
            shareRv = itemView.findViewById(R.id.shareRv);
            checkBox = itemView.findViewById(R.id.checkbox);
            clickRv = itemView.findViewById(R.id.clickRv);
            // Tapping the wider area clicks the checkbox, so the change goes through the same
            // listener as a direct tick.
            clickRv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.performClick();
                }
            });
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isAlreadyPreasent = false;

                        // A tick adds the product if it is new and there is room; an untick
                        // removes it. Both paths end by notifying AdsMenu.
                        if (isChecked) {
                            String marketingUrl;
                            String pulledId = id.getText().toString();
                            for (int i = 0; i < selectedlist.size(); i++) {
                                if (selectedlist.get(i).getId().equals(pulledId)) {
                                    isAlreadyPreasent = true;
                                }
                            }
                            if (!isAlreadyPreasent) {//not in list
                                // The limit applies only to ids not yet selected. With five
                                // already chosen, a sixth tick shows a toast and unticks the box,
                                // which fires this listener again with isChecked false.
                                if (selectedlist.size() == 5) {
                                    Toast.makeText(mContext, "You can only add 5 products", Toast.LENGTH_SHORT).show();
                                    checkBox.setChecked(false);
                                } else {
                                    // Builds a separate model instead of adding the allProducts
                                    // entry, so the selected copy can carry its own product URL.
                                    // The URL copied here is overwritten two lines below.
                                    productNewMarketinModel newItem = new productNewMarketinModel();
                                    int position = getAdapterPosition();
                                    newItem.setId(allProducts.get(position).getId());
                                    newItem.setName(allProducts.get(position).getName());
                                    newItem.setImageUrl(allProducts.get(position).getImageUrl());
                                    newItem.setProductUrl(allProducts.get(position).getProductUrl());
                                    newItem.setPrice(allProducts.get(position).getPrice());
                                    // For example, storeUrl "S" and id "42" give "S/product/42".
                                    marketingUrl = storeUrl + "/product/" + allProducts.get(position).getId();
                                    newItem.setProductUrl(marketingUrl);
                                    selectedlist.add(newItem);
                                    // mnew is the same object taken from allProducts, so setting
                                    // its flag changes the entry in place. AdsMenu is notified
                                    // once per matching id here.
                                    for (int i = 0; i < allProducts.size(); i++) {
                                        if (pulledId.equals(allProducts.get(i).getId())) {
                                            productNewMarketinModel mnew = new productNewMarketinModel();
                                            mnew = allProducts.get(i);
                                            mnew.setSelected("true");
                                            allProducts.set(i, mnew);
                                            AdsMenu.class.cast(mContext).addProductForMarketing();
                                        }
                                    }
                                }
                            }
                            // Runs on every tick, including when the id was already present or the
                            // limit was hit. mContext must be an AdsMenu, or the cast throws
                            // ClassCastException.
                            AdsMenu.class.cast(mContext).addProductForMarketing();
                        } else {
                            // Removes entries with this id from selectedlist and sets the selected
                            // flag to "false" on matching allProducts entries.
                            String pulledId = id.getText().toString();
                            for (int i = 0; i < selectedlist.size(); i++) {
                                if (selectedlist.get(i).getId().equals(pulledId)) {
                                    selectedlist.remove(i);
                                }
                            }
                            for (int i = 0; i < allProducts.size(); i++) {
                                if (pulledId.equals(allProducts.get(i).getId())) {
                                    productNewMarketinModel mnew = new productNewMarketinModel();
                                    mnew = allProducts.get(i);
                                    mnew.setSelected("false");
                                    allProducts.set(i, mnew);
                                }
                                // Notifies AdsMenu once, on the last pass of the loop. If
                                // allProducts is empty the body never runs, and no notification is
                                // sent.
                                if (allProducts.size() - 1 == i) {
                                    AdsMenu.class.cast(mContext).addProductForMarketing();
                                }
                            }

                        }
                    }
            });


            // Sends the position as a string along with mBitmap.
            shareRv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mproductsItemsButtons.shareProduct(String.valueOf(getAdapterPosition()),
                            mBitmap);
                }
            });
            mrp2 = itemView.findViewById(R.id.mrp2);
            clickProductrv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening a product needs a connection. When offline, a toast is shown and
                    // nothing is forwarded.
                    if (isOnline()) {
                        mproductsItemsButtons.itemCLick(getAdapterPosition());
                    } else {
                        Toast.makeText(mContext, "Please connect to internet", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // status is assigned further down in this constructor. The listener reads it only when
            // the switch changes, and by then it is set.
            switchMaterial.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checked means listed and sends status code "0" to updateStatus; unchecked
                    // sends "1". The label text and colour change to match.
                    if (isChecked) {
                        status.setText(mContext.getResources().getString(R.string.listed_online));
                        int resColor = Color.parseColor("#008000");
                        status.setTextColor(resColor);
                        mproductsItemsButtons.updateStatus(getAdapterPosition(), "0");

                    } else {
                        status.setText(R.string.notListed);
                        int resColor = Color.parseColor("#b30000");
                        status.setTextColor(resColor);
                        mproductsItemsButtons.updateStatus(getAdapterPosition(), "1");

                    }
                }
            });
            inventory = itemView.findViewById(R.id.inventory);
            imageButton = itemView.findViewById(R.id.moreButton);
            RelativeLayout rvmoreButton = itemView.findViewById(R.id.moreRv);
            // The larger area clicks the more button, so both open the same popup menu.
            rvmoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageButton.performClick();
                }
            });
            // Builds a fresh popup from product_item_menu on each tap. Edit and delete both
            // forward the adapter position.
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //creating a popup menu
                    PopupMenu popup = new PopupMenu(mContext, imageButton);
                    //inflating menu from xml resource
                    popup.inflate(R.menu.product_item_menu);
                    //adding click listener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.edit:
                                    // Editing needs a connection; offline shows the Int string
                                    // resource as a toast.
                                    if (isOnline()) {
                                        mproductsItemsButtons.editProduct(getAdapterPosition());
                                    } else {
                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.Int), Toast.LENGTH_SHORT).show();

                                    }
                                    return true;

                                // Delete first shows a cancelable confirmation dialog. Only its
                                // delete button goes on, and the network check runs after the
                                // dialog is dismissed.
                                case R.id.delete:
                                    Dialog dialog = new Dialog(mContext);
                                    dialog.setContentView(R.layout.dialogeu_delete_item);
                                    dialog.setCancelable(true);
                                    Button close = dialog.findViewById(R.id.close);
                                    Button delete = dialog.findViewById(R.id.delete);
                                    close.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    delete.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            if (isOnline()) {
                                                // The position is sent as a string, read when the
                                                // confirm button is pressed.
                                                mproductsItemsButtons.deleteProduct(String.valueOf(getAdapterPosition()));
                                            } else {
                                                Toast.makeText(mContext, mContext.getResources().getString(R.string.Int), Toast.LENGTH_SHORT).show();

                                            }
                                        }
                                    });
                                    dialog.show();
                                    return true;
                            }
                            // Items other than edit and delete are reported as not handled.
                            return false;

                        }
                    });
                    //displaying the popup
                    popup.show();
                }
            });
            // These views are looked up after the listeners above are set. The listeners only
            // touch them when an event fires.
            names = itemView.findViewById(R.id.name);
            status = itemView.findViewById(R.id.listed);
            amount = itemView.findViewById(R.id.price);
            imageView = itemView.findViewById(R.id.image);
            id = itemView.findViewById(R.id.id);
            rv = itemView.findViewById(R.id.rvImage);
            idl = itemView.findViewById(R.id.idl);
        }

        /**
         * The productsItemsButtons methods below have empty bodies. The row's controls call the
         * adapter's mproductsItemsButtons instead.
         */
        @Override
        public void itemCLick(int position) {

        }

        @Override
        public void updateStatus(int position, String type) {

        }

        @Override
        public void deleteProduct(String position) {

        }

        @Override
        public void editProduct(int position) {
        }

        @Override
        public void shareProduct(String mbitmap, Bitmap position) {

        }

        @Override
        public void stock(String position) {

        }


    }
}
