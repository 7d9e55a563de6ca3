/*
 * Shows product variants as editable cards, each with a name, an optional color swatch and fields
 * for MRP, selling price and quantity. Edits are checked as they are typed and written back into
 * the VariantsModel objects of the list passed in. A parallel Boolean list, also from the caller,
 * records for each row whether the price is above the MRP. Edit and delete taps go to the
 * oneActionInterFace callback with the row's adapter position, and the delete button sends its
 * call only while a network is connected. The isFirstTime flag keeps the text watchers idle during
 * the first bind.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.oneActionInterFace;
import com.eldetec.digidukaan.model.VariantsModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

public class VariantsAdapter extends RecyclerView.Adapter<VariantsAdapter.ViewHolder> {
    /**
     * The caller's list. Watchers update entries in it by adapter position, so the caller sees
     * every accepted edit without reading it back.
     */
    private ArrayList<VariantsModel> list;
    private Context mContext;
    /**
     * True until the first onBindViewHolder finishes. While it is true, every watcher returns
     * without checking or storing, so the setText calls of that first bind do not validate or
     * write back. Later binds, including rebinds while scrolling, are not shielded.
     */
    boolean isFirstTime = true;
    private oneActionInterFace mOneActionInterFace;
    String mMrp, mSrp;
    private ArrayList<String> mMrpList = new ArrayList<>();
    private ArrayList<String> mSrpList = new ArrayList<>();
    /**
     * One flag per row, true when that row's price exceeds its MRP. The constructor replaces this
     * with the caller's list, so the caller sees the flags. Watchers call set rather than add, so
     * the list needs an entry for every row.
     */
    ArrayList<Boolean> mErrorList = new ArrayList<>();
    private ArrayList<String> mStock = new ArrayList<>();

    public VariantsAdapter(Context mContext,  ArrayList<VariantsModel> list,oneActionInterFace oneActionInterFace,ArrayList<Boolean>mErrorList) {
        this.mErrorList =mErrorList;
        this.mContext = mContext;
        this.list = list;


        mOneActionInterFace =oneActionInterFace;
    }
    @NonNull
    @Override
    public VariantsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardlayout_variants, parent, false);
        return new VariantsAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final VariantsAdapter.ViewHolder holder, int position) {

        String colors = list.get(position).getColor();
        holder.tvSize.setText(list.get(position).getName());
        holder.etMrp.setText(list.get(position).getMrp());
        holder.etPrice.setText(list.get(position).getSrp());
        holder.etQty.setText(list.get(position).getQuantity()+"");

        // Three cases by color string. Null or empty hides the swatch. "#ffffff" in any case shows
        // the white_round drawable. Anything else is tinted with the parsed color, so "#FF0000"
        // gives a red card. A string that Color.parseColor rejects throws IllegalArgumentException
        // here.
        if (colors == null || colors.isEmpty()){
            holder.cardView.setCardBackgroundColor( Color.parseColor("#FFFFFF"));
            holder.cardView.setVisibility(View.GONE);
        } else if (colors.toLowerCase().equals("#ffffff")) {
            holder.cardView.setBackground(mContext.getResources().getDrawable(R.drawable.white_round));
            holder.cardView.setVisibility(View.VISIBLE);
        } else {
            // A recycled holder may still carry white_round from a white row, so the background
            // saved at holder creation is put back before the tint is set.
            holder.cardView.setBackground(holder.defaultBackground);
            holder.cardView.setCardBackgroundColor( Color.parseColor(colors));
            holder.cardView.setVisibility(View.VISIBLE);
        }

        isFirstTime = false;
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements oneActionInterFace {
        CardView cardView;
        Drawable defaultBackground;
        TextView tvSize,tvDelete;
        TextInputEditText etMrp, etQty, etPrice;
        RelativeLayout moreRv;
        TextView tvMrp,tvSrp,tvQty;
        ImageButton btnDelete,moreButton,btnEdit;
        TextInputLayout tilMrp,tilPrice,tilQty;
        public ViewHolder(final View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            // Saved before any bind changes it, so colored rows can restore it.
            defaultBackground = cardView.getBackground();
            tvDelete = itemView.findViewById(R.id.tvDelete);
            tvSize = itemView.findViewById(R.id.tvSize);
            tilMrp = itemView.findViewById(R.id.tilMrp);
            etMrp = itemView.findViewById(R.id.etMrp);
            tilPrice = itemView.findViewById(R.id.tilPrice);
            tvMrp = itemView.findViewById(R.id.tvMrp);
            moreRv = itemView.findViewById(R.id.moreRv);
            moreButton = itemView.findViewById(R.id.moreButton);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forwards the tap to moreRv, so both views open the same popup.
                    moreRv.performClick();
                }
            });
            moreRv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup is built from delete_variant and anchored to moreButton. Its
                    // listener reports a tap as handled only for the delete item.
                    PopupMenu popup = new PopupMenu(mContext, moreButton);
                    popup.inflate(R.menu.delete_variant);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            return menuItem.getItemId() == R.id.delete;
                        }
                    });
                    popup.show();

                }
            });
            btnDelete = itemView.findViewById(R.id.delete);
            btnEdit = itemView.findViewById(R.id.edit);
            btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the current adapter position, so the callback gets the row's present
                    // place rather than the position it was bound at.
                    mOneActionInterFace.edit(getAdapterPosition());
                }
            });
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                               // Deleting through this button needs a connection. Offline it only
                               // shows the R.string.Int toast, and the row stays.
                               if (isOnline()) {
                                   mOneActionInterFace.delete(getAdapterPosition());
                               }else{
                                   Toast.makeText(mContext,mContext.getResources().getString(R.string.Int),Toast.LENGTH_SHORT).show();
                               }
                }
            });

            tvSrp = itemView.findViewById(R.id.tvSrp);
            tvQty = itemView.findViewById(R.id.tvStock);
            etPrice = itemView.findViewById(R.id.etPrice);
            tilQty = itemView.findViewById(R.id.tilQty);
            etQty = itemView.findViewById(R.id.etQty);
            etQty.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Acts only after the first bind and only with a non-empty list. Empty text
                    // shows the required error and leaves the stored quantity as it was.
                    if (!isFirstTime) {
                        if (list.size() > 0) {
                            if (s != null && s.length() > 0) {
                                VariantsModel variantsModel = new VariantsModel();
                                variantsModel = list.get(getAdapterPosition());
                                // strip a leading zero instead of storing it
                                if (etQty.getText().charAt(0) == '0' && s.length() > 1) {
                                    // setText fires this watcher again with the shortened text,
                                    // which is then stored. For example, "05" becomes "5" and "5"
                                    // is saved; "007" takes two passes to reach "7"; a lone "0" is
                                    // stored as it is.
                                    String oldS = etQty.getText().toString();
                                    etQty.setText(oldS.substring(1, oldS.length()));
                                } else {
                                    variantsModel.setQuantity(s.toString());
                                    list.set(getAdapterPosition(), variantsModel);
                                }
                            } else {
                                etQty.setError(mContext.getResources().getString(R.string.required));
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            etPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An empty MRP counts as 0, so with no MRP any price above 0 is flagged. After
                    // this default mrpStr is never empty, so the length check below always passes.
                    String mrpStr = etMrp.getText().toString().trim();
                    if (mrpStr.length() == 0) {
                        mrpStr = "0";
                    }
                    if (s != null) {
                        String srpStr = s.toString();
                        if (!isFirstTime) {
                            if (list.size() > 0) {
                                if (mrpStr != null && mrpStr.length() > 0) {
                                    if (srpStr != null && srpStr.length() > 0) {
                                        try {
                                            // Compares the two as ints. With MRP "500", price
                                            // "600" sets the row flag and the srpcantbe error and
                                            // does not store the price, while price "450" clears
                                            // the flag and both errors. Text that is not a whole
                                            // number within int range makes parseInt throw, and
                                            // the catch leaves everything unchanged.
                                            if (Integer.parseInt(srpStr) > Integer.parseInt(mrpStr)) {
                                                mErrorList.set(getAdapterPosition(),true);
                                                etPrice.setError(mContext.getResources().getString(R.string.srpcantbe));
                                            }
                                            else {
                                                mErrorList.set(getAdapterPosition(),false);
                                                etPrice.setError(null);
                                                etMrp.setError(null);
                                                VariantsModel variantsModel = new VariantsModel();
                                                variantsModel = list.get(getAdapterPosition());
                                                // Same leading-zero rule as the quantity field:
                                                // "0450" is reset to "450", and the repeated call
                                                // stores it.
                                                if (etPrice.getText().charAt(0) == '0' && s.length() > 1) {
                                                    String oldS = etPrice.getText().toString();
                                                    etPrice.setText(oldS.substring(1, oldS.length()));
                                                } else {
                                                    variantsModel.setSrp(s.toString());
                                                    list.set(getAdapterPosition(), variantsModel);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    else {
                                        // For an empty price only the required error is set; the
                                        // row flag keeps its previous value.
                                        etPrice.setError(mContext.getString(R.string.required));
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            etMrp.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An empty price counts as 0, so an MRP alone never fails the comparison.
                    // After this default srpStr is never empty, so its length check below always
                    // passes.
                    String srpStr = etPrice.getText().toString().trim();
                    if (srpStr.length() == 0) {
                        srpStr = "0";
                    }
                    if (s != null) {
                        String mrpStr = s.toString();
                        if (!isFirstTime) {
                            if (list.size() > 0) {
                                if (mrpStr != null && mrpStr.length() > 0) {
                                    if (srpStr != null && srpStr.length() > 0) {
                                        try {
                                            // Both values are parsed before the leading-zero test,
                                            // so non-numeric text reaches the catch before
                                            // anything changes.
                                            int spr = Integer.parseInt(srpStr);
                                            int mrp = Integer.parseInt(mrpStr);
                                            // Unlike the price field, a leading zero is removed
                                            // even when it is the only character. Typing "0"
                                            // empties the field, and the repeated call with empty
                                            // text sets the required error. "0500" becomes "500"
                                            // and is then checked.
                                            if (etMrp.getText().charAt(0) == '0') {
                                                String oldS = etMrp.getText().toString();
                                                etMrp.setText(oldS.substring(1, oldS.length()));
                                            } else if (spr > mrp) {
                                                mErrorList.set(getAdapterPosition(),true);
                                                etMrp.setError(mContext.getResources().getString(R.string.cannotbegreater));
                                            } else {
                                                // A valid MRP clears the errors on both fields and
                                                // the row's flag, and stores the shown price.
                                                etMrp.setError(null);
                                                mErrorList.set(getAdapterPosition(),false);
                                                etPrice.setError(null);
                                                int position = getAdapterPosition();
                                                VariantsModel variantsModel = new VariantsModel();
                                                variantsModel = list.get(getAdapterPosition());
                                                variantsModel.setMrp(s.toString());
                                                // Also stores the shown price, which the price
                                                // watcher did not save while it exceeded the old
                                                // MRP. For example, a price of "600" rejected under
                                                // MRP "500" is saved once the MRP becomes "700".
                                                if (etPrice.getText().length() > 0) {
                                                    variantsModel.setSrp(etPrice.getText().toString());
                                                }

                                                list.set(getAdapterPosition(), variantsModel);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();

                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    etMrp.setError(mContext.getString(R.string.required));
                                }
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOneActionInterFace.delete(ViewHolder.this.getAdapterPosition());
                }
            });
        }

        @Override
        public void edit(int position) {

        }

        @Override
        public void delete(int position) {

        }
    }
    /**
     * True only when getActiveNetworkInfo returns a network that reports itself connected. With no
     * active network the result is false.
     */
    protected boolean isOnline() {
        ConnectivityManager conManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conManager.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }
}
