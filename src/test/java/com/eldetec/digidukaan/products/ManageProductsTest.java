package com.eldetec.digidukaan.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.AddProducts;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Fragments.products;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.bottom.StockReportBottomSheet;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.ProductsApi;
import backend.StandInServer;
import backend.State;

/** Products page with two products: stock report, switch one off, edit its price, delete the other. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ManageProductsTest {
    /**
     * The seeded merchant, whose server catalogue product() reads.
     */
    private State.User merchant;
    /**
     * Server ids of the two seeded products and of their category, set in setUp.
     */
    private int cap;
    private int bag;
    private int caps;

    @Before
    public void setUp() {
        Harness.server();
        FirebaseFirestore.clearAll();
        merchant = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store");
        Harness.signIn(merchant.token, "03001234567");
        SharedPreferenceClass.setBooleanValue("isStockAllowes", true);
        // The category is put straight into the server catalogue under the state lock, with a
        // fresh id from the state and status "1".
        synchronized (StandInServer.state()) {
            caps = StandInServer.state().nextId();
            ProductsApi.catalogue(merchant).categories.put(caps, backend.Reply.obj("category_name", "Caps", "image_url", "", "status", "1"));
        }
        // The bag is seeded before the cap, with stock 4 and 9, so the cap is the newer product.
        bag = ProductsApi.seedProduct(merchant, caps, "Travel Bag", "2500", 4);
        cap = ProductsApi.seedProduct(merchant, caps, "Cotton Cap", "300", 9);
    }

    @Test
    public void reportsStockSwitchesEditsAndDeletes() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_catalogue);
        assertTrue(Harness.idleUntil(() -> AddProductTest.productsPage(dashboard) != null && AddProductTest.productsPage(dashboard).getView() != null));
        products page = AddProductTest.productsPage(dashboard);
        RecyclerView rcv = page.getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 2));
        // Newest first: the cap, then the bag.
        assertEquals("Cotton Cap", name(rcv, 0));
        assertEquals("Travel Bag", name(rcv, 1));

        // The stock report opened from the list should show the cap's seeded quantity of 9.
        menu(rcv, 0, R.id.stock);
        assertTrue(Harness.idleUntil(() -> page.getChildFragmentManager().findFragmentByTag("StockReportBottomSheet") != null));
        StockReportBottomSheet stock = (StockReportBottomSheet) page.getChildFragmentManager().findFragmentByTag("StockReportBottomSheet");
        TextView available = stock.getView().findViewById(R.id.tvAvailableStock);
        assertTrue(Harness.idleUntil(() -> "9 Units".equals(available.getText().toString())));
        stock.dismiss();

        ((android.widget.CompoundButton) row(rcv, 0).findViewById(R.id.switchWidget)).setChecked(false);
        // Switching off row 0 (the cap) sets only its server status to "0"; the bag stays "1".
        assertTrue(Harness.idleUntil(() -> "0".equals(product(cap).get("status"))));
        assertEquals("1", product(bag).get("status"));

        // Editing starts AddProducts with the product's id as a string extra, and the test builds
        // that screen from the started intent.
        menu(rcv, 0, R.id.edit);
        Intent toEdit = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(String.valueOf(cap), toEdit.getStringExtra("id"));
        AddProducts edit = Robolectric.buildActivity(AddProducts.class, toEdit).setup().get();
        EditText mrp = edit.findViewById(R.id.mrp);
        TextView category = edit.findViewById(R.id.txInput);
        // The form loads asynchronously; the price is matched by prefix so a formatted value
        // starting with 300 still counts, and the category name must be loaded too.
        assertTrue(Harness.idleUntil(() -> mrp.getText().toString().startsWith("300") && "Caps".equals(category.getText().toString())));
        mrp.setText("350");
        edit.findViewById(R.id.addProduct).performClick();
        // Saving the new price keeps the other fields, such as the product name.
        assertTrue(Harness.idleUntil(() -> "350".equals(product(cap).get("mrp"))));
        assertEquals("Cotton Cap", product(cap).get("product_name"));

        // Row 1 is the bag; after the confirmed delete it is removed from the server catalogue,
        // while the cap remains.
        menu(rcv, 1, R.id.delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.delete).performClick();
        assertTrue(Harness.idleUntil(() -> product(bag) == null));
        assertFalse(product(cap) == null);
    }

    @Test
    public void anEditedPriceWithPaisaIsKept() {
        // Opens the edit screen directly with the cap's id, without going through the list.
        AddProducts edit = Robolectric.buildActivity(AddProducts.class,
                new Intent(RuntimeEnvironment.getApplication(), AddProducts.class).putExtra("id", String.valueOf(cap))).setup().get();
        EditText mrp = edit.findViewById(R.id.mrp);
        assertTrue(Harness.idleUntil(() -> mrp.getText().toString().startsWith("300")
                && "Caps".equals(((TextView) edit.findViewById(R.id.txInput)).getText().toString())));
        mrp.setText("350.5");
        ((EditText) edit.findViewById(R.id.sprice)).setText("320.75");
        edit.findViewById(R.id.addProduct).performClick();
        // Waits for the save to land, then checks that both prices are kept with their decimals as
        // the exact text typed.
        assertTrue(Harness.idleUntil(() -> !"300".equals(product(cap).get("mrp"))));
        assertEquals("350.5", product(cap).get("mrp"));
        assertEquals("320.75", product(cap).get("srp"));
    }

    /** The phone is turned while a product's stock report and its warehouse picker are open: the product comes back, without them. */
    @Test
    public void turningThePhoneWithTheStockReportOpen() {
        ActivityController<AddProducts> controller = Robolectric.buildActivity(AddProducts.class,
                new Intent(RuntimeEnvironment.getApplication(), AddProducts.class).putExtra("id", String.valueOf(cap))).setup();
        AddProducts edit = controller.get();
        assertTrue(Harness.idleUntil(() -> ((EditText) edit.findViewById(R.id.mrp)).getText().toString().startsWith("300")));
        edit.findViewById(R.id.tvStockReport).performClick();
        // The test waits until the server has had a get_warehouses request, then lets more work
        // run before reading the sheet.
        assertTrue(Harness.idleUntil(() -> StandInServer.last("get_warehouses") != null));
        Harness.idleUntil(() -> false, 300);
        // On this screen the stock report sheet is added under a tag that starts with a lowercase
        // letter, unlike the tag used on the products page.
        StockReportBottomSheet stock = (StockReportBottomSheet) edit.getSupportFragmentManager().findFragmentByTag("stockReportBottomSheet");
        stock.getView().findViewById(R.id.categoryrv).performClick();
        // The warehouse picker opens inside the stock report's own child fragment manager.
        assertTrue(Harness.idleUntil(() -> stock.getChildFragmentManager().findFragmentByTag("addedWarehouseBottomSheet") != null));

        // The rotation and the checks after it are done by the harness, given this controller and
        // the sheet's tag.
        Harness.turnPhoneClosesSheet(controller, "stockReportBottomSheet");
    }

    @Test
    public void deletingAfterTheSecondPageShowsTheFirstPageAgain() throws Exception {
        // Ten more products make twelve in all; the first load shows ten, the newest ones.
        for (int n = 1; n <= 10; n++) {
            ProductsApi.seedProduct(merchant, caps, "Product " + n, "100", 1);
        }
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_catalogue);
        assertTrue(Harness.idleUntil(() -> AddProductTest.productsPage(dashboard) != null && AddProductTest.productsPage(dashboard).getView() != null));
        RecyclerView rcv = AddProductTest.productsPage(dashboard).getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 10));
        // Scrolled to the bottom: the second page (the two oldest products) comes in below.
        rcv.scrollToPosition(9);
        assertTrue(Harness.idleUntil(() -> !rcv.canScrollVertically(1)));
        // The window tells its scroll listeners, as a drawn frame does (Robolectric draws none).
        java.lang.reflect.Method scrolled = android.view.ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        scrolled.setAccessible(true);
        scrolled.invoke(rcv.getViewTreeObserver());
        // The second page adds the two oldest products, the bag and the cap, giving 12 rows.
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter().getItemCount() == 12));

        // Deleting row 0 (Product 10) leaves 11 products, but the list reloads only its first
        // page: 10 rows, with Product 9 now on top.
        menu(rcv, 0, R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter().getItemCount() == 10 && "Product 9".equals(name(rcv, 0))));
    }

    /**
     * Returns the product's server fields, or null once it has been deleted.
     */
    private Map<String, Object> product(int id) {
        synchronized (StandInServer.state()) {
            return ProductsApi.catalogue(merchant).products.get(id);
        }
    }

    /**
     * Measures and lays out the list by hand so view holders exist; the position must be among the
     * laid-out rows, or the holder is null.
     */
    private static View row(RecyclerView rcv, int i) {
        rcv.measure(0, 0);
        rcv.layout(0, 0, 1000, 4000);
        return rcv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String name(RecyclerView rcv, int i) {
        return ((TextView) row(rcv, i).findViewById(R.id.name)).getText().toString();
    }

    /**
     * Opens row i's overflow popup, calls its listener with the chosen item, then lets queued work
     * run for up to 200.
     */
    static void menu(RecyclerView rcv, int i, int item) {
        row(rcv, i).findViewById(R.id.moreButton).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        Harness.idleUntil(() -> false, 200);
    }
}
