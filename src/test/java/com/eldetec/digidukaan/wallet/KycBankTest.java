/*
 * Walks the bank step of KYC. The checklist from KycBusinessTest opens KycBank, the bank is picked
 * on PayFastBankActivity and carried back, and submit is tried until the account number and the
 * cheque photo pass the screen's checks. The request is then read from StandInServer, and the
 * checklist is reopened to see the row marked as sent. The second test checks that the cheque
 * camera waits for the camera permission and starts once that permission is granted, even while
 * storage stays denied.
 */
package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.CNIC_Verification.KycBank;
import com.eldetec.digidukaan.WalletNew.NewKyc;
import com.eldetec.digidukaan.WalletNew.PayFastBankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Req;
import backend.StandInServer;

/** KYC, bank step: the bank picked from the wallet's bank list, the account and a cheque photo go for review. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class KycBankTest {

    @Test
    public void bankAccountWithChequeGoesForReview() throws Exception {
        KycBusinessTest.camera();
        // The checklist opens with the personal and business steps already marked as sent.
        NewKyc kyc = KycBusinessTest.checklist(Wallets.signIn(true), "personalStatus", "businessStatus");
        kyc.findViewById(R.id.rvBank).performClick();
        // The bank row's started intent is replayed into a real KycBank. The controller is kept so
        // the screen can be paused and resumed later.
        ActivityController<KycBank> screen = Robolectric.buildActivity(KycBank.class, shadowOf(kyc).getNextStartedActivity()).setup();
        KycBank bank = screen.get();

        bank.findViewById(R.id.selectBankRv).performClick();
        Intent pick = shadowOf(bank).getNextStartedActivity();
        // The "from" extra tells the picker which list it is serving.
        assertEquals("kycBanks", pick.getStringExtra("from"));
        PayFastBankActivity list = Robolectric.buildActivity(PayFastBankActivity.class, pick).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // The list fills in after loading, so the test waits for all four rows. Jazz Cash is the
        // last row, at position 3.
        assertTrue(Harness.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4));
        assertEquals("Jazz Cash", ((TextView) rv.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.name)).getText().toString());
        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Picking a bank closes the list straight away.
        assertTrue(list.isFinishing());
        // The chosen name is checked after a pause and resume, the cycle the screen goes through
        // when the list closes over it.
        screen.pause().resume();
        assertEquals("Jazz Cash", ((TextView) bank.findViewById(R.id.tieBankName)).getText().toString());

        ((TextView) bank.findViewById(R.id.tieAccountNumber)).setText("0300123");
        ((TextView) bank.findViewById(R.id.tieAccountTitle)).setText("Ali Raza");
        bank.findViewById(R.id.submit).performClick();
        // A seven-digit number is refused here, while the eleven-digit number below passes this
        // check.
        assertEquals("Please add correct account number first", ShadowToast.getTextOfLatestToast());
        ((TextView) bank.findViewById(R.id.tieAccountNumber)).setText("03001234567");
        bank.findViewById(R.id.submit).performClick();
        // With the account number accepted, the cheque photo is the next thing missing.
        assertEquals("Please add cheque image", ShadowToast.getTextOfLatestToast());

        KycBusinessTest.photo(bank, R.id.rvCheque);
        bank.findViewById(R.id.submit).performClick();
        // The screen finishes only after the server has answered, so the test waits for that
        // before reading the request.
        assertTrue(Harness.idleUntil(bank::isFinishing));
        Req sent = StandInServer.last("updateBankInfo");
        assertEquals("Jazz Cash", sent.param("bankName"));
        assertEquals("03001234567", sent.param("bankAccount"));
        // The cheque is sent as a file part named chequeImage, not as a parameter.
        assertTrue(sent.files.containsKey("chequeImage"));

        // No user is passed, so the server's KYC state stays as the submit left it.
        NewKyc after = KycBusinessTest.checklist(null);
        assertEquals("Submitted Successfully.", ((TextView) after.findViewById(R.id.tvAccountdetail)).getText().toString());
    }

    @Test
    public void chequeCameraStartsOnceTheCameraIsAllowed() {
        KycBusinessTest.camera();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        KycBank bank = Robolectric.buildActivity(KycBank.class).setup().get();
        bank.findViewById(R.id.rvCheque).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(bank).getLastRequestedPermission();
        // While the camera is denied, tapping the tile must not start a camera yet.
        assertFalse(startedCamera(bank));
        // The camera is allowed; the storage permissions are not granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant results match asked.requestedPermissions by position; 0 is PackageManager's
        // granted value and -1 its denied value.
        bank.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, -1, -1});
        assertTrue(startedCamera(bank));
    }

    /** Whether the screen started the camera since last asked. */
    private static boolean startedCamera(KycBank bank) {
        // The loop empties every start-for-result queued so far, so a later call sees only the
        // starts made after this one.
        boolean camera = false;
        for (ShadowActivity.IntentForResult r; (r = shadowOf(bank).getNextStartedActivityForResult()) != null; ) {
            // The |= keeps a match once one is found, while the loop goes on emptying the queue.
            camera |= MediaStore.ACTION_IMAGE_CAPTURE.equals(r.intent.getAction());
        }
        return camera;
    }
}
