/*
 * Forwards the SMS Retriever outcome to the listener registered by setOTPListeners. On success the
 * full message body goes to onOTPReceived, unparsed, so the OTP must be extracted by the receiving
 * screen. A time-out calls onOTPTimeOut and any other status calls onOTPReceivedError.
 */
package com.eldetec.digidukaan.recivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the SMS Retriever broadcast on the session screen and hands the message text
 * (which holds the OTP) or the time-out to the screen's listener.
 */
public class SMSReciver2 extends BroadcastReceiver {

    /**
     * Stays null until setOTPListeners runs, and a broadcast arriving earlier is dropped without a
     * callback.
     */
    private OTPReceiveListener otpListener;

    public void setOTPListeners(OTPReceiveListener otpListener) {
        this.otpListener = otpListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the SMS-retrieved action is handled; any other intent returns at once.
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || otpListener == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        // Missing extras leave the status null, so the next check returns quietly.
        Status status = extras == null ? null : (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null) {
            return;
        }
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                otpListener.onOTPReceived(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE));
                break;
            case CommonStatusCodes.TIMEOUT:
                otpListener.onOTPTimeOut();
                break;
            default:
                // Every status besides success and time-out is reported with the same fixed error
                // text.
                otpListener.onOTPReceivedError("Failed to read the OTP");
                break;
        }
    }

    public interface OTPReceiveListener {
        void onOTPReceived(String otp);

        void onOTPTimeOut();

        void onOTPReceivedError(String error);
    }
}
