package com.eldetec.digidukaan.LogistictsManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.CouriersApi;
import backend.OrdersApi;
import backend.Req;
import backend.StandInServer;
import backend.State;

/**
 * Shipping a store order with a courier from the order's detail: the merchant picks the courier and
 * walks its sheet, or lets the server pick one; then the booked packet's tracking timeline.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class OrderCourierBookingTest {

    /**
     * order and other are the records OrdersApi keeps for the two seeded orders. The app's booking
     * writes into them, so assertBooked reads status_id and tracking_number straight from these
     * maps.
     */
    Application app;
    Map<String, Object> order, other;

    @Before
    public void setUp() {
        Harness.server();
        app = RuntimeEnvironment.getApplication();
        State.User merchant = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store");
        Harness.signIn(merchant.token, "923001234567");
        SharedPreferenceClass.setBooleanValue("isCourierAllowed", true);
        Dashboard.setPREF_NAME(app, "Ali Store");
        Dashboard.setPREF_City(app, "Lahore");
        // As after adding a pickup address (AddPickupAddress).
        Dashboard.set_Pref_isMultipleAdded(app, "true");
        // The one pickup address, seeded as the default (last argument true). It becomes the
        // server pick's origin, "Lahore - Shop 4, Liberty Market".
        CouriersApi.seedPickup("923001234567", "Ali Store", "Shop 4, Liberty Market", "Lahore", true);
        FirebaseFirestore.clearAll();
        // Two orders with status 0. Only 250101 is ever shipped; the untouched 250102 lets
        // assertBooked check that booking one order leaves the other as it was.
        order = OrdersApi.seedOrder("250101", "Sana Khan", "03211234567", "2500", 0);
        other = OrdersApi.seedOrder("250102", "Omar Ali", "03451234567", "900", 0);
    }

    /** Opens the order as its row does and presses "Shipped": the courier choice opens. */
    private OrderDetail ship(String orderNo) {
        // Builds OrderDetail with the order number as its "id" extra and hands the controller to
        // the overload below. The rotation tests call that overload directly so they can recreate
        // the same activity.
        return ship(Robolectric.buildActivity(OrderDetail.class, new Intent(app, OrderDetail.class).putExtra("id", orderNo)).setup());
    }

    private OrderDetail ship(ActivityController<OrderDetail> controller) {
        OrderDetail d = controller.get();
        // Waits for the buyer's name before pressing, so the order has loaded. The name is "Sana
        // Khan", so this helper only fits order 250101.
        assertTrue(Harness.idleUntil(() -> "Sana Khan".equals(((TextView) d.findViewById(R.id.name)).getText().toString())));
        d.findViewById(R.id.positive).performClick();
        // The courier choice is the "digiBotSelectionBottomSheet": its close button declines the
        // server's pick and its retry button asks for it.
        assertTrue(Harness.idleUntil(() -> sheet(d.getSupportFragmentManager(), "digiBotSelectionBottomSheet") != null));
        return d;
    }

    private static View sheet(FragmentManager fm, String tag) {
        DialogFragment f = (DialogFragment) fm.findFragmentByTag(tag);
        // Returns null both when no fragment has the tag and when it has not yet been resumed, so
        // idleUntil waits for a sheet that is actually up with its view.
        return f == null || !f.isResumed() ? null : f.getView();
    }

    /** Waits for the "booked" dialog and returns the tracking number it shows. */
    private static String bookedTracking() {
        // The latest dialog must be showing and hold a tracking-number view; earlier dialogs don't
        // count.
        assertTrue(Harness.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.trackingNum) != null));
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.trackingNum)).getText().toString();
    }

    /** The order got its packet: tracking number, courier, and status 11 (booked) as the app records it. */
    private void assertBooked(String tracking) {
        // status_id is compared as the Integer 11, not as a string, since that is how the order
        // map holds it.
        assertTrue(Harness.idleUntil(() -> Integer.valueOf(11).equals(order.get("status_id"))));
        assertEquals(tracking, order.get("tracking_number"));
        assertEquals("3", order.get("gateway_id"));
        assertEquals("250101", CouriersApi.booking(tracking).orderNo);
        assertEquals("Sana Khan", CouriersApi.booking(tracking).buyerName);
        // Exactly one booking exists on the server, so the order was not booked twice.
        assertEquals(1, CouriersApi.data().bookings.size());
        // The other order keeps its empty tracking number and status 0.
        assertEquals("", other.get("tracking_number"));
        assertEquals(0, other.get("status_id"));
    }

    /**
     * Declines the server's pick: the couriers serving the buyer's city, then Leopards, and its
     * sheet from the default pickup address.
     */
    private static View leopardsSheet(OrderDetail d) {
        // Closing the selection declines the server's pick and leads to the list of couriers,
        // where rvLep opens Leopards' sheet.
        sheet(d.getSupportFragmentManager(), "digiBotSelectionBottomSheet").findViewById(R.id.close).performClick();
        assertTrue(Harness.idleUntil(() -> sheet(d.getSupportFragmentManager(), "Logistic_company_bottomSheet") != null));
        sheet(d.getSupportFragmentManager(), "Logistic_company_bottomSheet").findViewById(R.id.rvLep).performClick();
        assertTrue(Harness.idleUntil(() -> sheet(d.getSupportFragmentManager(), "logistictsBottomSheet") != null));
        return sheet(d.getSupportFragmentManager(), "logistictsBottomSheet");
    }

    /** Asks the server to pick the courier: the sheet that takes the packet's weight. */
    private static DialogFragment serverPickSheet(OrderDetail d) {
        // Retry asks the server to pick, opening the sheet that takes the packet's weight.
        sheet(d.getSupportFragmentManager(), "digiBotSelectionBottomSheet").findViewById(R.id.retry).performClick();
        assertTrue(Harness.idleUntil(() -> sheet(d.getSupportFragmentManager(), "digiBotGenerateBottomSheet") != null));
        return (DialogFragment) d.getSupportFragmentManager().findFragmentByTag("digiBotGenerateBottomSheet");
    }

    @Test
    public void bookWithChosenCourier() {
        OrderDetail d = ship("250101");
        View s = leopardsSheet(d);
        // The order's 2500 is shown with a thousands separator and the "Rs." prefix.
        assertEquals("Rs.2,500", ((TextView) s.findViewById(R.id.tvOrderAmount)).getText().toString());

        s.findViewById(R.id.deliverWithDigi).performClick();
        // A fixed wait: the condition never holds, so it only idles for its limit while the
        // sheet's next step shows.
        Harness.idleUntil(() -> false, 200);
        // No weight: refused on the sheet.
        ((EditText) s.findViewById(R.id.weightTie)).setText("");
        // The empty weight is refused with a toast before any request is made; then "2" is typed
        // and accepted.
        s.findViewById(R.id.nextToCodBtn).performClick();
        assertEquals("Weight can't be 0", ShadowToast.getTextOfLatestToast());
        ((EditText) s.findViewById(R.id.weightTie)).setText("2");
        s.findViewById(R.id.nextToCodBtn).performClick();
        Harness.idleUntil(() -> false, 200);
        // Overnight is preselected; next, the quote: 2500 less the 2 kg charge.
        s.findViewById(R.id.placeShipmentReq).performClick();
        // The charge for 2 kg is 260, shown negative as "Rs.-260" and taken off the amount: 2500 −
        // 260 = 2,240.
        assertTrue(Harness.idleUntil(() -> "Rs.2,240".equals(((TextView) s.findViewById(R.id.finalAmount)).getText().toString())));
        assertEquals("Rs.-260", ((TextView) s.findViewById(R.id.dCharges)).getText().toString());
        // A second press on the same button places the shipment, now that the quote is shown.
        s.findViewById(R.id.placeShipmentReq).performClick();

        String tracking = bookedTracking();
        // Leopards' tracking numbers begin with "LE".
        assertTrue(tracking.startsWith("LE"));
        // The buyer is told by SMS.
        Intent sms = Shadows.shadowOf(d).getNextStartedActivity();
        // The SMS goes to the buyer phone seeded with the order, and its body carries the tracking
        // number.
        assertEquals("smsto:03211234567", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("Tracking id is " + tracking));
        Req sent = StandInServer.last("courier_book_order");
        // The request carries the weight typed, shipment type "1" for the preselected overnight
        // option, the buyer's city, and the merchant's phone as seeded.
        assertEquals("2", sent.param("weight"));
        assertEquals("1", sent.param("shipment_type"));
        assertEquals("Lahore", sent.param("buyer_city"));
        assertEquals("03001234567", sent.param("shipper_phone"));
        assertBooked(tracking);
        // The booking takes the order's stock.
        assertTrue(Harness.idleUntil(() -> CouriersApi.data().stockTaken.contains("250101")));

        // Closing the dialog opens the order again, now with its tracking number; its label downloads.
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        // Closing the dialog starts OrderDetail again; the test builds it from that intent to see
        // the order as reopened.
        Intent again = Shadows.shadowOf(d).getNextStartedActivity();
        OrderDetail reopened = Robolectric.buildActivity(OrderDetail.class, again).setup().get();
        TextView track = reopened.findViewById(R.id.tvTrack);
        assertTrue(Harness.idleUntil(() -> track.getText().toString().endsWith(tracking)));
        // (The booking's text message to the buyer is still among the started activities.)
        while (Shadows.shadowOf(reopened).getNextStartedActivity() != null) {
        }
        reopened.findViewById(R.id.downloadShipment).performClick();
        // The label opens asynchronously, so the test peeks until an activity has been started
        // before taking it.
        assertTrue(Harness.idleUntil(() -> Shadows.shadowOf(reopened).peekNextStartedActivity() != null));
        assertEquals("https://media.example/slips/" + tracking + ".pdf", Shadows.shadowOf(reopened).getNextStartedActivity().getDataString());

        // Its tracking cancels the booking: the order is unshipped again and the tracking closes.
        assertTrue(Harness.idleUntil(() -> ((TextView) reopened.findViewById(R.id.status)).getText().length() > 0));
        reopened.findViewById(R.id.top).performClick();
        newOrderTracking t = Robolectric.buildActivity(newOrderTracking.class, Shadows.shadowOf(reopened).getNextStartedActivity()).setup().get();
        t.findViewById(R.id.more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Cancel is picked from the tracking's overflow menu, then confirmed with the dialog's
        // delete button.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.cancel));
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        assertTrue(Harness.idleUntil(t::isFinishing));
        // Status "29" is what the server holds for the booking once the cancel has gone through.
        assertEquals("29", CouriersApi.booking(tracking).statusId());
        Map<String, Object> filed = FirebaseFirestore.getInstance().document("Business/923001234567/orders/250101").get().getResult().getData();
        // The filed order goes back to status "1", and its trackingNumber field is removed.
        assertEquals("1", filed.get("status"));
        assertNull(filed.get("trackingNumber"));
    }

    @Test
    public void clearedDiscountLeavesTheQuote() {
        OrderDetail d = ship("250101");
        View s = leopardsSheet(d);
        s.findViewById(R.id.deliverWithDigi).performClick();
        Harness.idleUntil(() -> false, 200);
        // A discount begun with its decimal point, then given and taken back.
        EditText discount = s.findViewById(R.id.discount);
        // "." alone is typed first, then "100", then the field is cleared, so each of these texts
        // passes through the field's handling in turn.
        discount.setText(".");
        discount.setText("100");
        discount.setText("");
        ((EditText) s.findViewById(R.id.weightTie)).setText("2");
        s.findViewById(R.id.nextToCodBtn).performClick();
        Harness.idleUntil(() -> false, 200);
        s.findViewById(R.id.placeShipmentReq).performClick();
        // 2500 less the 2 kg charge, with no discount.
        assertTrue(Harness.idleUntil(() -> "Rs.-260".equals(((TextView) s.findViewById(R.id.dCharges)).getText().toString())));
        assertEquals("Rs.2,240", ((TextView) s.findViewById(R.id.finalAmount)).getText().toString());
    }

    @Test
    public void serverPicksTheCourier() {
        OrderDetail d = ship("250101");
        DialogFragment gen = serverPickSheet(d);
        View g = gen.getView();
        // The origin reads "<city> - <address>" of the default pickup address.
        assertTrue(Harness.idleUntil(() -> "Lahore - Shop 4, Liberty Market".equals(((TextView) g.findViewById(R.id.etOrigin)).getText().toString())));
        // No weight: nothing is asked.
        g.findViewById(R.id.retry).performClick();
        // Without a weight, the field shows the "Required" error and no digibot_info request is
        // sent at all.
        assertEquals("Required", ((EditText) g.findViewById(R.id.etPass)).getError().toString());
        assertNull(StandInServer.last("digibot_info"));

        ((EditText) g.findViewById(R.id.etPass)).setText("2");
        g.findViewById(R.id.retry).performClick();
        // The server's pick and its provisional quote.
        assertTrue(Harness.idleUntil(() -> sheet(gen.getChildFragmentManager(), "BottomSheetForBookPacket") != null));
        View summary = sheet(gen.getChildFragmentManager(), "BottomSheetForBookPacket");
        // rvNot stays hidden when the server has picked a courier.
        assertEquals(View.GONE, summary.findViewById(R.id.rvNot).getVisibility());
        assertEquals("Lahore", StandInServer.last("digibot_info").param("destination"));
        // The delivery ratio and time are shown as text from the server's answer.
        assertEquals("92%", ((TextView) summary.findViewById(R.id.deliveryRatio)).getText().toString());
        assertEquals("2 Day", ((TextView) summary.findViewById(R.id.deliveryTime)).getText().toString());
        assertTrue(Harness.idleUntil(() -> "Rs.-260".equals(((TextView) summary.findViewById(R.id.dCharges)).getText().toString())));
        Harness.tapWord(summary, "Place shipment request");

        String tracking = bookedTracking();
        // The server picked gateway "3", and its shipment type is sent as the word "overnight",
        // unlike the "1" sent on the chosen-courier path.
        assertEquals("3", StandInServer.last("courier_book_order").param("gateway_id"));
        assertEquals("overnight", StandInServer.last("courier_book_order").param("shipment_type"));
        assertBooked(tracking);

        // The booked dialog names its courier alone, and its load-sheet control reads so: then its
        // PDF or the packet's shipping label, as picked.
        android.view.View booked = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Among the texts shown in the booked dialog, the picked courier's name appears and Trax's
        // does not.
        assertTrue(Harness.shownTexts(booked).contains("Leopards"));
        assertTrue(!Harness.shownTexts(booked).contains("Trax"));
        // Asked once the booking has taken the order's stock, the load sheet still names the packet.
        assertTrue(Harness.idleUntil(() -> CouriersApi.data().stockTaken.contains("250101") && StandInServer.quiet()));
        Harness.tapWord(booked, "Generate load sheet");
        assertTrue(Harness.idleUntil(() -> sheet(d.getSupportFragmentManager(), "BulkLabelBottomSheet") != null));
        // The first tracking number in the load-sheet request is the new packet's.
        assertEquals(tracking, StandInServer.last("generate_load_sheet").param("tracking_numbers[0]"));
        View labels = sheet(d.getSupportFragmentManager(), "BulkLabelBottomSheet");
        // lrlabel chooses the shipping label; open then starts an ACTION_VIEW of the slip's link.
        labels.findViewById(R.id.lrlabel).performClick();
        labels.findViewById(R.id.open).performClick();
        Intent pdf = Shadows.shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("https://media.example/slips/" + tracking + ".pdf", pdf.getDataString());
    }

    @Test
    public void serverPickQuotedWithPaisa() {
        // A charge with paisa: 2500 − 262.5 = 2,237.5, shown with its half rupee rather than
        // rounded.
        CouriersApi.data().quoteCharges = 262.5;
        OrderDetail d = ship("250101");
        DialogFragment gen = serverPickSheet(d);
        View g = gen.getView();
        assertTrue(Harness.idleUntil(() -> ((TextView) g.findViewById(R.id.etOrigin)).getText().length() > 0));
        ((EditText) g.findViewById(R.id.etPass)).setText("2");
        g.findViewById(R.id.retry).performClick();
        assertTrue(Harness.idleUntil(() -> sheet(gen.getChildFragmentManager(), "BottomSheetForBookPacket") != null));
        View summary = sheet(gen.getChildFragmentManager(), "BottomSheetForBookPacket");
        // The quote's charge in rupees and paisa, and 2500 less it.
        assertTrue(Harness.idleUntil(() -> "Rs.-262.5".equals(((TextView) summary.findViewById(R.id.dCharges)).getText().toString())));
        assertEquals("Rs.2,237.5", ((TextView) summary.findViewById(R.id.finalAmount)).getText().toString());
    }

    @Test
    public void clearedDiscountAndAdvanceOfServerPick() {
        OrderDetail d = ship("250101");
        DialogFragment gen = serverPickSheet(d);
        View g = gen.getView();
        assertTrue(Harness.idleUntil(() -> ((TextView) g.findViewById(R.id.etOrigin)).getText().length() > 0));
        // A discount and an advance typed and then cleared again count for nothing.
        EditText discount = g.findViewById(R.id.etDiscount), advance = g.findViewById(R.id.etAdvance);
        discount.setText("100");
        discount.setText("");
        advance.setText("300");
        // Both fields end empty before the weight is given.
        advance.setText("");
        ((EditText) g.findViewById(R.id.etPass)).setText("2");
        g.findViewById(R.id.retry).performClick();
        assertTrue(Harness.idleUntil(() -> sheet(gen.getChildFragmentManager(), "BottomSheetForBookPacket") != null));
        View summary = sheet(gen.getChildFragmentManager(), "BottomSheetForBookPacket");
        assertTrue(Harness.idleUntil(() -> "Rs.-260".equals(((TextView) summary.findViewById(R.id.dCharges)).getText().toString())));
        Harness.tapWord(summary, "Place order with COD");
        bookedTracking();
        // The cleared fields go out as "0.0", so an empty text counts as zero.
        assertEquals("0.0", StandInServer.last("courier_book_order").param("discount"));
        assertEquals("0.0", StandInServer.last("courier_book_order").param("advance_payment"));
    }

    @Test
    public void pickupAddressSheetOfServerPick() {
        // A second, non-default address in Karachi, listed after the default one.
        CouriersApi.seedPickup("923001234567", "Ali Store", "Plot 9, Korangi", "Karachi", false);
        OrderDetail d = ship("250101");
        DialogFragment gen = serverPickSheet(d);
        View g = gen.getView();
        assertTrue(Harness.idleUntil(() -> ((TextView) g.findViewById(R.id.etOrigin)).getText().length() > 0));
        // The pickup address row lists the merchant's addresses, the default one marked.
        g.findViewById(R.id.clickRV).performClick();
        assertTrue(Harness.idleUntil(() -> sheet(gen.getChildFragmentManager(), "pickupCityBottomSheet") != null));
        RecyclerView list = PickupAddressesTest.laidOut(sheet(gen.getChildFragmentManager(), "pickupCityBottomSheet").findViewById(R.id.recyclerView));
        assertEquals(2, list.getAdapter().getItemCount());
        View liberty = list.findViewHolderForAdapterPosition(0).itemView, korangi = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Shop 4, Liberty Market", ((TextView) liberty.findViewById(R.id.address)).getText().toString());
        assertEquals("Karachi", ((TextView) korangi.findViewById(R.id.city)).getText().toString());
        assertEquals("Plot 9, Korangi", ((TextView) korangi.findViewById(R.id.address)).getText().toString());
        // The default address's check mark shows at full alpha; the other is dimmed to 0.1.
        assertEquals(1f, liberty.findViewById(R.id.check).getAlpha(), 0.01f);
        assertEquals(0.1f, korangi.findViewById(R.id.check).getAlpha(), 0.01f);
        // Picking one closes the sheet; the pick is the origin.
        korangi.findViewById(R.id.rv).performClick();
        // Picking a row removes the sheet fragment entirely and sets the origin text from the
        // picked address.
        assertTrue(Harness.idleUntil(() -> gen.getChildFragmentManager().findFragmentByTag("pickupCityBottomSheet") == null));
        assertEquals("Karachi - Plot 9, Korangi", ((TextView) g.findViewById(R.id.etOrigin)).getText().toString());

        // Again: its "new address" button opens the add-address screen.
        g.findViewById(R.id.clickRV).performClick();
        assertTrue(Harness.idleUntil(() -> sheet(gen.getChildFragmentManager(), "pickupCityBottomSheet") != null));
        // btnOther closes the sheet and starts AddPickupAddress.
        sheet(gen.getChildFragmentManager(), "pickupCityBottomSheet").findViewById(R.id.btnOther).performClick();
        assertTrue(Harness.idleUntil(() -> gen.getChildFragmentManager().findFragmentByTag("pickupCityBottomSheet") == null));
        assertEquals(AddPickupAddress.class.getName(), Shadows.shadowOf(d).getNextStartedActivity().getComponent().getClassName());

        // The server's pick for the packet from Korangi; the summary's x closes it, asked again it books from there.
        ((EditText) g.findViewById(R.id.etPass)).setText("2");
        g.findViewById(R.id.retry).performClick();
        assertTrue(Harness.idleUntil(() -> sheet(gen.getChildFragmentManager(), "BottomSheetForBookPacket") != null));
        // The server's pick is asked for with the Korangi address's city as the origin.
        assertEquals("Karachi", StandInServer.last("digibot_info").param("origin"));
        // ivClear removes the summary; retry then asks again, still from Korangi.
        sheet(gen.getChildFragmentManager(), "BottomSheetForBookPacket").findViewById(R.id.ivClear).performClick();
        assertTrue(Harness.idleUntil(() -> gen.getChildFragmentManager().findFragmentByTag("BottomSheetForBookPacket") == null));
        g.findViewById(R.id.retry).performClick();
        assertTrue(Harness.idleUntil(() -> sheet(gen.getChildFragmentManager(), "BottomSheetForBookPacket") != null));
        // deliverWithDigi on the summary places the booking.
        sheet(gen.getChildFragmentManager(), "BottomSheetForBookPacket").findViewById(R.id.deliverWithDigi).performClick();
        String tracking = bookedTracking();
        // The booking is sent with the picked address and its city, not the default's.
        assertEquals("Plot 9, Korangi", StandInServer.last("courier_book_order").param("shipper_address"));
        assertEquals("Karachi", StandInServer.last("courier_book_order").param("origin"));
        assertEquals("Sana Khan", CouriersApi.booking(tracking).buyerName);
    }

    /**
     * The phone is turned while the server's pick and its pickup-address list are open: the order
     * comes back, without either sheet.
     */
    @Test
    public void turningThePhoneWithThePickupSheetOfServerPickOpen() {
        // The controller is kept so the same activity can be recreated, as happens when the phone
        // is turned.
        ActivityController<OrderDetail> controller = Robolectric.buildActivity(OrderDetail.class, new Intent(app, OrderDetail.class).putExtra("id", "250101")).setup();
        DialogFragment gen = serverPickSheet(ship(controller));
        assertTrue(Harness.idleUntil(() -> ((TextView) gen.getView().findViewById(R.id.etOrigin)).getText().length() > 0));
        gen.getView().findViewById(R.id.clickRV).performClick();
        assertTrue(Harness.idleUntil(() -> sheet(gen.getChildFragmentManager(), "pickupCityBottomSheet") != null));

        // Recreation replaces the activity; controller.get then returns the new instance.
        controller.recreate();
        OrderDetail d = controller.get();
        assertTrue(Harness.idleUntil(() -> "Sana Khan".equals(((TextView) d.findViewById(R.id.name)).getText().toString())));
        assertTrue(!d.isFinishing());
        // Neither the generate sheet nor its child pickup sheet comes back after recreation.
        assertNull(d.getSupportFragmentManager().findFragmentByTag("digiBotGenerateBottomSheet"));
    }

    /** The phone is turned while the order's courier sheet is open: the order comes back, without the sheet. */
    @Test
    public void turningThePhoneWithTheCourierSheetOpen() {
        ActivityController<OrderDetail> controller = Robolectric.buildActivity(OrderDetail.class, new Intent(app, OrderDetail.class).putExtra("id", "250101")).setup();
        leopardsSheet(ship(controller));

        controller.recreate();
        OrderDetail d = controller.get();
        assertTrue(Harness.idleUntil(() -> "Sana Khan".equals(((TextView) d.findViewById(R.id.name)).getText().toString())));
        assertTrue(!d.isFinishing());
        // The courier sheet is likewise not restored on the new instance.
        assertNull(d.getSupportFragmentManager().findFragmentByTag("logistictsBottomSheet"));
    }

    /** Opens the order of a booked packet; once loaded, its status row opens the packet's tracking. */
    private OrderDetail bookedOrder(CouriersApi.Booking b) {
        // The order is seeded already booked, with status 11 and the booking's tracking number and
        // gateway, matching what assertBooked expects after a real booking.
        Map<String, Object> booked = OrdersApi.seedOrder(b.orderNo, b.buyerName, "03211234567", b.amount, 11);
        booked.put("tracking_number", b.trackingNo);
        booked.put("gateway_id", b.gatewayId);
        OrderDetail d = Robolectric.buildActivity(OrderDetail.class, new Intent(app, OrderDetail.class).putExtra("id", b.orderNo)).setup().get();
        // Waits for the status row to be visible with text, and for the tracking text to end with
        // the booking's number, before the row is tapped.
        assertTrue(Harness.idleUntil(() -> d.findViewById(R.id.status).getVisibility() == View.VISIBLE
                && ((TextView) d.findViewById(R.id.status)).getText().length() > 0
                && ((TextView) d.findViewById(R.id.tvTrack)).getText().toString().endsWith(b.trackingNo)));
        return d;
    }

    /** Opens the packet's tracking from its order's status row; returns it once it shows all its steps. */
    private static newOrderTracking timeline(OrderDetail d, int steps) {
        d.findViewById(R.id.top).performClick();
        Intent i = Shadows.shadowOf(d).getNextStartedActivity();
        // The status row starts newOrderTracking, which is built from that intent.
        assertEquals(newOrderTracking.class.getName(), i.getComponent().getClassName());
        newOrderTracking t = Robolectric.buildActivity(newOrderTracking.class, i).setup().get();
        RecyclerView rcv = t.findViewById(R.id.rcv);
        // steps counts every row: the "Order is Booked" row plus one per history entry the booking
        // carries.
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == steps));
        PickupAddressesTest.laidOut(rcv);
        return t;
    }

    private static String step(newOrderTracking t, int position, int id) {
        RecyclerView rcv = t.findViewById(R.id.rcv);
        // Reads the text of the given view in the row at that position; the row needs a view
        // holder, which timeline's layout provides for the rows on screen.
        return ((TextView) rcv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void trackingTimelineOfBookedPacket() throws Exception {
        CouriersApi.Booking b = CouriersApi.seedBooking("923001234567", "3", "Sana Khan", 2, "2500");
        // Two history steps after booking, so three rows are expected.
        b.history.add(Map.of("status_id", "3", "status", "Picked up", "created_on", "2026-12-16 10:30:00"));
        b.history.add(Map.of("status_id", "13", "status", "Arrived at station", "created_on", "2026-12-17 08:00:00"));
        OrderDetail d = bookedOrder(b);
        // The courier's charge for the 1 kg packet and what the seller is paid.
        assertEquals("Rs.190", ((TextView) d.findViewById(R.id.tvDeliveryChargesMerchant)).getText().toString());
        // What the seller is paid is the amount less the courier's charge: 2500 − 190 = 2,310.
        assertEquals("Rs.2,310", ((TextView) d.findViewById(R.id.tvChequePayableMerchant)).getText().toString());
        newOrderTracking t = timeline(d, 3);
        String[] shown = {"Order is Booked", "Picked up", "Arrived at station"};
        for (int p = 0; p < 3; p++) {
            assertEquals(shown[p], step(t, p, R.id.tvStatus));
            // For Leopards, each row's date is the history entry's created_on text exactly as
            // given.
            assertEquals(b.history.get(p).get("created_on"), step(t, p, R.id.tvDate));
        }
        // The tracking asks the courier's charge and the weight the seller gave.
        assertTrue(Harness.idleUntil(() -> "Rs.190".equals(((TextView) t.findViewById(R.id.tvDelivery)).getText().toString())));
        assertEquals("1kg", ((TextView) t.findViewById(R.id.tvWeightMerchant)).getText().toString());

        // Trax and Swyft name their steps their own way (Swyft's times shown as the device writes a date).
        for (String gateway : new String[]{"5", "9"}) {
            CouriersApi.Booking other = CouriersApi.seedBooking("923001234567", gateway, "Omar Ali", 1, "900");
            other.history.add(Map.of("status_id", "6", "status", "Delivered", "created_on", "2026-12-18 12:00:00"));
            newOrderTracking o = timeline(bookedOrder(other), 2);
            assertEquals("Order is Booked", step(o, 0, R.id.tvStatus));
            assertEquals("Delivered", step(o, 1, R.id.tvStatus));
            String at = "2026-12-18 12:00:00";
            // For Swyft ("9"), the expected date is the Date.toString of the parsed time in the
            // device's zone; Trax ("5") shows the text as given.
            assertEquals(gateway.equals("9") ? String.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(at)) : at, step(o, 1, R.id.tvDate));
        }
    }

    @Test
    public void cancelOfPacketTheAppNeverFiledLetsGoOfTheScreen() {
        // A packet booked for an order the app holds no record of: its cancel is taken, filing it fails.
        CouriersApi.Booking b = CouriersApi.seedBooking("923001234567", "3", "Sana Khan", 2, "2500");
        // Only the booked step is shown, since this booking has no history.
        newOrderTracking t = timeline(bookedOrder(b), 1);
        t.findViewById(R.id.more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.cancel));
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        // The latest dialog after confirming is the one shown while the cancel runs.
        android.app.Dialog cancelling = ShadowDialog.getLatestDialog();
        assertTrue(cancelling.isShowing());
        // The cancel still reaches the server, which holds status "29" afterwards; the error toast
        // follows, and the dialog is dismissed.
        assertTrue(Harness.idleUntil(() -> "Network error please retry after some time".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("29", CouriersApi.booking(b.trackingNo).statusId());
        assertTrue(!cancelling.isShowing());
    }

    @Test
    public void cancelOfTcsOrDaakPacketGoesToNeitherMovexNorSwyft() {
        // Gateways "17" and "19", each cancelled through its own tracking screen.
        for (String gateway : new String[]{"17", "19"}) {
            CouriersApi.Booking b = CouriersApi.seedBooking("923001234567", gateway, "Sana Khan", 2, "2500");
            newOrderTracking t = timeline(bookedOrder(b), 1);
            t.findViewById(R.id.more).performClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.cancel));
            ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
            assertTrue(Harness.idleUntil(() -> "29".equals(CouriersApi.booking(b.trackingNo).statusId())));
        }
        // No cancel reached Movex's or Swyft's cancel endpoint.
        assertNull(StandInServer.last("movex/cancel_order"));
        assertNull(StandInServer.last("swyft/cancel_order"));
    }

    @Test
    public void trackingOfPacketWithoutSellersWeight() {
        CouriersApi.Booking b = CouriersApi.seedBooking("923001234567", "3", "Sana Khan", 2, "2500");
        // The seller's weight is blanked on the booking before its tracking is opened.
        b.weight = "";
        newOrderTracking t = timeline(bookedOrder(b), 1);
        // The courier's charge shows.
        assertTrue(Harness.idleUntil(() -> ((TextView) t.findViewById(R.id.tvDelivery)).getText().toString().startsWith("Rs.")));
    }
}
