// Stand-in for the Places SDK's AutocompleteSupportFragment (see Places): a search line that shows
// the chosen place's name. There is no place search here; selectPlace (the stand-in's own, for
// tests) does what choosing a search result does: it shows the place and tells the listener.
package com.google.android.libraries.places.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.List;

public class AutocompleteSupportFragment extends Fragment {

    private PlaceSelectionListener listener;
    private TextView searchText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        searchText = new TextView(inflater.getContext());
        searchText.setHint("Search");
        return searchText;
    }

    public AutocompleteSupportFragment setPlaceFields(List<Place.Field> placeFields) {
        return this;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    public void selectPlace(Place place) {
        if (searchText != null) {
            searchText.setText(place.getName());
        }
        if (listener != null) {
            listener.onPlaceSelected(place);
        }
    }
}
