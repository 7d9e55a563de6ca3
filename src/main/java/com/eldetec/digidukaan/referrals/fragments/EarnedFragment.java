/*
 * Shows the earned referrals in a vertical list. The list is created empty in onCreateView, and
 * ReferEarnActivity fills it later by calling setEarnedAdapter.
 */
package com.eldetec.digidukaan.referrals.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.ReferModel;
import com.eldetec.digidukaan.referrals.ReferEarnActivity;
import com.eldetec.digidukaan.referrals.adapter.EarnedAdapter;

import java.util.ArrayList;

/**
 * Earned tab of ReferEarnActivity: the referrals that earned the reward, paid ones marked.
 */
public class EarnedFragment extends Fragment {

    private RecyclerView rcv;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_earned, container, false);
        // Stays null until onCreateView has run.
        rcv = view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        return view;
    }

    /**
     * Needs the view to exist already, because rcv is only set in onCreateView; calling it earlier
     * throws. Each call builds a fresh adapter over the given list. The activity's progress bar is
     * hidden only after the list is shown, which requires the host to be a ReferEarnActivity.
     */
    public void setEarnedAdapter(ArrayList<ReferModel> earnedList, EarnedFragment earnedFragment) {
        rcv.setAdapter(new EarnedAdapter(getActivity(), earnedList, earnedFragment));
        ((ReferEarnActivity) getActivity()).hideProgresBar();
    }
}
