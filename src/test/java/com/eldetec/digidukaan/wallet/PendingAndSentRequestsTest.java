/*
 * Checks the money-request lists reached from RequestMoney1, ReqMoneyHome and SeeOldActivities:
 * their counts, totals, order, search, the re-sent SMS, and survival of an activity recreate.
 * Requests are seeded through WalletApi and StandInServer before any screen is built. The lists
 * fill after setup, so each test waits on Harness.idleUntil before it reads a count. A screen is
 * reached by a click and built from the recorded intent when the path matters, and built directly
 * when the test only needs the screen.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.WalletNew.RequestMoney.Fragment.PendingRequestsActivity;
import com.eldetec.digidukaan.WalletNew.RequestMoney.Fragment.SendedRequests;
import com.eldetec.digidukaan.WalletNew.RequestMoney.ReqMoneyHome;
import com.eldetec.digidukaan.WalletNew.RequestMoney.RequestBottomSheet;
import com.eldetec.digidukaan.WalletNew.RequestMoney.SeeOldActivities;
import com.eldetec.digidukaan.WalletNew.RequestMoney1;
import com.eldetec.digidukaan.model.PaymentModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import backend.StandInServer;
import backend.WalletApi;

/** The money requests: those others sent this merchant that are still to pay, and those it sent with their totals. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PendingAndSentRequestsTest {

    @Test
    public void pendingRequestsToPay() {
        Wallets.signIn(true);
        // Seeds the merchant who sends the three requests below.
        StandInServer.state().seedMerchant("923001112223", "1111", "Hamid Traders");
        // Of the three requests, only this first one is both pending and sent to 03007654321. The
        // paid one and the one to another number are expected to stay out of the list, which gives
        // the count of 1.
        WalletApi.request("923001112223", "Hamid Traders", "03007654321", "Ali Store", 1200, "pending");
        WalletApi.request("923001112223", "Hamid Traders", "03007654321", "Ali Store", 300, "paid");
        WalletApi.request("923001112223", "Hamid Traders", "03331234567", "Other Shop", 900, "pending");
        // Nothing in the app starts RequestMoney1; its pending row is the way to this list.
        RequestMoney1 req = Robolectric.buildActivity(RequestMoney1.class).setup().get();
        req.findViewById(R.id.rlPending).performClick();
        PendingRequestsActivity pending = Robolectric.buildActivity(PendingRequestsActivity.class, shadowOf(req).getNextStartedActivity()).setup().get();
        RecyclerView list = pending.findViewById(R.id.recyclerView);
        // The adapter is set only once the data arrives, so the count is read after it exists.
        assertTrue(Harness.idleUntil(() -> list.getAdapter() != null));
        assertEquals(1, list.getAdapter().getItemCount());
        View row = Harness.row(list, 0);
        // The requester's number is shown with a leading plus sign.
        assertEquals("+923001112223", ((TextView) row.findViewById(R.id.mainDate)).getText().toString());
        // The amount is shown with two decimals and no thousands separator, unlike the "Rs. 2,250"
        // format on the sent-requests screen.
        assertEquals("Rs. 1200.00", ((TextView) row.findViewById(R.id.sub)).getText().toString());
    }

    @Test
    public void sentRequestsWithTotals() {
        Wallets.signIn(true);
        // One pending and one paid request, both sent by the signed-in merchant.
        WalletApi.request(Wallets.PHONE, "Ali Store", "03219876543", "Sara Ahmed", 1500, "pending");
        WalletApi.request(Wallets.PHONE, "Ali Store", "03335550001", "Bilal Raza", 750, "paid");
        PaymentDashboardActivity home = Robolectric.buildActivity(PaymentDashboardActivity.class).setup().get();
        home.findViewById(R.id.linearRequest).performClick();
        ReqMoneyHome req = Robolectric.buildActivity(ReqMoneyHome.class, shadowOf(home).getNextStartedActivity()).setup().get();
        req.findViewById(R.id.rlOld2).performClick();
        SeeOldActivities old = Robolectric.buildActivity(SeeOldActivities.class, shadowOf(req).getNextStartedActivity()).setup().get();
        RecyclerView list = old.findViewById(R.id.recyclerView);
        // Waiting on both the adapter and the count makes sure the list has finished loading, not
        // just been created.
        assertTrue(Harness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        // tvRs sums every sent request whatever its status (1500 + 750 = 2250). tvTotal holds only
        // the paid one (750).
        assertEquals("Rs. 2,250", ((TextView) old.findViewById(R.id.tvRs)).getText().toString());
        assertEquals("Rs. 750", ((TextView) old.findViewById(R.id.tvTotal)).getText().toString());
        // The last one the server lists comes first.
        assertEquals("+03335550001", ((TextView) Harness.row(list, 0).findViewById(R.id.mainDate)).getText().toString());
    }

    @Test
    public void askingAgainSendsThatRequestsOwnLink() {
        Wallets.signIn(true);
        // The number is taken before the two requests are made. The SMS check at the end expects
        // "RTP" followed by this number, which ties the link to the first of the two requests.
        int first = StandInServer.state().nextId() + 1;
        WalletApi.request(Wallets.PHONE, "Ali Store", "03219876543", "Sara Ahmed", 1500, "pending");
        WalletApi.request(Wallets.PHONE, "Ali Store", "03335550001", "Bilal Raza", 750, "pending");
        SeeOldActivities old = Robolectric.buildActivity(SeeOldActivities.class).setup().get();
        RecyclerView list = old.findViewById(R.id.recyclerView);
        assertTrue(Harness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        // The second row is the first request: asked again by SMS, it carries its own pay link.
        Harness.row(list, 1).performClick();
        // Tapping the row opens the sheet in the activity's own fragment manager, under the tag
        // RequestBottomSheet.
        assertTrue(Harness.idleUntil(() -> old.getSupportFragmentManager().findFragmentByTag("RequestBottomSheet") != null));
        ((DialogFragment) old.getSupportFragmentManager().findFragmentByTag("RequestBottomSheet")).getView().findViewById(R.id.linearShare).performClick();
        // The SMS call comes after the tap returns, so the test waits for it.
        assertTrue(Harness.idleUntil(() -> StandInServer.last("sms/req_money") != null));
        // The closing quote in the match stops a longer id that only starts with the same digits
        // from passing.
        assertTrue(StandInServer.last("sms/req_money").bodyText().contains("RTP" + first + "\""));
    }

    @Test
    public void summaryOfPendingRequestsSent() {
        Wallets.signIn(true);
        // Two pending requests and one paid one. The summary counts only the pending ones: 2
        // requests and 1500 + 750 = 2250, with the 300 left out.
        WalletApi.request(Wallets.PHONE, "Ali Store", "03219876543", "Sara Ahmed", 1500, "pending");
        WalletApi.request(Wallets.PHONE, "Ali Store", "03335550001", "Bilal Raza", 750, "pending");
        WalletApi.request(Wallets.PHONE, "Ali Store", "03001112223", "Hamid Traders", 300, "paid");
        RequestMoney1 req = Robolectric.buildActivity(RequestMoney1.class).setup().get();
        TextView total = req.findViewById(R.id.tvTotal1);
        // The summary stays empty until the server answers.
        assertTrue(Harness.idleUntil(() -> total.getText().length() > 0));
        assertEquals("2 requests of Rs 2,250 sent to parties", total.getText().toString());
    }

    @Test
    public void searchingThePendingRequests() {
        Wallets.signIn(true);
        WalletApi.request("923001112223", "Hamid Traders", "03007654321", "Ali Store", 1200, "pending");
        PendingRequestsActivity pending = Robolectric.buildActivity(PendingRequestsActivity.class).setup().get();
        RecyclerView list = pending.findViewById(R.id.recyclerView);
        assertTrue(Harness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        ((EditText) pending.findViewById(R.id.etSearch)).setText("0321");
        assertTrue(Harness.idleUntil(() -> list.getAdapter().getItemCount() == 0));
    }

    @Test
    public void sentRequestsListOfTheFragment() {
        Wallets.signIn(true);
        WalletApi.request(Wallets.PHONE, "Ali Store", "03219876543", "Sara Ahmed", 1500, "pending");
        WalletApi.request(Wallets.PHONE, "Ali Store", "03335550001", "Bilal Raza", 750, "paid");
        // Nothing hosts this list; the sent-requests screen stands in.
        SeeOldActivities old = Robolectric.buildActivity(SeeOldActivities.class).setup().get();
        // The fragment is added to android.R.id.content with commitNow, so its view exists before
        // the lookup on the next line.
        SendedRequests sent = new SendedRequests();
        old.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sent).commitNow();
        RecyclerView list = sent.getView().findViewById(R.id.recyclerView);
        assertTrue(Harness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        ((EditText) sent.getView().findViewById(R.id.etSearch)).setText("0333");
        assertTrue(Harness.idleUntil(() -> list.getAdapter().getItemCount() == 1));
    }

    @Test
    public void smsRequestFromTheDashboardSendsNoWhatsApp() {
        Wallets.signIn(true);
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // The sheet takes its party from this model: an id of "0", a name and a phone.
        PaymentModel model = new PaymentModel();
        model.setcId("0");
        model.setcName("Sara Ahmed");
        model.setcPhone("03219876543");
        RequestBottomSheet sheet = new RequestBottomSheet(dashboard, model, false);
        sheet.show(dashboard.getSupportFragmentManager(), "RequestBottomSheet");
        // The condition is never true, so this only idles until the bound of 300 runs out, letting
        // the sheet's view come up. The result is ignored.
        Harness.idleUntil(() -> false, 300);
        ((EditText) sheet.getView().findViewById(R.id.edAmount)).setText("500");
        // Clears the intents started during the Dashboard's setup, so the null check at the end
        // sees only what the SMS share starts.
        shadowOf(dashboard).clearNextStartedActivities();
        sheet.getView().findViewById(R.id.linearShare).performClick();
        assertTrue(Harness.idleUntil(() -> StandInServer.last("sms/req_money") != null));
        // Sending the SMS starts no activity, so no WhatsApp hand-off follows.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void turningThePhoneWithTheRequestSheetOpen() {
        Wallets.signIn(true);
        WalletApi.request(Wallets.PHONE, "Ali Store", "03219876543", "Sara Ahmed", 1500, "pending");
        ActivityController<SeeOldActivities> controller = Robolectric.buildActivity(SeeOldActivities.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        assertTrue(Harness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        // Tapping the row opens RequestBottomSheet in the activity's fragment manager.
        Harness.row(list, 0).performClick();
        assertTrue(Harness.idleUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("RequestBottomSheet") != null));
        // The harness gets the controller and the sheet's tag, and performs the rotation and its
        // check.
        Harness.turnPhoneClosesSheet(controller, "RequestBottomSheet");
    }

    @Test
    public void requestScreenShowsItsTwoPages() {
        Wallets.signIn(true);
        RequestMoney1 req = Robolectric.buildActivity(RequestMoney1.class).setup().get();
        ViewPager pager = req.findViewById(R.id.viewPager);
        // The pager has two pages.
        assertEquals(2, pager.getAdapter().getCount());
        // nextFragment moves the pager from page 0 to page 1.
        req.nextFragment();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void turningThePhoneOnThePendingRequests() {
        Wallets.signIn(true);
        WalletApi.request("923001112223", "Hamid Traders", "03007654321", "Ali Store", 1200, "pending");
        ActivityController<PendingRequestsActivity> controller = Robolectric.buildActivity(PendingRequestsActivity.class).setup();
        // Recreating right after setup acts like a rotation. controller.get() then returns the new
        // instance, so the list is read from it and has to load again there.
        controller.recreate();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        assertTrue(Harness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
    }
}
