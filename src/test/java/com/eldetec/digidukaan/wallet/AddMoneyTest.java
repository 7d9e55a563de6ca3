/*
 * Drives the wallet home's add-money flow under Robolectric: each test signs in, opens the
 * BanksbttomSheet sheet from linearAddMoney, taps a provider row and fills
 * AddAccountNumberActivity, which is built from the intent the home started. The shared pay helper
 * takes one payment from the sheet through the confirm dialog to the result dialog. The tests then
 * check what StandInServer.last recorded for the jazzCash and easyPaisa paths and the balance
 * WalletApi reports. Each new screen is built from shadowOf(previous).getNextStartedActivity(), so
 * the click that starts a screen has to come before the build that uses its intent.
 */
package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.AddAccountNumberActivity;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Req;
import backend.StandInServer;
import backend.WalletApi;

/**
 * Add money by JazzCash, then Easypaisa (rows the sheet lets be picked): the request goes out, the provider answers
 * unpaid, nothing is credited.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AddMoneyTest {

    @Test
    public void jazzCashAndEasypaisaAnswerUnpaid() {
        Wallets.signIn(true);
        PaymentDashboardActivity home = Wallets.home();
        // An amount of 0 makes pay return at the field error, so the assertNull that follows shows
        // that the refused amount sent no jazzCash request.
        pay(home, R.id.rLjazz, "03001234567", "3520212345671", "0");
        assertNull(StandInServer.last("jazzCash"));
        // This 500 payment is the first to pass validation, so last("jazzCash") now holds it, and
        // its params are compared as the strings typed.
        pay(home, R.id.rLjazz, "03001234567", "3520212345671", "500");
        Req jazz = StandInServer.last("jazzCash");
        assertEquals("03001234567", jazz.param("mobileNumber"));
        assertEquals("500", jazz.param("requestedAmount"));

        // The CNIC is left empty for the linearEasypaisa row and the request is still expected on
        // the server, so this row must not demand the CNIC that the rLjazz row requires.
        pay(home, R.id.linearEasypaisa, "03451112222", "", "250");
        assertEquals("03451112222", StandInServer.last("easyPaisa").param("mobileNumber"));
        // Both providers answered unpaid, so the wallet stays at exactly 0; the delta of 0 makes
        // the comparison exact.
        assertEquals(0, WalletApi.balance(Wallets.PHONE), 0);
    }

    /** The add-money sheet open as the screen turns comes back with the new screen, and a provider there leads on. */
    @Test
    public void addMoneySheetSurvivesTurning() {
        Wallets.signIn(true);
        // The controller is kept, unlike in the other tests, because recreate runs through it.
        ActivityController<PaymentDashboardActivity> home = Robolectric.buildActivity(PaymentDashboardActivity.class).setup();
        home.get().findViewById(R.id.linearAddMoney).performClick();
        MoneyOutTest.sheet(home.get(), "BanksbttomSheet");
        // recreate rebuilds the activity, so home.get() below returns the new instance, and the
        // sheet must be looked up again on that instance.
        home.recreate();
        MoneyOutTest.sheet(home.get(), "BanksbttomSheet").getView().findViewById(R.id.rLjazz).performClick();
        // The restored sheet's click must start AddAccountNumberActivity from the recreated
        // screen, which shows the sheet is still tied to its new host.
        assertEquals(AddAccountNumberActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the add-money sheet, picks the provider and sends the amount after confirming it. */
    private static void pay(PaymentDashboardActivity home, int row, String number, String cnic, String amount) {
        // The sheet is opened again on every call, so pay can run several times on the same home,
        // as the first test does.
        home.findViewById(R.id.linearAddMoney).performClick();
        View option = MoneyOutTest.sheet(home, "BanksbttomSheet").getView().findViewById(row);
        assertTrue(option.isEnabled()); // the wallet's settings let the row be picked
        option.performClick();
        // getNextStartedActivity removes the intent it returns, so each call to pay reads only the
        // intent started by its own click.
        AddAccountNumberActivity add = Robolectric.buildActivity(AddAccountNumberActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.etOwnerNumber)).setText(number);
        ((EditText) add.findViewById(R.id.etcnic)).setText(cnic);
        EditText etAmount = add.findViewById(R.id.etamount);
        etAmount.setText(amount);
        // Validation runs when next is tapped. For "0" the amount field gets an error and no
        // confirm dialog opens, which is why the helper returns before looking for Confirm.
        add.findViewById(R.id.btnamountenext).performClick();
        if (amount.equals("0")) {
            assertEquals("amount must be greater than or equal to 100", etAmount.getError().toString());
            return;
        }
        // The confirm dialog's control that pays reads Confirm.
        Harness.tapWord(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm");
        // The provider's answer arrives asynchronously, so idleUntil keeps idling until the latest
        // dialog has tverrorDiscription and is showing. The assertTrue fails if that never
        // happens.
        assertTrue(Harness.idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d.findViewById(R.id.tverrorDiscription) != null && d.isShowing();
        }));
        String shown = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tverrorDiscription)).getText().toString();
        // Example: rLjazz, amount "500", number "03001234567" gives "Payment pending: JazzCash has
        // not received the payment of Rs. 500 from 03001234567"; any other row gives the Easypaisa
        // wording.
        assertEquals("Payment pending: " + (row == R.id.rLjazz ? "JazzCash" : "Easypaisa") + " has not received the payment of Rs. "
                + amount + " from " + number, shown);
    }

    /** An amount that is no number (a lone point), typed after a good one, is refused on its field. */
    @Test
    public void aLonePointIsRefusedAsAnAmount() {
        Wallets.signIn(true);
        PaymentDashboardActivity home = Wallets.home();
        home.findViewById(R.id.linearAddMoney).performClick();
        MoneyOutTest.sheet(home, "BanksbttomSheet").getView().findViewById(R.id.rLjazz).performClick();
        AddAccountNumberActivity add = Robolectric.buildActivity(AddAccountNumberActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.etOwnerNumber)).setText("03001234567");
        ((EditText) add.findViewById(R.id.etcnic)).setText("3520212345671");
        EditText etAmount = add.findViewById(R.id.etamount);
        // A valid 500 first gets past validation and opens the confirm dialog. The dialog is
        // dismissed without paying, so the same screen can be tried again with the bad amount.
        etAmount.setText("500");
        add.findViewById(R.id.btnamountenext).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        etAmount.setText(".");
        add.findViewById(R.id.btnamountenext).performClick();
        // A lone "." is expected to fail the same minimum-amount check as "0", with the same
        // message on the field.
        assertEquals("amount must be greater than or equal to 100", etAmount.getError().toString());
    }

    /** JazzCash asks for the CNIC it requires before sending the payment. */
    @Test
    public void jazzCashAsksForTheCnicItRequires() {
        Wallets.signIn(true);
        PaymentDashboardActivity home = Wallets.home();
        home.findViewById(R.id.linearAddMoney).performClick();
        MoneyOutTest.sheet(home, "BanksbttomSheet").getView().findViewById(R.id.rLjazz).performClick();
        AddAccountNumberActivity add = Robolectric.buildActivity(AddAccountNumberActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.etOwnerNumber)).setText("03001234567");
        ((EditText) add.findViewById(R.id.etamount)).setText("500");
        // The CNIC field is left empty, so tapping next must put the R.string.required error on it
        // before any confirm dialog appears.
        EditText cnic = add.findViewById(R.id.etcnic);
        add.findViewById(R.id.btnamountenext).performClick();
        assertEquals(add.getString(R.string.required), cnic.getError().toString());

        cnic.setText("3520212345671");
        add.findViewById(R.id.btnamountenext).performClick();
        Harness.tapWord(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm");
        // With the CNIC filled the payment goes out asynchronously, so the test idles until a
        // jazzCash request is recorded.
        assertTrue(Harness.idleUntil(() -> StandInServer.last("jazzCash") != null));
        assertEquals("500", StandInServer.last("jazzCash").param("requestedAmount"));
    }
}
