/*
 * Holds the pending invites list. ReferEarnActivity fills it through setPendingAdapter after
 * onCreateView, and the adapter calls back into this fragment for its three actions. A reminder
 * opens the SMS app with the invite text. Collecting sets the referral's status to "6" and asks
 * the activity to reload everything. Deleting flags the document and drops the row locally. Both
 * Firestore updates are fired and not awaited, so the screen changes even if a write fails.
 */
package com.eldetec.digidukaan.referrals.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.ReferModel;
import com.eldetec.digidukaan.referrals.ReferEarnActivity;
import com.eldetec.digidukaan.referrals.adapter.PendingInvitesAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Pending tab of ReferEarnActivity: the invites not yet earned, with a reminder by SMS, collecting
 * the reward of an invitee who has set up a store, and deleting an invite.
 */
public class PendingInvitesFragment extends Fragment {

    private RecyclerView rcv;
    /**
     * After setPendingAdapter this is the caller's own list object, not a copy, so removing a row
     * here also removes it from that list.
     */
    private ArrayList<ReferModel> list = new ArrayList<>();
    private PendingInvitesAdapter adapter;
    private FirebaseFirestore db = FirebaseFirestore.getInstance();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending_invites, container, false);
        rcv = view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        return view;
    }

    /**
     * rcv must already exist, so this may only run after onCreateView. The activity's progress bar
     * is hidden once the list is bound.
     */
    public void setPendingAdapter(ArrayList<ReferModel> referModels, PendingInvitesFragment pendingInvitesFragment) {
        list = referModels;
        adapter = new PendingInvitesAdapter(getActivity(), list, pendingInvitesFragment);
        rcv.setAdapter(adapter);
        ((ReferEarnActivity) getActivity()).hideProgresBar();
    }

    public void sendInviteSMS(String phone) {
        // An smsto URI opens an SMS app with the number filled in; the user still has to press
        // send.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", getString(R.string.invite_sms_text));
        startActivity(intent);
    }

    /**
     * Asks to collect the reward for an invitee whose store has products; collecting marks the
     * referral claimed (status 6) and reloads the tabs.
     */
    public void showBottomSheet(String id, String phone, String fbId) {
        // A new dialog is built on every call, so each tap shows a fresh sheet.
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        dialog.setContentView(R.layout.bottom_sheet_collect_reward);
        Button btnCollect = dialog.findViewById(R.id.btnCollect);
        btnCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = NewOTPActivity.getPREF_PhoneNumber(getActivity());
                // The status is written as the string "6", not a number, into the referral
                // document named by fbId.
                db.document("Business/" + number + "/referrals/" + fbId).update(Collections.singletonMap("status", "6"));
                dialog.dismiss();
                ((ReferEarnActivity) getActivity()).loadData();
            }
        });
        dialog.show();
    }

    public void deleteInvite(String id, String fbId, int position) {
        String number = NewOTPActivity.getPREF_PhoneNumber(getActivity());
        // The document is kept and only flagged, with "deleted" set to the string "true".
        db.document("Business/" + number + "/referrals/" + fbId).update(Collections.singletonMap("deleted", "true"));
        // position must index the list the adapter shows; an out-of-range value throws before the
        // adapter is notified.
        list.remove(position);
        adapter.notifyDataSetChanged();
    }
}
