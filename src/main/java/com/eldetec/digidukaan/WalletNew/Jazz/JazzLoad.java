package com.eldetec.digidukaan.WalletNew.Jazz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eldetec.digidukaan.R;

/**
 * The load tab of the Jazz airtime screen: the paid / unpaid switch and the picked customer's
 * name, which the host screen sets and reads.
 */
public class JazzLoad extends Fragment {

    public Button btn_paid, btn_un_paid;
    public RelativeLayout linearUsers;
    public TextView UserNAme;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jazz_load, container, false);
        btn_paid = view.findViewById(R.id.btn_paid);
        btn_un_paid = view.findViewById(R.id.btn_un_paid);
        linearUsers = view.findViewById(R.id.linearUsers);
        UserNAme = view.findViewById(R.id.UserNAme);
        return view;
    }
}
