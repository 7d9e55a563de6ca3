package com.eldetec.digidukaan.OrderConfirmation.Fragments;

import androidx.fragment.app.Fragment;

/**
 * The page of orders whose customer rejected the confirmation (beside AllPendingOrders). Its hosts keep a field for it and make no calls on it.
 */
public class Rejected extends Fragment {
}
