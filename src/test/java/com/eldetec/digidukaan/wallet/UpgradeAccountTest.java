package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.DigiCashLimits;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.WalletNew.UpgradeKYC;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.StandInServer;
import backend.WalletApi;

/** The account upgrade (KYC level 2) from the limits screen: three documents go to the server, which reviews them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class UpgradeAccountTest {

    @Test
    public void upgradeWithThreeDocuments() throws Exception {
        // With true, the app lock PIN is stored as enabled, so the wallet screens open with the
        // lock already on.
        Wallets.signIn(true);
        // home() returns only after the wallet home has written the settings from the wallet
        // user's answer, so the limits row is tapped on a loaded screen.
        PaymentDashboardActivity home = Wallets.home();
        home.findViewById(R.id.linearLimits).performClick();
        DigiCashLimits limits = Robolectric.buildActivity(DigiCashLimits.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Idles until the total reads the server's Rs.25,000; reading it earlier would race the
        // network answer.
        assertTrue(Harness.idleUntil(() -> ((TextView) limits.findViewById(R.id.totalLimit)).getText().toString().equals("Rs.25,000")));
        // A new wallet account is basic (M1), as the wallet server keeps it.
        assertEquals("M1 Basic", ((TextView) limits.findViewById(R.id.accountType)).getText() + " "
                + ((TextView) limits.findViewById(R.id.upgrade)).getText());
        limits.findViewById(R.id.rvUpgrade).performClick();
        // The upgrade row opens a bottom sheet tagged UpgradeAccountBottomSheet, and its button
        // starts the document screen for result-less launch.
        MoneyOutTest.sheet(limits, "UpgradeAccountBottomSheet").getView().findViewById(R.id.btnAddYourBankAccount).performClick();
        UpgradeKYC kyc = Robolectric.buildActivity(UpgradeKYC.class, shadowOf(limits).getNextStartedActivity()).setup().get();

        kyc.findViewById(R.id.rlAddress).performClick();
        // Each row tap starts a picker for result; pick must follow its row's tap, because it
        // answers the last such request.
        pick(kyc, "address", new byte[]{1, 2, 3});
        kyc.findViewById(R.id.btnSubmit).performClick();
        // With one of three documents, submit only toasts, and no kyc/upgradeAccount request
        // reaches the server.
        assertEquals("Please add all documents", ShadowToast.getTextOfLatestToast());
        assertNull(StandInServer.last("kyc/upgradeAccount"));

        kyc.findViewById(R.id.rlStatement).performClick();
        pick(kyc, "statement", new byte[]{4, 5});
        kyc.findViewById(R.id.rlShop).performClick();
        pick(kyc, "shop", new byte[]{6});
        // A picked document's row label turns to "Added".
        assertEquals("Added", ((TextView) kyc.findViewById(R.id.tvShop)).getText().toString());
        kyc.findViewById(R.id.btnSubmit).performClick();
        // Waiting for the screen to finish keeps the server checks after the upload has answered.
        assertTrue(Harness.idleUntil(kyc::isFinishing));
        // The server keeps each document's bytes by field; getting the statement's two bytes {4,
        // 5} back under bankStatement shows the files were not swapped.
        assertArrayEquals(new byte[]{4, 5}, WalletApi.upgradeDocuments(Wallets.PHONE).get("bankStatement"));
        // The request carries the seeded wallet cash id as its userId, compared as text.
        assertEquals(String.valueOf(StandInServer.state().find(Wallets.PHONE).cashId), StandInServer.last("kyc/upgradeAccount").param("userId"));

        // The limits screen now shows the upgrade as pending.
        DigiCashLimits after = Robolectric.buildActivity(DigiCashLimits.class).setup().get();
        assertEquals(View.VISIBLE, after.findViewById(R.id.digiCashUpgradePending).getVisibility());
    }

    /** The picker's answer to the screen's last request: a file with these bytes. */
    static void pick(Activity a, String name, byte[] bytes) throws Exception {
        // receiveResult delivers only to the intent the screen actually asked with, so the request
        // is read first.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        File f = new File(a.getCacheDir(), name + ".jpg");
        // One file per document name in the cache dir; the bytes differ per document so a mix-up
        // would show.
        Files.write(f.toPath(), bytes);
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    @Test
    public void remainingLimitFollowsTheServer() {
        Wallets.signIn(true);
        // Figures kept from an earlier visit: Rs. 10,000 overall.
        SharedPreferenceClass.setValue("newOverAllLimit", "10000");
        DigiCashLimits limits = Robolectric.buildActivity(DigiCashLimits.class).setup().get();
        assertTrue(Harness.idleUntil(() -> ((TextView) limits.findViewById(R.id.totalLimit)).getText().toString().equals("Rs.25,000")));
        // The remaining figure shows the server's 25,000, not the stored 10,000, so the screen
        // does not fall back to the stored value.
        assertEquals("Rs.25,000", ((TextView) limits.findViewById(R.id.tvRem)).getText().toString());
    }
}
