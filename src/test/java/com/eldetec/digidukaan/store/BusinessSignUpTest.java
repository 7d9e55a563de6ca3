/*
 * Walks EnterBusinessDetails through its steps in one test: business type, category, name, then
 * address. Each Next or Save is expected to make the next section visible. The store URL is
 * checked against Firestore data seeded before the activity starts. The finished business document
 * is then read back from Firestore under the signed-up number. The address comes from selecting a
 * Place on the autocomplete fragment, not from typing.
 */
package com.eldetec.digidukaan.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.EnterBusinessDetails;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The older multi-step business sign-up (type, category, name, then the address on the map). Nothing
 * in the app opens it, so it is started the way its extras imply (number, fromDigikhata).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class BusinessSignUpTest {

    @Test
    public void signsUpWithAPlaceAndAFreeStoreUrl() {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        FirebaseFirestore.clearAll();
        // Seeds "alistore" as already taken by another number; with the name "Ali Store", the
        // expected URL therefore ends in alistore1 rather than alistore.
        db.collection("url").document().set(Map.of("url", "alistore", "number", "923009999999"));
        Intent intent = new Intent(app, EnterBusinessDetails.class).putExtra("number", "923001234567").putExtra("fromDigikhata", false);
        EnterBusinessDetails a = Robolectric.buildActivity(EnterBusinessDetails.class, intent).setup().get();
        // Lets the activity's start-up work run; the condition never holds, so it runs up to the
        // bound of 200.
        Harness.idleUntil(() -> false, 200);

        a.findViewById(R.id.service).performClick();
        a.findViewById(R.id.next).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.chooseCat).getVisibility());
        a.findViewById(R.id.linearMedical).performClick();
        a.findViewById(R.id.nextCat).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.first).getVisibility());

        EditText name = a.findViewById(R.id.BusinessName);
        a.findViewById(R.id.save1).performClick();
        // Saving with an empty name puts the required-field message on the name field; the second
        // section is checked only after a name is given.
        assertEquals(a.getString(R.string.req), String.valueOf(name.getError()));
        name.setText("Ali Store");
        a.findViewById(R.id.save1).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.second).getVisibility());

        // No address yet: it asks for one.
        a.findViewById(R.id.save).performClick();
        // With no place chosen and no location, Save only shows this toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please Enter or Enable your location"));

        ((AutocompleteSupportFragment) a.getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment))
                .selectPlace(new Place("Liberty Market", "Liberty Market, Gulberg III, Lahore", new LatLng(31.5102, 74.3441)));
        a.findViewById(R.id.save).performClick();
        assertTrue(Harness.idleUntil(a::isFinishing));
        assertEquals(Dashboard.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(" https://storefront.example/alistore1", Dashboard.getPREF_Url(app));

        Map<String, Object> business = db.document("Business/923001234567").get().getResult().getData();
        assertEquals("Ali Store", business.get("business_name"));
        assertEquals("Liberty Market, Gulberg III, Lahore", business.get("address"));
        assertEquals("5", business.get("type"));
        assertEquals("103", business.get("cat"));
        // Coordinates are stored as Strings: the LatLng 31.5102, 74.3441 is expected as "31.5102"
        // and "74.3441".
        assertEquals("31.5102", business.get("lat"));
        assertEquals("74.3441", business.get("lng"));
    }
}
