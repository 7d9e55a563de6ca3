package com.eldetec.digidukaan.Adapters;

import android.content.Context;

/**
 * Place suggestions for the address screens; they search through the autocomplete fragment, so
 * this only keeps its context.
 */
public class PlacesAutoCompleteAdapter {
    private Context context;

    public PlacesAutoCompleteAdapter(Context context) {
        this.context = context;
    }
}
