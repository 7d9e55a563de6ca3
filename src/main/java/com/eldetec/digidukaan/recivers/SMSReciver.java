package com.eldetec.digidukaan.recivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The SMS receiver that the older OTP screens hold and unregister when the code is verified; it
 * takes no action on a message itself.
 */
public class SMSReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
