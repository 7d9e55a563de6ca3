package com.eldetec.digidukaan.LogistictsManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Fragments.AccountHost;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.CouriersApi;
import backend.StandInServer;
import backend.State;

/** Pickup addresses: add one (its city picked from the server's list), then see it in the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PickupAddressesTest {

    @Before
    public void setUp() {
        Harness.server();
        Application app = RuntimeEnvironment.getApplication();
        State.User merchant = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store");
        Harness.signIn(merchant.token, "923001234567");
    }

    /**
     * Lets pending work run, then measures the list at an exact 1000 by 4000 and lays it out.
     * Without this the RecyclerView binds no rows, and findViewHolderForAdapterPosition gives
     * null. It is package-private so the booking test can reuse it.
     */
    static RecyclerView laidOut(RecyclerView rcv) {
        Harness.idleUntil(() -> false, 100);
        rcv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rcv.layout(0, 0, 1000, 4000);
        return rcv;
    }

    @Test
    public void addPickupAddressWithCityFromList() {
        AddPickupAddress add = Robolectric.buildActivity(AddPickupAddress.class).setup().get();
        // The city picker fills from this request; the extra idle gives the reply time to land
        // before the picker is opened.
        assertTrue(Harness.idleUntil(() -> StandInServer.last("outlet/get_cities") != null));
        Harness.idleUntil(() -> false, 300);

        // No name: the form asks for it and nothing is sent.
        add.findViewById(R.id.btnnext).performClick();
        assertEquals("Field is required", ((EditText) add.findViewById(R.id.etName)).getError().toString());
        assertNull(StandInServer.last("courier/add-pickup-address"));

        ((EditText) add.findViewById(R.id.etName)).setText("Ali Store");
        ((EditText) add.findViewById(R.id.etPhone)).setText("03001234567");
        ((EditText) add.findViewById(R.id.etLocation)).setText("Shop 4, Liberty Market");
        ((EditText) add.findViewById(R.id.etCity)).setText("Gulberg III");
        // The city comes from the server's list, in its picker.
        add.findViewById(R.id.rlSpinner).performClick();
        assertTrue(Harness.idleUntil(() -> add.getSupportFragmentManager().findFragmentByTag("citiesListFragment") != null));
        DialogFragment sheet = (DialogFragment) add.getSupportFragmentManager().findFragmentByTag("citiesListFragment");
        RecyclerView cities = sheet.getDialog().findViewById(R.id.recyclerView);
        // The server's list has five cities, with Karachi first.
        assertEquals(5, laidOut(cities).getAdapter().getItemCount());
        View karachi = cities.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Karachi", ((TextView) karachi.findViewById(R.id.name)).getText().toString());
        karachi.performClick();
        // After the tap, idling lets the sheet close and the chosen name reach the spinner text.
        Harness.idleUntil(() -> false, 200);
        assertEquals("Karachi", ((TextView) add.findViewById(R.id.tvSpinner)).getText().toString());

        add.findViewById(R.id.btnnext).performClick();
        // A successful save finishes the activity and shows a confirmation toast.
        assertTrue(Harness.idleUntil(add::isFinishing));
        assertEquals("Pickup Address added successfully!", ShadowToast.getTextOfLatestToast());
        List<CouriersApi.Pickup> pickups = CouriersApi.data().pickups.get("923001234567");
        assertEquals(1, pickups.size());
        assertEquals("Karachi", pickups.get(0).city);
        // The stored address is the location, a space, then the area text: "Shop 4, Liberty
        // Market" plus " Gulberg III".
        assertEquals("Shop 4, Liberty Market Gulberg III", pickups.get(0).address);
        // The stored phone is the signed-in business number, not the local number typed into the
        // form.
        assertEquals("923001234567", pickups.get(0).phone);
    }

    @Test
    public void selectAnotherDefaultPickupOnTheLogisticsHub() {
        // Seeding order sets the list order: the Lahore default is row 0 and Korangi is row 1.
        CouriersApi.seedPickup("923001234567", "Ali Store", "Shop 4, Liberty Market", "Lahore", true);
        CouriersApi.Pickup other = CouriersApi.seedPickup("923001234567", "Ali Store", "Plot 9, Korangi", "Karachi", false);
        DialogFragment sheet = defaultPickupSheet();
        RecyclerView list = laidOut(sheet.getView().findViewById(R.id.recyclerView));
        assertEquals(2, list.getAdapter().getItemCount());
        View korangi = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Plot 9, Korangi", ((TextView) korangi.findViewById(R.id.name)).getText().toString());
        // A non-default row offers "Make Default" in its end label.
        assertEquals("Make Default", ((TextView) korangi.findViewById(R.id.tvEnd)).getText().toString());
        korangi.performClick();

        assertTrue(Harness.idleUntil(() -> other.isDefault));
        assertTrue(Harness.idleUntil(() -> "Default Pickup is updated!".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(other.id, StandInServer.last("courier/set-default-pickup-address").param("pickup_id"));
    }

    @Test
    public void otherAddressOnTheDefaultPickupSheetOpensTheNewAddressForm() {
        CouriersApi.seedPickup("923001234567", "Ali Store", "Shop 4, Liberty Market", "Lahore", true);
        DialogFragment sheet = defaultPickupSheet();
        // The result is not asserted; this only waits until the sheet's view is showing before its
        // button is read.
        Harness.idleUntil(() -> sheet.getView() != null && sheet.getView().isShown());
        Button otherAddress = sheet.getView().findViewById(R.id.btnSave);
        assertEquals("Other address", otherAddress.getText().toString());
        otherAddress.performClick();
        Harness.idleUntil(() -> false, 200);

        // The list gives way to the panel, which offers the new-address form.
        assertFalse(sheet.getView().findViewById(R.id.nrv).isShown());
        View panel = sheet.getView().findViewById(R.id.otherRv);
        Button newAddress = sheet.getView().findViewById(R.id.btnOther);
        // Checking height as well as isShown makes sure the panel has actually been laid out with
        // space, not only marked visible.
        assertTrue(panel.isShown() && panel.getHeight() > 0 && newAddress.isShown());
        assertEquals("New address", newAddress.getText().toString());
        newAddress.performClick();
        // The new-address button starts AddPickupAddress; the shadow's next started intent shows
        // which activity was launched.
        assertEquals(AddPickupAddress.class.getName(), shadowOf(sheet.requireActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The phone is turned while the default-pickup sheet is open: the hub comes back, without the sheet. */
    @Test
    public void turningThePhoneWithTheDefaultPickupSheetOpen() {
        CouriersApi.seedPickup("923001234567", "Ali Store", "Shop 4, Liberty Market", "Lahore", true);
        // The controller is kept so the same hub can be turned once the sheet is open.
        ActivityController<LogistcsHome> controller = Robolectric.buildActivity(LogistcsHome.class).setup();
        defaultPickupSheet(controller);

        Harness.turnPhoneClosesSheet(controller, "defaultPicupBottomSheet");
    }

    /** The phone is turned while the account's pickup-address sheet is open: the account comes back, without the sheet. */
    @Test
    public void turningThePhoneWithTheAccountPickupAddressSheetOpen() {
        ActivityController<AccountHost> controller = Robolectric.buildActivity(AccountHost.class).setup();
        controller.get().findViewById(R.id.pickups).performClick();
        // On the account screen, the pickup sheet is attached to the child fragment manager of the
        // fragment in accountContainer.
        assertTrue(Harness.idleUntil(() -> account(controller).getChildFragmentManager().findFragmentByTag("PickupAddressesBottomSheet") != null));

        Harness.turnPhoneClosesSheet(controller, "PickupAddressesBottomSheet");
        // The account fragment is looked up again after the turn, and the recreated one holds no
        // pickup sheet.
        assertNull(account(controller).getChildFragmentManager().findFragmentByTag("PickupAddressesBottomSheet"));
    }

    private static Fragment account(ActivityController<AccountHost> controller) {
        // The fragment is found by container id on every call, so after recreation this returns
        // the new instance.
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.accountContainer);
    }

    /**
     * Builds a fresh hub for tests that don't need to turn the phone.
     */
    private static DialogFragment defaultPickupSheet() {
        return defaultPickupSheet(Robolectric.buildActivity(LogistcsHome.class).setup());
    }

    /** The logistics hub, once it has its pickups, with its default-pickup sheet opened by tapping rvAdd. */
    private static DialogFragment defaultPickupSheet(ActivityController<LogistcsHome> controller) {
        LogistcsHome hub = controller.get();
        // The test waits for the pickup fetch and idles afterwards, so the sheet opens with the
        // seeded pickups already loaded.
        assertTrue(Harness.idleUntil(() -> StandInServer.last("courier/get-pickup-address") != null));
        Harness.idleUntil(() -> false, 300);

        hub.findViewById(R.id.rvAdd).performClick();
        assertTrue(Harness.idleUntil(() -> hub.getSupportFragmentManager().findFragmentByTag("defaultPicupBottomSheet") != null));
        return (DialogFragment) hub.getSupportFragmentManager().findFragmentByTag("defaultPicupBottomSheet");
    }
}
