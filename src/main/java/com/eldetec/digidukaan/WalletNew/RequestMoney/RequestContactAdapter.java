/*
 * Lists contacts with their name, phone, customer or supplier tag, and a photo or initials badge,
 * and filters them by name or phone text. Tapping a row hides the soft keyboard and passes that
 * contact to the fragment's showBottomSheet. list holds the rows on screen, and _search holds the
 * full set the filter searches. Both start as the same list object, and each filter run replaces
 * list with the result.
 */
package com.eldetec.digidukaan.WalletNew.RequestMoney;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.CommonModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Objects;

public class RequestContactAdapter extends RecyclerView.Adapter<RequestContactAdapter.ViewHolder> implements Filterable {

    /**
     * Rows currently displayed. getItemCount and onBindViewHolder both read this list, so it must
     * always be the one the filter last published.
     */
    private ArrayList<CommonModel> list;
    /**
     * Full source list that the filter always searches, so clearing the query restores every
     * contact.
     */
    private ArrayList<CommonModel> _search;
    private Context context;
    private ContactsFragments customersFragment;
    private String language;

    public RequestContactAdapter(Context context, ArrayList<CommonModel> list, ContactsFragments customersFragment) {
        this.context = context;
        this.list = list;
        // Both fields hold the same object, so changes the caller makes to the passed list show in
        // both until the first filter result replaces list.
        this._search = list;
        this.customersFragment = customersFragment;
        this.language = SharedPreferenceClass.getValue("language", "");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item_type, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        try {
            // Any exception while binding, including a null type in the switch, is printed and the
            // rest of the binding for that row is skipped.
            final CommonModel commonModel = list.get(position);

            holder.tvInitials.setBackgroundResource(R.drawable.bg_round_filled_orange);
            holder.name.setText(" " + commonModel.getName() + " ");
            holder.mainDate.setText(" " + commonModel.getPhone() + " ");
            holder.tvInitials.setText(commonModel.getFirst());


            String type = commonModel.getType();

            // Type "100" leaves the tag text and colours as they were. "0" marks a customer with
            // an orange badge. Any other value marks a supplier with a green badge, and its tag
            // colour is set twice, with grey ending up applied.
            switch (type) {
                case "100":

                    break;
                case "0":
                    holder.tvType.setText(R.string.customer);
                    holder.tvInitials.setBackground(context.getDrawable(R.drawable.bg_round_filled_orange));
                    holder.tvType.setTextColor(Color.parseColor("#A9A9A9"));

                    break;
                default:
                    holder.tvType.setTextColor(context.getResources().getColor(R.color.colorGreen));
                    holder.tvInitials.setBackground(context.getDrawable(R.drawable.bg_round_filled_green));
                    holder.tvType.setText(R.string.supplier);
                    holder.tvType.setTextColor(Color.parseColor("#A9A9A9"));

                    break;
            }


            String localPath = commonModel.getLocal_path();
            String storagePath = commonModel.getStorage_path();
            // Photo order is the local file first, then the storage URL loaded by Glide with a
            // placeholder, and otherwise the default icon with the initials. Clearing Glide first
            // cancels a pending load so it cannot overwrite a recycled row. An OutOfMemoryError
            // while decoding is caught and printed.
            try {


                if (localPath != null) {
                    Glide.with(context).clear(holder.ivThumb);
                    holder.ivThumb.setImageURI(Uri.parse(localPath));
                    holder.tvInitials.setVisibility(View.GONE);
                    holder.ivThumb.setVisibility(View.VISIBLE);

                } else if (storagePath != null) {
                    Glide.with(context).load(storagePath).placeholder(R.drawable.ic_account_circle_black_24dp).into(holder.ivThumb);
                    holder.tvInitials.setVisibility(View.GONE);
                    holder.ivThumb.setVisibility(View.VISIBLE);
                } else {
                    Glide.with(context).clear(holder.ivThumb);
                    holder.ivThumb.setImageResource(R.drawable.ic_account_circle_black_24dp);
                    holder.tvInitials.setVisibility(View.VISIBLE);
                    holder.ivThumb.setVisibility(View.GONE);
                }

            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            // The keyboard is hidden before the sheet opens. A missing input service is caught, so
            // the sheet still opens.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        //Hiding Soft keyboard
                        ((InputMethodManager) Objects.requireNonNull(context.getSystemService(Context.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(holder.name.getWindowToken(), 0);
                    } catch (NullPointerException e) {
                        e.getMessage();
                    }
                    customersFragment.showBottomSheet(commonModel);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public Filter getFilter() {
        // The query is lower-cased and trimmed. An empty query returns the full list, and any
        // other query keeps contacts whose name or phone contains it, so "ali" matches "Ali Khan".
        // A null name or phone throws during filtering.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence searchText) {
                String charString = searchText.toString().toLowerCase().trim();
                ArrayList<CommonModel> result;
                if (charString.isEmpty()) {
                    result = _search;
                } else {
                    ArrayList<CommonModel> filteredList = new ArrayList<>();
                    for (CommonModel model : _search) {
                        if (model.getName().toLowerCase().contains(charString) || model.getPhone().toLowerCase().contains(charString)) {
                            filteredList.add(model);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The result replaces the displayed list and the whole list is redrawn. _search is
                // left unchanged, so the next query still searches every contact.
                list = (ArrayList<CommonModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Holds the row views looked up once per inflated layout. mainDate shows the phone number.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {


        ImageView ivThumb;
        TextView name, tvInitials;
        TextView tvType;
        CardView cvThumb;
        TextView mainDate;

        ViewHolder(View itemView) {
            super(itemView);
            cvThumb = itemView.findViewById(R.id.cvThumb);
            ivThumb = itemView.findViewById(R.id.ivThumb);
            name = itemView.findViewById(R.id.name);
            tvType = itemView.findViewById(R.id.type);
            tvInitials = itemView.findViewById(R.id.tvInitials);
            mainDate = itemView.findViewById(R.id.mainDate);

        }
    }
}
