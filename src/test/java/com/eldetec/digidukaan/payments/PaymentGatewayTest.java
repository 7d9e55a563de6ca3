package com.eldetec.digidukaan.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.NewIntroActivity;
import com.eldetec.digidukaan.Printer;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.payments.PaymentGateway.IPGChequeDetail;
import com.eldetec.digidukaan.payments.PaymentGateway.PaymentGatewayDashboard;
import com.eldetec.digidukaan.payments.PaymentGateway.PaymentGatewayIntroduction;
import com.eldetec.digidukaan.payments.PaymentGateway.PaymentGatewaySetup;
import com.eldetec.digidukaan.payments.PaymentGateway.PaymentTerms;
import com.eldetec.digidukaan.payments.PaymentGateway.PendingSettlementActivity;
import com.eldetec.digidukaan.payments.PaymentGateway.PrivacyPolicyPaymentGateway;
import com.eldetec.digidukaan.payments.PaymentGateway.SettledGateway;
import com.eldetec.digidukaan.payments.PaymentGateway.SetupGuide;
import com.eldetec.digidukaan.payments.PaymentGateway.TodaysSettlementActivity;
import com.eldetec.digidukaan.payments.PaymentGateway.TransactionsGateway;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.PaymentsApi;
import backend.StandInServer;
import backend.State;

