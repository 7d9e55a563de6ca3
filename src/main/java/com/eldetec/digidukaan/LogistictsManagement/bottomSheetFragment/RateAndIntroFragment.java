package com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.eldetec.digidukaan.R;

/**
 * First page of the courier booking sheet: what booking with the courier means, before the
 * merchant chooses to ship with it or by hand.
 */
public class RateAndIntroFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rate_and_intro, container, false);
    }
}
