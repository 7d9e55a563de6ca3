/*
 * Binds a list of category records to RecyclerView rows and turns taps on a row into calls on a
 * categoryInterface callback. onBindViewHolder fills a row's name, id, product count, listing
 * status, switch and image for a position. Each ViewHolder wires its widgets once, and when
 * reporting it reads the row's index from getAdapterPosition and its category id from the id
 * TextView. getFilter narrows the rows by name, swapping mCategoriesModelArrayList for a filtered
 * copy while _search keeps the full list. isFirstLoad is shared by every row and decides whether a
 * switch change is reported as a user action.
 */
package com.eldetec.digidukaan.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Fragments.categories;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.categoryInterface;
import com.eldetec.digidukaan.model.CategoriesModel;
import com.bumptech.glide.Glide;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.ArrayList;

public class CategoriesFragmentAdapter extends RecyclerView.Adapter<CategoriesFragmentAdapter.ViewHolder> implements Filterable{

    /**
     * List currently displayed; binding, getItemCount and every callback position index into it,
     * and publishResults replaces it.
     */
    ArrayList<CategoriesModel> mCategoriesModelArrayList;
    /**
     * Source list for filtering; it starts as the same object as the displayed list.
     */
    ArrayList<CategoriesModel> _search;
    private Context mContext;
    categoryInterface mcategoryInterface;
    // Status changes are only reported after the user has tapped a switch
    Boolean isFirstLoad = true;

    categories fragment;
    public CategoriesFragmentAdapter(categories fragment,Context mContext,ArrayList<CategoriesModel> mCategoriesModelArrayList,categoryInterface mcategoryInterface) {
        this.mcategoryInterface=mcategoryInterface;
        this.mContext = mContext;
        this.mCategoriesModelArrayList = mCategoriesModelArrayList;
        // Both fields reference the same list here, so an empty query later shows exactly the list
        // passed in.
        _search = mCategoriesModelArrayList;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_item,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rows read straight from the displayed list, so position must be below getItemCount for
        // the current, possibly filtered, list.
        holder.name.setText(mCategoriesModelArrayList.get(position).getName());
        holder.id.setText(mCategoriesModelArrayList.get(position).getId());
        // The product count is joined to the localized plisted string with a space, so a count of
        // 5 shows "5 " followed by that string.
        holder.productListed.setText(mCategoriesModelArrayList.get(position).getProducts()+" "+mContext.getResources().getString(R.string.plisted));

        // The setChecked calls below fire the switch's change listener. Forcing the flag true
        // while they run keeps that programmatic change from being reported as a status change.
        // Restoring the saved value afterwards leaves the user-tap state as it was.
        Boolean wasFirstLoad = isFirstLoad;
        isFirstLoad = true;
        // A status containing "0" shows listed online in green with the switch on. Any other
        // value, such as "2", shows not listed in red with the switch off. The check uses
        // contains, not equals, so "10" also counts as listed.
        if (mCategoriesModelArrayList.get(position).getStatus().contains("0")){
            holder.status.setText(R.string.listed_online);
            holder.status.setTextColor(Color.parseColor("#008000"));
            holder.switchWidget.setChecked(true);
        } else {
            holder.status.setText(R.string.notListed);
            holder.switchWidget.setChecked(false);
            holder.status.setTextColor(Color.parseColor("#b30000"));
        }
        isFirstLoad = wasFirstLoad;

        String image = mCategoriesModelArrayList.get(position).getImage();
        // A value of two characters or fewer, such as "[]", counts as no image. Longer values have
        // their brackets stripped, so "[a.jpg]" loads "a.jpg". The same placeholder covers both
        // loading and load errors.
        if (image.length()>2){
            image = image.replace("[","");
            image = image.replace("]","");
            // Clearing the earlier request first stops a recycled row from later receiving another
            // category's image.
            Glide.with(mContext).clear(holder.image);
            Glide.with(mContext)
                    .load(image)
                    .centerCrop()
                    .placeholder(R.drawable.ic_baseline_image_24)
                    .error(R.drawable.ic_baseline_image_24)
                    .into(holder.image);
        } else {
            // Without this clear, a pending load from the row's previous binding could overwrite
            // the placeholder.
            Glide.with(mContext).clear(holder.image);
            holder.image.setImageResource(R.drawable.ic_baseline_image_24);
        }

        holder.id.setText(mCategoriesModelArrayList.get(position).getId());
    }