/**
 * The payment gateway (wallet -> Payment gateway): the introduction while pending; transactions and settlements
 * once approved, a settlement's orders; the pending and today's settlements; onboarding, from its terms while no
 * email is verified (credentials, the verified email they go to). The two settlement screens are opened by
 * nothing: started here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PaymentGatewayTest {
    /**
     * Preferences changed after the wallet is built still decide where its gateway entry leads,
     * since tests set flags first and click afterwards.
     */
    private PaymentDashboardActivity wallet;

    @Before
    public void setUp() {
        Harness.server();
        Application app = RuntimeEnvironment.getApplication();
        // getInstance is given the application before any of the static setValue calls below.
        SharedPreferenceClass.getInstance(app);
        // Signed in, with the wallet's token and id as the login leaves them.
        State.User merchant = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store");
        // The API token is stored with a Bearer prefix; the cash token and id are stored bare, the
        // id as a string.
        SharedPreferenceClass.setValue("dokaanToken", "Bearer " + merchant.token);
        SharedPreferenceClass.setValue("atToken", merchant.cashToken);
        SharedPreferenceClass.setValue("atUserId", String.valueOf(merchant.cashId));
        SharedPreferenceClass.setValue("VerifiedEmail", "ali@store.example");
        EnablePassCodeActivty.setPREF_PassCodeEnabled(app, "true");
        // The phone is stored in the 92 form, the same form the gateway payments are seeded under.
        NewOTPActivity.setPREF_PhoneNumber(app, "923001234567");
        wallet = Robolectric.buildActivity(PaymentDashboardActivity.class).setup().get();
    }

    private PaymentGatewayIntroduction introduction() {
        wallet.findViewById(R.id.rlPaymentGateway).performClick();
        // This assumes the flags leave the gateway unapproved with an email verified, so the click
        // starts the introduction. The started intent is consumed here, so each call needs a fresh
        // click.
        return Robolectric.buildActivity(PaymentGatewayIntroduction.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
    }

    @Test
    public void pendingGatewayShowsTheIntroductionWithGuideAndTerms() {
        // The sign-up checklist keeps the gateway's terms from the KYC status.
        SharedPreferenceClass.setBooleanValue("accountCreated", true);
        Robolectric.buildActivity(NewIntroActivity.class).setup();
        // The introduction is opened only once IPGCharges is stored, because its terms texts are
        // checked next.
        assertTrue(Harness.idleUntil(() -> !SharedPreferenceClass.getValue("IPGCharges", "").isEmpty()));
        PaymentGatewayIntroduction intro = introduction();
        // The verified email set in setUp appears in parentheses in the emailS text.
        assertTrue(((TextView) intro.findViewById(R.id.emailS)).getText().toString().contains("(ali@store.example)"));
        assertTrue(Harness.shownTexts(intro.getWindow().getDecorView()).containsAll(List.of(
                "2.5% of each card payment", "Next working day", "Settlements go to your settlement bank account")));
        intro.findViewById(R.id.setupGuide).performClick();
        Intent guide = shadowOf(intro).getNextStartedActivity();
        assertEquals(SetupGuide.class.getName(), guide.getComponent().getClassName());
        // Opening the guide finishes the introduction, so a second introduction is opened from the
        // wallet to reach the terms.
        assertTrue(intro.isFinishing());
        Robolectric.buildActivity(SetupGuide.class, guide).setup();

        PaymentGatewayIntroduction again = introduction();
        again.findViewById(R.id.paymentTerms).performClick();
        Intent terms = shadowOf(again).getNextStartedActivity();
        assertEquals(PaymentTerms.class.getName(), terms.getComponent().getClassName());
        PaymentTerms shown = Robolectric.buildActivity(PaymentTerms.class, terms).setup().get();
        // PaymentTerms shows the same charges text that the introduction listed.
        assertEquals("2.5% of each card payment", ((TextView) shown.findViewById(R.id.tvCharges)).getText().toString());
    }

    private static <T extends Fragment> T tab(PaymentGatewayDashboard screen, Class<T> type) {
        // The fragment manager's current fragments are searched by class and the first match is
        // returned; if none matches, the test fails naming the missing tab class.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    @Test
    public void approvedGatewayListsTransactionsAndSettlements() {
        // Payments 1001 and 1002 share settlement 901, while 1003 has none and so stays out of the
        // settlements tab.
        PaymentsApi.addGatewayPayment("923001234567", "1001", 4000, 50, "2024-03-01 10:00:00", 901);
        PaymentsApi.addGatewayPayment("923001234567", "1002", 2000, 0, "2024-03-01 12:00:00", 901);
        PaymentsApi.addGatewayPayment("923001234567", "1003", 1000, 0, "2024-03-03 09:00:00", null);
        SharedPreferenceClass.setBooleanValue("isPaymentGatewayApprovedFromShopify", true);
        wallet.findViewById(R.id.rlPaymentGateway).performClick();
        Intent open = shadowOf(wallet).getNextStartedActivity();
        assertEquals(PaymentGatewayDashboard.class.getName(), open.getComponent().getClassName());
        PaymentGatewayDashboard screen = Robolectric.buildActivity(PaymentGatewayDashboard.class, open).setup().get();

        RecyclerView payments = tab(screen, TransactionsGateway.class).getView().findViewById(R.id.rcv);
        RecyclerView settlements = tab(screen, SettledGateway.class).getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> payments.getAdapter() != null && settlements.getAdapter() != null));
        // All three payments list as transactions, totalling 4,000 + 2,000 + 1,000 = 7,000, while
        // the settlements tab groups 901 into a single row.
        assertEquals(3, payments.getAdapter().getItemCount());
        assertEquals(1, settlements.getAdapter().getItemCount());
        assertEquals("Rs.7,000", ((TextView) tab(screen, TransactionsGateway.class).getView().findViewById(R.id.totalSale)).getText().toString());
        // Paid out: 4,000 - 100 fee - 50 charges + 2,000 - 50 fee.
        assertEquals("Rs.5,800", ((TextView) tab(screen, SettledGateway.class).getView().findViewById(R.id.totalSale)).getText().toString());

        // The settlement's orders.
        row(settlements, 0).findViewById(R.id.rv1).performClick();
        // The settlement row's rv1 view opens the cheque detail for settlement 901.
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(IPGChequeDetail.class.getName(), detail.getComponent().getClassName());
        IPGChequeDetail cheque = Robolectric.buildActivity(IPGChequeDetail.class, detail).setup().get();
        TextView paidOut = cheque.findViewById(R.id.finalAmount);
        // The detail's amounts carry a space after Rs. Its total 6,000 is 4,000 + 2,000 before
        // deductions, and the fees of 100 and 50 are 2.5% of each payment.
        assertTrue(Harness.idleUntil(() -> "Rs. 5,800".equals(paidOut.getText().toString())));
        assertEquals("901", ((TextView) cheque.findViewById(R.id.chequeNum)).getText().toString());
        assertEquals("Rs. 6,000", ((TextView) cheque.findViewById(R.id.totalAmount)).getText().toString());
        // The detail lists one row for each payment in the settlement.
        assertEquals(2, ((RecyclerView) cheque.findViewById(R.id.rcv)).getAdapter().getItemCount());
    }

    @Test
    public void chequeNotLoadedClosesItsWait() {
        // The wallet's own requests from setUp must finish first, so only the detail's request
        // meets the stopped server.
        assertTrue(Harness.idleUntil(StandInServer::quiet));
        StandInServer.stop();
        try {
            // The id extra is given with a Cheque - prefix before the settlement number.
            Robolectric.buildActivity(IPGChequeDetail.class, new Intent().putExtra("id", "Cheque - 901")).setup();
            // Read straight after setup, the latest dialog is the detail's wait, and it must close
            // once the request fails.
            Dialog wait = ShadowDialog.getLatestDialog();
            assertTrue(Harness.idleUntil(() -> !wait.isShowing()));
        } finally {
            // Restarting in finally keeps the server up for later tests even if the wait assertion
            // fails.
            StandInServer.start();
        }
    }

    @Test
    public void gatewayRowsShowAnAfternoonTimeAsSuch() {
        // A 15:30 time covers the afternoon case: both tabs must show it in 24-hour form.
        PaymentsApi.addGatewayPayment("923001234567", "1001", 4000, 0, "2024-03-01 15:30:00", 901);
        SharedPreferenceClass.setBooleanValue("isPaymentGatewayApprovedFromShopify", true);
        wallet.findViewById(R.id.rlPaymentGateway).performClick();
        PaymentGatewayDashboard screen = Robolectric.buildActivity(PaymentGatewayDashboard.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        RecyclerView payments = tab(screen, TransactionsGateway.class).getView().findViewById(R.id.rcv);
        RecyclerView settlements = tab(screen, SettledGateway.class).getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> payments.getAdapter() != null && settlements.getAdapter() != null));
        // The payment's time on the transactions tab, and the settlement's on the settlements tab.
        assertEquals(List.of("01 Mar 24 - 15:30", "01 Mar 24 - 15:30"), List.of(
                ((TextView) row(payments, 0).findViewById(R.id.trxId)).getText().toString(),
                ((TextView) row(settlements, 0).findViewById(R.id.dateNew)).getText().toString()));
    }

    /** No settlement yet: searching the settlements tab, and cancelling the search, leaves it empty. */
    @Test
    public void searchingSettlementsWhenThereAreNone() {
        SharedPreferenceClass.setBooleanValue("isPaymentGatewayApprovedFromShopify", true);
        wallet.findViewById(R.id.rlPaymentGateway).performClick();
        PaymentGatewayDashboard screen = Robolectric.buildActivity(PaymentGatewayDashboard.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        android.view.View settled = tab(screen, SettledGateway.class).getView();
        // A GONE progress bar marks the settlements load as finished, with nothing to show.
        assertTrue(Harness.idleUntil(() -> settled.findViewById(R.id.progressBar).getVisibility() == android.view.View.GONE));
        ((TextView) settled.findViewById(R.id.search)).setText("901");
        settled.findViewById(R.id.cancel).performClick();
        // With no settlements no adapter was ever set, and searching and then cancelling must not
        // set one.
        assertNull(((RecyclerView) settled.findViewById(R.id.rcv)).getAdapter());
    }

    @Test
    public void pendingAndTodaysSettlements() {
        // Locale.US keeps the digits and pattern in the seeded format whatever the default locale
        // is; 1001 is dated now and settled as 905.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        PaymentsApi.addGatewayPayment("923001234567", "1001", 4000, 50, now, 905);
        PaymentsApi.addGatewayPayment("923001234567", "1002", 2000, 0, "2024-03-01 12:00:00", null);
        PaymentsApi.addGatewayPayment("923001234567", "1003", 1000, 0, "2024-03-02 09:00:00", null);
        PendingSettlementActivity pending = Robolectric.buildActivity(PendingSettlementActivity.class).setup().get();
        TextView pendingCount = pending.findViewById(R.id.repoName);
        // The pending screen counts the two unsettled payments, 1002 and 1003.
        assertTrue(Harness.idleUntil(() -> "2".equals(pendingCount.getText().toString())));
        TodaysSettlementActivity today = Robolectric.buildActivity(TodaysSettlementActivity.class).setup().get();
        TextView todayCount = today.findViewById(R.id.repoName);
        // Today's screen counts only 1001, the payment dated today.
        assertTrue(Harness.idleUntil(() -> "1".equals(todayCount.getText().toString())));
        // The transactionDetails request must send the merchant's cash id, the value setUp stored
        // as atUserId, in its userId query.
        assertEquals(String.valueOf(StandInServer.state().find("923001234567").cashId),
                StandInServer.last("transactionDetails").query.get("userId"));
    }

    /** The phone is turned while the pending settlements' filter sheet is open: the screen comes back, without the sheet. */
    @Test
    public void turningThePhoneWithTheFilterSheetOpen() {
        ActivityController<PendingSettlementActivity> pending = Robolectric.buildActivity(PendingSettlementActivity.class).setup();
        pending.get().findViewById(R.id.ibFilters).performClick();
        // Waiting for the PaymentGatewayFilterBottom tag confirms the sheet was added before the
        // phone is turned.
        assertTrue(Harness.idleUntil(() -> pending.get().getSupportFragmentManager().findFragmentByTag("PaymentGatewayFilterBottom") != null));

        Harness.turnPhoneClosesSheet(pending, "PaymentGatewayFilterBottom");
    }

    @Test
    public void pendingSettlementSearchKeepsTheMatchingPayment() {
        PaymentsApi.addGatewayPayment("923001234567", "1002", 2000, 0, "2024-03-01 12:00:00", null);
        PaymentsApi.addGatewayPayment("923001234567", "1003", 1000, 0, "2024-03-02 09:00:00", null);
        PendingSettlementActivity pending = Robolectric.buildActivity(PendingSettlementActivity.class).setup().get();
        RecyclerView rows = pending.findViewById(R.id.reyclerView);
        // Both unsettled payments are listed first, so the narrowing below is seen going from 2
        // rows to 1.
        assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2));
        ((EditText) pending.findViewById(R.id.etSearch)).setText("1003");
        // Typing into etSearch filters with no button press, and the remaining row's order number
        // must be 1003.
        assertTrue(Harness.idleUntil(() -> rows.getAdapter().getItemCount() == 1));
        assertEquals("1003", ((TextView) row(rows, 0).findViewById(R.id.ordernumber)).getText().toString());
    }

    @Test
    @Config(shadows = Printer.class)
    public void pendingAndTodaysSettlementsExportTheirPdf() {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        PaymentsApi.addGatewayPayment("923001234567", "1001", 4000, 50, now, 905);
        PaymentsApi.addGatewayPayment("923001234567", "1002", 2000, 0, "2024-03-01 12:00:00", null);
        // Only this method installs the Printer shadow, so its static page list is cleared here
        // rather than in setUp.
        Printer.pages.clear();
        // With 1001 settled today and 1002 unsettled, each screen holds one payment; the pending
        // screen runs first, so its page lands at index 0.
        for (Class<? extends Activity> type : List.of(PendingSettlementActivity.class, TodaysSettlementActivity.class)) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            TextView count = screen.findViewById(R.id.repoName);
            assertTrue(Harness.idleUntil(() -> "1".equals(count.getText().toString())));
            // linearGot starts the export, and the three seconds cover the delayed PDF step before
            // the next screen is built.
            screen.findViewById(R.id.linearGot).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        // Each screen's report of its one payment is written to the PDF the preview opens.
        assertEquals(2, Printer.pages.size());
        assertTrue(Printer.pages.stream().allMatch(page -> page.contains("No. of Customer: 1")));
        // Each lists its payment by order number, and its current balance is a figure.
        assertTrue(Printer.pages.get(0).contains(">1002<") && Printer.pages.get(1).contains(">1001<"));
        // A cell holding the text null would appear as >null<, and no page may contain one.
        assertTrue(Printer.pages.stream().noneMatch(page -> page.contains(">null<")));
    }

    @Test
    public void onboardingGivesCredentialsAndVerifiesTheEmail() {
        // No email verified yet: the wallet's gateway entry opens the set-up's terms.
        SharedPreferenceClass.setValue("VerifiedEmail", "");
        wallet.findViewById(R.id.rlPaymentGateway).performClick();
        Intent start = shadowOf(wallet).getNextStartedActivity();
        assertEquals(PrivacyPolicyPaymentGateway.class.getName(), start.getComponent().getClassName());
        PrivacyPolicyPaymentGateway terms = Robolectric.buildActivity(PrivacyPolicyPaymentGateway.class, start).setup().get();
        ((CheckBox) terms.findViewById(R.id.checkbox)).setChecked(true);
        // The checkbox is ticked first; btnCreate1 then brings up the sheet tagged
        // genericBottomSheet, whose retry button opens the set-up.
        terms.findViewById(R.id.btnCreate1).performClick();
        assertTrue(Harness.idleUntil(() -> terms.getSupportFragmentManager().findFragmentByTag("genericBottomSheet") != null));
        DialogFragment done = (DialogFragment) terms.getSupportFragmentManager().findFragmentByTag("genericBottomSheet");
        done.getView().findViewById(R.id.retry).performClick();
        Intent open = shadowOf(terms).getNextStartedActivity();
        assertEquals(PaymentGatewaySetup.class.getName(), open.getComponent().getClassName());
        PaymentGatewaySetup setup = Robolectric.buildActivity(PaymentGatewaySetup.class, open).setup().get();
        String merchantId = ((TextView) setup.findViewById(R.id.tvMerchantKey)).getText().toString();
        // The merchant id must consist of digits only, and the API key below must be exactly 32
        // characters.
        assertTrue(merchantId.matches("[0-9]+"));
        assertEquals(32, ((TextView) setup.findViewById(R.id.tvAPIKEY)).getText().length());

        EditText field = setup.findViewById(R.id.emailAddres);
        field.setText("shop@ali");
        // shop@ali is rejected before any request: a toast appears and no email/send call reaches
        // the server.
        setup.findViewById(R.id.rvEmail).performClick();
        assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast());
        assertNull(StandInServer.last("email/send"));
        field.setText("shop@ali.example");
        setup.findViewById(R.id.rvEmail).performClick();
        assertTrue(Harness.idleUntil(() -> "Verification email sent".equals(ShadowToast.getTextOfLatestToast())));
        // The same field and button are reused for the code: PaymentsApi.emailCode gives the code
        // issued for this phone, and submitting it verifies the address.
        field.setText(PaymentsApi.emailCode("923001234567"));
        setup.findViewById(R.id.rvEmail).performClick();
        assertTrue(Harness.idleUntil(() -> "Email Verified".equals(ShadowToast.getTextOfLatestToast())));
        // Verification stores the new address in VerifiedEmail, sends it to iPG/updateEmail and
        // then opens the introduction.
        assertEquals("shop@ali.example", SharedPreferenceClass.getValue("VerifiedEmail", ""));
        assertEquals("shop@ali.example", StandInServer.last("iPG/updateEmail").param("email"));
        assertEquals(PaymentGatewayIntroduction.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
    }

    /** Row i of a list as its adapter makes and binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static android.view.View row(RecyclerView rcv, int i) {
        RecyclerView.Adapter a = rcv.getAdapter();
        // The holder is created with row i's own view type, so a list that mixes row layouts binds
        // into a matching holder; each call makes a new row that is not attached to the list.
        RecyclerView.ViewHolder h = a.createViewHolder(rcv, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }
}
