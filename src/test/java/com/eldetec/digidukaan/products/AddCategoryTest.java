/*
 * Drives the dashboard under Robolectric to add categories through the add sheet and checks what
 * the categories list then shows. setUp starts the harness server, empties Firestore, seeds a
 * merchant and signs in with the token that seeding returns. The test switches the bottom
 * navigation to the catalogue tab and waits for the categories page. It then submits a blank name
 * to see the validation error, saves "Shoes" in the same sheet, adds "Bags", and reads the row
 * texts after forcing a layout. The helpers find the page and its sheet by fragment nesting and by
 * tag.
 */
package com.eldetec.digidukaan.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Fragments.CategoriesFragment;
import com.eldetec.digidukaan.Fragments.categories;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.StandInServer;

/** Catalogue tab, categories page: add two categories through the add sheet; the list shows them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AddCategoryTest {

    @Before
    public void setUp() {
        Harness.server();
        FirebaseFirestore.clearAll();
        // The token that seedMerchant returns is the one signIn needs, so the merchant must be
        // seeded before signing in.
        String token = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store").token;
        Harness.signIn(token, "03001234567");
        SharedPreferenceClass.setBooleanValue("isStockAllowes", true);
    }

    @Test
    public void addsCategoriesFromTheCatalogueTab() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_catalogue);
        // The categories page is a child of a top-level fragment and appears only after the tab
        // change is processed, so the wait needs both the fragment and its view; the lookup is
        // repeated inside the lambda because each poll must search again.
        Harness.idleUntil(() -> categoriesPage(dashboard) != null && categoriesPage(dashboard).getView() != null);
        categories page = categoriesPage(dashboard);

        // Three spaces trim to empty, so addCategory returns at once without waiting for the sheet
        // to close; the sheet is expected to stay open showing the error.
        addCategory(page, "   ");
        CategoriesFragment sheet = (CategoriesFragment) page.getChildFragmentManager().findFragmentByTag("CategoriesFragment");
        EditText name = sheet.getView().findViewById(R.id.categoryName);
        // String.valueOf turns the CharSequence error into a String, and a null error becomes the
        // text "null", which the failure message then shows.
        assertEquals("Required", String.valueOf(name.getError()));
        name.setText("Shoes");
        sheet.getView().findViewById(R.id.save).performClick();
        Harness.idleUntil(() -> page.getChildFragmentManager().findFragmentByTag("CategoriesFragment") == null);
        RecyclerView rcv = page.getView().findViewById(R.id.rcv);
        // idleUntil reports whether the condition came true, so asserting it turns a timeout into
        // a test failure rather than a silent pass.
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 1));
        addCategory(page, "Bags");

        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 2));
        // Under Robolectric a RecyclerView has no child rows until it is measured and laid out;
        // 1000 by 2000 leaves room for both rows, so the loop sees both.
        rcv.measure(0, 0);
        rcv.layout(0, 0, 1000, 2000);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rcv.getChildCount(); i++) {
            shown.append(((TextView) rcv.getChildAt(i).findViewById(R.id.name)).getText()).append(';');
        }
        // contains is used, so row order does not matter, and the collected text becomes the
        // failure message.
        assertTrue(shown.toString(), shown.toString().contains("Shoes;") && shown.toString().contains("Bags;"));
    }

    private static void addCategory(categories page, String text) {
        ((Button) page.getView().findViewById(R.id.addnew)).performClick();
        Harness.idleUntil(() -> page.getChildFragmentManager().findFragmentByTag("CategoriesFragment") != null);
        CategoriesFragment sheet = (CategoriesFragment) page.getChildFragmentManager().findFragmentByTag("CategoriesFragment");
        Harness.idleUntil(() -> sheet.getView() != null);
        ((EditText) sheet.getView().findViewById(R.id.categoryName)).setText(text);
        sheet.getView().findViewById(R.id.save).performClick();
        // Because && binds tighter than ||, this reads as (non-blank and sheet gone) or blank:
        // non-blank names wait for the sheet to close, and blank ones return at once.
        Harness.idleUntil(() -> false == text.trim().isEmpty() && page.getChildFragmentManager().findFragmentByTag("CategoriesFragment") == null
                || text.trim().isEmpty());
    }

    /**
     * Searches only two levels, the activity's fragments and their direct children, and returns
     * the first categories instance, or null while none is attached yet.
     */
    private static categories categoriesPage(Dashboard dashboard) {
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof categories) {
                    return (categories) c;
                }
            }
        }
        return null;
    }
}
