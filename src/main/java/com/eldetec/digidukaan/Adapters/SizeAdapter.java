/*
 * Lists editable text entries with a delete button on each row. The adapter keeps the list passed
 * to its constructor, so a delete removes the string from the caller's list as well, and
 * notifyDataSetChanged then redraws every row. getNames reads the current entries out of the
 * adapter as a separate copy.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;

import java.util.ArrayList;
import java.util.List;

public class SizeAdapter extends RecyclerView.Adapter<SizeAdapter.ViewHolder> {
    /**
     * Shared with the caller, and removals happen in place on this object.
     */
    List<String> list;
    private OnClickButtons monDateSet;
    private Context mContext;
    public SizeAdapter(List<String> list, OnClickButtons onDateSet) {
        this.list = list;

        monDateSet = onDateSet;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.addsizevarient, parent, false);
        return new ViewHolder(v, monDateSet);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.name.setText(list.get(position));
        // The id view holds the bound position as text. The delete button uses the adapter
        // position to find which entry to remove.
        holder.id.setText(String.valueOf(position));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Non-static so its delete listener can reach the adapter's list and notifyDataSetChanged.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView id, Delete;

        public ViewHolder(final View itemView, final OnClickButtons onDateSet) {
            super(itemView);


            name = itemView.findViewById(R.id.edText);
            Delete = itemView.findViewById(R.id.delete);
            id = itemView.findViewById(R.id.id);
            name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // the adapter's current position of this row
                    int pos = getAdapterPosition();
                    // pos is NO_POSITION until the rows are laid out again after a
                    // notifyDataSetChanged, so a tap in between removes nothing.
                    if (pos == RecyclerView.NO_POSITION || pos >= list.size()) {
                        return;
                    }
                    // remove(int) drops the entry at that index and shifts the later entries down.
                    // For example, removing index 1 from [S, M, L] leaves [S, L]. The full rebind
                    // then sets each row's id text to its new index.
                    list.remove(pos);
                    notifyDataSetChanged();
                }
            });
        }

    }

    public interface OnClickButtons {
        void onDataChanged(List<String> list);
    }
    /**
     * Builds a new ArrayList holding the same strings in order, so a caller can change the result
     * without touching the adapter's rows. An empty adapter gives an empty list.
     */
    public List<String> getNames(){
        List<String> stringList = new ArrayList<>();
        for(int i=0;i<list.size();i++){
            stringList.add(list.get(i));
        }
        return stringList;
    }

}
