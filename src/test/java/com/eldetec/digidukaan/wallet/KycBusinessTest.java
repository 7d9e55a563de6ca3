/*
 * Covers the business step of KYC and holds the helpers the other KYC tests share. checklist marks
 * steps on the server's user and opens NewKyc, then waits for the status request it sends. camera
 * registers an activity that answers image-capture intents and grants the photo permissions. photo
 * taps a tile, writes a small JPEG to MyApplication.cameraPhotoPath and answers the camera with
 * RESULT_OK. camera must run before photo, because photo expects the tap to start an image-capture
 * intent.
 */
package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.CNIC_Verification.BusinessInformationKyc;
import com.eldetec.digidukaan.WalletNew.NewKyc;
import com.eldetec.digidukaan.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import backend.Req;
import backend.StandInServer;
import backend.State;

/** KYC, business step: shop name, years in business, ownership and three shop photos go for review. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp", shadows = KycSelfieTest.PhotoFiles.class)
public class KycBusinessTest {

    @Test
    public void businessInformationGoesForReview() throws Exception {
        // The CNIC step is on the server already (KycCnicTest sends it through its screen).
        camera();
        // Only the personal step is marked as sent, so the business row is the next step.
        NewKyc kyc = checklist(Wallets.signIn(true), "personalStatus");
        assertEquals("Submitted Successfully.", ((TextView) kyc.findViewById(R.id.tvfrontdetail)).getText().toString());
        kyc.findViewById(R.id.rvBusiness).performClick();
        BusinessInformationKyc b = Robolectric.buildActivity(BusinessInformationKyc.class, shadowOf(kyc).getNextStartedActivity()).setup().get();
        // The business name is already filled in when the screen opens; the test types only the
        // duration.
        assertEquals("Ali Store", ((TextView) b.findViewById(R.id.tieBusinessName)).getText().toString());
        ((TextView) b.findViewById(R.id.tieDuration)).setText("6");
        // Rented first, then back to Owned: only Owned stays checked.
        b.findViewById(R.id.rented).performClick();
        b.findViewById(R.id.owned).performClick();
        assertTrue(((RadioButton) b.findViewById(R.id.owned)).isChecked());
        assertFalse(((RadioButton) b.findViewById(R.id.rented)).isChecked());
        photo(b, R.id.rvOutside);
        photo(b, R.id.rvInside);
        b.findViewById(R.id.submit).performClick();
        // With the outside and inside photos present but no utility bill, submit stops on the
        // screen and posts nothing.
        assertEquals("Utility Bill is Required", ShadowToast.getTextOfLatestToast());
        assertNull(StandInServer.last("updateBusinessInfo"));

        photo(b, R.id.rvUtility);
        b.findViewById(R.id.submit).performClick();
        // The screen finishes once the server has answered, so the request is read only after
        // that.
        assertTrue(Harness.idleUntil(b::isFinishing));
        Req sent = StandInServer.last("updateBusinessInfo");
        // The checked radio button is sent as the lower-case "owned".
        assertEquals("owned", sent.param("shopOwnership"));
        assertEquals("6", sent.param("duration"));
        assertTrue(sent.files.containsKey("utilityBill"));

        // Both arguments are null. With no user, checklist never reads the step list, so passing a
        // null array is harmless.
        NewKyc after = checklist(null, null);
        assertEquals("Submitted Successfully.", ((TextView) after.findViewById(R.id.tvBusinessAdded)).getText().toString());
    }

    @Test
    public void unreadablePhotoFillsNoTile() throws Exception {
        camera();
        BusinessInformationKyc b = Robolectric.buildActivity(BusinessInformationKyc.class).setup().get();
        ((TextView) b.findViewById(R.id.tieBusinessName)).setText("Ali Store");
        ((TextView) b.findViewById(R.id.tieDuration)).setText("6");
        photo(b, R.id.rvOutside);
        photo(b, R.id.rvInside);
        // The camera answers, but left no utility bill's picture to read.
        b.findViewById(R.id.rvUtility).performClick();
        // Deleting the photo file after the tap leaves the camera result with nothing to read. The
        // assert confirms the file existed to be deleted.
        assertTrue(new java.io.File(MyApplication.cameraPhotoPath).delete());
        // The result carries an empty Intent, so the deleted file was the only place a picture
        // could have come from.
        shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        b.findViewById(R.id.submit).performClick();
        // This is the same toast a missing photo gives, which shows the tile stayed empty.
        assertEquals("Utility Bill is Required", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The KYC checklist (NewKyc) once the server's status answer is in. With a merchant, the steps
     * named are first put on the server as sent (the earlier steps' screens left them so).
     */
    static NewKyc checklist(State.User u, String... sent) {
        // A null user leaves the server state alone, and the steps in sent are then ignored.
        if (u != null) {
            // The overall status is set to pending and each named step to inProcess.
            u.kyc.put("status", "pending");
            for (String s : sent) {
                u.kyc.put(s, "inProcess");
            }
        }
        // Counting the requests first lets the wait below tell the checklist's own request apart
        // from earlier ones.
        int before = StandInServer.received().size();
        NewKyc kyc = Robolectric.buildActivity(NewKyc.class).setup().get();
        // Waits for at least one new request and a quiet server, so the checklist has its answer
        // before the caller reads the views.
        assertTrue(Harness.idleUntil(() -> StandInServer.received().size() > before && StandInServer.quiet()));
        // The condition never holds, so this call only idles for the bound given (200) to let the
        // answer reach the views. Its result is ignored.
        Harness.idleUntil(() -> false, 200);
        return kyc;
    }

    /** A camera app, and the permissions the photo tiles ask for. */
    static void camera() {
        Harness.freshFileProviderPaths();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Resolving an image-capture intent needs some activity that declares it; the package and
        // class names only have to match each other.
        ComponentName camera = new ComponentName("com.example.camera", "Camera");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // Implicit activity intents resolve only to filters that carry CATEGORY_DEFAULT. Without
        // it, the capture intent would find no activity.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);
    }

    /** Taps a photo tile and answers the camera with a small photo. */
    static void photo(Activity a, int tile) throws Exception {
        // Colour 0 is used when the caller gives no colour.
        photo(a, tile, 0);
    }

    /** The same, the photo all of one colour. */
    static void photo(Activity a, int tile, int colour) throws Exception {
        a.findViewById(tile).performClick();
        // The tap must have started the camera for a result; that intent is kept so it can be
        // answered.
        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        try (FileOutputStream out = new FileOutputStream(MyApplication.cameraPhotoPath)) {
            // The picture is 40 by 30; KycCnicTest later checks the 40-pixel width of the selfie
            // that reaches the server.
            Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            picture.eraseColor(colour);
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The empty result intent carries no picture; the file written at cameraPhotoPath is what
        // holds it.
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, new Intent());
    }
}
