/*
 * Builds a plain-text share intent from the app's share text and the store link, joined by a
 * newline. It clears Dashboard.Minimize, opens the chooser and finishes, so the activity shows no
 * screen of its own.
 */
package com.eldetec.digidukaan;

import android.content.Intent;
import android.os.Bundle;

import com.eldetec.digidukaan.utils.ParentClass;

/**
 * Shares the app's download link through the share sheet, then closes.
 */
public class ShareDokaanApk extends ParentClass {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text) + "\n" + "https://play.google.com/store/apps/details?id=com.eldetec.digidukaan");
        Dashboard.Minimize = false;
        startActivity(Intent.createChooser(share, "Share via"));
        finish();
    }
}
