/*
 * Reports, at the moment getInstance is called, whether the default SIM is ready and whether more
 * than one subscription is active.
 */
package com.eldetec.digidukaan.WalletNew;

import android.content.Context;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

/**
 * Which SIM slots hold a ready SIM, for choosing how to place a call.
 */
public class TelephonyInfo {

    private static TelephonyInfo telephonyInfo;
    private boolean isSIM1Ready;
    private boolean isSIM2Ready;

    private TelephonyInfo() {
    }

    public static TelephonyInfo getInstance(Context context) {
        // A new instance replaces the static one on every call, so the flags show the current
        // state, not a cached one.
        telephonyInfo = new TelephonyInfo();
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyInfo.isSIM1Ready = manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
        telephonyInfo.isSIM2Ready = false;
        try {
            SubscriptionManager subscriptions = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            // The second slot counts as ready only when more than one subscription is active; if
            // the call throws SecurityException, the flag stays false.
            if (subscriptions != null && subscriptions.getActiveSubscriptionInfoCount() > 1) {
                telephonyInfo.isSIM2Ready = true;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return telephonyInfo;
    }

    public boolean isSIM1Ready() {
        return isSIM1Ready;
    }

    public boolean isSIM2Ready() {
        return isSIM2Ready;
    }
}
