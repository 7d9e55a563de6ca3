package com.eldetec.digidukaan.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import backend.Req;
import backend.StandInServer;
import backend.State;

/** The settlement bank account: a merchant without one is sent to add it, saves it, and sees it after. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SettlementBankAccountTest {

    Application app;

    @Before
    public void setUp() {
        Harness.server();
        app = RuntimeEnvironment.getApplication();
        State.User merchant = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store");
        SharedPreferenceClass.getInstance(app);
        SharedPreferenceClass.setValue("dokaanToken", merchant.token);
        NewOTPActivity.setPREF_PhoneNumber(app, "923001234567");
        Dashboard.setPREF_NAME(app, "Ali Store");
        Map<String, Object> business = new HashMap<>();
        business.put("business_name", "Ali Store");
        FirebaseFirestore.getInstance().document("Business/923001234567").set(business);
    }

    @Test
    public void addBankAccountThenSeeIt() {
        // No account yet: the account screen sends the merchant on to the form.
        SeeBankDetails see = Robolectric.buildActivity(SeeBankDetails.class).setup().get();
        assertTrue(Harness.idleUntil(() -> shadowOf(see).peekNextStartedActivity() != null));
        Intent form = shadowOf(see).getNextStartedActivity();
        assertEquals(BankDetails.class.getName(), form.getComponent().getClassName());

        BankDetails bank = Robolectric.buildActivity(BankDetails.class, form).setup().get();
        Harness.idleUntil(() -> false, 300);
        ((EditText) bank.findViewById(R.id.edBankName)).setText("Meezan Bank(MEZ)");
        ((EditText) bank.findViewById(R.id.edAccountNumber)).setText("PK36MEZN0001234567890123");
        ((TextView) bank.findViewById(R.id.txInput1)).setText("Lahore");
        // The account title is missing: the form says so and sends nothing.
        bank.findViewById(R.id.next).performClick();
        assertEquals("Required", ((EditText) bank.findViewById(R.id.edAccountTitle)).getError().toString());
        assertNull(StandInServer.last("outlet/new"));

        ((EditText) bank.findViewById(R.id.edAccountTitle)).setText("Ali Khan");
        bank.findViewById(R.id.next).performClick();
        TextView shownBank = bank.findViewById(R.id.txBankName);
        assertTrue(Harness.idleUntil(() -> "Meezan Bank(MEZ)".equals(shownBank.getText().toString())));
        Req sent = StandInServer.last("outlet/new");
        assertEquals("923001234567", sent.param("phone"));
        assertEquals("Ali Khan", sent.param("account_title"));
        assertEquals("PK36MEZN0001234567890123", sent.param("account_number"));

        // The merchant is taken back to the account screen, which shows it.
        Intent shown = shadowOf(bank).getNextStartedActivity();
        assertEquals(SeeBankDetails.class.getName(), shown.getComponent().getClassName());
        SeeBankDetails see2 = Robolectric.buildActivity(SeeBankDetails.class, shown).setup().get();
        assertEquals("Meezan Bank(MEZ)", ((TextView) see2.findViewById(R.id.txBankName)).getText().toString());

        // On another device (nothing kept locally) the saved account is read back from the server.
        Dashboard.setPREF_BankInfoExists(app, "");
        Dashboard.setPREF_CnicInfoAdded(app, "");
        SeeBankDetails again = Robolectric.buildActivity(SeeBankDetails.class).setup().get();
        TextView title = again.findViewById(R.id.txAccountTitle);
        assertTrue(Harness.idleUntil(() -> "Ali Khan".equals(title.getText().toString())));
        assertEquals("PK36MEZN0001234567890123", ((TextView) again.findViewById(R.id.txAccountNumber)).getText().toString());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
