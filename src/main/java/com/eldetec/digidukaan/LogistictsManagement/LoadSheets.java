package com.eldetec.digidukaan.LogistictsManagement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.eldetec.digidukaan.R;

/**
 * Load sheets tab of a courier's home. The home itself fills its load sheet list (loadSheets());
 * this page is the tab's place in the pager.
 */
public class LoadSheets extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_load_sheets, container, false);
    }
}
