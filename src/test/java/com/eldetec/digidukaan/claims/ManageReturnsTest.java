/*
 * Drives the returns screens under Robolectric. ManageReturns holds a pager with PenfdingReturns
 * and ReceivedReturns, loaded from a server seeded with two returns of the signed-in merchant and
 * one return of another number. The tests tick returns and mark them received, filter by search,
 * clear the start date, page through the received list and export CSV files into the public
 * Documents folder. StandInServer records every request, so the tests check what was sent through
 * last, received and quiet. The helpers rows, numbers, page and find force layout, read lists and
 * locate pager fragments; ShipperAdviceTest reuses page.
 */
package com.eldetec.digidukaan.claims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.LogistictsManagement.Returns.ManageReturns;
import com.eldetec.digidukaan.LogistictsManagement.Returns.fragments.PenfdingReturns;
import com.eldetec.digidukaan.LogistictsManagement.Returns.fragments.ReceivedReturns;
import com.eldetec.digidukaan.R;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.ClaimsApi;
import backend.Req;
import backend.StandInServer;

/** Manage returns (couriers home): pending returns, search, mark one received, the received list, the CSV. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ManageReturnsTest {

    /**
     * The third return belongs to another phone number, and the tests check that it never shows up
     * or gets exported for the signed-in merchant.
     */
    @Before
    public void setUp() {
        Harness.server();
        FirebaseFirestore.clearAll();
        String token = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store").token;
        Harness.signIn(token, "03001234567");
        ClaimsApi.seedReturn("03001234567", "2001", "LE7310001", "1500", "Sara");
        ClaimsApi.seedReturn("03001234567", "2002", "LE7310002", "2750", "Omar");
        ClaimsApi.seedReturn("03009990000", "3001", "LE7310003", "900", "Other shop's buyer");
    }

    @Test
    public void marksAPendingReturnReceived() throws Exception {
        ManageReturns screen = Robolectric.buildActivity(ManageReturns.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the pager gets its pages after 500 ms
        PenfdingReturns pending = page(screen, PenfdingReturns.class);
        RecyclerView list = pending.getView().findViewById(R.id.rcv);
        // rows gives -1 until the adapter exists and the list is visible, so this wait cannot pass
        // on a list that is hidden or not yet set up.
        assertTrue(Harness.idleUntil(() -> rows(list) == 2));
        // numbers reads the children in their laid-out order, so this checks that 2001 is shown
        // before 2002.
        assertEquals("2001;2002;", numbers(list));

        EditText search = pending.getView().findViewById(R.id.search);
        // Search filters the loaded rows: the text 2002 leaves one row, and clearing it brings
        // both back.
        search.setText("2002");
        Harness.idleUntil(() -> rows(list) == 1);
        assertEquals("2002;", numbers(list));
        search.setText("");
        Harness.idleUntil(() -> rows(list) == 2);

        // Ticking the first row, which is 2001, changes the button label to a count of one out of
        // 50.
        list.getChildAt(0).findViewById(R.id.checkbox).performClick();
        Button received = pending.getView().findViewById(R.id.recived);
        assertEquals("Mark received(1/50)", received.getText().toString());
        received.performClick();
        assertTrue(Harness.idleUntil(() -> { // the answer is shown, and the screen refreshed, 2 s after it arrives
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "Orders Updated Successfully".equals(ShadowToast.getTextOfLatestToast());
        }));
        // Exactly one order, 2001, went to the server in orders_no[].
        assertEquals(List.of("2001"), StandInServer.last("marked_return_received").params("orders_no[]"));
        // Another 200 ms lets the delayed refresh run before the test waits for the list to shrink
        // to 2002.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(Harness.idleUntil(() -> rows(list) == 1 && "2002;".equals(numbers(list))));

        // The received page then lists only 2001, the return that was just marked.
        ReceivedReturns done = page(screen, ReceivedReturns.class);
        RecyclerView doneList = done.getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rows(doneList) > 0));
        assertEquals("2001;", numbers(doneList)); // each load of the page shows its own rows


        // Storage permission is granted first, so the export writes its file straight away instead
        // of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pending.getView().findViewById(R.id.excel).performClick();
        // The export writes into a csv folder under public Documents, and the test waits for
        // exactly one file there.
        File csv = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "csv");
        assertTrue(Harness.idleUntil(() -> csv.listFiles() != null && csv.listFiles().length == 1));
        String text = new String(Files.readAllBytes(csv.listFiles()[0].toPath()));
        // The file must hold the pending return 2002 with its tracking number and the Pending
        // status, but neither the received 2001 nor the other number's 3001.
        assertTrue(text, text.contains("\"2002\"") && text.contains("\"LE7310002\"") && text.contains("\"Pending\""));
        assertTrue(text, !text.contains("2001") && !text.contains("3001"));
    }

    /** Remove in the pending returns' start picker reloads the list with a year-month-day start date. */
    @Test
    public void removedStartDateIsSentAsYearMonthDay() {
        ManageReturns screen = Robolectric.buildActivity(ManageReturns.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        PenfdingReturns pending = page(screen, PenfdingReturns.class);
        RecyclerView list = pending.getView().findViewById(R.id.rcv);
        // The list and the server must both be quiet before the picker opens, so the last
        // return_orders_filter request read below is the one the neutral button caused.
        assertTrue(Harness.idleUntil(() -> rows(list) == 2 && StandInServer.quiet()));
        pending.getView().findViewById(R.id.linearStart).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(Harness.idleUntil(() -> rows(list) == 2 && StandInServer.quiet()));
        String start = StandInServer.last("return_orders_filter").param("start_date");
        // start_date must be four digits, a dash, two digits, a dash and two digits.
        assertTrue(start, start.matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    /** A returned order that has no courier gateway is listed beside the others. */
    @Test
    public void listsAReturnWithoutGateway() {
        // Seeds 2003 with an empty tracking number and removes its gateway_id key, so that row is
        // built from a map without the field; it must still be listed third.
        ClaimsApi.seedReturn("03001234567", "2003", "", "500", "Hina").remove("gateway_id");
        ManageReturns screen = Robolectric.buildActivity(ManageReturns.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView list = page(screen, PenfdingReturns.class).getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rows(list) == 3));
        assertEquals("2001;2002;2003;", numbers(list));
    }

    /** Scroll events at the received list's bottom while its next page loads ask for that page once, not for the pages after it too. */
    @Test
    public void scrollingWhileAPageLoadsAsksForOnePage() throws Exception {
        // Adds 28 returns, 2003 to 2030, and then marks every stored return as received. That
        // gives the merchant 30 received returns, more than the 10 rows of the first page.
        for (int n = 2003; n <= 2030; n++) {
            ClaimsApi.seedReturn("03001234567", String.valueOf(n), "LE73" + n, "500", "Buyer " + n);
        }
        ClaimsApi.data().returns.forEach(o -> o.put("is_return_received", 1));
        ManageReturns screen = Robolectric.buildActivity(ManageReturns.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(1);
        RecyclerView list = page(screen, ReceivedReturns.class).getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rows(list) == 10 && StandInServer.quiet()));
        // Scrolling to row 9, then waiting until the list cannot scroll down any further, leaves
        // it at its bottom.
        list.scrollToPosition(9);
        assertTrue(Harness.idleUntil(() -> !list.canScrollVertically(1)));
        // Two scroll events before the answer, as a fling at the list's bottom gives.
        Method scrolled = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        scrolled.setAccessible(true);
        // Counting the requests before the events means only the requests the events caused are
        // read afterwards.
        int before = StandInServer.received().size();
        scrolled.invoke(list.getViewTreeObserver());
        scrolled.invoke(list.getViewTreeObserver());
        Harness.idleUntil(() -> rows(list) == 10 && StandInServer.quiet());
        List<String> pages = new ArrayList<>();
        for (Req r : StandInServer.received().subList(before, StandInServer.received().size())) {
            // The default value gives an empty string for a request that has no page parameter, so
            // such a request would also break the list equality below.
            pages.add(r.param("page", ""));
        }
        assertEquals(List.of("2"), pages);
        assertEquals(10, rows(list));
    }

    /** A tick given in a filtered list stays on that order when the filter is cleared. */
    @Test
    public void tickInSearchStaysOnItsOrder() {
        ManageReturns screen = Robolectric.buildActivity(ManageReturns.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        PenfdingReturns pending = page(screen, PenfdingReturns.class);
        RecyclerView list = pending.getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rows(list) == 2));
        EditText search = pending.getView().findViewById(R.id.search);
        // The tick is given while only 2002 is shown. After the search is cleared, 2002 is the
        // second row and must keep its tick, while 2001 at position 0 stays unticked.
        search.setText("2002");
        assertTrue(Harness.idleUntil(() -> rows(list) == 1 && "2002;".equals(numbers(list))));
        list.getChildAt(0).findViewById(R.id.checkbox).performClick();
        search.setText("");
        assertTrue(Harness.idleUntil(() -> rows(list) == 2 && "2001;2002;".equals(numbers(list))));
        assertEquals(false, ((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        assertEquals(true, ((CheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).isChecked());
    }

    /** A search typed while no return is pending (so no list was made) finds none and does not crash. */
    @Test
    public void searchWithNoPendingReturnsFindsNone() {
        // Every return is received, so the pending page loads none and shows R.id.no.
        ClaimsApi.data().returns.forEach(o -> o.put("is_return_received", 1));
        ManageReturns screen = Robolectric.buildActivity(ManageReturns.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        PenfdingReturns pending = page(screen, PenfdingReturns.class);
        View none = pending.getView().findViewById(R.id.no);
        assertTrue(Harness.idleUntil(() -> none.getVisibility() == View.VISIBLE && StandInServer.quiet()));
        ((EditText) pending.getView().findViewById(R.id.search)).setText("2001");
        // The search is run through tvSearch; no list exists to filter, and R.id.no must stay
        // visible.
        pending.getView().findViewById(R.id.tvSearch).performClick();
        assertEquals(View.VISIBLE, none.getVisibility());
    }

    /** A refresh loads the received page three times (twice at once, once 100 ms later); each return still shows once. */
    @Test
    public void receivedReturnsAreListedOnce() {
        ClaimsApi.data().returns.forEach(o -> o.put("is_return_received", 1));
        ManageReturns screen = Robolectric.buildActivity(ManageReturns.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView list = page(screen, ReceivedReturns.class).getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rows(list) > 0 && StandInServer.quiet()));
        long before = receivedLoads();
        // The 100 ms idle inside the block lets the delayed third load go out, so the wait can
        // count all three loads before their answers are released together.
        synchronized (StandInServer.state()) { // the answers wait until all three loads are out
            screen.refresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue(Harness.idleUntil(() -> receivedLoads() == before + 3));
        }
        assertTrue(Harness.idleUntil(() -> rows(list) > 0 && StandInServer.quiet()));
        // Two rows, not a multiple of two, show that the answers of the overlapping loads are not
        // appended on top of each other.
        assertEquals(2, rows(list));
        assertEquals("2001;2002;", numbers(list));
    }

    /**
     * Counts the recorded return_orders_filter requests whose filter_type is "1"; the test
     * compares this count before and after the refresh.
     */
    private static long receivedLoads() {
        return StandInServer.received().stream()
                .filter(r -> r.path.endsWith("return_orders_filter") && "1".equals(r.param("filter_type"))).count();
    }

    /** The received page's export asks for storage first, and writes its rows once access is granted. */
    @Test
    public void receivedExportWritesOnceStorageIsGranted() throws Exception {
        // No storage permission is granted here, so the export click must ask for it instead of
        // writing.
        ClaimsApi.data().returns.forEach(o -> o.put("is_return_received", 1));
        ManageReturns screen = Robolectric.buildActivity(ManageReturns.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ReceivedReturns done = page(screen, ReceivedReturns.class);
        done.getView().findViewById(R.id.excel).performClick();
        assertTrue(Harness.idleUntil(() -> shadowOf(screen).getLastRequestedPermission() != null && StandInServer.quiet()));
        File csv = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "csv");
        // The folder may not exist yet, so a null listing also counts as nothing written.
        assertTrue(csv.listFiles() == null || csv.listFiles().length == 0); // nothing written before the answer
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array holds zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]); // all granted
        assertTrue(Harness.idleUntil(() -> csv.listFiles() != null && csv.listFiles().length == 1));
        String text = new String(Files.readAllBytes(csv.listFiles()[0].toPath()));
        // The received export must hold both returns with the Received status.
        assertTrue(text, text.contains("\"2001\"") && text.contains("\"2002\"") && text.contains("\"Received\""));
    }

    /**
     * Returns -1 when there is no adapter or the list is not visible. Otherwise it lays the list
     * out at 1000 by 4000, so numbers can read the children, and returns the adapter's count.
     */
    static int rows(RecyclerView list) {
        if (list.getAdapter() == null || list.getVisibility() != View.VISIBLE) {
            return -1;
        }
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.getAdapter().getItemCount();
    }

    /**
     * Joins the ordernumber text of each laid-out child, each followed by a semicolon, for example
     * 2001;2002; . Only the children are read, not every adapter item, so rows must lay the list
     * out first.
     */
    static String numbers(RecyclerView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            b.append(((TextView) list.getChildAt(i).findViewById(R.id.ordernumber)).getText()).append(';');
        }
        return b.toString();
    }

    /**
     * Works like the complaint test's page but takes any FragmentActivity, so ShipperAdviceTest
     * can use it for its screens.
     */
    static <T extends Fragment> T page(FragmentActivity screen, Class<T> type) {
        Harness.idleUntil(() -> find(screen, type) != null && find(screen, type).getView() != null);
        T f = find(screen, type);
        assertNotNull(type.getSimpleName(), f);
        return f;
    }

    /**
     * Returns the first fragment of the class held by the activity's fragment manager, or null.
     */
    private static <T extends Fragment> T find(FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }
}
