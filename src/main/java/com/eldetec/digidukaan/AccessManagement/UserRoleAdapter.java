/*
 * Lists every role as a checkable row and tracks which roles are ticked. A row starts ticked if
 * its UserRole is in selectedItems or its id is in integerList. Ticking adds the role object to
 * the set; unticking removes its id from the list and filters it out of the set by id.
 * getSelectedItems returns a copy of the set, which the detail screen turns into role ids.
 */
package com.eldetec.digidukaan.AccessManagement;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Models.UserRole;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserRoleAdapter extends RecyclerView.Adapter<UserRoleAdapter.ViewHolder> {
    private List<UserRole> userRoles;
    private Set<UserRole> selectedItems;
    private List<Integer> integerList;

    public UserRoleAdapter(List<UserRole> userRoles, List<UserRole> selectedItems, List<Integer> integerList) {
        this.userRoles = userRoles;
        // The set is a copy, so later ticks never change the caller's list. A null argument gives
        // an empty set.
        this.selectedItems = selectedItems != null ? new HashSet<>(selectedItems) : new HashSet<>();
        // Stored by reference, unlike selectedItems, so removals here also change the caller's
        // list.
        this.integerList = integerList==null ? new ArrayList<>() :integerList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user_role, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserRole role = userRoles.get(position);
        holder.checkedTextView.setText(role.getName());
        // The id check covers roles whose UserRole instances differ from the catalogue's. For
        // example, role 4 held by the user is ticked even if the set contains a separate object
        // for it.
        boolean isSelected = selectedItems.contains(role) || integerList.contains(role.getId());
        holder.checkedTextView.setChecked(isSelected);

        holder.checkedTextView.setOnClickListener(v -> {
            // The state is read before it is flipped; the old value decides whether the role is
            // added or removed.
            boolean checked = holder.checkedTextView.isChecked();
            holder.checkedTextView.setChecked(!checked);
            if (!checked) {
                selectedItems.add(role);
            } else {
                // Remove by id, since selected entries may be different instances of the same role
                integerList.remove((Integer) role.getId());
                // The set is copied to a list so entries can be matched by id and removed by
                // index, then a new set is rebuilt from what remains.
                List<UserRole> objects = new ArrayList<>(selectedItems);
                for(int i=0;i<selectedItems.size();i++){
                    if(objects.get(i).getId() == role.getId()){
                        objects.remove(i);
                        if(objects.size()>0){
                            selectedItems = new HashSet<>(objects);
                        } else {
                            selectedItems = new HashSet<>();
                        }
                    }
                 }

             }
        });
    }


    @Override
    public int getItemCount() {
        return userRoles.size();
    }

    /**
     * Returns a new list on each call, so callers cannot change the adapter's selection through
     * it.
     */
    public List<UserRole> getSelectedItems() {
        return new ArrayList<>(selectedItems);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView checkedTextView;

        ViewHolder(View itemView) {
            super(itemView);
            checkedTextView = itemView.findViewById(R.id.checkedTextView);
        }
    }
}
