package com.eldetec.digidukaan.facebookads.fragments;

import androidx.fragment.app.Fragment;

/**
 * Ad summary step of the ad wizard (the pager's provisional summary page). AdsMenu holds a field of this type; nothing shows it.
 */
public class AdsProvisionalSummery extends Fragment {
}
