/*
 * Exercises the point-of-sale screen PosHomeView and the inventory screens that home opens. setUp
 * seeds a merchant with two products, Travel Bag at 2500 and Cotton Cap at 300. The tests tap Add,
 * the plus and minus steppers and the variant sheet, then check the review-bag count and the grand
 * total in the checkout sheet. Some tests give Travel Bag variants in the catalogue before the
 * screen loads, so that its Add opens VariantBottomSheet. Rows are found by their name text
 * through row, which lays the list out first.
 */
package com.eldetec.digidukaan.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.InventoryManagement.InventoryDashboard;
import com.eldetec.digidukaan.InventoryManagement.Purchase;
import com.eldetec.digidukaan.InventoryManagement.Warehouses;
import com.eldetec.digidukaan.POS.View.PosHomeView;
import com.eldetec.digidukaan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.ProductsApi;
import backend.Reply;
import backend.StandInServer;
import backend.State;

/**
 * Point of sale (home's POS button): products into the bag, and the bag's total at checkout; and the
 * inventory screens home opens (the inventory dashboard, which opens the purchase screen, and the warehouses).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PointOfSaleTest {
    /**
     * Kept so that tests can reach this merchant's catalogue through ProductsApi.catalogue.
     */
    private State.User merchant;
    /**
     * The id seedProduct returns for Travel Bag, used as the key into the catalogue's products and
     * compared with the texts shown in its row.
     */
    private int travelBag;

    @Before
    public void setUp() {
        Harness.server();
        merchant = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store");
        Harness.signIn(merchant.token, "03001234567");
        travelBag = ProductsApi.seedProduct(merchant, 0, "Travel Bag", "2500", 4);
        ProductsApi.seedProduct(merchant, 0, "Cotton Cap", "300", 9);
    }

    @Test
    public void sellsProductsFromTheBag() {
        PosHomeView pos = Robolectric.buildActivity(PosHomeView.class,
                new Intent(RuntimeEnvironment.getApplication(), PosHomeView.class)).setup().get();
        RecyclerView rcv = pos.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter().getItemCount() == 2));
        pos.findViewById(R.id.reviewBagRv).performClick(); // an empty bag opens nothing
        // The condition never holds, so this only idles until its limit of 100, which gives a
        // sheet time to appear if one had been opened.
        Harness.idleUntil(() -> false, 100);
        assertNull(pos.getSupportFragmentManager().findFragmentByTag("CheckOutProductBottomSheet"));

        assertFalse(row(rcv, "Cotton Cap").findViewById(R.id.ivAdd).isShown()); // + stands in the stepper, hidden before Add
        assertEquals(1, Collections.frequency(Harness.shownTexts(row(rcv, "Travel Bag")), String.valueOf(travelBag))); // its id shows once: the idl label the taps read stays hidden
        // Add puts one Cotton Cap in the bag and shows its stepper, + makes it two, and Travel
        // Bag's Add adds one more: 3 in all.
        row(rcv, "Cotton Cap").findViewById(R.id.addButton).performClick();
        row(rcv, "Cotton Cap").findViewById(R.id.ivAdd).performClick();
        row(rcv, "Travel Bag").findViewById(R.id.addButton).performClick();
        assertEquals("Review Bag (3)", ((TextView) pos.findViewById(R.id.review_bag)).getText().toString());

        pos.findViewById(R.id.reviewBagRv).performClick();
        assertTrue(Harness.idleUntil(() -> pos.getSupportFragmentManager().findFragmentByTag("CheckOutProductBottomSheet") != null));
        DialogFragment bag = (DialogFragment) pos.getSupportFragmentManager().findFragmentByTag("CheckOutProductBottomSheet");
        assertTrue(Harness.idleUntil(() -> bag.getView() != null));
        // 2 × 300 + 2500 = 3100, shown with one decimal place.
        assertEquals("Rs.3100.0", ((TextView) bag.getView().findViewById(R.id.gTotal)).getText().toString());
        assertFalse(bag.getView().findViewById(R.id.btnSave).isShown()); // POS's sheet has no Save
        // Two lines, one per product rather than one per unit.
        assertEquals(2, ((RecyclerView) bag.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void addsTwoVariantsOfAProductFromTheVariantSheet() {
        // Travel Bag gets two variants before the screen loads: Red at 2500 with quantity 3, and
        // Blue at 2700 with quantity 2.
        ProductsApi.catalogue(merchant).products.get(travelBag).put("variants", new ArrayList<>(List.of(
                Reply.obj("id", "71", "db_id", "71", "name", "Red", "color", "#ff0000", "mrp", "2500", "srp", "2500", "quantity", "3"),
                Reply.obj("id", "72", "db_id", "72", "name", "Blue", "color", "#0000ff", "mrp", "2700", "srp", "2700", "quantity", "2"))));
        PosHomeView pos = Robolectric.buildActivity(PosHomeView.class,
                new Intent(RuntimeEnvironment.getApplication(), PosHomeView.class)).setup().get();
        RecyclerView rcv = pos.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter().getItemCount() == 2));
        // Cotton Cap goes in first, so the bag already holds one item when the variants are added.
        row(rcv, "Cotton Cap").findViewById(R.id.addButton).performClick();

        // Because Travel Bag has variants, its Add opens VariantBottomSheet instead of adding to
        // the bag directly.
        row(rcv, "Travel Bag").findViewById(R.id.addButton).performClick();
        assertTrue(Harness.idleUntil(() -> pos.getSupportFragmentManager().findFragmentByTag("VariantBottomSheet") != null));
        DialogFragment sheet = (DialogFragment) pos.getSupportFragmentManager().findFragmentByTag("VariantBottomSheet");
        assertTrue(Harness.idleUntil(() -> sheet.getView() != null));
        RecyclerView variants = sheet.getView().findViewById(R.id.rcv);
        assertEquals(2, variants.getAdapter().getItemCount());
        // Red twice and Blue once; addVariant puts all three in the bag, bringing it to 4.
        row(variants, "Red").findViewById(R.id.ivPlus).performClick();
        row(variants, "Red").findViewById(R.id.ivPlus).performClick();
        row(variants, "Blue").findViewById(R.id.ivPlus).performClick();
        sheet.getView().findViewById(R.id.addVariant).performClick();
        assertEquals("Review Bag (4)", ((TextView) pos.findViewById(R.id.review_bag)).getText().toString());
        row(rcv, "Cotton Cap").findViewById(R.id.ivAdd).performClick(); // a plain Add counts on from the bag
        assertEquals("Review Bag (5)", ((TextView) pos.findViewById(R.id.review_bag)).getText().toString());

        pos.findViewById(R.id.reviewBagRv).performClick();
        assertTrue(Harness.idleUntil(() -> pos.getSupportFragmentManager().findFragmentByTag("CheckOutProductBottomSheet") != null));
        DialogFragment bag = (DialogFragment) pos.getSupportFragmentManager().findFragmentByTag("CheckOutProductBottomSheet");
        assertTrue(Harness.idleUntil(() -> bag.getView() != null));
        // 2 × 2500 + 2700 + 2 × 300 = 8300.
        assertEquals("Rs.8300.0", ((TextView) bag.getView().findViewById(R.id.gTotal)).getText().toString());
        // Three lines: Cotton Cap, Red and Blue.
        assertEquals(3, ((RecyclerView) bag.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void picksEveryUnitOfAVariantAndAddsTheLastAtCheckout() {
        ProductsApi.catalogue(merchant).products.get(travelBag).put("variants", new ArrayList<>(List.of(
                Reply.obj("id", "71", "db_id", "71", "name", "Red", "color", "#ff0000", "mrp", "2500", "srp", "2500", "quantity", "3"),
                Reply.obj("id", "72", "db_id", "72", "name", "Blue", "color", "#0000ff", "mrp", "2700", "srp", "2700", "quantity", "2"))));
        PosHomeView pos = Robolectric.buildActivity(PosHomeView.class,
                new Intent(RuntimeEnvironment.getApplication(), PosHomeView.class)).setup().get();
        RecyclerView rcv = pos.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter().getItemCount() == 2));
        row(rcv, "Travel Bag").findViewById(R.id.addButton).performClick();
        assertTrue(Harness.idleUntil(() -> pos.getSupportFragmentManager().findFragmentByTag("VariantBottomSheet") != null));
        DialogFragment sheet = (DialogFragment) pos.getSupportFragmentManager().findFragmentByTag("VariantBottomSheet");
        assertTrue(Harness.idleUntil(() -> sheet.getView() != null));
        RecyclerView variants = sheet.getView().findViewById(R.id.rcv);
        for (int i = 0; i < 3; i++) {
            row(variants, "Red").findViewById(R.id.ivPlus).performClick(); // all three are in stock
        }
        // Red goes from 3 down to 2 before adding, so the bag holds 2.
        row(variants, "Red").findViewById(R.id.ivSub).performClick();
        sheet.getView().findViewById(R.id.addVariant).performClick();
        assertEquals("Review Bag (2)", ((TextView) pos.findViewById(R.id.review_bag)).getText().toString());

        pos.findViewById(R.id.reviewBagRv).performClick();
        assertTrue(Harness.idleUntil(() -> pos.getSupportFragmentManager().findFragmentByTag("CheckOutProductBottomSheet") != null));
        DialogFragment bag = (DialogFragment) pos.getSupportFragmentManager().findFragmentByTag("CheckOutProductBottomSheet");
        assertTrue(Harness.idleUntil(() -> bag.getView() != null));
        RecyclerView bagRows = bag.getView().findViewById(R.id.recyclerView);
        // 2 × 2500 = 5000; one more Red in the bag gives 3 × 2500 = 7500.
        assertEquals("Rs.5000.0", ((TextView) bag.getView().findViewById(R.id.gTotal)).getText().toString());
        row(bagRows, "Travel Bag").findViewById(R.id.ivPlus).performClick(); // the one put back is still in stock
        assertEquals("Rs.7500.0", ((TextView) bag.getView().findViewById(R.id.gTotal)).getText().toString());
    }

    @Test
    public void opensTheInventoryPurchaseAndWarehouseScreens() {
        InventoryDashboard inventory = Robolectric.buildActivity(InventoryDashboard.class,
                new Intent(RuntimeEnvironment.getApplication(), InventoryDashboard.class)).setup().get();
        // bookApacketNew starts Purchase, and the started intent is then used to build that
        // activity.
        inventory.findViewById(R.id.bookApacketNew).performClick();
        Intent purchase = shadowOf(inventory).getNextStartedActivity();
        assertEquals(Purchase.class.getName(), purchase.getComponent().getClassName());
        // isFinishing false means the screen stayed open after setup instead of closing itself at
        // once.
        assertFalse(Robolectric.buildActivity(Purchase.class, purchase).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(Warehouses.class,
                new Intent(RuntimeEnvironment.getApplication(), Warehouses.class)).setup().get().isFinishing());
    }

    /** The row of the list whose R.id.name shows the text. */
    private static View row(RecyclerView rcv, String text) {
        // Lays the list out at 1000 by 4000 so its rows are attached as children; only attached
        // rows are searched, so a row beyond that height isn't found. Rows without R.id.name are
        // skipped, and no match throws an AssertionError.
        rcv.measure(0, 0);
        rcv.layout(0, 0, 1000, 4000);
        for (int i = 0; i < rcv.getChildCount(); i++) {
            TextView name = rcv.getChildAt(i).findViewById(R.id.name);
            if (name != null && text.equals(name.getText().toString())) return rcv.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

}
