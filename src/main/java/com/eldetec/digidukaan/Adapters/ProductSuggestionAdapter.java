/*
 * Shows product suggestions as rows with a Glide-loaded image, a name and a rupee price. Taps on a
 * row's container go to a productSuggestion callback as the adapter position. onBindViewHolder
 * copies the item's fields into adapter-level fields and then writes them into the holder, so
 * those fields hold the values of the most recently bound row.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.productSuggestion;
import com.eldetec.digidukaan.model.ProductSuggestionModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ProductSuggestionAdapter extends RecyclerView.Adapter<ProductSuggestionAdapter.ViewHolder> {

    private Context mContext;
    ArrayList<ProductSuggestionModel> productSuggestionModel;

    /**
     * Set once in the constructor and shared by every holder; it receives itemCLick with the
     * tapped row's adapter position.
     */
    productSuggestion psInterface;

    public ProductSuggestionAdapter(ArrayList<ProductSuggestionModel> productSuggestionModel, Context mContext
            ,productSuggestion productSuggestion) {
        new ArrayList<>();
        this.mContext = mContext;
        this.productSuggestionModel = productSuggestionModel;
        this.psInterface = productSuggestion ;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemRows = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_suggestion_item, viewGroup, false);
        return  new ViewHolder(itemRows);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        final int totalChars= productSuggestionModel.size();

        // These adapter fields are overwritten on every bind and read straight after, so they only
        // carry values between these lines; a row never reads them later.
        productName = productSuggestionModel.get(i).getProductName();
        imageUrl = productSuggestionModel.get(i).getProductImageUrl();
        price  = productSuggestionModel.get(i).getProductPrice();


        // The load drawable shows until the image arrives. The request is tied to mContext, not to
        // the row's view.
        Glide.with(mContext).load(imageUrl).placeholder(R.drawable.load).into(viewHolder.image);


        viewHolder.txName.setText(productName);

        // The price string is shown as given after the prefix: "250" becomes "Rs. 250", with no
        // number formatting.
        viewHolder.txPrice.setText("Rs. "+price);

    }

    public interface OnClickButtons {
        void onCallOnclick();
    }

    @Override
    public int getItemCount() {
        return productSuggestionModel.size();
    }

    String productName;
    String price;
    String imageUrl;




    /**
     * An inner, not static, class, so its click listener can reach the adapter's psInterface.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView  image;
        TextView txName,txPrice,txUnit;
        RelativeLayout rv;


        public ViewHolder(final View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            txName = itemView.findViewById(R.id.product_name);
            txPrice = itemView.findViewById(R.id.product_price);


            rv = itemView.findViewById(R.id.rv);

            // The click listener is attached once per holder at creation, not on each bind;
            // getAdapterPosition resolves which row was tapped at tap time.
            rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    psInterface.itemCLick(getAdapterPosition());
                }
            });
        }

    }


}
