// Stand-in for the Maps SDK's SupportMapFragment (com.google.android.gms:play-services-maps). The served
// one draws nothing and never reports the map ready without Google Play services on the device (as under
// Robolectric), so this one is a plain fragment holding a GoogleMap stand-in: a map without tiles that
// keeps its markers and camera position. Its view keeps the map's two buttons the way the real map view
// does (id 1, and beside it the my-location button with id 2 in a RelativeLayout).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout view = new RelativeLayout(inflater.getContext());
        View compass = new View(inflater.getContext());
        compass.setId(1);
        View myLocationButton = new View(inflater.getContext());
        myLocationButton.setId(2);
        view.addView(compass, new RelativeLayout.LayoutParams(48, 48));
        view.addView(myLocationButton, new RelativeLayout.LayoutParams(48, 48));
        return view;
    }

    /** As the real one: the callback runs later on the main thread, with the map. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
