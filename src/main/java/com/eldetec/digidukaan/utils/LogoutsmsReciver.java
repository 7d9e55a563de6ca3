/*
 * Takes the SMS Retriever broadcast and pulls the first run of six digits out of the message. The
 * code goes to onOTPReceived, and a message without one goes to onOTPReceivedError. A time-out and
 * other failure statuses get their own callbacks, and nothing is reported until setOTPListener has
 * been called.
 */
package com.eldetec.digidukaan.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the SMS Retriever broadcast and hands the 6-digit code of the message to its listener.
 */
public class LogoutsmsReciver extends BroadcastReceiver {

    public interface OTPReceiveListener {
        void onOTPReceived(String otp);

        void onOTPReceivedError(String error);

        void onOTPTimeOut();
    }

    private OTPReceiveListener otpListener;

    public void setOTPListener(OTPReceiveListener otpListener) {
        this.otpListener = otpListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The listener is checked first, so with none set even matching broadcasts are ignored.
        if (otpListener == null || !SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        // Missing extras leave the status null, and the broadcast is then dropped without any
        // callback.
        Status status = extras == null ? null : (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null) {
            return;
        }
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                // A missing message body defaults to "", so the search finds nothing and an error
                // is reported, with no exception thrown.
                String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE, "");
                // find takes the first six consecutive digits. "Code 123456 valid" gives "123456",
                // and a seven-digit run such as "1234567" gives its first six, "123456".
                Matcher matcher = Pattern.compile("\\d{6}").matcher(message);
                if (matcher.find()) {
                    otpListener.onOTPReceived(matcher.group());
                } else {
                    otpListener.onOTPReceivedError("No code in the message");
                }
                break;
            case CommonStatusCodes.TIMEOUT:
                otpListener.onOTPTimeOut();
                break;
            // Every other status code ends up here with one fixed error text.
            default:
                otpListener.onOTPReceivedError("Failed to read the message");
        }
    }
}
