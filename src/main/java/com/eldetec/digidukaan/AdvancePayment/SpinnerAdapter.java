/*
 * Supplies a spinner with one text row per string, drawing both the closed spinner and its
 * dropdown entries from the same layout_spinner view.
 */
package com.eldetec.digidukaan.AdvancePayment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldetec.digidukaan.R;

import java.util.Objects;

public class SpinnerAdapter extends ArrayAdapter<String> {
    private final Context mContext;
    private final String[] items;
    private String language;

    public SpinnerAdapter(Context context, String[] items, String language) {
        // Resource id 0 is passed because ArrayAdapter's own layout is never used; both view
        // methods are overridden to inflate layout_spinner instead.
        super(context, 0, items);
        mContext = context;
        this.items = items;
        this.language = language;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    private View createItemView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its text replaced; a new one is inflated only when
        // none is offered, with requireNonNull failing at once if the inflater service is absent.
        if (convertView == null) {
            LayoutInflater layoutInflater = Objects.requireNonNull((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            convertView = layoutInflater.inflate(R.layout.layout_spinner, parent, false);
        }
        TextView textViewName = convertView.findViewById(R.id.text_spinner);
        textViewName.setText(items[position]);
        return convertView;
    }
}
