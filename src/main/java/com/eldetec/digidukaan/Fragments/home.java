/*
 * Shows the store's name, link and online state from the Dashboard preferences, and keeps the
 * switch, the stored status and the server in step. Turning the switch on sends the change at
 * once. Turning it off opens the offline sheet, which is handed this fragment and answers through
 * updateData or bottomSheetClosed. updateStoreStatus changes the stored status and the switch
 * before its request and puts both back if the server does not accept it. mActivity is held
 * between onAttach and onDetach, and the network callbacks check it before touching views.
 */
package com.eldetec.digidukaan.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eldetec.digidukaan.BusinessCads;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.InventoryManagement.InventoryDashboard;
import com.eldetec.digidukaan.InventoryManagement.Warehouses;
import com.eldetec.digidukaan.ManageActivity;
import com.eldetec.digidukaan.NewDashboards.NewDashboard;
import com.eldetec.digidukaan.POS.View.PosHomeView;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.UpdateStoreAPIModel;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.bottom.GoOnlineAfterBottomSheet;
import com.eldetec.digidukaan.payments.NewLedger.NewLedgerDashboard;
import com.eldetec.digidukaan.payments.PaymentLinks.PaymentLinks;
import com.eldetec.digidukaan.payments.PaymentsDashboard;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.switchmaterial.SwitchMaterial;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Dashboard's home tab: the store's name and link, its online switch (turning it off asks for
 * how long in GoOnlineAfterBottomSheet), and the ways into the manage menu, the business cards,
 * the store's statistics, payments, ledger, payment links, inventory, warehouses, the POS and the
 * wallet.
 */
public class home extends Fragment {

    /**
     * Null outside onAttach..onDetach; callbacks that can arrive later test it before using views
     * or resources.
     */
    private Activity mActivity;
    View view;
    TextView txStoreName, txStoreUrl, statusTexts;
    SwitchMaterial mrSwitchStatus;
    RelativeLayout rvManage, rvBusinessCards, rvStats;
    // Set while the switch is moved from code, so that it sends nothing.
    boolean isFromCode = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        txStoreName = view.findViewById(R.id.txStoreName);
        txStoreUrl = view.findViewById(R.id.txStoreUrl);
        statusTexts = view.findViewById(R.id.statusTexts);
        mrSwitchStatus = view.findViewById(R.id.mrSwitchStatus);
        rvManage = view.findViewById(R.id.rvManage);
        rvBusinessCards = view.findViewById(R.id.rvBusinessCards);
        rvStats = view.findViewById(R.id.rvStats);

        txStoreName.setText(Dashboard.getPREF_NAME(mActivity));
        txStoreUrl.setText(Dashboard.getPREF_Url(mActivity).trim());
        // Any stored status that does not contain "false" counts as online, so an unset or empty
        // preference shows the store online; showStatus sets the switch without firing its
        // listener.
        showStatus(!Dashboard.getPREF_StoreStatus(mActivity).contains("false"));

        mrSwitchStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Changes made by showStatus arrive here too; returning keeps them from sending a
                // request or opening the sheet.
                if (isFromCode) {
                    return;
                }
                if (isChecked) {
                    updateStoreStatus(true);
                } else {
                    // Going offline waits for the sheet: the switch is already off, but the status
                    // text, the preference and the server stay unchanged until updateData or
                    // bottomSheetClosed runs.
                    GoOnlineAfterBottomSheet bottomSheet = new GoOnlineAfterBottomSheet(mActivity, home.this);
                    // Not cancelable, so back and touches outside the sheet do not close it.
                    bottomSheet.setCancelable(false);
                    bottomSheet.show(getChildFragmentManager(), "GoOnlineAfterBottomSheet");
                }
            }
        });
        rvManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dashboard.Minimize = false;
                startActivity(new Intent(mActivity, ManageActivity.class));
            }
        });
        rvBusinessCards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dashboard.Minimize = false;
                startActivity(new Intent(mActivity, BusinessCads.class));
            }
        });
        rvStats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dashboard.Minimize = false;
                startActivity(new Intent(mActivity, NewDashboard.class));
            }
        });
        // open uses the inflated view, so these calls must come after the inflate above; each id
        // must be present in fragment_home for its click to be set.
        open(R.id.rvPaymentsMain, PaymentsDashboard.class);
        open(R.id.rvtpLedger, NewLedgerDashboard.class);
        open(R.id.rlPaymentLinks, PaymentLinks.class);
        open(R.id.rvInventory, InventoryDashboard.class);
        open(R.id.rvWarehouse, Warehouses.class);
        open(R.id.btnPos, PosHomeView.class);
        open(R.id.tvwallet, PaymentDashboardActivity.class);
        return view;
    }

    // An entry of this tab opens its screen.
    private void open(int id, Class<?> screen) {
        view.findViewById(id).setOnClickListener(v -> {
            Dashboard.Minimize = false;
            startActivity(new Intent(mActivity, screen));
        });
    }

    /**
     * The offline sheet was confirmed: choice is its option code (100 when none was picked) and
     * formatedTime the time the store opens again ("yyyy-MM-dd HH:mm:ss", null for "myself").
     */
    public void updateData(int choice, String formatedTime) {
        // 100 means no option was picked: nothing is stored or sent, and the switch goes back to
        // online (100 → bottomSheetClosed → showStatus(true)).
        if (choice == 100) {
            bottomSheetClosed();
            return;
        }
        // A null time is stored as an empty string; it is written before the status request, so it
        // stays stored whatever the server replies.
        Dashboard.setPREF_PREF_onlineAfer(mActivity, formatedTime == null ? "" : formatedTime);
        updateStoreStatus(false);
    }

    /**
     * The offline sheet was closed without a choice: the store stays online.
     */
    public void bottomSheetClosed() {
        showStatus(true);
    }

    private void showStatus(boolean online) {
        // setChecked runs the listener inside the call when the state changes, so the flag must be
        // set around it for the listener to return early.
        isFromCode = true;
        mrSwitchStatus.setChecked(online);
        isFromCode = false;
        if (online) {
            statusTexts.setText(getResources().getText(R.string.online));
            statusTexts.setTextColor(Color.parseColor("#008000"));
        } else {
            statusTexts.setText(getResources().getText(R.string.offline));
            statusTexts.setTextColor(Color.parseColor("#b30000"));
        }
    }

    private void updateStoreStatus(boolean online) {
        // The activity and the previous status are captured before anything changes, so a rollback
        // restores the value from before this call and can still write preferences after the
        // fragment detaches.
        final Activity activity = mActivity;
        final String previousStatus = Dashboard.getPREF_StoreStatus(activity);
        // The preference and the switch show the new state before the server answers.
        Dashboard.setPREF_SroeeStatus(mActivity, online ? "true" : "false");
        showStatus(online);
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        Call<UpdateStoreAPIModel> call = apiService.updateStoreStatus(SharedPreferenceClass.getValue("dokaanToken", ""), online ? "1" : "0");
        call.enqueue(new Callback<UpdateStoreAPIModel>() {
            @Override
            public void onResponse(Call<UpdateStoreAPIModel> call, Response<UpdateStoreAPIModel> response) {
                // A successful response keeps the new state; an HTTP error puts the old one back
                // without an error message.
                if (!response.isSuccessful()) {
                    restoreStatus(activity, previousStatus);
                }
            }

            @Override
            public void onFailure(Call<UpdateStoreAPIModel> call, Throwable t) {
                // A failed call (no connection, or a reply that cannot be read) also puts the old
                // state back, and the error is shown only while the fragment is still attached.
                restoreStatus(activity, previousStatus);
                if (mActivity != null) {
                    ((ParentClass) mActivity).showError(mActivity, "");
                }
            }
        });
    }

    // The server kept the old status: the stored status and the switch go back to it.
    private void restoreStatus(Activity activity, String previousStatus) {
        // The preference is written through the captured activity even after detach; the switch is
        // touched only while attached, since showStatus needs the view and the fragment's
        // resources.
        Dashboard.setPREF_SroeeStatus(activity, previousStatus);
        if (mActivity != null) {
            showStatus(!previousStatus.contains("false"));
        }
    }
}
