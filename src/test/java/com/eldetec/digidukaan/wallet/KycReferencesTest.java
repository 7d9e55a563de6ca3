/*
 * Drives the references step of the KYC checklist through Robolectric. The test opens the step
 * from a checklist whose personal, business and bank statuses are given as done, and fills both
 * reference forms. It checks the form's two refusals in order, then a complete submit that
 * finishes the screen and reaches the server. Last, it rebuilds the checklist to see the
 * references row marked submitted and the location row shown. The type helper fills fields from
 * alternating id and text arguments.
 */
package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.CNIC_Verification.RefrencesKyc;
import com.eldetec.digidukaan.WalletNew.NewKyc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;

/** KYC, references step: two people who know the merchant (name, CNIC, phone, relation) go for review. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class KycReferencesTest {

    @Test
    public void twoReferencesGoForReview() {
        // Builds the checklist for a signed-in user with the personal, business and bank statuses
        // passed in, leaving the references row as the one to open.
        NewKyc kyc = KycBusinessTest.checklist(Wallets.signIn(true), "personalStatus", "businessStatus", "bankStatus");
        kyc.findViewById(R.id.rvReference).performClick();
        // The intent the checklist started is handed to the new activity so it gets the same
        // extras.
        RefrencesKyc refs = Robolectric.buildActivity(RefrencesKyc.class, shadowOf(kyc).getNextStartedActivity()).setup().get();
        // Two mistakes are left on purpose: reference 1's phone has ten digits, and reference 2
        // has no relation.
        type(refs, R.id.etName1, "Bilal Ahmed", R.id.etCnic1, "3520112345671", R.id.etPhone1, "0300123456", R.id.etRelation1, "Brother",
                R.id.etName2, "Sana Khan", R.id.etCnic2, "3520112345672", R.id.etPhone2, "03111234567");
        refs.findViewById(R.id.submit).performClick();
        // The phone check comes before the empty-field check: with relation 2 still empty, the
        // ten-digit phone of reference 1 is what gets reported.
        assertEquals("Please enter valid phone number of reference 1", ShadowToast.getTextOfLatestToast());
        type(refs, R.id.etPhone1, "03001234567");
        refs.findViewById(R.id.submit).performClick();
        // Eleven digits pass the phone check, so the empty second relation now yields the generic
        // message.
        assertEquals("All Fields required", ShadowToast.getTextOfLatestToast());

        type(refs, R.id.etRelation2, "Neighbour");
        refs.findViewById(R.id.submit).performClick();
        // The screen finishing marks a successful submission; the assertion fails if that never
        // happens within the wait.
        assertTrue(Harness.idleUntil(refs::isFinishing));
        assertEquals("03111234567", StandInServer.last("kycReferences").param("ref_phone2"));

        NewKyc after = KycBusinessTest.checklist(null);
        // On the rebuilt checklist the references row reads as submitted, and the location row,
        // the next step, is visible.
        assertEquals("Submitted Successfully.", ((TextView) after.findViewById(R.id.tvAddReferenves)).getText().toString());
        assertEquals(View.VISIBLE, after.findViewById(R.id.tvAddLocationInfo).getVisibility());
    }

    /**
     * Takes pairs of view id and text. An odd-length array throws ArrayIndexOutOfBoundsException
     * on the last id, and each id must name a TextView or a subclass such as EditText.
     */
    static void type(Activity a, Object... idAndText) {
        for (int i = 0; i < idAndText.length; i += 2) {
            ((TextView) a.findViewById((Integer) idAndText[i])).setText((String) idAndText[i + 1]);
        }
    }
}
