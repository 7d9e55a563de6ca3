package com.eldetec.digidukaan.facebookads.fragments;

import androidx.fragment.app.Fragment;

/**
 * Ad schedule step of the ad wizard (the pager's time page). AdsMenu holds a field of this type; nothing shows it.
 */
public class AdsTime extends Fragment {
}
