/*
 * Picking a store location from edit business via the map screen, with the picked place saved to
 * the server. The store's address is blanked, and the merchant fills an owner and picks a category
 * from the categories sheet. The test then opens the map, checks that saving with no place is
 * refused, and selects a place. The map starts editBusiness again with the position in extras, and
 * that second screen is built from the intent and saved. The server then holds the address,
 * longitude, category id and owner entered before the map.
 */
package com.eldetec.digidukaan.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.MapandLocation;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.editBusiness;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import backend.StandInServer;

/**
 * The store's location: edit business opens the map for a store without an address, the merchant
 * searches a place, and its address and position come back and are saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PickStoreLocationTest {

    @Test
    public void pickedPlaceIsHandedBackAndSaved() {
        Harness.server();
        Application app = RuntimeEnvironment.getApplication();
        String token = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Traders").token;
        Map<String, Object> store = StandInServer.state().user("03001234567").business;
        // With an empty address, the address field on edit business leads to the map.
        store.put("business_address", "");
        Harness.signIn(token, "923001234567");
        Dashboard.setPREF_City(app, "Lahore");
        Dashboard.setPREF_CityId(app, "2");

        editBusiness edit = Robolectric.buildActivity(editBusiness.class).setup().get();
        EditText name = edit.findViewById(R.id.etName);
        // The name is filled in from the server load, so the form is ready once it appears.
        assertTrue(Harness.idleUntil(() -> name.getText().toString().equals("Ali Traders")));
        // An owner and a category entered before the map are kept across it.
        ((EditText) edit.findViewById(R.id.etOwner)).setText("Ali Khan");
        // The category sheet fills its list after opening; the wait needs more than one row
        // because row 1 is clicked.
        edit.findViewById(R.id.etCat).performClick();
        assertTrue(Harness.idleUntil(() -> categories(edit) != null && categories(edit).getAdapter() != null
                && categories(edit).getAdapter().getItemCount() > 1));
        // The list is measured and laid out by hand so getChildAt(1) returns a row view.
        categories(edit).measure(0, 0);
        categories(edit).layout(0, 0, 1000, 2000);
        categories(edit).getChildAt(1).performClick();
        // Row 1 is Apparel, which is saved as category id 102 at the end.
        assertEquals("Apparel", ((EditText) edit.findViewById(R.id.etCat)).getText().toString());
        edit.findViewById(R.id.tvAddress).performClick();
        Intent open = shadowOf(edit).getNextStartedActivity();
        assertEquals(MapandLocation.class.getName(), open.getComponent().getClassName());

        MapandLocation map = Robolectric.buildActivity(MapandLocation.class, open).setup().get();
        EditText picked = map.findViewById(R.id.tvAddress);
        // Saving before any place is chosen marks the address field with the req error.
        map.findViewById(R.id.save).performClick();
        assertEquals(map.getString(R.string.req), String.valueOf(picked.getError()));

        ((AutocompleteSupportFragment) map.getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment))
                .selectPlace(new Place("Liberty Market", "Liberty Market, Gulberg III, Lahore", new LatLng(31.5102, 74.3441)));
        // Selecting a place writes its full address into the map's address field.
        assertEquals("Liberty Market, Gulberg III, Lahore", picked.getText().toString());
        map.findViewById(R.id.save).performClick();
        // The map returns by starting editBusiness with extras, not through an activity result, so
        // the intent is read from the started queue.
        Intent back = shadowOf(map).getNextStartedActivity();
        assertEquals(editBusiness.class.getName(), back.getComponent().getClassName());
        assertEquals("31.5102", back.getStringExtra("lat"));
        assertEquals("Lahore", back.getStringExtra("city"));

        // The second edit screen is built from the returned intent; it shows the picked address
        // and still carries the owner and category entered before the map.
        editBusiness again = Robolectric.buildActivity(editBusiness.class, back).setup().get();
        TextView shown = again.findViewById(R.id.tvAddress);
        assertTrue(Harness.idleUntil(() -> shown.getText().toString().equals("Liberty Market, Gulberg III, Lahore")));
        again.findViewById(R.id.btnSave).performClick();
        assertTrue(Harness.idleUntil(again::isFinishing));
        assertEquals("Liberty Market, Gulberg III, Lahore", store.get("business_address"));
        // The longitude is stored as the string "74.3441", taken from the picked LatLng.
        assertEquals("74.3441", store.get("lng"));
        assertEquals(102, store.get("business_cat_id"));
        assertEquals("Ali Khan", store.get("owner_name"));
    }

    /**
     * Returns null until the categories sheet and its dialog both exist, so the wait above can
     * poll without a null dereference.
     */
    private static RecyclerView categories(editBusiness edit) {
        DialogFragment f = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("CategoriesBottomSheet");
        return f == null || f.getDialog() == null ? null : f.getDialog().findViewById(R.id.recyclerView);
    }
}
