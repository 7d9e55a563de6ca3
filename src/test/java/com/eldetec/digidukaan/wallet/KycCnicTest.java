/*
 * Drives the CNIC step from the wallet home through LiveFeed to CnicKyc. The test picks the old
 * card type in a bottom sheet, captures each card side on NewLiveFeed, adds a selfie, and fills in
 * the fields and three dates until submit sends updatePersonalInfo. Each earlier submit is checked
 * for the toast naming the next missing item: first the selfie, then the date of birth. After
 * sending, the checklist shows the step as sent; once the CNIC is approved and an account is
 * saved, the wallet home opens MoneyOut. The second test updates the three pictures from
 * CNIC_Profile for a merchant whose CNIC is already approved.
 */
package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.CNIC_Profile;
import com.eldetec.digidukaan.WalletNew.CNIC_Verification.CnicKyc;
import com.eldetec.digidukaan.WalletNew.CNIC_Verification.LiveFeed;
import com.eldetec.digidukaan.WalletNew.CNIC_Verification.NewLiveFeed;
import com.eldetec.digidukaan.WalletNew.MoneyOut.MoneyOut;
import com.eldetec.digidukaan.WalletNew.NewKyc;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Req;
import backend.StandInServer;
import backend.WalletKycApi;
import backend.WalletMoneyApi;

