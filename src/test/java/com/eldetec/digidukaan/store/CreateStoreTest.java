/*
 * Fills CreateStoreActivity as a newly logged-in user. A bad email must stop the save request, and
 * a valid form must reach the server's business map and open NewIntroActivity. The saved data is
 * then read back by building editBusiness against the same server. Category and city come from
 * bottom-sheet dialog fragments; clickRow and list find each sheet by fragment tag, wait for its
 * RecyclerView rows and tap one.
 */
package com.eldetec.digidukaan.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.CreateStoreActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.NewIntroActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.editBusiness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import backend.StandInServer;

/**
 * A new merchant creates the online store (name, category, city, address, email, WhatsApp) as
 * NewIntroActivity opens it, and sees it back in the edit-business screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CreateStoreTest {

    private Application app;

    @Before
    public void setUp() {
        Harness.server();
        app = RuntimeEnvironment.getApplication();
        String token = StandInServer.state().login(StandInServer.state().user("03001234567"));
        Harness.signIn(token, "923001234567");
    }

    @Test
    public void createsTheStoreAndShowsItBack() {
        Intent intent = new Intent(app, CreateStoreActivity.class).putExtra("number", "923001234567").putExtra("fromDigikhata", false);
        CreateStoreActivity a = Robolectric.buildActivity(CreateStoreActivity.class, intent).setup().get();
        // The city sheet needs the city list, so the test waits for the get_cities request and
        // then idles to the bound of 300 for its answer.
        Harness.idleUntil(() -> StandInServer.last("get_cities") != null);
        Harness.idleUntil(() -> false, 300);

        ((EditText) a.findViewById(R.id.etName)).setText("Ali Traders");
        a.findViewById(R.id.etCat).performClick();
        clickRow(a, "CategoriesBottomSheet", 0);
        // Row 0 of the category sheet fills in "Grocery", and row 1 of the city sheet fills in
        // "Lahore"; the ids they carry are checked after saving.
        assertEquals("Grocery", ((EditText) a.findViewById(R.id.etCat)).getText().toString());
        a.findViewById(R.id.rvCity).performClick();
        clickRow(a, "citiesListFragment", 1);
        assertEquals("Lahore", ((TextView) a.findViewById(R.id.txInput1)).getText().toString());
        ((EditText) a.findViewById(R.id.tvAddress)).setText("Shop 4, Mall Road");
        ((EditText) a.findViewById(R.id.etCity)).setText("Gulberg");
        ((EditText) a.findViewById(R.id.tvWhatsappN)).setText("03001234567");

        ((EditText) a.findViewById(R.id.tvEmailA)).setText("ali.example.com");
        a.findViewById(R.id.next).performClick();
        assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast());
        // An email without "@" fails the check before any request is sent: the toast shows and no
        // save_business_detail call is recorded.
        assertNull(StandInServer.last("save_business_detail"));

        ((EditText) a.findViewById(R.id.tvEmailA)).setText("ali@example.com");
        a.findViewById(R.id.next).performClick();
        Map<String, Object> store = StandInServer.state().user("03001234567").business;
        assertTrue(Harness.idleUntil(() -> store.containsKey("store_url")));
        // The server keeps the store before the app has its answer: wait for the screen the answer opens.
        assertTrue(Harness.idleUntil(() -> {
            // Each poll advances the main looper by 100 ms so the answer's callback can open the
            // next screen. peekNextStartedActivity leaves the intent in place for
            // getNextStartedActivity below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(a).peekNextStartedActivity() != null;
        }));
        assertEquals(NewIntroActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Ali Traders", store.get("business_name"));
        assertEquals(101, store.get("business_cat_id"));
        // business_cat_id must be the Integer 101 and city_id the String "2"; since assertEquals
        // uses equals, a type change on either one fails the test.
        assertEquals("2", store.get("city_id"));
        assertEquals("Shop 4, Mall Road", store.get("business_address"));
        assertEquals("03001234567", store.get("whatsapp_number"));
        // trim() ignores whitespace around the stored URL; the path is the name "Ali Traders"
        // lowercased with its space removed, giving alitraders.
        assertEquals("https://shop.example/alitraders", Dashboard.getPREF_Url(app).trim());

        editBusiness edit = Robolectric.buildActivity(editBusiness.class).setup().get();
        EditText name = edit.findViewById(R.id.etName);
        // editBusiness loads the business from the server; the name field is polled until it
        // fills, and only then are the other fields read.
        assertTrue(Harness.idleUntil(() -> name.getText().toString().equals("Ali Traders")));
        assertEquals("Grocery", ((EditText) edit.findViewById(R.id.etCat)).getText().toString());
        assertEquals("ali@example.com", ((EditText) edit.findViewById(R.id.etEmail)).getText().toString());
        assertEquals("Shop 4, Mall Road", ((TextView) edit.findViewById(R.id.tvAddress)).getText().toString());
    }

    @Test
    public void privacyPolicyOpensItsPage() {
        Intent intent = new Intent(app, CreateStoreActivity.class).putExtra("number", "923001234567").putExtra("fromDigikhata", false);
        CreateStoreActivity a = Robolectric.buildActivity(CreateStoreActivity.class, intent).setup().get();
        a.findViewById(R.id.txtPrivacy).performClick();
        assertEquals("https://shop.example/privacy-policy", shadowOf(a).getNextStartedActivity().getData().toString());
    }

    /** Waits for the sheet with this tag to list its rows, then taps the row at position. */
    private static void clickRow(CreateStoreActivity a, String tag, int position) {
        // list is called again on every poll because the sheet fragment and its dialog appear only
        // after the click has been processed.
        assertTrue(Harness.idleUntil(() -> list(a, tag) != null && list(a, tag).getAdapter() != null
                && list(a, tag).getAdapter().getItemCount() > position));
        RecyclerView rv = list(a, tag);
        // Measuring and laying out by hand makes the RecyclerView create its child views; without
        // this, getChildAt(position) would return null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.getChildAt(position).performClick();
        // Lets the selected row's value reach the form fields before the caller reads them.
        Harness.idleUntil(() -> false, 300);
    }

    private static RecyclerView list(CreateStoreActivity a, String tag) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null until the fragment with this tag is added and its dialog has been created,
        // which the polling in clickRow relies on.
        if (f == null || ((DialogFragment) f).getDialog() == null) {
            return null;
        }
        return ((DialogFragment) f).getDialog().findViewById(R.id.recyclerView);
    }
}
