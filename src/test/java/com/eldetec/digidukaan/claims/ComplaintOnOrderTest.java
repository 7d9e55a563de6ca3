/*
 * Drives the claims screens under Robolectric against a local server that holds one signed-in
 * merchant and two orders, following a complaint from start to end. The complaint is filed from
 * the AddClaimRequest form, refused for an unknown order, listed on the Complain page, opened in
 * ClaimDetails and cancelled, then found again through the AllComplains status filters. Each
 * screen is built from the intent the one before it started, so the steps must run in order and
 * all share the server's claim store. The helpers page, find, pick and text find pager fragments,
 * click adapter rows after forcing a layout, and read the text of a row.
 */
package com.eldetec.digidukaan.claims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eldetec.digidukaan.Claims.AddClaimRequest;
import com.eldetec.digidukaan.Claims.ClaimDetails;
import com.eldetec.digidukaan.Claims.ClaimsDashboard;
import com.eldetec.digidukaan.Claims.Fragments.AllComplains;
import com.eldetec.digidukaan.Claims.Fragments.Complain;
import com.eldetec.digidukaan.Claims.bottomsheet.ClaimTypeBottomsheet;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

import backend.ClaimsApi;
import backend.OrdersApi;
import backend.StandInServer;

/** Claims & complains (account tab): raise a complaint on an order, see it under Complains, open it, cancel it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ComplaintOnOrderTest {

    /**
     * Each test starts from a fresh server and an empty Firestore, signs in the seeded merchant
     * with its token, allows couriers and seeds orders 1001 and 1002. The main test files its
     * complaint against 1001, so renumbering these orders breaks its assertions.
     */
    @Before
    public void setUp() {
        Harness.server();
        FirebaseFirestore.clearAll();
        String token = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store").token;
        Harness.signIn(token, "03001234567");
        // The courier flag is stored before any activity is built, so it is already set when the
        // screens start.
        SharedPreferenceClass.setBooleanValue("isCourierAllowed", true);
        OrdersApi.seedOrder("1001", "Sara", "03007654321", "2500", 4);
        OrdersApi.seedOrder("1002", "Omar", "03007654322", "1800", 4);
    }

    @Test
    public void raisesAComplaintSeesItListedAndCancelsIt() {
        // The dashboard's pager creates its pages later, so page waits until AllComplains has a
        // view before anything is clicked.
        ClaimsDashboard dashboard = Robolectric.buildActivity(ClaimsDashboard.class).setup().get();
        AllComplains all = page(dashboard, AllComplains.class);
        all.getView().findViewById(R.id.recived).performClick();
        // Robolectric only records the started activity, so the test takes that intent and builds
        // AddClaimRequest from it; this way the form gets every extra the dashboard put on the
        // intent.
        Intent toForm = shadowOf(dashboard).getNextStartedActivity();
        AddClaimRequest form = Robolectric.buildActivity(AddClaimRequest.class, toForm).setup().get();

        form.findViewById(R.id.complain).performClick();
        form.findViewById(R.id.categoryrv).performClick();
        // The category sheet is committed through the fragment manager after the click returns, so
        // the looper is run until the tag resolves; without this wait the cast below would get
        // null.
        Harness.idleUntil(() -> form.getSupportFragmentManager().findFragmentByTag("ClaimTypeBottomsheet") != null);
        ClaimTypeBottomsheet sheet = (ClaimTypeBottomsheet) form.getSupportFragmentManager().findFragmentByTag("ClaimTypeBottomsheet");
        // pick scrolls and lays the list out first, so the holder at position 8 exists when it is
        // clicked.
        pick(sheet.getView().findViewById(R.id.recyclerView), 8); // "Stop Delivery", request type 16
        assertEquals("Stop Delivery", ((TextView) form.findViewById(R.id.textInputEditTextCategory)).getText().toString());

        ((EditText) form.findViewById(R.id.orderNumber)).setText("1001");
        // The first submit has an order number but no description, which checks the form's
        // validation toast before a valid request is sent.
        form.findViewById(R.id.add).performClick();
        assertEquals("Description is required", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.description)).setText("Please stop, the buyer cancelled");
        form.findViewById(R.id.add).performClick();
        // Submitting goes over the network, so the test idles until the form is finishing and only
        // then reads the toast.
        assertTrue(Harness.idleUntil(() -> form.isFinishing()));
        assertEquals("Complaint request submitted", ShadowToast.getTextOfLatestToast());

        // The finishing form started another AddClaimRequest; its intent builds a second form that
        // files against order 9999, which the server does not hold.
        AddClaimRequest again = Robolectric.buildActivity(AddClaimRequest.class, shadowOf(form).getNextStartedActivity()).setup().get();
        again.findViewById(R.id.complain).performClick();
        ((EditText) again.findViewById(R.id.orderNumber)).setText("9999");
        ((EditText) again.findViewById(R.id.description)).setText("Where is it?");
        again.findViewById(R.id.add).performClick();
        assertTrue(Harness.idleUntil(() -> "Order 9999 not found".equals(ShadowToast.getTextOfLatestToast())));
        // Only one claim is stored, because the refused 9999 request added nothing.
        assertEquals(1, ClaimsApi.data().claims.size());

        // A new dashboard loads the claims list afresh; moving the pager to item 2 makes it create
        // the Complain page.
        ClaimsDashboard back = Robolectric.buildActivity(ClaimsDashboard.class).setup().get();
        ((ViewPager) back.findViewById(R.id.viewPager)).setCurrentItem(2);
        Complain complaints = page(back, Complain.class);
        RecyclerView rcv = complaints.getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 1));
        // A RecyclerView creates no child views until it is measured and laid out, so this 1000 by
        // 2000 layout is needed before getChildAt(0) returns the row.
        rcv.measure(0, 0);
        rcv.layout(0, 0, 1000, 2000);
        View row = rcv.getChildAt(0);
        assertEquals("1001", text(row, R.id.ordernumber));
        assertEquals("Complain", text(row, R.id.orderAmount));
        assertEquals("Stop Delivery", text(row, R.id.tvTracking));
        assertEquals("Pending", text(row, R.id.status));

        // Clicking the row's R.id.r view starts ClaimDetails, and its recorded intent builds the
        // details screen.
        row.findViewById(R.id.r).performClick();
        Intent toDetails = shadowOf(back).getNextStartedActivity();
        ClaimDetails details = Robolectric.buildActivity(ClaimDetails.class, toDetails).setup().get();
        // The details load from the server, so the test idles until the header reads "Order# 1001"
        // before checking the entry rows.
        assertTrue(Harness.idleUntil(() -> "Order# 1001".equals(text(details.getWindow().getDecorView(), R.id.orderId))));
        RecyclerView entries = details.findViewById(R.id.rcv);
        entries.measure(0, 0);
        entries.layout(0, 0, 1000, 2000);
        assertEquals("Complain", text(entries.getChildAt(0), R.id.tvType));
        assertEquals("Stop Delivery", text(entries.getChildAt(0), R.id.tvCaseType));

        // Cancel first opens a confirmation dialog, and its delete button sends the request; the
        // screen finishes once the answer arrives.
        details.findViewById(R.id.cancel).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.delete).performClick();
        assertTrue(Harness.idleUntil(details::isFinishing));
        // The stored claim now carries status 3, the request type 16 picked at sheet position 8,
        // type "2" and the typed description.
        Map<String, Object> claim = ClaimsApi.data().claims.get(0);
        assertEquals(3, claim.get("status"));
        assertEquals(16, claim.get("case_request_type_id"));
        assertEquals("2", claim.get("type"));
        assertEquals("Please stop, the buyer cancelled", claim.get("claim_description"));

        // A third dashboard tries the AllComplains status filters on the single claim, which is
        // now cancelled.
        AllComplains byStatus = page(Robolectric.buildActivity(ClaimsDashboard.class).setup().get(), AllComplains.class);
        RecyclerView byStatusRows = byStatus.getView().findViewById(R.id.rcv);
        // The page's own first loads (onCreateView and onResume) must answer before the filter is
        // picked, or a late "all" answer lands after the "pending" one and shows the list again.
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) RetrofitClient.getClient().callFactory()).dispatcher();
        // The call factory of the Retrofit client exposes OkHttp's dispatcher. Waiting until it
        // has no running or queued calls, and then draining the main looper, lets those first
        // answers be delivered before the filter click.
        Harness.idleUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The pending filter must show R.id.no, since the only claim is no longer pending; the
        // cancelled filter must then list that one claim with the status text Cancel.
        byStatus.getView().findViewById(R.id.pending).performClick();
        assertTrue(Harness.idleUntil(() -> byStatus.getView().findViewById(R.id.no).getVisibility() == View.VISIBLE));
        byStatus.getView().findViewById(R.id.cancelled).performClick();
        assertTrue(Harness.idleUntil(() -> byStatusRows.getVisibility() == View.VISIBLE && byStatusRows.getAdapter().getItemCount() == 1));
        byStatusRows.measure(0, 0);
        byStatusRows.layout(0, 0, 1000, 2000);
        assertEquals("Cancel", text(byStatusRows.getChildAt(0), R.id.status));
    }

    /** The server has no request under this id: Cancel tells the user something went wrong and sends nothing. */
    /** The phone is turned while the reason sheet is open: the form comes back, without the sheet. */
    @Test
    public void turningThePhoneWithTheReasonSheetOpen() {
        // The form is kept as an ActivityController so Harness.turnPhoneClosesSheet can drive the
        // configuration change on it.
        ClaimsDashboard dashboard = Robolectric.buildActivity(ClaimsDashboard.class).setup().get();
        page(dashboard, AllComplains.class).getView().findViewById(R.id.recived).performClick();
        ActivityController<AddClaimRequest> form = Robolectric.buildActivity(AddClaimRequest.class, shadowOf(dashboard).getNextStartedActivity()).setup();
        form.get().findViewById(R.id.complain).performClick();
        form.get().findViewById(R.id.categoryrv).performClick();
        assertTrue(Harness.idleUntil(() -> form.get().getSupportFragmentManager().findFragmentByTag("ClaimTypeBottomsheet") != null));

        Harness.turnPhoneClosesSheet(form, "ClaimTypeBottomsheet");
    }

    @Test
    public void cancelWithNoRequestLoadedSendsNothing() {
        // The intent carries id 999, which no stored request has. The test waits for R.id.pb to be
        // GONE, so the load attempt is over before Cancel is pressed.
        ClaimDetails details = Robolectric.buildActivity(ClaimDetails.class, new Intent().putExtra("id", "999")).setup().get();
        assertTrue(Harness.idleUntil(() -> details.findViewById(R.id.pb).getVisibility() == View.GONE));
        details.findViewById(R.id.cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        // The confirm click must show something_went_wrong, leave the screen open, and leave
        // StandInServer with no recorded call to the cancel endpoint.
        assertEquals(details.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(details.isFinishing());
        assertNull(StandInServer.last("/api/cancel_request_detail"));
    }

    /** Remove in the complains' start picker leaves no start chosen: the picker opens on today again. */
    @Test
    public void removedStartDateOpensThePickerOnToday() {
        // Item 2 makes the pager create Complain; its start picker is opened, cleared with the
        // neutral button, and then opened a second time.
        ClaimsDashboard dashboard = Robolectric.buildActivity(ClaimsDashboard.class).setup().get();
        ((ViewPager) dashboard.findViewById(R.id.viewPager)).setCurrentItem(2);
        View complaints = page(dashboard, Complain.class).getView();
        complaints.findViewById(R.id.linearStart).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling runs whatever the neutral button posted before the picker is reopened.
        shadowOf(Looper.getMainLooper()).idle();
        complaints.findViewById(R.id.linearStart).performClick();
        DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        // Calendar months and DatePicker months both count from zero, so the two strings are built
        // alike; for example, the fifth day of the third month gives year-2-5 on both sides.
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR) + "-" + today.get(Calendar.MONTH) + "-" + today.get(Calendar.DAY_OF_MONTH),
                picker.getYear() + "-" + picker.getMonth() + "-" + picker.getDayOfMonth());
    }

    /** Clicks the row at this adapter position. */
    static void pick(RecyclerView list, int position) {
        // Scrolling, then measuring and laying out at 1000 by 3000, forces the holder at position
        // to be bound. Without the layout, findViewHolderForAdapterPosition returns null and the
        // click throws.
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Casts the view found by id to TextView; a missing id or a view that is not text throws,
     * which fails the test.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The pager's fragment of this class, once its view is up. */
    static <T extends Fragment> T page(ClaimsDashboard dashboard, Class<T> type) {
        // The result of idleUntil is ignored here; if the fragment never appears, assertNotNull
        // fails with the class name. A fragment whose view is still null is returned as it is.
        Harness.idleUntil(() -> find(dashboard, type) != null && find(dashboard, type).getView() != null);
        T f = find(dashboard, type);
        assertNotNull(type.getSimpleName(), f);
        return f;
    }

    private static <T extends Fragment> T find(ClaimsDashboard dashboard, Class<T> type) {
        // Returns the first fragment of the given class held by the activity's own fragment
        // manager, or null if there is none; child managers are not searched.
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }
}
