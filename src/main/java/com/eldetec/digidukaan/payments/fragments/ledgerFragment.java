package com.eldetec.digidukaan.payments.fragments;

import com.eldetec.digidukaan.payments.NewLedger.AllFragment;

/**
 * The "ledger" tab of LedgerDashboard: every ledger entry of the merchant for a date range, as the
 * newer ledger screens list it (AllFragment).
 */
public class ledgerFragment extends AllFragment {
}