/**
 * KYC, CNIC step from the wallet home: both sides of the card by its type, a selfie with a face and the card's
 * details go for review; a verified merchant updates the pictures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp", shadows = KycSelfieTest.PhotoFiles.class)
public class KycCnicTest {

    @Test
    public void cnicWithSelfieGoesForReview() throws Exception {
        Wallets.signIn(true);
        KycBusinessTest.camera();
        PaymentDashboardActivity home = Robolectric.buildActivity(PaymentDashboardActivity.class).setup().get();
        home.findViewById(R.id.linearKyc).performClick();
        LiveFeed intro = Robolectric.buildActivity(LiveFeed.class, shadowOf(home).getNextStartedActivity()).setup().get();
        intro.findViewById(R.id.btnStart).performClick();
        ActivityController<CnicKyc> screen = Robolectric.buildActivity(CnicKyc.class, shadowOf(intro).getNextStartedActivity()).setup();
        CnicKyc cnic = screen.get();
        // The old card's section stays hidden until a card type is picked.
        assertEquals(View.GONE, cnic.findViewById(R.id.OldRv).getVisibility());
        cnic.findViewById(R.id.rvBackCnic).performClick();
        // The back side cannot be taken before the front side.
        assertEquals("Please add front image first!", ShadowToast.getTextOfLatestToast());

        cnic.findViewById(R.id.rvFrontCnic).performClick();
        // Tapping the front opens the card-type sheet first, not the camera.
        View sheet = MoneyOutTest.sheet(cnic, "CnicTypeSelectBottomSheet").getView();
        sheet.findViewById(R.id.lrOld).performClick();
        sheet.findViewById(R.id.rvNext).performClick();
        assertEquals(View.VISIBLE, cnic.findViewById(R.id.OldRv).getVisibility());
        capture(cnic, "true");
        // The front picture is checked after a pause and resume, the cycle the screen goes through
        // when the camera screen closes.
        screen.pause().resume();
        assertNotNull(((ImageView) cnic.findViewById(R.id.imvFront)).getDrawable());
        // The back side keeps the card type chosen for the front.
        cnic.findViewById(R.id.rvBackCnic).performClick();
        capture(cnic, "false");
        screen.pause().resume();
        assertNotNull(((ImageView) cnic.findViewById(R.id.imvBack)).getDrawable());

        // The old card's fields show, each once: the new card's copies are hidden.
        for (int field : new int[]{R.id.tieNameOld, R.id.tieCnicNumber, R.id.tieFatherName, R.id.tieCnicFatherOld, R.id.tieDob, R.id.tieAddressOld}) {
            // isShown requires the view and every ancestor to be visible, so a field inside a
            // hidden section fails this check.
            assertTrue(cnic.findViewById(field).isShown());
        }
        for (int field : new int[]{R.id.tieFatherNameNew, R.id.tieFatherCnicNew, R.id.tieAddress}) {
            assertFalse(cnic.findViewById(field).isShown());
        }
        // KycReferencesTest.type takes field ids, each followed by the text to put in that field.
        KycReferencesTest.type(cnic, R.id.tieNameOld, "Ali Raza", R.id.tieCnicNumber, "3520112345670", R.id.tieFatherName, "Raza Khan");
        cnic.findViewById(R.id.submit).performClick();
        // The name, number and father's name are filled in, yet submit stops first at the missing
        // selfie.
        assertEquals("Selfie Image is required", ShadowToast.getTextOfLatestToast());

        // A skin-toned selfie: the face detector finds a face in it.
        KycBusinessTest.photo(cnic, R.id.rvFace, Color.rgb(224, 172, 138));
        // The face tile is waited for rather than read at once.
        assertTrue(Harness.idleUntil(() -> ((ImageView) cnic.findViewById(R.id.imvFace)).getDrawable() != null));
        KycReferencesTest.type(cnic, R.id.tieCnicFatherOld, "3520198765430", R.id.tieAddressOld, "12 Mall Road, Lahore");
        cnic.findViewById(R.id.submit).performClick();
        // With the selfie and all the text in place, the date of birth is the next missing item.
        assertEquals("Please add Date of birth", ShadowToast.getTextOfLatestToast());
        // The picker counts months from 0, so month 2 is March: 1990, 2, 5 is sent as 1990-03-05.
        pickDate(cnic, R.id.dateOfbRv, 1990, 2, 5);
        pickDate(cnic, R.id.dateOfIssuenceRv, 2015, 0, 20);
        // In the same way, 2030, 0, 20 is sent as 2030-01-20.
        pickDate(cnic, R.id.dateOfExpiryRv, 2030, 0, 20);
        cnic.findViewById(R.id.submit).performClick();
        assertTrue(Harness.idleUntil(cnic::isFinishing));
        Req sent = StandInServer.last("updatePersonalInfo");
        assertEquals("Ali Raza", sent.param("name"));
        assertEquals("3520112345670", sent.param("cnicNumber"));
        assertEquals("Raza Khan", sent.param("fatherName"));
        assertEquals("3520198765430", sent.param("cnicFather"));
        assertEquals("1990-03-05", sent.param("d_o_b"));
        assertEquals("2030-01-20", sent.param("expiryDate"));
        assertEquals("12 Mall Road, Lahore", sent.param("address"));
        assertTrue(sent.files.keySet().containsAll(java.util.Arrays.asList("profilePicUrl", "frontPicUrl", "backPicUrl")));
        byte[] selfie = sent.files.get("profilePicUrl");
        // The selfie decodes to the 40-pixel width that photo writes, so it is sent at the size it
        // was taken.
        assertEquals(40, BitmapFactory.decodeByteArray(selfie, 0, selfie.length).getWidth());

        // No user is passed, so the server state stays as the submit left it.
        NewKyc kyc = KycBusinessTest.checklist(null);
        assertEquals("Submitted Successfully.", ((TextView) kyc.findViewById(R.id.tvfrontdetail)).getText().toString());

        // Sent whole, the CNIC is approved: back on the wallet home, a saved account is paid again.
        WalletMoneyApi.account(Wallets.PHONE, "Meezan Bank", "5", "Ali Raza", "PK36MEZN0001234567890123");
        PaymentDashboardActivity again = Wallets.home();
        // The home fills MyApplication.getbanksList with the saved banks; the test waits for its
        // one entry before opening money out.
        assertTrue(Harness.idleUntil(() -> MyApplication.getbanksList.size() == 1));
        again.findViewById(R.id.linearMoneyOut).performClick();
        RecyclerView saved = MoneyOutTest.sheet(again, "GetBanks").getView().findViewById(R.id.recyclerView);
        assertTrue(Harness.idleUntil(() -> saved.getAdapter() != null && saved.getAdapter().getItemCount() == 1));
        // Tapping the single saved account starts MoneyOut directly.
        Harness.row(saved, 0).performClick();
        assertEquals(MoneyOut.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps a date row and sets the date in the picker it opens. */
    private static void pickDate(CnicKyc cnic, int row, int year, int month, int day) {
        cnic.findViewById(row).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate sets the picker's date, and the positive button then hands that date to the
        // screen.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the button's click posted before the next tap.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The card-side camera CnicKyc opened (an old card's side) takes its picture and closes. */
    private static void capture(CnicKyc cnic, String front) {
        Intent side = shadowOf(cnic).getNextStartedActivity();
        // Both sides carry isNew "false", which shows that the old card type chosen for the front
        // also holds for the back.
        assertEquals("false", side.getStringExtra("isNew"));
        // isFront is the string "true" or "false", not a boolean extra.
        assertEquals(front, side.getStringExtra("isFront"));
        NewLiveFeed camera = Robolectric.buildActivity(NewLiveFeed.class, side).setup().get();
        camera.findViewById(R.id.btnCapture).performClick();
        // Capturing closes the camera screen straight away.
        assertTrue(camera.isFinishing());
    }

    @Test
    public void verifiedMerchantUpdatesCnicPictures() throws Exception {
        Wallets.signIn(true);
        KycBusinessTest.camera();
        // With the CNIC approved on the server, the KYC tile opens CNIC_Profile, where the first
        // test reached LiveFeed.
        WalletKycApi.approvedCnic(Wallets.PHONE, "Ali Raza", "3520112345670");
        PaymentDashboardActivity home = Wallets.home();
        home.findViewById(R.id.linearKyc).performClick();
        CNIC_Profile profile = Robolectric.buildActivity(CNIC_Profile.class, shadowOf(home).getNextStartedActivity()).setup().get();
        KycBusinessTest.photo(profile, R.id.linearfront);
        KycBusinessTest.photo(profile, R.id.linearback);
        KycBusinessTest.photo(profile, R.id.linaerprofile);
        profile.findViewById(R.id.btnupdate).performClick();
        // The update asks for confirmation in a dialog whose button has the same btnupdate id.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnupdate).performClick();
        // The toast appears only after the server answers, so the test waits for it.
        assertTrue(Harness.idleUntil(() -> "CNIC information successfully updated".equals(ShadowToast.getTextOfLatestToast())));
        Req sent = StandInServer.last("updateUserInfo");
        assertTrue(sent.files.keySet().containsAll(java.util.Arrays.asList("frontPicUrl", "backPicUrl", "profilePicUrl")));
    }
}
