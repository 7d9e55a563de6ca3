/*
 * Checks that a selfie without a face is refused on the CNIC step of KYC. A Robolectric shadow of
 * MediaStore.Images.Media decodes the real file behind the Uri, so the face check sees the photo
 * the test wrote. The test registers an activity that answers ACTION_IMAGE_CAPTURE and writes a
 * blank 32x32 JPEG at the camera photo path. It then returns RESULT_OK to the CNIC screen. Submit
 * is pressed before and after the capture, and both times it asks for a selfie.
 */
package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.CNIC_Verification.CnicKyc;
import com.eldetec.digidukaan.WalletNew.NewKyc;
import com.eldetec.digidukaan.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** KYC, CNIC step: a selfie in which no face is found is refused, and the form asks for one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp", shadows = KycSelfieTest.PhotoFiles.class)
public class KycSelfieTest {

    /**
     * MediaStore's getBitmap as the platform has it (it reads the picture at the address). Robolectric's own
     * answers a blank 100x100 picture whatever was taken, so the face detector would never see the photo.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class PhotoFiles {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
            try (InputStream in = cr.openInputStream(url)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Test
    public void selfieWithoutFaceIsRefused() throws Exception {
        Wallets.signIn(true);
        Harness.freshFileProviderPaths();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Robolectric reports runtime permissions as denied until they are granted, so camera and
        // storage are granted before any screen checks them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The package manager needs an activity that answers ACTION_IMAGE_CAPTURE in the default
        // category, or a resolve check on the capture intent finds nothing. Robolectric only
        // records the start, so this component never runs.
        ComponentName camera = new ComponentName("com.example.camera", "Camera");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);

        NewKyc kyc = Robolectric.buildActivity(NewKyc.class).setup().get();
        // A condition that is never true makes idleUntil just run the main looper for the given
        // span (300), letting the checklist's startup work settle.
        Harness.idleUntil(() -> false, 300);
        kyc.findViewById(R.id.rvFront).performClick();
        CnicKyc cnic = Robolectric.buildActivity(CnicKyc.class, shadowOf(kyc).getNextStartedActivity()).setup().get();
        cnic.findViewById(R.id.submit).performClick();
        // With no selfie taken, submit gives the required-selfie toast.
        assertEquals("Selfie Image is required", ShadowToast.getTextOfLatestToast());

        // Tapping the face row may start more than one activity for result. The loop drains them
        // all and keeps the last one whose action is image capture.
        cnic.findViewById(R.id.rvFace).performClick();
        Intent capture = null;
        for (org.robolectric.shadows.ShadowActivity.IntentForResult r; (r = shadowOf(cnic).getNextStartedActivityForResult()) != null; ) {
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(r.intent.getAction())) capture = r.intent;
        }
        // If no capture intent was started, capture stays null and getAction throws
        // NullPointerException, failing the test here.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The photo is written where MyApplication.cameraPhotoPath points before the result is
        // delivered, since the result intent carries no data. A plain 32x32 bitmap has no face in
        // it.
        try (FileOutputStream out = new FileOutputStream(MyApplication.cameraPhotoPath)) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An empty result intent: the screen must pick the picture up from the file, through the
        // shadowed getBitmap.
        shadowOf(cnic).receiveResult(capture, Activity.RESULT_OK, new Intent());
        // The face check may finish later, so the looper is idled until the refusal toast, with
        // its trailing space, appears.
        assertTrue(Harness.idleUntil(() -> "Please Capture a clear Selfie ".equals(ShadowToast.getTextOfLatestToast())));
        // The refused selfie is not kept: submit still reports the selfie as missing.
        cnic.findViewById(R.id.submit).performClick();
        assertEquals("Selfie Image is required", ShadowToast.getTextOfLatestToast());
    }
}
