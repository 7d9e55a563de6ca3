/*
 * Lists warehouse items in a RecyclerView and highlights the row whose numeric id, as a string,
 * equals the id given at construction. A row tap wraps that warehouse's id and name in a new
 * CatModel and passes it to OnClickRecyclerChild.myCallback, so callers reuse the category
 * callback type. The filter works on list directly: an empty query points list at _search, and
 * every query records the resulting size in catCount.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.InventoryManagement.Models.WarehouseItemModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.CatModel;

import java.util.ArrayList;

public
class AddedWarehouseAdapter extends RecyclerView.Adapter<AddedWarehouseAdapter.ViewHolder> implements Filterable {

  /**
   * Set inside performFiltering to the size of list, after an empty query may have swapped it for
   * _search.
   */
  public int catCount = 0;
  public ArrayList<WarehouseItemModel> list;
  public ArrayList<WarehouseItemModel> _search;
  RelativeLayout endRv;
  /**
   * Compared with String.valueOf of each item's id, so it must use the same decimal form; e.g. id
   * 12 matches only "12".
   */
  String mId;
  OnClickRecyclerChild onClickRecyclerChild;
  private Context context;

  public AddedWarehouseAdapter(Context context, ArrayList<WarehouseItemModel> list, OnClickRecyclerChild onClickRecyclerChild, String id) {
    this.context = context;
    this.list = list;
    this.mId = id;
    this.onClickRecyclerChild = onClickRecyclerChild;
  }

  /**
   * Takes CatModel rather than WarehouseItemModel; bind converts a warehouse row into a CatModel
   * before calling.
   */
  public
  interface OnClickRecyclerChild {
    void myCallback(CatModel catModel);

    void edit(CatModel catModel);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.card_layout_added_warehouse, parent, false));
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    final WarehouseItemModel cat = list.get(position);
    // Converted once so the highlight check and the click callback use the same string form of the
    // id.
    final String exId = String.valueOf(cat.getId());


    // Both branches set colours so a recycled holder drops a highlight left over from another row.
    if(exId.equals(mId)){
      holder.rv.setBackground(new ColorDrawable(Color.parseColor("#e74425")));
      holder.name.setTextColor(Color.parseColor("#ffffff"));
    } else {
      holder.rv.setBackground(holder.defaultBackground);
      holder.name.setTextColor(holder.defaultTextColors);
    }

    holder.name.setText(cat.getName());

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Only catId and name are filled in; the other CatModel fields keep whatever a new
        // CatModel starts with.
        CatModel catModel = new CatModel();
        catModel.setCatId(exId);
        catModel.setName(cat.getName());
        onClickRecyclerChild.myCallback(catModel);
      }
    });


    // Replaces the endRv listener on each bind with one that does nothing, so taps on that area
    // are consumed without any callback.
    holder.endRv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
      }
    });


  }


  @Override
  public int getItemCount() {
    return list.size();
  }

  @Override
  public Filter getFilter() {
    return new Filter() {
      @Override
      protected FilterResults performFiltering(CharSequence charSequence) {
        String cs = charSequence.toString().toLowerCase().trim();
        // only an empty query restores the full list; other queries leave it unchanged
        if (cs.isEmpty()) {
          list = _search;
        }
        // catCount reflects list after the possible swap, whether or not the query was empty.
        catCount = list.size();

        FilterResults filterResults = new FilterResults();
        filterResults.values = list;

        return filterResults;
      }

      @Override
      protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
      }
    };
  }

  /**
   * Stores the card's original background and text colours at creation so bind can restore them.
   */
  static
  class ViewHolder extends RecyclerView.ViewHolder {
    TextView name;
    ImageView checkedMark, imageView;
    RelativeLayout endRv, rv;
    Drawable defaultBackground;
    ColorStateList defaultTextColors;


    ViewHolder(View itemView) {
      super(itemView);

      name = itemView.findViewById(R.id.name);
      checkedMark = itemView.findViewById(R.id.checkedMark);
      endRv = itemView.findViewById(R.id.endRv);
      imageView = itemView.findViewById(R.id.imgView);
      rv = itemView.findViewById(R.id.parentLyout);
      defaultBackground = rv.getBackground();
      defaultTextColors = name.getTextColors();

      endRv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
      });

    }


  }
}
