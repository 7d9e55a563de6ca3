/*
 * Lists product names from allProducts in single-name rows. A tap on a row's clickable container
 * goes to the productsItemsButtons callback with the row's adapter position. The constructor reads
 * the store URL from Dashboard preferences and keeps both the selected list and the full product
 * list by reference. Only allProducts drives the row count and the bound text. isOnline reports
 * whether the device currently has a connected active network.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.productsItemsButtons;
import com.eldetec.digidukaan.model.productNewMarketinModel;

import java.util.ArrayList;

public class ProductsBookApacketAdapter  extends RecyclerView.Adapter<ProductsBookApacketAdapter.ViewHolder> {

    private ArrayList<String> mNames = new ArrayList<>();
    private ArrayList<String> mUrl = new ArrayList<>();
    private ArrayList<String> mInventory = new ArrayList<>();
    private ArrayList<String> mStatus = new ArrayList<>();
    private ArrayList<String> mSelected = new ArrayList<>();
    private ArrayList<String> mId = new ArrayList<>();
    private ArrayList<String> mMrp = new ArrayList<>();
    private ArrayList<String> mAmount = new ArrayList<>();

    Bitmap mBitmap = null;

    private Context mContext;
    private OnClickButtons monDateSet;
    private productsItemsButtons mproductsItemsButtons;


    private ArrayList<productNewMarketinModel> selectedlist= new ArrayList<>();
    private ArrayList<productNewMarketinModel> allProducts= new ArrayList<>();



    boolean isFirstLoad = false;
    boolean isAlreadyPreasent = false;



    String storeUrl;
    /**
     * Both lists are stored as given, not copied. Changes the caller makes to allProducts appear
     * once the adapter is notified.
     */
    public ProductsBookApacketAdapter(Context context, ArrayList<productNewMarketinModel> allProducts,
                                      ArrayList<productNewMarketinModel> seleproducts, productsItemsButtons productsItemsButtons) {

        mContext = context;
        mproductsItemsButtons = productsItemsButtons;
        storeUrl = Dashboard.getPREF_Url(mContext);
        this.selectedlist = seleproducts;
        this.allProducts = allProducts;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_name_item, parent, false);

        return new ViewHolder(view,monDateSet);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int positionToDelete) {
        productNewMarketinModel pcm = new productNewMarketinModel();
        // The row's position indexes allProducts directly, so selectedlist has no effect on what a
        // row shows.
        pcm = allProducts.get(positionToDelete);

        // Only the product name is bound; every other row view keeps its layout content.
        holder.name.setText(pcm.getName());

    }

    @Override
    public int getItemCount() {

        // The count follows allProducts alone, so an empty product list gives no rows whatever
        // selectedlist holds.
        return allProducts.size();
    }

    /**
     * An inner class, so the row click can reach the adapter's mproductsItemsButtons callback
     * supplied in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements productsItemsButtons {

        RelativeLayout rvClick;
        TextView name;


        public ViewHolder(final View itemView, final OnClickButtons onClick) {
            super(itemView);


            name = itemView.findViewById(R.id.name);




            rvClick = itemView.findViewById(R.id.clickRv);


            // Attached once per holder. getAdapterPosition is read at tap time, so recycled
            // holders report their current row, or -1 when the holder no longer has an adapter
            // position.
            rvClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mproductsItemsButtons.itemCLick(getAdapterPosition());

                }
            });


        }

        @Override
        public void deleteProduct(String id) {

        }

        @Override
        public void editProduct(int position) {

        }

        @Override
        public void updateStatus(int position, String id) {

        }

        @Override
        public void shareProduct(String name, Bitmap bitmap) {


        }

        @Override
        public void itemCLick(int position) {

        }

        @Override
        public void stock(String nameProduct) {

        }
    }

    public interface OnClickButtons {

        void onRvClick(String id, String varID, String producName, String price);

    }

    /**
     * Asks the ConnectivityManager from mContext for the active network.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null and returns false; true needs both a network and a
        // connected state.
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }
}
