/*
 * Tests bank deposits from the wallet home through BankDepositHistoryActivity to the
 * BankDepositActivity form. A slip needs an amount, a transaction ID and a receipt image, taken
 * from the gallery or the camera, and is sent as a bankPaymentRequest with the image under
 * receiptLink. Closing the answer dialog starts the history screen, which lists the slip as
 * pending and can search it by ID. The wallet balance stays untouched. Other tests cover a lost
 * camera photo path, the stored cameraError flag, and the WhatsApp choice sheet closing when the
 * screen turns.
 */
package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.BankDepositActivity;
import com.eldetec.digidukaan.WalletNew.BankDepositHistoryActivity;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.Req;
import backend.StandInServer;
import backend.WalletApi;

/** Bank deposit: a slip with its receipt goes for review and is listed as pending; no money comes in by itself. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class BankDepositTest {

    @Test
    public void depositSlipIsSentAndListed() throws Exception {
        Wallets.signIn(true);
        // Permissions are granted on the shadow application, so permission checks made by the
        // screens below find them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PaymentDashboardActivity home = Robolectric.buildActivity(PaymentDashboardActivity.class).setup().get();
        // The wallet home's way in to bank deposits (its add-money sheet's View charges lists 1Bill's charges).
        home.bankDeposit();
        // The history screen fetches its list at once, so the test waits for the
        // getTransactionDetails request before going on.
        BankDepositHistoryActivity history = Robolectric.buildActivity(BankDepositHistoryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(Harness.idleUntil(() -> StandInServer.last("collections/getTransactionDetails") != null));
        history.findViewById(R.id.btnDeposit).performClick();
        BankDepositActivity form = Robolectric.buildActivity(BankDepositActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();

        // No receipt yet: the screen asks for one and sends nothing.
        ((EditText) form.findViewById(R.id.etAmount)).setText("1500");
        ((EditText) form.findViewById(R.id.etTrxId)).setText("FT2401");
        // The button is enabled by hand so the click reaches the submit handler without a receipt.
        // Once an image is picked, the test checks that the form enabled the button itself.
        form.findViewById(R.id.btnSubmit).setEnabled(true);
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Attach receipt image!", ShadowToast.getTextOfLatestToast());
        assertNull(StandInServer.last("collections/bankPaymentRequest"));

        form.findViewById(R.id.rlImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linearGallery).performClick();
        // The gallery choice starts an activity for a result, and its intent is taken here so
        // receiveResult can answer it.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        // A real 16×16 PNG in the cache directory gives the returned file Uri something to read.
        File png = new File(form.getCacheDir(), "slip.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertTrue(form.findViewById(R.id.btnSubmit).isEnabled());
        form.findViewById(R.id.btnSubmit).performClick();
        assertTrue(Harness.idleUntil(() -> StandInServer.last("collections/bankPaymentRequest") != null));
        Req sent = StandInServer.last("collections/bankPaymentRequest");
        assertEquals("1500", sent.param("requestedAmount"));
        assertEquals("FT2401", sent.param("transactionID"));
        // The receipt travels in the request's files under receiptLink, apart from its params.
        assertTrue(sent.files.containsKey("receiptLink"));
        // The answer is recognised by its text starting with "Deposit request received".
        assertTrue(Harness.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tverrorDiscription) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tverrorDiscription)).getText().toString().startsWith("Deposit request received")));

        // Closing the answer opens the history, which lists the slip as pending.
        ShadowDialog.getLatestDialog().findViewById(R.id.btncross).performClick();
        BankDepositHistoryActivity listed = Robolectric.buildActivity(BankDepositHistoryActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        RecyclerView rows = listed.findViewById(R.id.recycler_view);
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1));
        // The single row shows the status "pending" and the amount 1500 with grouping, as "Rs.
        // 1,500".
        assertEquals("pending", ((TextView) Harness.row(rows, 0).findViewById(R.id.name)).getText().toString());
        assertEquals("Rs. 1,500", ((TextView) Harness.row(rows, 0).findViewById(R.id.sub)).getText().toString());
        // A pending slip credits nothing.
        assertEquals(0, WalletApi.balance(Wallets.PHONE), 0);
    }

    @Test
    public void cameraSlipIsSentAndFoundByItsId() throws Exception {
        Wallets.signIn(true);
        KycBusinessTest.camera();
        BankDepositActivity form = Robolectric.buildActivity(BankDepositActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.etAmount)).setText("2000");
        ((EditText) form.findViewById(R.id.etTrxId)).setText("FT77AB");

        // The camera opens and its photo is the receipt.
        form.findViewById(R.id.rlImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linearCamera).performClick();
        Intent capture = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The photo is written to MyApplication.cameraPhotoPath, the path the form reads when the
        // capture result comes back, so an empty result intent is enough.
        try (FileOutputStream out = new FileOutputStream(MyApplication.cameraPhotoPath)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, new Intent());
        form.findViewById(R.id.btnSubmit).performClick();
        assertTrue(Harness.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btncross) != null
                && StandInServer.last("collections/bankPaymentRequest") != null));
        assertTrue(StandInServer.last("collections/bankPaymentRequest").files.containsKey("receiptLink"));

        // The history finds the slip by its id typed as shown ("Trx ID: FT77AB").
        ShadowDialog.getLatestDialog().findViewById(R.id.btncross).performClick();
        BankDepositHistoryActivity listed = Robolectric.buildActivity(BankDepositHistoryActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        RecyclerView rows = listed.findViewById(R.id.recycler_view);
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1));
        ((EditText) listed.findViewById(R.id.etSearch)).setText("FT78");
        assertTrue(Harness.idleUntil(() -> rows.getAdapter().getItemCount() == 0));
        ((EditText) listed.findViewById(R.id.etSearch)).setText("FT77AB");
        assertTrue(Harness.idleUntil(() -> rows.getAdapter().getItemCount() == 1));
    }

    @Test
    public void cameraWithoutItsPhotoAsksForTheGallery() throws Exception {
        Wallets.signIn(true);
        KycBusinessTest.camera();
        // As on a phone, starting a screen that no app declares fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        BankDepositActivity form = Robolectric.buildActivity(BankDepositActivity.class).setup().get();

        // The app was closed while the camera was open, so the photo's path it kept is gone.
        form.findViewById(R.id.rlImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linearCamera).performClick();
        Intent capture = shadowOf(form).getNextStartedActivityForResult().intent;
        // Clearing the started activities means the assertNull below shows that the failed result
        // started nothing further.
        shadowOf(form).clearNextStartedActivities();
        // A null path makes the capture result end in the gallery toast instead of a receipt.
        MyApplication.cameraPhotoPath = null;
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertEquals("Error!\nSelect image from gallery.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());

        // With the stored camera-error flag the camera choice asks for the gallery as well.
        SharedPreferenceClass.setBooleanValue("cameraError", true);
        // Resetting the toasts means the next assertion sees only a toast raised by this tap.
        ShadowToast.reset();
        form.findViewById(R.id.rlImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linearCamera).performClick();
        // With cameraError set, the camera choice shows the toast and starts no activity.
        assertEquals("Error!\nSelect image from gallery.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void turningThePhoneClosesTheWhatsAppChoice() {
        Wallets.signIn(true);
        ActivityController<BankDepositActivity> controller = Robolectric.buildActivity(BankDepositActivity.class).setup();
        BankDepositActivity form = controller.get();
        // With both WhatsApp and WhatsApp Business on the phone, the user picks one from a sheet.
        for (String app : new String[]{"com.whatsapp", "com.whatsapp.w4b"}) {
            // Both packages are installed on the shadow package manager, so the screen finds the
            // two apps and offers the sheet.
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(form.getPackageManager()).installPackage(info);
        }
        form.findViewById(R.id.linearWhatsApp).performClick();
        // The sheet is added as a fragment asynchronously, so the test idles until its tag is
        // found.
        assertTrue(Harness.idleUntil(() -> form.getSupportFragmentManager().findFragmentByTag("WhatsAppSelectionBottomSheet") != null));
        // The controller is passed, rather than only the activity, because the helper turns the
        // screen through it.
        Harness.turnPhoneClosesSheet(controller, "WhatsAppSelectionBottomSheet");
    }
}
