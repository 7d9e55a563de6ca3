/*
 * Feeds a spinner one row per entry in Names, inflating the spinnercat layout for each row and
 * putting the name into its text view.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldetec.digidukaan.R;

public class spinAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflter;
    String [] Names;
    public spinAdapter(Context applicationContext, String [] Names) {
        this.context = applicationContext;
        this.Names = Names;
        inflter = (LayoutInflater.from(applicationContext));
    }
    @Override
    public int getCount() {
        // The count follows the array. getItem returns null and getItemId returns 0 for every
        // position, so callers must read a selection by its index into Names.
        return Names.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {

        // Inflates a new row on every call rather than reusing the view passed in.
        view = inflter.inflate(R.layout.spinnercat, null);
       TextView   order_title = view.findViewById(R.id.text);

        order_title.setText(Names[i]);

        return view;
    }
}
