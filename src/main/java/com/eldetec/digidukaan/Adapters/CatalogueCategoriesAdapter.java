/*
 * Shows catalogue categories, binding only an image for each row: the category's URL is loaded
 * with Glide, and the load drawable is shown until it arrives. Of the constructor's arguments,
 * only the context and the category list are kept, and no click handling is set up here.
 * getItemCount reads the list's size at each call.
 */
package com.eldetec.digidukaan.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.catalogueCategoriesSelectionInterface;
import com.eldetec.digidukaan.model.CategoriesSelectionModel;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CatalogueCategoriesAdapter extends RecyclerView.Adapter<CatalogueCategoriesAdapter.ViewHolder> {
    public interface OnClickButtons {
        void onCallOnclick();
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "NotifyDataSetChanged"})
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txPrice;
        TextView txUnit;
        ImageView image;
        TextView txName;
        RelativeLayout rv;

        public ViewHolder(final View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            txName = itemView.findViewById(R.id.CatName);
            rv = itemView.findViewById(R.id.rv);
        }
    }

    private Context mContext;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up once the
     * adapter is notified.
     */
    ArrayList<CategoriesSelectionModel> CategoriesSelectionModels;
    String catName;
    String catUrl;

    public CatalogueCategoriesAdapter(List<Uri> uris, List<File> files, ArrayList<CategoriesSelectionModel> cats, Context context, catalogueCategoriesSelectionInterface catalogueCategoriesSelectionInterface) {

        this.mContext = context;
        this.CategoriesSelectionModels = cats;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.catalogue_categories_item, parent, false);
        return new CatalogueCategoriesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        int item = CategoriesSelectionModels.size();

        // Load the category image
        catName = CategoriesSelectionModels.get(position).getCategoryName();
        catUrl = CategoriesSelectionModels.get(position).getCategoryUrl();
        // The placeholder covers the delay while a recycled holder's image is replaced; the URL is
        // handed to Glide as is, even if null.
        Glide.with(mContext).load(catUrl).placeholder(R.drawable.load).into(viewHolder.image);
    }

    @Override
    public int getItemCount() {
        return CategoriesSelectionModels.size();
    }


}
