/*
 * Checks the screens around KYC rather than its steps. These are the wallet home's payment-link
 * path, KYCActivity and KYCReview, each of which is expected to start LiveFeed. It also checks
 * NewKyc once the server reports the KYC as approved or a payment as active. State is set in
 * SharedPreferenceClass for the home and review screens, and on the server's user before the
 * checklist loads.
 */
package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.CNIC_Verification.BusinessInformationKyc;
import com.eldetec.digidukaan.WalletNew.CNIC_Verification.LiveFeed;
import com.eldetec.digidukaan.WalletNew.KYCActivity;
import com.eldetec.digidukaan.WalletNew.KYCReview;
import com.eldetec.digidukaan.WalletNew.NewKyc;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.State;

/** The KYC hosts: what sends a merchant to the CNIC step, and the checklist once the KYC is decided. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class KycHostsTest {

    @Test
    public void merchantWithoutKycIsSentToTheCnicStep() {
        Wallets.signIn(true);
        // A cnic_status of "n/a" stands for a merchant with no KYC in this test.
        SharedPreferenceClass.setValue("cnic_status", "n/a");
        // The wallet home: turning on payment links needs a KYC; its sheet leads to the CNIC step.
        PaymentDashboardActivity home = Robolectric.buildActivity(PaymentDashboardActivity.class).setup().get();
        home.findViewById(R.id.ivMore).performClick();
        // The More button opens the payment-link sheet. Its pay row opens the KYC sheet, and that
        // sheet's button starts LiveFeed.
        MoneyOutTest.sheet(home, "PayemtLinkBottomSheet").getView().findViewById(R.id.rlPay).performClick();
        MoneyOutTest.sheet(home, "KYCbottom").getView().findViewById(R.id.btnAddYourBankAccount).performClick();
        assertEquals(LiveFeed.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The three-step KYC screen and the review screen (opened by nothing in the given code).
        KYCActivity steps = Robolectric.buildActivity(KYCActivity.class).setup().get();
        // The first step shows no number, while the third step shows 3.
        assertEquals("", ((TextView) steps.findViewById(R.id.ivone)).getText().toString());
        assertEquals("3", ((TextView) steps.findViewById(R.id.ivthree)).getText().toString());
        steps.findViewById(R.id.start).performClick();
        assertEquals(LiveFeed.class.getName(), shadowOf(steps).getNextStartedActivity().getComponent().getClassName());

        // Both values are set before KYCReview is built, so the screen opens with them.
        SharedPreferenceClass.setValue("cnic_status", "blocked");
        SharedPreferenceClass.setValue("cnicFrontStatus", "unVerified");
        KYCReview review = Robolectric.buildActivity(KYCReview.class).setup().get();
        assertEquals("KYC required", ((TextView) review.findViewById(R.id.txtheading)).getText().toString());
        // A front side marked unVerified is shown as Rejected.
        assertEquals("Rejected", ((TextView) review.findViewById(R.id.tvfrontstatus)).getText().toString());
        review.findViewById(R.id.linearfront).performClick();
        // The front row closes the review as it starts LiveFeed.
        assertTrue(review.isFinishing());
        assertEquals(LiveFeed.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void approvedKycShowsWhatWasSent() {
        State.User u = Wallets.signIn(true);
        // The business name is put on the server's user so the business screen can be checked for
        // it.
        u.kyc.put("businessName", "Ali General Store");
        u.kyc.put("status", "success");
        NewKyc kyc = KycBusinessTest.checklist(null);
        assertEquals("Approved", ((TextView) kyc.findViewById(R.id.tvKYC)).getText().toString());
        // Once the KYC is decided, each row opens its step to show what was sent.
        kyc.findViewById(R.id.rvBusiness).performClick();
        Intent shown = shadowOf(kyc).getNextStartedActivity();
        // The default here is false, so the assert passes only if the extra was actually set to
        // true.
        assertTrue(shown.getBooleanExtra("show", false));
        BusinessInformationKyc business = Robolectric.buildActivity(BusinessInformationKyc.class, shown).setup().get();
        // The name shown is the one put on the server, so the screen fills itself from the
        // server's data.
        assertEquals("Ali General Store", ((TextView) business.findViewById(R.id.tieBusinessName)).getText().toString());
    }

    @Test
    public void activePaymentShowsItsDeadline() {
        // Only paymentStatus is set; the steps keep whatever signIn left them as.
        Wallets.signIn(true).kyc.put("paymentStatus", "Active");
        NewKyc kyc = KycBusinessTest.checklist(null);
        // An active payment makes the deadline row visible.
        assertEquals(View.VISIBLE, kyc.findViewById(R.id.rvDeadline).getVisibility());
    }
}
