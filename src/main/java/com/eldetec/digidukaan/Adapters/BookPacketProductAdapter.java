/*
 * Shows product cards in a RecyclerView with a Glide-loaded image, a name, and a highlight on the
 * product whose id equals the id given at construction. Taps on a row go to
 * OnClickRecyclerChild.myCallback, and taps on the endRv area go to edit; each call passes that
 * row's CatModel. Filtering reads the full _search list, matches names case-insensitively and
 * records the match count in catCount on the filter's worker thread. It then replaces list and
 * refreshes the whole view.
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

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.CatModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public
class BookPacketProductAdapter extends RecyclerView.Adapter<BookPacketProductAdapter.ViewHolder>
        implements
        Filterable {

  /**
   * Updated in performFiltering to the size of the match set, before publishResults swaps list.
   */
  public int catCount = 0;
  public ArrayList<CatModel> list;
  public ArrayList<CatModel> _search;
  RelativeLayout endRv;
  RelativeLayout rvlep;
  String mId;
  OnClickRecyclerChild onClickRecyclerChild;
  private Context context;
  RelativeLayout rvTrax;

  public BookPacketProductAdapter(Context context, ArrayList<CatModel> list, OnClickRecyclerChild onClickRecyclerChild, String id) {
    this.context = context;
    this.list = list;
    this.mId = id;
    this.onClickRecyclerChild = onClickRecyclerChild;
  }

  public
  interface OnClickRecyclerChild {
    void myCallback(CatModel catModel);
    void edit(CatModel catModel);

  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.product_item_bbok, parent, false));
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    final CatModel cat = list.get(position);
    String url = cat.getUrl();
    // Both branches set colours so a recycled holder loses any highlight from an earlier row.
    if(cat.getCatId().equals(mId)){
      holder.rv.setBackground(new ColorDrawable(Color.parseColor("#e74425")));
      holder.name.setTextColor(Color.parseColor("#ffffff"));
    } else {
      holder.rv.setBackground(holder.defaultBackground);
      holder.name.setTextColor(holder.defaultTextColors);
    }


    if (url != null && url.length() > 0) {

      // strip the list brackets around the stored url
      String separated = url.replace("[","").replace("]","");

      // replace removes every bracket, not only an outer pair; e.g. "[a.jpg]" loads as "a.jpg".
      Glide.with(context).load(separated)
              .placeholder(R.drawable.load)
              .into(holder.imageView);
    } else {
      // Clearing stops a load started for an earlier row from landing in this recycled view.
      Glide.with(context).clear(holder.imageView);
    }

    holder.name.setText(cat.getName());

    // The anonymous listener captures cat, so each rebind must replace it to match the new row.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onClickRecyclerChild.myCallback(cat);
      }
    });





    // Replaces the empty endRv listener set when the holder was created.
    holder.endRv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onClickRecyclerChild.edit(cat);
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
        // The query is lowercased and trimmed; e.g. " Rice " becomes "rice" and matches "Brown
        // Rice" but not "Rye".
        String cs = charSequence.toString().toLowerCase().trim();
        ArrayList<CatModel> result;
        if (cs.isEmpty()) {
          // An empty query returns _search itself, so after publishing, list and _search refer to
          // the same object.
          result = _search;
        } else {
          ArrayList<CatModel> filteredList = new ArrayList<>();
          for (CatModel row : _search) {
            if (row.getName().toLowerCase().contains(cs)) {
              filteredList.add(row);
            }
          }

          result = filteredList;
        }
        catCount = result.size();

        FilterResults filterResults = new FilterResults();
        filterResults.values = result;

        return filterResults;
      }

      @Override
      protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Runs on the UI thread; the cast holds because performFiltering only stores an ArrayList
        // of CatModel.
        list = (ArrayList<CatModel>) filterResults.values;
        notifyDataSetChanged();
      }
    };
  }

  /**
   * Captures the default background and name colours when the view is created, letting bind
   * restore them after a highlight.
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
