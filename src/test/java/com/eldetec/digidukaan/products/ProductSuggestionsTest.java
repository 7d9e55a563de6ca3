package com.eldetec.digidukaan.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.AddProducts;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.ProductSelection;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import backend.ProductsApi;
import backend.StandInServer;
import backend.State;

import java.util.List;
import java.util.Map;

/**
 * Add product with suggestions on: typing "oil" lists two suggested products; picking one opens the add screen filled from it;
 * once saved, the products page lists it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ProductSuggestionsTest {
    private State.User merchant;

    @Before
    public void setUp() {
        Harness.server();
        // The preference helper is initialised with the application before any preference is set
        // here.
        SharedPreferenceClass.getInstance(RuntimeEnvironment.getApplication());
        FirebaseFirestore.clearAll();
        merchant = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store");
        Harness.signIn(merchant.token, "03001234567");
        SharedPreferenceClass.setBooleanValue("isStockAllowes", true);
    }

    @Test
    public void picksASuggestedProduct() {
        // Turning suggestions on and typing "oil" must fill the suggestions list with exactly two
        // products.
        ProductSelection selection = Robolectric.buildActivity(ProductSelection.class).setup().get();
        ((SwitchMaterial) selection.findViewById(R.id.switchSuggestions)).setChecked(true);
        ((EditText) selection.findViewById(R.id.etProductName)).setText("oil");
        RecyclerView list = selection.findViewById(R.id.rcvSugggestions);
        assertTrue(Harness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        // The list is measured at an exact size and laid out so its rows exist as children to read
        // and click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        assertEquals("Sunflower Oil 1L", ((TextView) list.getChildAt(0).findViewById(R.id.product_name)).getText().toString());
        assertEquals("Rs. 600", ((TextView) list.getChildAt(1).findViewById(R.id.product_price)).getText().toString());

        // Clicking the second suggestion starts AddProducts with its name and sub-category as
        // extras and finishes the selection screen.
        list.getChildAt(1).performClick();
        Intent toAdd = shadowOf(selection).getNextStartedActivity();
        assertEquals("Canola Oil 1L", toAdd.getStringExtra("name"));
        assertEquals("Cooking Oil", toAdd.getStringExtra("subcategory"));
        assertTrue(selection.isFinishing());
        AddProducts add = Robolectric.buildActivity(AddProducts.class, toAdd).setup().get();
        // The result is ignored; this only lets the add screen's loading work run for up to 300
        // before the fields are read.
        Harness.idleUntil(() -> false, 300);
        assertEquals("Canola Oil 1L", ((TextView) add.findViewById(R.id.p_name)).getText().toString());
        assertEquals("600", ((TextView) add.findViewById(R.id.mrp)).getText().toString());
        // Its sub-category becomes a category of the store; saving adds the product with the suggestion's image.
        assertTrue(Harness.idleUntil(() -> "Cooking Oil".equals(((TextView) add.findViewById(R.id.txInput)).getText().toString())));
        ((EditText) add.findViewById(R.id.inventoryEditText)).setText("5");
        add.findViewById(R.id.addProduct).performClick();
        // Saving is waited on with a longer limit; then the single stored product must carry the
        // suggestion's name, price and one image url.
        assertTrue(Harness.idleUntil(() -> catalogue().products.size() == 1, 30_000));
        Map<String, Object> p = catalogue().products.values().iterator().next();
        assertEquals("Canola Oil 1L", p.get("product_name"));
        assertEquals("600", p.get("mrp"));
        assertEquals(List.of("https://product-images.s3.example/ready/canola-oil-1l.jpg"), p.get("urls"));

        // A new Dashboard reads the catalogue from the server, so the saved product appears as the
        // only row.
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_catalogue);
        assertTrue(Harness.idleUntil(() -> AddProductTest.productsPage(dashboard) != null && AddProductTest.productsPage(dashboard).getView() != null));
        RecyclerView rcv = AddProductTest.productsPage(dashboard).getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 1));
        rcv.measure(0, 0);
        rcv.layout(0, 0, 1000, 4000);
        assertEquals("Canola Oil 1L", ((TextView) rcv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void asksForThePasscodeEveryTimeTheScreenComesBack() {
        // The passcode is stored and enabled (as the string "true") before the screen is built.
        EnablePassCodeActivty.setPREF_PassCode(RuntimeEnvironment.getApplication(), "1357");
        EnablePassCodeActivty.setPREF_PassCodeEnabled(RuntimeEnvironment.getApplication(), "true");
        ActivityController<ProductSelection> selection = Robolectric.buildActivity(ProductSelection.class).setup();
        for (int time = 1; time <= 2; time++) {
            // Each round stops the screen, reports that the UI was hidden through onTrimMemory,
            // then brings it back; the lock screen must be started in both rounds, not only the
            // first.
            selection.pause().stop();
            selection.get().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
            selection.restart().start().resume();
            Intent toLock = shadowOf(selection.get()).getNextStartedActivity();
            // A null intent is compared as null so the assertion fails with the round's message
            // instead of throwing.
            assertEquals("return " + time, LockScreenActivty.class.getName(), toLock == null ? null : toLock.getComponent().getClassName());
            // A second stop-and-return stands in for the unlocked lock screen closing and the
            // screen coming back before the next round.
            selection.pause().stop().restart().start().resume(); // the lock screen, unlocked, closes
        }
    }

    /**
     * Returns the merchant's server catalogue, taken under the shared state's lock.
     */
    private ProductsApi.Catalogue catalogue() {
        synchronized (StandInServer.state()) {
            return ProductsApi.catalogue(merchant);
        }
    }
}
