package com.eldetec.digidukaan.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.InventoryManagement.CreateOrder;
import com.eldetec.digidukaan.R;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.ProductsApi;
import backend.Reply;
import backend.StandInServer;
import backend.State;

/**
 * A sale from the store's products (CreateOrder, as the paid-orders page opens it): three products into
 * the bag, the main warehouse, the buyer and city; the buyer's name is forgotten once first. On a phone's
 * screen (1080x1920) the bag's rows leave Warehouse, Destination and Create on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SaleOrderTest {
    /**
     * The seeded merchant; its token signs the app in, and ProductsApi reads its catalogue back
     * after a sale.
     */
    private State.User merchant;

    @Before
    public void setUp() {
        // Server and Firestore are reset before every test, so product ids and the sales list
        // start fresh and c.sales.get(0) is the sale made here.
        Harness.server();
        FirebaseFirestore.clearAll();
        merchant = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store");
        Harness.signIn(merchant.token, "03001234567");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void sellsThreeProductsAndTakesThemFromStock() {
        // Seeds three products with stock 4, 9 and 5; the ids are kept to look their stock up
        // after the sale.
        int bag = ProductsApi.seedProduct(merchant, 0, "Travel Bag", "2500", 4);
        int cap = ProductsApi.seedProduct(merchant, 0, "Cotton Cap", "300", 9);
        int belt = ProductsApi.seedProduct(merchant, 0, "Leather Belt", "450", 5);
        CreateOrder sale = startSale();
        // The search must list all three seeded products before any row is tapped.
        DialogFragment search = productSearch(sale, 3);
        RecyclerView rows = search.getView().findViewById(R.id.rcv);
        add(row(rows, "Cotton Cap"));
        // Tapping Add twice on Cotton Cap puts two of it in the bag in one row, so the bag ends
        // with three rows and four items.
        add(row(rows, "Cotton Cap"));
        add(row(rows, "Travel Bag"));
        add(row(rows, "Leather Belt"));
        // Review Bag must be reachable on the short screen even with the three added rows above
        // it.
        assertOnScreen(search.getView().findViewById(R.id.reviewBagRv));
        search.getView().findViewById(R.id.reviewBagRv).performClick();
        Harness.idleUntil(() -> false, 200);
        // 2 × 300 for the caps + 2500 for the bag + 450 for the belt = 3550, shown with one
        // decimal place.
        assertEquals("Rs.3550.0", ((TextView) sale.findViewById(R.id.totalAmount)).getText().toString());
        assertEquals("4", ((TextView) sale.findViewById(R.id.totalQtyTv)).getText().toString());
        assertEquals(3, ((RecyclerView) sale.findViewById(R.id.rcv)).getAdapter().getItemCount());

        // The warehouses load with the screen; the picker opens once they are in.
        Harness.idleUntil(() -> StandInServer.last("seller/warehouse/get_warehouses") != null);
        Harness.idleUntil(() -> false, 300);
        assertOnScreen(sale.findViewById(R.id.warehouseRv));
        sale.findViewById(R.id.warehouseRv).performClick();
        // The warehouse picker is a sheet on the activity's fragment manager under the tag
        // addedWarehouseBottomSheet.
        DialogFragment warehouses = sheet(sale, "addedWarehouseBottomSheet");
        RecyclerView whRows = warehouses.getView().findViewById(R.id.recyclerView);
        row(whRows, "Main Warehouse").performClick();

        // Create is tapped before the buyer is filled in: it must flag the name field with
        // "Required" rather than send an order.
        sale.findViewById(R.id.btnCreate).performClick();
        assertEquals("Required", String.valueOf(((EditText) sale.findViewById(R.id.tieConName)).getError()));

        ((EditText) sale.findViewById(R.id.tieConName)).setText("Sara Khan");
        ((EditText) sale.findViewById(R.id.tieConPhone)).setText("03111234567");
        ((EditText) sale.findViewById(R.id.tieAddress)).setText("House 5, Street 2");
        assertOnScreen(sale.findViewById(R.id.destinationRv));
        sale.findViewById(R.id.destinationRv).performClick();
        DialogFragment cities = sheet(sale, "citiesListFragment");
        // The city rows are reached through the sheet's dialog, not through getView as with the
        // other sheets.
        RecyclerView cityRows = cities.getDialog().findViewById(R.id.recyclerView);
        row(cityRows, "Lahore").performClick();
        // Picking a row writes the city's name into tvDestination.
        assertEquals("Lahore", ((TextView) sale.findViewById(R.id.tvDestination)).getText().toString());

        assertOnScreen(sale.findViewById(R.id.btnCreate));
        sale.findViewById(R.id.btnCreate).performClick();
        // The toast is the sign that the server accepted the order; the lock below is taken only
        // after it shows.
        assertTrue(Harness.idleUntil(() -> "Order created successfully".equals(ShadowToast.getTextOfLatestToast())));
        synchronized (StandInServer.state()) {
            ProductsApi.Catalogue c = ProductsApi.catalogue(merchant);
            // Stock after the sale: cap 9 − 2 = 7, bag 4 − 1 = 3, belt 5 − 1 = 4.
            assertEquals(7, c.products.get(cap).get("stock"));
            assertEquals(3, c.products.get(bag).get("stock"));
            assertEquals(4, c.products.get(belt).get("stock"));
            @SuppressWarnings("unchecked")
            Map<String, Object> order = (Map<String, Object>) c.sales.get(0).get("order");
            assertEquals("Sara Khan", order.get("buyer_name"));
            // The typed number "03111234567" is stored with its leading 0 replaced by +92.
            assertEquals("+923111234567", order.get("buyer_number"));
            // The city is stored as "2", not as the name Lahore shown on screen.
            assertEquals("2", order.get("buyer_city"));
            // Three cart lines, one per distinct product, though four items were sold.
            assertEquals(3, ((List<?>) order.get("cart")).size());
        }
        // A successful create also closes the sale screen.
        assertTrue(sale.isFinishing());
    }


    @Test
    public void addsAVariantOfAProductToTheSale() {
        int bag = ProductsApi.seedProduct(merchant, 0, "Travel Bag", "2500", 4);
        ProductsApi.seedProduct(merchant, 0, "Cotton Cap", "300", 9);
        // Bag gets two variants, Red and Blue, so its Add button opens the variant sheet instead
        // of adding it directly.
        seedRedAndBlue(bag);
        CreateOrder sale = startSale();
        DialogFragment search = productSearch(sale, 2);
        RecyclerView rows = search.getView().findViewById(R.id.rcv);
        add(row(rows, "Cotton Cap"));

        // Pressing addButton on the bag row, not the ivAdd used by add, is what opens the variant
        // sheet.
        row(rows, "Travel Bag").findViewById(R.id.addButton).performClick();
        DialogFragment variantSheet = variantSheet(search);
        RecyclerView variants = variantSheet.getView().findViewById(R.id.rcv);
        assertEquals(2, variants.getAdapter().getItemCount());
        row(variants, "Blue").findViewById(R.id.ivPlus).performClick();
        // Two taps on Blue's plus select two Blue bags before addVariant puts them into the bag.
        row(variants, "Blue").findViewById(R.id.ivPlus).performClick();
        variantSheet.getView().findViewById(R.id.addVariant).performClick();
        // One cap plus two Blue variants make 3; the bag label counts items, not rows.
        assertEquals("Review Bag (3)", ((TextView) search.getView().findViewById(R.id.review_bag)).getText().toString());
        add(row(rows, "Cotton Cap"));
        assertEquals("Review Bag (4)", ((TextView) search.getView().findViewById(R.id.review_bag)).getText().toString());

        search.getView().findViewById(R.id.reviewBagRv).performClick();
        Harness.idleUntil(() -> false, 200);
        // 2 × 300 for the caps + 2 × 2700 for the Blue variants = 6000, in two rows: the cap and
        // the Blue bag.
        assertEquals("Rs.6000.0", ((TextView) sale.findViewById(R.id.totalAmount)).getText().toString());
        assertEquals(2, ((RecyclerView) sale.findViewById(R.id.rcv)).getAdapter().getItemCount());
    }

    @Test
    public void opensTheVariantsOfTheProductFoundBySearch() {
        int bag = ProductsApi.seedProduct(merchant, 0, "Travel Bag", "2500", 4);
        ProductsApi.seedProduct(merchant, 0, "Cotton Cap", "300", 9); // newest, so listed above the bag
        seedRedAndBlue(bag);
        CreateOrder sale = startSale();
        DialogFragment search = productSearch(sale, 2);
        RecyclerView rows = search.getView().findViewById(R.id.rcv);
        ((EditText) search.getView().findViewById(R.id.search)).setText("travel");
        assertTrue(Harness.idleUntil(() -> rows.getAdapter().getItemCount() == 1));

        // The variant sheet has to open from a row found by the filter, with both variants listed.
        row(rows, "Travel Bag").findViewById(R.id.addButton).performClick();
        DialogFragment variantSheet = variantSheet(search);
        RecyclerView variants = variantSheet.getView().findViewById(R.id.rcv);
        assertEquals(2, variants.getAdapter().getItemCount());
        // row throws if Blue is missing, so this call is itself the check.
        row(variants, "Blue");
    }

    @Test
    public void sellsAProductWithoutAPicture() {
        int cap = ProductsApi.seedProduct(merchant, 0, "Cotton Cap", "300", 9);
        // An empty urls list gives the cap no picture; adding it must still work.
        ProductsApi.catalogue(merchant).products.get(cap).put("urls", new ArrayList<>());
        CreateOrder sale = startSale();
        DialogFragment search = productSearch(sale, 1);
        RecyclerView rows = search.getView().findViewById(R.id.rcv);
        add(row(rows, "Cotton Cap"));
        add(row(rows, "Cotton Cap"));
        search.getView().findViewById(R.id.reviewBagRv).performClick();
        Harness.idleUntil(() -> false, 200);
        // 2 × 300 = 600 in one row.
        assertEquals("Rs.600.0", ((TextView) sale.findViewById(R.id.totalAmount)).getText().toString());
        assertEquals(1, ((RecyclerView) sale.findViewById(R.id.rcv)).getAdapter().getItemCount());
    }

    @Test
    public void sellsAVariantOfAProductWithoutAPicture() {
        int bag = ProductsApi.seedProduct(merchant, 0, "Travel Bag", "2500", 4);
        // Both the product and its variants are left without a picture.
        ProductsApi.catalogue(merchant).products.get(bag).put("urls", new ArrayList<>());
        seedRedAndBlue(bag);
        CreateOrder sale = startSale();
        DialogFragment search = productSearch(sale, 1);
        RecyclerView rows = search.getView().findViewById(R.id.rcv);
        row(rows, "Travel Bag").findViewById(R.id.addButton).performClick();
        DialogFragment variantSheet = variantSheet(search);
        RecyclerView variants = variantSheet.getView().findViewById(R.id.rcv);
        // One tap on Red's plus selects one Red bag at 2500.
        row(variants, "Red").findViewById(R.id.ivPlus).performClick();
        variantSheet.getView().findViewById(R.id.addVariant).performClick();
        assertEquals("Review Bag (1)", ((TextView) search.getView().findViewById(R.id.review_bag)).getText().toString());

        search.getView().findViewById(R.id.reviewBagRv).performClick();
        Harness.idleUntil(() -> false, 200);
        // One Red variant at 2500 gives 2500 in one row.
        assertEquals("Rs.2500.0", ((TextView) sale.findViewById(R.id.totalAmount)).getText().toString());
        assertEquals(1, ((RecyclerView) sale.findViewById(R.id.rcv)).getAdapter().getItemCount());
    }

    /** The phone is turned while the product search is open: the sale comes back, without the search. */
    @Test
    public void turningThePhoneWithTheProductSearchOpen() {
        ProductsApi.seedProduct(merchant, 0, "Cotton Cap", "300", 9);
        // The activity is kept through its controller, not startSale, because the helper below
        // needs the controller to turn the phone.
        ActivityController<CreateOrder> controller = Robolectric.buildActivity(CreateOrder.class).setup();
        productSearch(controller.get(), 1);

        Harness.turnPhoneClosesSheet(controller, "productsSearchBottomSheet");
    }

    /**
     * The view can be brought whole onto the phone's screen, as a user scrolls to it (the list above it
     * leaves it room, or the screen scrolls).
     */
    private static void assertOnScreen(View v) {
        // The first wait lets pending layout finish so the sizes used below are real.
        Harness.idleUntil(() -> !v.getRootView().isLayoutRequested(), 1_000);
        // Asks the enclosing scroll containers to bring the view's whole rectangle into view at
        // once, as a user scrolling to it would.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        Harness.idleUntil(() -> !v.getRootView().isLayoutRequested(), 1_000);
        Rect seen = new Rect();
        assertTrue(v.isShown() && v.getGlobalVisibleRect(seen));
        // The visible part must be as tall as the view itself, so no part is clipped off.
        assertEquals(v.getHeight(), seen.height());
        // The bottom must also lie within the display, 1920 pixels on the phone-sized test.
        assertTrue(seen.bottom <= v.getResources().getDisplayMetrics().heightPixels);
    }

    /** A sale order, as the paid-orders page opens it. */
    /** Gives the product two variants: Red, 3 at Rs.2500, and Blue, 2 at Rs.2700. */
    private void seedRedAndBlue(int product) {
        // The variants list replaces the product's own, inside a mutable ArrayList; Red is 3 at
        // 2500 and Blue 2 at 2700.
        ProductsApi.catalogue(merchant).products.get(product).put("variants", new ArrayList<>(List.of(
                Reply.obj("id", "71", "db_id", "71", "name", "Red", "color", "#ff0000", "mrp", "2500", "srp", "2500", "quantity", "3"),
                Reply.obj("id", "72", "db_id", "72", "name", "Blue", "color", "#0000ff", "mrp", "2700", "srp", "2700", "quantity", "2"))));
    }

    /** The variant sheet that the product search opened, once its view is up. */
    private static DialogFragment variantSheet(DialogFragment search) {
        // The variant sheet is a child of the search sheet, so it is looked up in the search's
        // child fragment manager, not the activity's.
        assertTrue(Harness.idleUntil(() -> search.getChildFragmentManager().findFragmentByTag("VariantBottomSheet") != null));
        DialogFragment variantSheet = (DialogFragment) search.getChildFragmentManager().findFragmentByTag("VariantBottomSheet");
        assertTrue(Harness.idleUntil(() -> variantSheet.getView() != null));
        return variantSheet;
    }

    private static CreateOrder startSale() {
        // The extra showSheet is set to "true", as the paid-orders page does; the 300 ms pause
        // lets the screen's first loads settle.
        CreateOrder sale = Robolectric.buildActivity(CreateOrder.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateOrder.class).putExtra("showSheet", "true")).setup().get();
        Harness.idleUntil(() -> false, 300);
        return sale;
    }

    /** The sale's product search sheet, opened by its Add, once it lists the given number of products. */
    private static DialogFragment productSearch(CreateOrder sale, int listed) {
        // tvAdd opens the search sheet; waiting for a given row count also checks that the
        // products loaded.
        sale.findViewById(R.id.tvAdd).performClick();
        DialogFragment search = sheet(sale, "productsSearchBottomSheet");
        RecyclerView rows = search.getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rows.getAdapter().getItemCount() == listed));
        return search;
    }

    private static DialogFragment sheet(CreateOrder sale, String tag) {
        // The tag doubles as the failure message, so a sheet that never appears is named in the
        // error.
        assertTrue(tag, Harness.idleUntil(() -> sale.getSupportFragmentManager().findFragmentByTag(tag) != null));
        DialogFragment f = (DialogFragment) sale.getSupportFragmentManager().findFragmentByTag(tag);
        // The fragment can exist before its dialog shows; rows are looked up only once it shows.
        Harness.idleUntil(() -> f.getDialog() != null && f.getDialog().isShowing());
        return f;
    }

    /** The row of the list whose R.id.name shows the text. */
    private static View row(RecyclerView rcv, String text) {
        // The list is measured and laid out at 1000 by 4000 pixels so its rows are bound and
        // getChildAt can see them.
        rcv.measure(0, 0);
        rcv.layout(0, 0, 1000, 4000);
        for (int i = 0; i < rcv.getChildCount(); i++) {
            TextView name = rcv.getChildAt(i).findViewById(R.id.name);
            // Rows without an R.id.name view, such as other row types, are skipped instead of
            // failing.
            if (name != null && text.equals(name.getText().toString())) {
                return rcv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void add(View row) {
        row.findViewById(R.id.ivAdd).performClick();
        // The 100 ms pause after each tap lets the bag update before the next tap or check.
        Harness.idleUntil(() -> false, 100);
    }
}
