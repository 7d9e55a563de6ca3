package com.eldetec.digidukaan.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.CatalogueChooseFromCategory;
import com.eldetec.digidukaan.CatalogueChooseProduct;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.ProductSelection;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.StandInServer;

/**
 * Products page → add product → ready catalogue → Kiryana: two of its products are ticked and added
 * in bulk (written into Firestore); back on the catalogue tab both show in the products list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ReadyCatalogueTest {

    @Before
    public void setUp() {
        Harness.server();
        FirebaseFirestore.clearAll();
        String token = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store").token;
        Harness.signIn(token, "03001234567");
        // The stock preference is set before any screen is built, so every screen reads it as on
        // from its first start.
        SharedPreferenceClass.setBooleanValue("isStockAllowes", true);
    }

    @Test
    public void addsTwoReadyProductsThatTheCatalogueThenLists() {
        ActivityController<Dashboard> home = Robolectric.buildActivity(Dashboard.class).setup();
        Dashboard dashboard = home.get();
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_catalogue);
        // The products page fragment and its view come up asynchronously once the catalogue tab is
        // selected, so both are awaited before the view is taken.
        assertTrue(Harness.idleUntil(() -> AddProductTest.productsPage(dashboard) != null && AddProductTest.productsPage(dashboard).getView() != null));
        View page = AddProductTest.productsPage(dashboard).getView();
        // The condition never becomes true, so nothing ends the wait early; it only gives the
        // page's first load 500 ms to settle before Add is tapped.
        Harness.idleUntil(() -> false, 500);
        page.findViewById(R.id.addProduct).performClick();
        // getNextStartedActivity removes the Intent it returns, so each of these calls sees only
        // the screen that the preceding click started.
        Intent toSelection = shadowOf(dashboard).getNextStartedActivity();
        ProductSelection selection = Robolectric.buildActivity(ProductSelection.class, toSelection).setup().get();
        selection.findViewById(R.id.rvAddFromCategory).performClick();
        Intent toCategories = shadowOf(selection).getNextStartedActivity();
        CatalogueChooseFromCategory categories = Robolectric.buildActivity(CatalogueChooseFromCategory.class, toCategories).setup().get();
        categories.findViewById(R.id.rvKiryana).performClick();
        Intent toProducts = shadowOf(categories).getNextStartedActivity();
        // The Kiryana tile hands its category on as the extra catId, "101", which the product
        // chooser reads to pick its list.
        assertEquals("101", toProducts.getStringExtra("catId"));

        CatalogueChooseProduct choose = Robolectric.buildActivity(CatalogueChooseProduct.class, toProducts).setup().get();
        assertEquals("Kiryana Store", ((TextView) choose.findViewById(R.id.tvHead)).getText().toString());
        RecyclerView list = choose.findViewById(R.id.rcvProducts);
        // Two sub-category headings and three products.
        assertTrue(Harness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5));
        // Nothing ticked yet: the add bar stays hidden.
        assertEquals(View.INVISIBLE, choose.findViewById(R.id.addProductRv).getVisibility());
        // Rows are matched by their shown name, not by position, because the headings sit among
        // the products in the same adapter.
        tick(list, "Sunflower Oil 1L");
        tick(list, "Black Tea 200g");
        // The button counts ticked rows: two ticks give "Add Products (2)", and ticking also
        // brings the hidden add bar into view.
        assertEquals("Add Products (2)", ((TextView) choose.findViewById(R.id.addProduct)).getText().toString());
        choose.findViewById(R.id.addProduct).performClick();
        // The chooser finishes only after the bulk add returns, so waiting for isFinishing also
        // waits for the write.
        assertTrue(Harness.idleUntil(choose::isFinishing));

        // Back on the catalogue tab, the products page reloads from the server.
        home.pause().resume();
        // The view captured before Add was tapped is reused; the pause and resume are what make it
        // fetch the list again.
        RecyclerView rcv = page.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 2));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            names.add(((TextView) SearchAndShareTest.row(rcv, i).findViewById(R.id.name)).getText().toString());
        }
        // The list order is not asserted, only that both added names are present; the list's text
        // is the failure message.
        assertTrue(names.toString(), names.contains("Sunflower Oil 1L") && names.contains("Black Tea 200g"));
    }

    /** Taps the product row whose name shows the text. */
    private static void tick(RecyclerView list, String name) {
        // A RecyclerView only binds rows once it has been measured and laid out; the 4000-pixel
        // height gives room for all five rows, so getChildAt can see every product.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.product_name)).getText().toString())) {
                // The click goes to the row's inner R.id.rv view, which holds the tick handler,
                // not to the row's root view.
                row.findViewById(R.id.rv).performClick();
                return;
            }
        }
        // Reached when no bound row shows the name, for example when the adapter has not yet bound
        // that product.
        throw new AssertionError("no row " + name);
    }
}
