/*
 * Bottom sheet that only inflates the network-selection layout and hands it back to the dialog. No
 * click listeners or data are attached here, so whatever it shows comes from the layout itself.
 */
package com.eldetec.digidukaan.WalletNew.bottomsheet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eldetec.digidukaan.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class SelectNetworkFragment extends BottomSheetDialogFragment {

    View view;
    Context context;

    public SelectNetworkFragment() {

    }

    public SelectNetworkFragment(Context context) {
        this.context = context;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_select_network, container, false);
        LinearLayout layout = view.findViewById(R.id.linearjazz);

        return view;
    }

}
