package com.eldetec.digidukaan.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Fragments.AccountHost;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.editBusiness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import backend.StandInServer;

/** The account tab's "edit business" opens the store's details; the merchant changes and saves them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class EditBusinessDetailsTest {

    private Application app;
    /**
     * This is the live business map inside the server state, so after saving, the assertions read
     * what the request wrote.
     */
    private Map<String, Object> store;

    @Before
    public void setUp() {
        Harness.server();
        app = RuntimeEnvironment.getApplication();
        String token = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Traders").token;
        store = StandInServer.state().user("03001234567").business;
        // The category, address, email and city are filled in so the form opens complete; city_id
        // "2" matches the city id put in the preferences below.
        store.put("business_cat_id", 101);
        store.put("business_cat_name", "Grocery");
        store.put("business_address", "Shop 4, Mall Road");
        store.put("business_email", "ali@example.com");
        store.put("city_id", "2");
        Harness.signIn(token, "923001234567");
        Dashboard.setPREF_City(app, "Lahore");
        Dashboard.setPREF_CityId(app, "2");
    }

    @Test
    public void changesTheStoreDetails() {
        AccountHost host = Robolectric.buildActivity(AccountHost.class).setup().get();
        Harness.idleUntil(() -> host.findViewById(R.id.editBusiness) != null);
        host.findViewById(R.id.editBusiness).performClick();
        // The captured intent is reused to build editBusiness, so any extras the account tab adds
        // are carried over.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(editBusiness.class.getName(), opened.getComponent().getClassName());

        editBusiness edit = Robolectric.buildActivity(editBusiness.class, opened).setup().get();
        EditText name = edit.findViewById(R.id.etName);
        // The name arrives after the business is loaded, so the test waits for it before reading
        // the other fields.
        assertTrue(Harness.idleUntil(() -> name.getText().toString().equals("Ali Traders")));
        assertEquals("Grocery", ((EditText) edit.findViewById(R.id.etCat)).getText().toString());

        // A name of only spaces counts as empty: the save is refused and the field shows the req
        // string.
        name.setText("  ");
        edit.findViewById(R.id.btnSave).performClick();
        assertEquals(edit.getString(R.string.req), String.valueOf(name.getError()));

        name.setText("Ali Super Store");
        ((EditText) edit.findViewById(R.id.etOwner)).setText("Ali Khan");
        ((EditText) edit.findViewById(R.id.etEmail)).setText("ali.khan@example.com");
        edit.findViewById(R.id.btnSave).performClick();
        // The screen finishes only after the save is answered, so the test waits for that before
        // reading the store.
        assertTrue(Harness.idleUntil(edit::isFinishing));
        assertEquals("Ali Super Store", store.get("business_name"));
        assertEquals("Ali Khan", store.get("owner_name"));
        assertEquals("ali.khan@example.com", store.get("business_email"));
        // The category is not touched on the form and keeps its seeded value through the save.
        assertEquals("Grocery", store.get("business_cat_name"));
        // The new name is also written to the local preferences, not only to the server.
        assertEquals("Ali Super Store", Dashboard.getPREF_NAME(app));
    }
}
