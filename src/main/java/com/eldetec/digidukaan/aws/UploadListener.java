/*
 * Receives transfer callbacks from the AWS S3 TransferUtility and writes each state change,
 * progress update and error to the Android log, under the tag shared with AppSignatureHashHelper.
 * Nothing else is done with these events.
 */
package com.eldetec.digidukaan.aws;

import android.content.Context;
import android.util.Log;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;

public class UploadListener implements TransferListener {
    Context mContext;

    public UploadListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onStateChanged(int id, TransferState state) {
        Log.d(AppSignatureHashHelper.TAG, "onStateChanged: " + id + ", " + state);
       if(state== TransferState.COMPLETED){
       }
    }

    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        // The total is printed before the current byte count, so "total: 500, current: 200" means
        // 40 percent done.
        Log.d(AppSignatureHashHelper.TAG, String.format("onProgressChanged: %d, total: %d, current: %d",
                id, bytesTotal, bytesCurrent));
    }

    @Override
    public void onError(int id, Exception e) {
        // Passing the exception as the last argument puts its stack trace in the log next to the
        // transfer id.
        Log.e(AppSignatureHashHelper.TAG, "Error during upload: " + id, e);
    }
}
