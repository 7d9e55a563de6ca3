/*
 * Seeds unpaid orders into Firestore under the signed-in merchant's business path, opens
 * ReqMoneyHome, and works through RequestFragment's order list and the request sheet each row
 * opens. The requestToPay parameters and the SMS body are read back from StandInServer. order()
 * writes one order document, and sheet() waits for the sheet in the fragment's child fragment
 * manager.
 */
package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.WalletNew.RequestMoney.Fragment.RequestFragment;
import com.eldetec.digidukaan.WalletNew.RequestMoney.ReqMoneyHome;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.Req;
import backend.StandInServer;

/** Requesting the payment of an unpaid order from its customer: the server makes the pay link and the SMS goes out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class RequestMoneyTest {

    @Test
    public void requestPaymentOfAnOrder() {
        Wallets.signIn(true);
        // Order 1043 gets the later created_at (see order()), so it is expected at the top of the
        // list.
        order("1042", "1500", "Sara Ahmed", "0321-9876543", "0");
        order("1043", "800", "Bilal Raza", "03335550001", "1");
        PaymentDashboardActivity home = Robolectric.buildActivity(PaymentDashboardActivity.class).setup().get();
        home.findViewById(R.id.linearRequest).performClick();
        ReqMoneyHome req = Robolectric.buildActivity(ReqMoneyHome.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The loop keeps the last RequestFragment it finds. If there is none, orders stays null
        // and the lookup below throws.
        RequestFragment orders = null;
        for (Fragment f : req.getSupportFragmentManager().getFragments()) {
            if (f instanceof RequestFragment) orders = (RequestFragment) f;
        }
        RecyclerView list = orders.getView().findViewById(R.id.recyclerView);
        assertTrue(Harness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        // The newest order first; tapping its amount opens the request sheet with the order's amount.
        Harness.row(list, 0).findViewById(R.id.rlAmount).performClick();
        DialogFragment sheet = sheet(orders);
        EditText amount = sheet.getView().findViewById(R.id.edAmount);
        // The sheet is filled with the tapped order's amount, 800.
        assertEquals("800", amount.getText().toString());
        assertEquals("Bilal Raza", ((TextView) sheet.getView().findViewById(R.id.txtUserName)).getText().toString());

        // 50 is below the minimum of 100, so a toast shows and no requestToPay call is made.
        amount.setText("50");
        sheet.getView().findViewById(R.id.linearShare).performClick();
        assertEquals("Amount must be greater than or equal to 100", ShadowToast.getTextOfLatestToast());
        assertNull(StandInServer.last("requestToPay"));

        amount.setText("750");
        // 750 meets the minimum, so this time the request goes out.
        sheet.getView().findViewById(R.id.linearShare).performClick();
        assertTrue(Harness.idleUntil(() -> ShadowToast.showedToast("Request Sent Successfully")));
        Req sent = StandInServer.last("requestToPay");
        // The edited amount is sent, not the order's own 800.
        assertEquals("750", sent.param("requestedAmount"));
        // Only the trailing digits of the order's number 03335550001 are checked, so any form of
        // the leading part passes.
        assertTrue(sent.param("req_to_userMobile").endsWith("3335550001"));
        // The SMS is a separate call from requestToPay, so the test waits for it on its own.
        assertTrue(Harness.idleUntil(() -> StandInServer.last("sms/req_money") != null));
        assertTrue(StandInServer.last("sms/req_money").bodyText().contains("pay.shop-ledger.example"));
        // The SMS is signed with the store's name that the sign-in keeps.
        assertTrue(StandInServer.last("sms/req_money").bodyText().contains("\"user_name\":\"Ali Store\""));
    }

    @Test
    public void whatsAppRequestOfAnAmountWithAThousandsComma() {
        Wallets.signIn(true);
        // Clears the stored Firestore documents, so the single row below comes from this test's
        // order alone.
        FirebaseFirestore.clearAll();
        // An order whose price was kept with its thousands comma shows that price as it is.
        order("1042", "1,500", "Sara Ahmed", "0321-9876543", "0");
        ReqMoneyHome req = Robolectric.buildActivity(ReqMoneyHome.class).setup().get();
        Fragment orders = req.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RequestFragment).findFirst().get();
        RecyclerView list = orders.getView().findViewById(R.id.recyclerView);
        assertTrue(Harness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        Harness.row(list, 0).findViewById(R.id.rlAmount).performClick();
        DialogFragment sheet = sheet(orders);
        // The sheet keeps the comma as stored.
        assertEquals("1,500", ((EditText) sheet.getView().findViewById(R.id.edAmount)).getText().toString());

        sheet.getView().findViewById(R.id.linearWhatsApp).performClick();
        assertTrue(Harness.idleUntil(() -> StandInServer.last("requestToPay") != null));
        // The amount is sent without the comma: "1,500" becomes "1500".
        assertEquals("1500", StandInServer.last("requestToPay").param("requestedAmount"));
    }

    /**
     * Writes one order document at Business/<PHONE>/orders/<id>. The last digit of the created_at
     * day is the id's fourth character, so "1043" sorts after "1042". An id shorter than four
     * characters throws StringIndexOutOfBoundsException.
     */
    static void order(String id, String amount, String name, String number, String status) {
        Map<String, Object> o = new HashMap<>();
        o.put("order_id", id);
        o.put("amount", amount);
        o.put("name", name);
        o.put("number", number);
        o.put("status", status);
        o.put("created_at", "2024-05-0" + id.charAt(3) + " 10:00:00");
        FirebaseFirestore.getInstance().document("Business/" + Wallets.PHONE + "/orders/" + id).set(o);
    }

    /**
     * Looks in the fragment's child fragment manager, not the activity's. If the wait gives up,
     * null is returned and the caller fails on getView().
     */
    static DialogFragment sheet(Fragment host) {
        Harness.idleUntil(() -> host.getChildFragmentManager().findFragmentByTag("RequestBottomSheet") != null);
        return (DialogFragment) host.getChildFragmentManager().findFragmentByTag("RequestBottomSheet");
    }

    @Test
    public void ordersShowTheirCustomersInitials() {
        Wallets.signIn(true);
        order("1042", "1500", "Sara Ahmed", "0321-9876543", "0");
        ReqMoneyHome req = Robolectric.buildActivity(ReqMoneyHome.class).setup().get();
        Fragment orders = req.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RequestFragment).findFirst().get();
        RecyclerView list = orders.getView().findViewById(R.id.recyclerView);
        assertTrue(Harness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        TextView initials = Harness.row(list, 0).findViewById(R.id.tvInitials);
        assertEquals(View.VISIBLE, initials.getVisibility());
        // The initial is the first letter of the customer's name.
        assertEquals("S", initials.getText().toString());
    }
}
