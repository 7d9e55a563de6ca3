/*
 * Covers the catalogue tab's search box and its share actions, using one merchant whose category
 * Caps holds three products. The search box, found on the Dashboard, filters both the products
 * page and the categories page, and leaving the products page empties it. A row's share button
 * opens a dialog; one choice sends plain text through a share chooser, and for a product without
 * pictures the other choice prints an HTML page, caught by the Printer shadow. The store URL and
 * name are put in preferences before the screen starts, because the shared links and text are
 * built from them.
 */
package com.eldetec.digidukaan.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.Printer;
import com.eldetec.digidukaan.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.ProductsApi;
import backend.Reply;
import backend.StandInServer;
import backend.State;

/**
 * Catalogue tab with three products: the search field filters the products page (no match says so in
 * words), a found product is shared as text, and a category is shared as a store link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp", shadows = Printer.class)
public class SearchAndShareTest {
    /**
     * Id of the seeded Caps category; it ends the category share link.
     */
    private int caps;
    /**
     * Id of the Cotton Cap product; it ends the product share link and picks the product made
     * picture-less.
     */
    private int cap;

    @Before
    public void setUp() {
        Harness.server();
        FirebaseFirestore.clearAll();
        // Printer.pages is shared by every test in the class, so it is emptied here so that a test
        // sees only the pages it printed.
        Printer.pages.clear();
        State.User merchant = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store");
        // The sign-in uses the number's 92 form, while the share text shows the 0 form the
        // merchant was seeded with.
        Harness.signIn(merchant.token, "923001234567");
        // The URL and store name set here reappear in the shared links and greeting below.
        Dashboard.setPREF_Url(RuntimeEnvironment.getApplication(), "https://alistore.example");
        Dashboard.setPREF_NAME(RuntimeEnvironment.getApplication(), "Ali Store");
        // Categories and products are written into the server's state under its lock, as the
        // server itself serves them.
        synchronized (StandInServer.state()) {
            ProductsApi.Catalogue c = ProductsApi.catalogue(merchant);
            // Ids come from the state's nextId, so they do not collide with ids the server gives
            // out.
            caps = StandInServer.state().nextId();
            c.categories.put(caps, Reply.obj("category_name", "Caps", "image_url", "", "status", "1"));
            // Three products at price and list price equal, stock 5, all in Caps, each with one
            // picture URL built from its id.
            for (String[] p : new String[][]{{"Travel Bag", "2500"}, {"Cotton Cap", "300"}, {"Wool Cap", "450"}}) {
                int id = StandInServer.state().nextId();
                List<Object> urls = new ArrayList<>(List.of("https://product-images.s3.example/" + id + ".jpg"));
                Map<String, Object> m = Reply.obj("product_id", id, "status", "1", "cat_id", caps, "product_name", p[0], "mrp", p[1],
                        "srp", p[1], "details", "", "stock", 5, "keep_selling_without_stock", 0, "urls", urls, "variants", new ArrayList<>());
                c.products.put(id, m);
                if (p[0].equals("Cotton Cap")) {
                    cap = id;
                }
            }
        }
    }

    @Test
    public void searchesProductsAndSharesAProductAndACategory() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_catalogue);
        assertTrue(Harness.idleUntil(() -> AddProductTest.productsPage(dashboard) != null && AddProductTest.productsPage(dashboard).getView() != null));
        View page = AddProductTest.productsPage(dashboard).getView();
        RecyclerView rcv = page.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 3));

        EditText search = dashboard.findViewById(R.id.searchEd);
        // Upper-case "CAP" still matches, so matching ignores case; Wool Cap, seeded last, is
        // listed before Cotton Cap.
        search.setText("CAP");
        // The filter applies at once on setText; the count is read without waiting.
        assertEquals(2, rcv.getAdapter().getItemCount());
        assertEquals("Wool Cap", name(rcv, 0));
        assertEquals("Cotton Cap", name(rcv, 1));
        search.setText("shoe");
        assertEquals(0, rcv.getAdapter().getItemCount());
        // An empty result shows a line of text on the page instead of a bare list.
        assertTrue(Harness.shownTexts(page).contains("No product matches your search"));
        search.setText("cotton");
        assertEquals(1, rcv.getAdapter().getItemCount());

        row(rcv, 0).findViewById(R.id.shareRv).performClick();
        // cameraRv is the choice in the share dialog that sends the product as text.
        ShadowDialog.getLatestDialog().findViewById(R.id.cameraRv).performClick();
        // The text is built from the name, the price with one decimal place, the store URL plus
        // /product/ and the id, then the contact line.
        assertEquals("Item name: Cotton Cap\nPrice : Rs.300.0\nPlace your order here\nhttps://alistore.example/product/" + cap
                + "\n\nContact us on 03001234567 if you need any help with ordering online. Thank you.", shared(dashboard));
        // Setting null empties the field, and the full list of three comes back.
        search.setText(null);
        assertEquals(3, rcv.getAdapter().getItemCount());

        TabLayout tabs = dashboard.findViewById(R.id.tabLayout);
        // Tab 1 is the categories page, which lists the single seeded category.
        tabs.getTabAt(1).select();
        RecyclerView cats = ManageCategoriesTest.page(dashboard).getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> cats.getAdapter() != null && cats.getAdapter().getItemCount() == 1));
        row(cats, 0).findViewById(R.id.shareRv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cameraRv).performClick();
        // A category goes out as a greeting with its name and store name and a /category/ link
        // ending in its id.
        assertEquals("Asslam u Alikum! You can now order Caps from Ali Store using this link: https://alistore.example/category/" + caps
                + "\nContact us on 03001234567 if you need any help with ordering online. Thank you.", shared(dashboard));
    }

    @Test
    public void swipingToCategoriesGivesTheProductsPageItsFullList() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_catalogue);
        assertTrue(Harness.idleUntil(() -> AddProductTest.productsPage(dashboard) != null && AddProductTest.productsPage(dashboard).getView() != null));
        RecyclerView rcv = AddProductTest.productsPage(dashboard).getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 3));
        EditText search = dashboard.findViewById(R.id.searchEd);
        search.setText("cap");
        assertEquals(2, rcv.getAdapter().getItemCount());

        // A swipe ends with the pager on the categories page.
        ((ViewPager) dashboard.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Moving the pager to the categories page empties the search box, and the products page
        // gets its full list of three back.
        assertEquals("", search.getText().toString());
        assertEquals(3, rcv.getAdapter().getItemCount());
    }

    @Test
    public void productWithoutPicturesIsSharedAsPdf() {
        synchronized (StandInServer.state()) {
            // The cap's picture list is emptied before the screen starts, so the first load
            // already sees it without pictures.
            ProductsApi.catalogue(StandInServer.state().user("03001234567")).products.get(cap).put("urls", new ArrayList<>());
        }
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_catalogue);
        assertTrue(Harness.idleUntil(() -> AddProductTest.productsPage(dashboard) != null && AddProductTest.productsPage(dashboard).getView() != null));
        RecyclerView rcv = AddProductTest.productsPage(dashboard).getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 3));
        // Position 1 is checked first, so the share button below belongs to Cotton Cap.
        assertEquals("Cotton Cap", name(rcv, 1));

        row(rcv, 1).findViewById(R.id.shareRv).performClick();
        // With no pictures, galleryRv leads to a printed page, not a shared image.
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryRv).performClick();
        // Printing is awaited, and exactly one page is expected.
        assertTrue(Harness.idleUntil(() -> Printer.pages.size() == 1));
        assertTrue(Printer.pages.get(0).contains("<h2>Cotton Cap</h2>"));
        // The page holds the product name as a heading and a link to its store page.
        assertTrue(Printer.pages.get(0).contains("<a href=\"https://alistore.example/product/" + cap + "\">"));
    }

    @Test
    public void sharesTheCategoryItsSearchFound() {
        int bags;
        synchronized (StandInServer.state()) {
            // A second category, Bags, is added, so the categories page lists two and the search
            // has one to drop.
            bags = StandInServer.state().nextId();
            ProductsApi.catalogue(StandInServer.state().user("03001234567")).categories.put(bags,
                    Reply.obj("category_name", "Bags", "image_url", "", "status", "1"));
        }
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_catalogue);
        assertTrue(Harness.idleUntil(() -> dashboard.findViewById(R.id.tabLayout) != null));
        ((TabLayout) dashboard.findViewById(R.id.tabLayout)).getTabAt(1).select();
        assertTrue(Harness.idleUntil(() -> ManageCategoriesTest.page(dashboard) != null && ManageCategoriesTest.page(dashboard).getView() != null));
        View page = ManageCategoriesTest.page(dashboard).getView();
        RecyclerView cats = page.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> cats.getAdapter() != null && cats.getAdapter().getItemCount() == 2));

        ((EditText) dashboard.findViewById(R.id.searchEd)).setText("bags");
        assertEquals(1, cats.getAdapter().getItemCount());
        row(cats, 0).findViewById(R.id.shareRv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cameraRv).performClick();
        assertEquals("Asslam u Alikum! You can now order Bags from Ali Store using this link: https://alistore.example/category/" + bags
                + "\nContact us on 03001234567 if you need any help with ordering online. Thank you.", shared(dashboard));
    }

    /** The text of the share sheet the screen opened last (a chooser around an ACTION_SEND). */
    private static String shared(Dashboard dashboard) {
        // getNextStartedActivity removes the intent, so each call returns the latest share, not
        // one seen before.
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT; the text is read from
        // that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Package-visible because other tests read product rows through it; the list is laid out at
     * 1000 by 4000 pixels so the holder at position i exists, otherwise
     * findViewHolderForAdapterPosition gives null.
     */
    static View row(RecyclerView rcv, int i) {
        rcv.measure(0, 0);
        rcv.layout(0, 0, 1000, 4000);
        return rcv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String name(RecyclerView rcv, int i) {
        // Reads the name shown in the row at adapter position i, after the same layout step as
        // row.
        return ((TextView) row(rcv, i).findViewById(R.id.name)).getText().toString();
    }
}
