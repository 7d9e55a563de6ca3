/*
 * Walks the KYC agreement screen from a checklist whose earlier steps are all given as done. The
 * sign row must be enabled. Submit first demands the agreement checkbox and then a drawn
 * signature, in that order. A full submit finishes the screen after sending the signature as
 * Base64 PNG text. The test decodes what the server received and compares its width with the
 * pad's, then rebuilds the checklist to see the KYC shown as in process.
 */
package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.CNIC_Verification.SignAggreement;
import com.eldetec.digidukaan.WalletNew.NewKyc;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;
import backend.State;

/** KYC, signature step: the merchant accepts the agreement and signs; the KYC then goes for review. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class KycSignatureTest {

    @Test
    public void signedAgreementSendsKycForReview() {
        State.User u = Wallets.signIn(true);
        // The location step left its flag as it does when the server took the location.
        SharedPreferenceClass.setBooleanValue("isLocationAdded", true);
        // Every step before signing is given as done here, with the location flag above, so the
        // sign row is expected to be enabled.
        NewKyc kyc = KycBusinessTest.checklist(u, "personalStatus", "businessStatus", "bankStatus", "referenceStatus");
        assertTrue(kyc.findViewById(R.id.tvSign).isEnabled());
        kyc.findViewById(R.id.tvSign).performClick();
        SignAggreement sign = Robolectric.buildActivity(SignAggreement.class, shadowOf(kyc).getNextStartedActivity()).setup().get();
        // The checkbox text carries the shop name of the signed-in user.
        assertEquals("I (Ali Store) accept all", ((TextView) sign.findViewById(R.id.checkbox)).getText().toString());
        // Submit is refused first for the unticked agreement, then, once ticked, for the empty
        // signature.
        sign.findViewById(R.id.btnCreate1).performClick();
        assertEquals("Please Accept Agreement", ShadowToast.getTextOfLatestToast());
        sign.findViewById(R.id.checkbox).performClick();
        sign.findViewById(R.id.btnCreate1).performClick();
        assertEquals("Please add Signature", ShadowToast.getTextOfLatestToast());

        View pad = sign.findViewById(R.id.signature_pad);
        // One stroke of down, move and up events from the same down time, at 0, 50 and 100 later,
        // through (10,10), (60,40) and (90,30), so the pad holds a drawn signature.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 90, 30, 0));
        sign.findViewById(R.id.btnCreate1).performClick();
        // The screen finishes once the signature upload is done.
        assertTrue(Harness.idleUntil(sign::isFinishing));
        // The request parameter is Base64 text; decoding gives PNG bytes that BitmapFactory turns
        // back into a bitmap, or null if they are not an image.
        byte[] png = Base64.decode(StandInServer.last("digitalSignature").param("digital_signature_image"), Base64.DEFAULT);
        Bitmap signature = BitmapFactory.decodeByteArray(png, 0, png.length);
        // Equal widths show the image sent spans the whole pad, not just the stroke's area.
        assertEquals(pad.getWidth(), signature.getWidth());

        NewKyc after = KycBusinessTest.checklist(null);
        // After signing, the overall KYC status reads In-Process.
        assertEquals("In-Process", ((TextView) after.findViewById(R.id.tvKYC)).getText().toString());
    }
}
