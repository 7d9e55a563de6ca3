package com.eldetec.digidukaan.OrderConfirmation.Fragments;

import androidx.fragment.app.Fragment;

/**
 * The page of orders whose confirmation was requested and not yet answered (beside AllPendingOrders). Its hosts keep a field for it and make no calls on it.
 */
public class Requests extends Fragment {
}
