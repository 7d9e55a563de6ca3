package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.DebitCredit.DebitCard;
import com.eldetec.digidukaan.WalletNew.PayFast.PayFastTrans;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Req;
import backend.StandInServer;
import backend.WalletApi;

/** Add money by card, then from a bank account: the request goes out, the provider answers unpaid, nothing is credited. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AddMoneyCardAndBankTest {

    @Test
    public void cardAndBankAnswerUnpaid() {
        // Signs in the wallet user that WalletApi.balance is later read for.
        Wallets.signIn(true);
        // The shared list is reset to an empty list before the dashboard is built, so earlier
        // state does not carry into this test.
        MyApplication.list = new java.util.ArrayList<>();
        PaymentDashboardActivity home = Robolectric.buildActivity(PaymentDashboardActivity.class).setup().get();

        // By card: the expiry date is left out first, then picked.
        home.findViewById(R.id.linearAddMoney).performClick();
        // MoneyOutTest.sheet finds the shown bottom sheet by its tag; linearDC leads to the card
        // screen.
        MoneyOutTest.sheet(home, "BanksbttomSheet").getView().findViewById(R.id.linearDC).performClick();
        DebitCard card = Robolectric.buildActivity(DebitCard.class, shadowOf(home).getNextStartedActivity()).setup().get();
        fill(card, R.id.etAmount, "500");
        fill(card, R.id.etMobile, "03001234567");
        fill(card, R.id.etemail, "payer@mail.example");
        fill(card, R.id.etCvv, "123");
        fill(card, R.id.etAccNumber, "4111111111111111");
        card.findViewById(R.id.btnamountenext).performClick();
        // With every other field filled, the missing expiry date is the only error.
        assertEquals("Select Expiry Date of the card", ((TextView) card.findViewById(R.id.etMonth)).getError().toString());
        card.findViewById(R.id.etMonth).performClick();
        DatePickerDialog expiry = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 10 is November: the field shows "11 / 2029" and the
        // request sends month "11".
        expiry.updateDate(2029, 10, 1);
        expiry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the date-set listener fills the field before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("11 / 2029", ((TextView) card.findViewById(R.id.etMonth)).getText().toString());
        card.findViewById(R.id.btnamountenext).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvReqMPIN).performClick();
        // The error text names the amount the merchant entered, Rs. 500.
        assertEquals("Payment pending: The card issuer has not approved the payment of Rs. 500", shownError());
        Req sent = StandInServer.last("customerCardValidate");
        assertEquals("4111111111111111", sent.param("cardNumber"));
        assertEquals("11", sent.param("cardExpiryMonth"));
        assertEquals("2029", sent.param("cardExpiryYear"));

        // From a bank account: the bank is picked in the banks sheet.
        home.findViewById(R.id.linearAddMoney).performClick();
        MoneyOutTest.sheet(home, "BanksbttomSheet").getView().findViewById(R.id.linearBanks).performClick();
        // The second sheet's tag differs from the first's by spelling, so both are looked up by
        // their own tag.
        RecyclerView banks = MoneyOutTest.sheet(home, "BanksbottomSheets").getView().findViewById(R.id.recyclerView);
        assertTrue(Harness.idleUntil(() -> banks.getAdapter() != null && banks.getAdapter().getItemCount() == 4));
        // Row 0 is Meezan Bank, which is sent as bankCode "5" below.
        Harness.row(banks, 0).performClick();
        PayFastTrans bank = Robolectric.buildActivity(PayFastTrans.class, shadowOf(home).getNextStartedActivity()).setup().get();
        fill(bank, R.id.etCnic, "3520212345671");
        fill(bank, R.id.etAmount, "750");
        fill(bank, R.id.etAccNumber, "01234567890123");
        bank.findViewById(R.id.btnamountenext).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvconfirm).performClick();
        assertEquals("Payment pending: Meezan Bank has not approved the payment of Rs. 750", shownError());
        sent = StandInServer.last("customerValidate");
        assertEquals("5", sent.param("bankCode"));
        assertEquals("01234567890123", sent.param("accountNumber"));
        // With the validation unpaid, no transaction request follows.
        assertNull(StandInServer.last("payFast/transaction"));
        // The balance stays 0, compared with a delta of 0.
        assertEquals(0, WalletApi.balance(Wallets.PHONE), 0);
    }

    /** The banks sheet open as the screen turns comes back with the new screen and lists the banks. */
    @Test
    public void banksSheetSurvivesTurning() {
        Wallets.signIn(true);
        MyApplication.list = new java.util.ArrayList<>();
        ActivityController<PaymentDashboardActivity> home = Robolectric.buildActivity(PaymentDashboardActivity.class).setup();
        home.get().findViewById(R.id.linearAddMoney).performClick();
        MoneyOutTest.sheet(home.get(), "BanksbttomSheet").getView().findViewById(R.id.linearBanks).performClick();
        MoneyOutTest.sheet(home.get(), "BanksbottomSheets");
        // Recreation rebuilds the activity; the sheet is looked up again on the new instance.
        home.recreate();
        RecyclerView banks = MoneyOutTest.sheet(home.get(), "BanksbottomSheets").getView().findViewById(R.id.recyclerView);
        // The restored sheet loads the four banks again.
        assertTrue(Harness.idleUntil(() -> banks.getAdapter() != null && banks.getAdapter().getItemCount() == 4));
    }

    private static void fill(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits for the error dialog and gives its message. */
    private static String shownError() {
        // The error dialog may not be the latest dialog at first, so this waits until the latest
        // one has the error view and is showing.
        assertTrue(Harness.idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d.findViewById(R.id.tverrorDiscription) != null && d.isShowing();
        }));
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tverrorDiscription)).getText().toString();
    }

    @Test
    public void bankAmountIsCheckedAndSentAsConfirmed() {
        Wallets.signIn(true);
        // The bank screen is opened directly with the bank name and code, skipping the sheets.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PayFastTrans.class).putExtra("bankname", "Meezan Bank").putExtra("bankCode", "5");
        PayFastTrans bank = Robolectric.buildActivity(PayFastTrans.class, open).setup().get();
        fill(bank, R.id.etCnic, "3520212345671");
        fill(bank, R.id.etAccNumber, "01234567890123");

        // Below the Rs. 100 minimum, written with paisa: refused on the form.
        fill(bank, R.id.etAmount, "99.50");
        bank.findViewById(R.id.btnamountenext).performClick();
        // 99.50 is below the Rs. 100 minimum, so the amount field is refused on the form.
        assertEquals("Please enter a number between 100 and 10,000", ((TextView) bank.findViewById(R.id.etAmount)).getError().toString());

        // With paisa: the whole rupees the confirmation shows are the rupees asked for.
        fill(bank, R.id.etAmount, "750.50");
        bank.findViewById(R.id.btnamountenext).performClick();
        // For 750.50 the paisa are dropped: the confirmation shows Rs. 750.
        assertEquals("Rs. 750", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txteamount)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvconfirm).performClick();
        assertTrue(Harness.idleUntil(() -> StandInServer.last("customerValidate") != null));
        // The same whole rupees, 750, go out as transactionAmount.
        assertEquals("750", StandInServer.last("customerValidate").param("transactionAmount"));
    }
}
