package com.eldetec.digidukaan.payments.fragments;

import com.eldetec.digidukaan.payments.NewLedger.ChequeFragment;

/**
 * The "cheques" tab of LedgerDashboard: the cheques paid to the merchant for a date range, as the
 * newer ledger screens list them (NewLedger.ChequeFragment).
 */
public class ChecqueFragment extends ChequeFragment {
}
