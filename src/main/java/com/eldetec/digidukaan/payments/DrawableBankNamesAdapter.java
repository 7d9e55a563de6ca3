/*
 * Gives a spinner a row for each bank name, showing the name and the icon at the same index of a
 * parallel drawable array. getView and getDropDownView both hand off to one builder, so the closed
 * spinner and its open list look alike.
 */
package com.eldetec.digidukaan.payments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldetec.digidukaan.R;

public class DrawableBankNamesAdapter extends ArrayAdapter<String> {
    /**
     * Icons by position; this array may be shorter than Names, and then the later rows get no
     * icon.
     */
    private Drawable[] Images;
    private String[] Names;

    public DrawableBankNamesAdapter(Context context, int txtViewResourceId, String[] objects, Drawable[] images) {
        super(context, txtViewResourceId, objects);
        this.Names = objects;
        this.Images = images;
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt);
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return getCustomView(pos, cnvtView, prnt);
    }

    private View getCustomView(int position, View convertView, ViewGroup parent) {
        // A new custom_spinner row is inflated on each call, with attachToRoot false so that the
        // adapter view adds it itself.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_spinner, parent, false);
        TextView bankName = row.findViewById(R.id.tvName);
        ImageView bankIcon = row.findViewById(R.id.img);
        bankName.setText(this.Names[position]);
        // names without a matching image show no icon
        if (Images.length > position) {
            bankIcon.setImageDrawable(Images[position]);
        }
        return row;
    }


}
