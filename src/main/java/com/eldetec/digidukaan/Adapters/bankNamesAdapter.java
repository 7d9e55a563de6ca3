/*
 * Spinner adapter that draws each entry as a custom row with a bank name and icon taken from a
 * list of BankModel, both in the closed spinner and in its drop-down.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.MoneyOut.BankModel;

import java.util.ArrayList;

public class bankNamesAdapter extends ArrayAdapter<String> {
    private ArrayList<BankModel> arrayList;

    /**
     * The String array given to the super constructor sets how many rows appear, while text and
     * image come from arrayList at the same index, so arrayList needs at least as many entries as
     * objects.
     */
    public bankNamesAdapter(@NonNull Context context, int resource, @NonNull String[] objects, ArrayList<BankModel> arrayList) {
        super(context, resource, objects);
        this.arrayList = arrayList;
    }


    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    private View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // A new row is inflated on each call; convertView is not reused.
        View listItem = layoutInflater.inflate(R.layout.custom_spinner, parent, false);

        TextView textView = listItem.findViewById(R.id.tvName);
        ImageView imageView = listItem.findViewById(R.id.img);
        textView.setText(arrayList.get(position).getName());
        imageView.setImageResource(arrayList.get(position).getImage());

        return listItem;
    }
}
