/*
 * Pager adapter that serves three prebuilt fragments by fixed position: the cheque fragment at 0,
 * the invoice fragment at 1 and the all fragment at 2.
 */
package com.eldetec.digidukaan.payments.NewLedger;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class NewThreeFragmentHolder extends FragmentPagerAdapter {

    Context context;
    int totalTabs;

    Fragment AllFragment;
    Fragment ChequeFragment;
    Fragment InvoiceFragment;

    public NewThreeFragmentHolder(Context context, FragmentManager fm, int totalTabs, Fragment ChequeFragment, Fragment InvoiceFragment, Fragment AllFragment) {
        // This behavior lets only the visible page's fragment reach the resumed state; off-screen
        // ones stay at most started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context=context;
        this.AllFragment=AllFragment;
        this.InvoiceFragment=InvoiceFragment;
        this.ChequeFragment=ChequeFragment;
        this.totalTabs=totalTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return ChequeFragment;
            case 1:
                return InvoiceFragment;
            case 2:
                return AllFragment;
            default:
                // Positions from 3 up return null, so totalTabs must stay at 3 or below for the
                // pager to get a fragment for every page.
                return null;
        }
    }
    @Override
    public int getCount() {
        return totalTabs;
    }
}
