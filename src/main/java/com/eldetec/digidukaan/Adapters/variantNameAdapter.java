/*
 * Shows an editable, numbered list of variant names backed by a list of sizeModel entries. Typing
 * in a row's field writes a new sizeModel into that list at the row's position and keeps
 * Variants.isLastVariantHasName in step with the last row. The delete button hands the row's
 * position to the oneActionInterFace callback given to the constructor, which is responsible for
 * changing the list.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.oneActionInterFace;
import com.eldetec.digidukaan.model.sizeModel;
import com.eldetec.digidukaan.variants.Variants;

import java.util.List;

public class variantNameAdapter extends RecyclerView.Adapter<variantNameAdapter.ViewHolder> {


    private oneActionInterFace monDateSet;
    private Context mContext;


    List<sizeModel> list;


    /**
     * The list is stored by reference, so names typed into the rows are written straight into the
     * caller's list.
     */
    public variantNameAdapter(List<sizeModel> mNames, oneActionInterFace oneActionInterFace) {

        list = mNames;
        this.monDateSet = oneActionInterFace;
    }

    @Override
    public variantNameAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.varian_name_item, parent, false);
        return new variantNameAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(variantNameAdapter.ViewHolder holder, int position) {

        // Setting the text here also fires the TextWatcher below, which rewrites the entry with
        // the same id and the trimmed name.
        holder.name.setText(list.get(position).getName());
        // Rows are numbered from one: position 0 shows "1.".
        holder.countTv.setText(String.valueOf(position+1+"."));

        list.size();


    }


    @Override
    public int getItemCount() {
        // The row count is the list's current size, so rows added or removed through the callback
        // appear once the adapter is notified.
        return list.size();
    }


    /**
     * Views and listeners are set up once per holder. The handlers look up getAdapterPosition()
     * each time they fire, so they act on the row currently bound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements oneActionInterFace {

        TextView name;
        TextView countTv;
        ImageButton Delete,id;


        public ViewHolder(final View view) {
            super(view);
            name = view.findViewById(R.id.tieName);
            Delete = view.findViewById(R.id.tvDelete);
            countTv =  view.findViewById(R.id.countTv);

            name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Each change replaces the entry at the current position with a new sizeModel
                    // that keeps the old id and takes the trimmed text. Blank text leaves the
                    // entry unchanged and marks the field. Variants.isLastVariantHasName follows
                    // the last row only.
                    boolean isLastRow = getAdapterPosition() == list.size() - 1;
                    if (s != null) {
                        s = s.toString().trim();
                        // Only non-empty trimmed text is saved; for example "  a " is stored as
                        // "a".
                        if(s.length() > 0){
                            sizeModel sizeModell = new sizeModel();
                            String id = list.get(getAdapterPosition()).getId();
                            String s1 = s.toString();
                            sizeModell.setId(id);
                            sizeModell.setName(s1);
                            list.set(getAdapterPosition(), sizeModell);
                            if (isLastRow) Variants.isLastVariantHasName = true;
                        }else {
                            name.setError("Required!");
                            if (isLastRow) Variants.isLastVariantHasName = false;
                        }
                    }else {
                        if (isLastRow) Variants.isLastVariantHasName = false;
                        name.setError("Required!");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This adapter does not remove the entry itself; changing the list and
                    // refreshing the rows is left to the callback.
                    monDateSet.delete(getAdapterPosition());
                }
            });


        }


        /**
         * Empty bodies only satisfy oneActionInterFace; the delete button calls the adapter's
         * monDateSet instead.
         */
        @Override
        public void edit(int position) {

        }

        @Override
        public void delete(int position) {

        }
    }
}