    @Override
    public int getItemCount() {
        return mCategoriesModelArrayList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The query is lower-cased and trimmed, so "  Fru " becomes "fru" and matches a
                // name like "Dried Fruits" by case-insensitive substring.
                String align = constraint.toString().toLowerCase().trim();
                ArrayList<CategoriesModel> filtered;
                if (align.isEmpty()){
                    filtered = _search;
                }else {
                    // The scan always runs over the full _search list, not the rows on screen, so
                    // widening a query after narrowing it brings rows back.
                    ArrayList<CategoriesModel> subject = new ArrayList<>();
                    for (CategoriesModel user : _search){
                        if (user.getName().toLowerCase().contains(align)){
                            subject.add(user);
                        }
                    }
                    filtered = subject;
                }
                FilterResults filterResults = new FilterResults();
                // The filtered list is assigned only in publishResults, which runs on
                // the UI thread before the refresh.
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Runs on the UI thread. It replaces the displayed list and redraws every row, so
                // positions reported afterwards refer to the filtered list.
                mCategoriesModelArrayList = (ArrayList<CategoriesModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds one row's widgets and sets all of its listeners once, at creation. Handlers read the
     * position and the id text only at tap time, so they follow whatever category the row is bound
     * to now.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements categoryInterface {
        TextView name,id,status,productListed;
        ImageView image;
        Button more;
        RelativeLayout rv,rvClick;
        SwitchMaterial switchWidget;
        RelativeLayout shareRv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            image = itemView.findViewById(R.id.image);
            id = itemView.findViewById(R.id.id);
            status = itemView.findViewById(R.id.listed);
            more = itemView.findViewById(R.id.more);
            switchWidget = itemView.findViewById(R.id.switchWidget);
            // A tap sets the shared flag to false, marking later switch changes as user actions to
            // report.
            switchWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isFirstLoad = false;
                }
            });
            switchWidget.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Reports "0" when the switch is turned on and "2" when it is turned off, and
                    // updates the status label at once without waiting for a rebind.
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the row is not
                    // bound to an item.
                    if (!isFirstLoad) {
                        if (isChecked) {
                            status.setText(mContext.getResources().getString(R.string.listed_online));
                            status.setTextColor(Color.parseColor("#008000"));
                            mcategoryInterface.changeStatus(getAdapterPosition(), "0");
                        } else {
                            status.setText(R.string.notListed);
                            status.setTextColor(Color.parseColor("#b30000"));
                            mcategoryInterface.changeStatus(getAdapterPosition(), "2");
                        }
                    }
                }
            });
            productListed = itemView.findViewById(R.id.productListed);
            shareRv = itemView.findViewById(R.id.shareRv);
            shareRv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Share passes the category id shown in the row's id TextView along with its
                    // position.
                    mcategoryInterface.shareCategory(getAdapterPosition(),id.getText().toString());
                }
            });

            rv = itemView.findViewById(R.id.moreRv);
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    image.performClick();
                }
            });
            // Taps on the product count and on the row container are forwarded to the image, so
            // both report the same itemClick.
            productListed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    image.performClick();
                }
            });
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mcategoryInterface.itemClick(getAdapterPosition(), id.getText().toString());
                }
            });
            rvClick = itemView.findViewById(R.id.rv);
            rvClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    image.performClick();
                }
            });
            // The wider moreRv area forwards to the more button, so both open the same menu.
            rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    more.performClick();
                }
            });
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new menu is built on each tap, anchored to the more button.
                    PopupMenu popupMenu = new PopupMenu(mContext, more);
                    popupMenu.inflate(R.menu.category_list_menu);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()){
                                case R.id.delete:
                                    // Delete asks for confirmation first: deleteCategory fires
                                    // only from the dialog's delete button, with the position read
                                    // at that moment. Both buttons dismiss the dialog.
                                    final Dialog dialogu = new Dialog(mContext);
                                    dialogu.setContentView(R.layout.dialogeu_delete_item);
                                    Button cancel = dialogu.findViewById(R.id.close);
                                    Button delete = dialogu.findViewById(R.id.delete);
                                    delete.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mcategoryInterface.deleteCategory(getAdapterPosition(),id.getText().toString());
                                            dialogu.dismiss();
                                        }
                                    });
                                    cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialogu.dismiss();
                                        }
                                    });
                                    dialogu.show();
                                    return true;
                                // Edit reports at once, with no confirmation.
                                case R.id.editCat:
                                    mcategoryInterface.editCategory(getAdapterPosition(),id.getText().toString());
                                    return true;
                            }
                            // Any other menu item returns false, marking the click as not handled
                            // here.
                            return false;
                        }
                    });
                    popupMenu.show();
                }
            });
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        @Override
        public void deleteCategory(int position, String catId) {

        }

        @Override
        public void changeStatus(int position, String status) {

        }

        @Override
        public void itemClick(int position, String catId) {

        }

        @Override
        public void editCategory(int position,String catId){

        }

        @Override
        public void shareCategory(int position, String id) {

        }
    }
}
