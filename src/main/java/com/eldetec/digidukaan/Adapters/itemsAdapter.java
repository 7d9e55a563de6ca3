/*
 * Binds a list of category names to rows. Each row's click looks up the id at the same position in
 * the parallel ids list and passes it to cat_select_interface.selected. Row count comes from
 * names, so ids must have an entry for each name.
 */
package com.eldetec.digidukaan.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.cat_select_interface;

import java.util.List;

/**
 * The category names of the add-product picker; names and ids are parallel lists, and a tapped
 * row hands its id to the interface.
 */
public class itemsAdapter extends RecyclerView.Adapter<itemsAdapter.ViewHolder> {
    List<String> names;
    List<String> ids;
    cat_select_interface anInterface;

    public itemsAdapter(List<String> names, List<String> ids, cat_select_interface anInterface) {
        this.names = names;
        this.ids = ids;
        this.anInterface = anInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_name, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(names.get(position));
        // The position is read when the row is tapped, not when it was bound, so a row that has
        // moved reports the id for where it is now.
        holder.itemView.setOnClickListener(view -> anInterface.selected(ids.get(holder.getAdapterPosition())));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
