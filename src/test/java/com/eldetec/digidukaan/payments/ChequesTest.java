package com.eldetec.digidukaan.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.Printer;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.payments.NewLedger.ChequesDashboard;
import com.eldetec.digidukaan.payments.NewLedger.LedgerFragmentHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.PaymentsApi;
import backend.StandInServer;

/** Cheques (ledger -> Cheques): the cheques paid with their totals and their PDF, those of a date range; one cheque's detail and its PDF. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp", shadows = Printer.class)
public class ChequesTest {

    @Before
    public void setUp() {
        Harness.server();
        // The merchant is seeded under the 03 form of the number, while the app is signed in with
        // the 92 form; the cheques below are keyed by the 92 form, and the detail request is
        // expected to send it.
        Harness.signIn(StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store").token, "923001234567");
        Harness.freshFileProviderPaths();
        // Printer.pages is a static list that outlives each test, so it is emptied here and the
        // page counts below start at zero.
        Printer.pages.clear();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static android.view.View row(RecyclerView rcv, int i) {
        RecyclerView.Adapter a = rcv.getAdapter();
        // Every holder is created with view type 0, and each call binds row i into a new holder,
        // so the view returned is not attached to the list.
        RecyclerView.ViewHolder h = a.createViewHolder(rcv, 0);
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    @Test
    public void listsChequesAndOpensOne() {
        // CHQ-7001 nets 12,000 - 900 - 100 - 1,500 = 9,500, the figure its row and its detail
        // show; CHQ-7002 nets 5,000 - 400 = 4,600.
        PaymentsApi.addCheque("923001234567", "CHQ-7001", "2024-02-10", 12000, 900, 100, 1500, 6, "Meezan Bank");
        PaymentsApi.addCheque("923001234567", "CHQ-7002", "2024-02-20", 5000, 400, 0, 0, 2, "HBL");
        LedgerFragmentHolder ledger = Robolectric.buildActivity(LedgerFragmentHolder.class).setup().get();
        ledger.findViewById(R.id.btnCheque).performClick();
        // The ledger button only starts an intent; the dashboard is then built from that same
        // intent so it receives whatever extras were set.
        Intent open = shadowOf(ledger).getNextStartedActivity();
        assertEquals(ChequesDashboard.class.getName(), open.getComponent().getClassName());
        ChequesDashboard cheques = Robolectric.buildActivity(ChequesDashboard.class, open).setup().get();
        RecyclerView rcv = cheques.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 2));
        // Net: 12,000 - 900 - 100 - 1,500 + 5,000 - 400.
        assertEquals("Rs.14,100", ((TextView) cheques.findViewById(R.id.tvNetAmount)).getText().toString());
        // The return total is the 1,500 of the first cheque alone, since the second has none.
        assertEquals("Rs.1,500", ((TextView) cheques.findViewById(R.id.tvReturn)).getText().toString());
        assertEquals("Cheque - CHQ-7001", ((TextView) row(rcv, 0).findViewById(R.id.ordernumber)).getText().toString());
        assertEquals("Rs.9,500", ((TextView) row(rcv, 0).findViewById(R.id.orderAmount)).getText().toString());
        assertEquals("HBL", ((TextView) row(rcv, 1).findViewById(R.id.status)).getText().toString());
        // Its PDF: the page of both cheques goes to the printer, and the file printed is previewed.
        cheques.findViewById(R.id.down).performClick();
        // Idling runs the work queued by the click, so the page has been captured before it is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Printer.pages.size());
        assertTrue(Printer.pages.get(0).contains(">CHQ-7001<") && Printer.pages.get(0).contains(">CHQ-7002<"));
        // The preview starts only after a delay, so three seconds pass before the chooser is read;
        // its EXTRA_INTENT carries the intent typed application/pdf.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent preview = shadowOf(cheques).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", preview.getType());

        // The list is measured and laid out at the test screen's size so that it creates child
        // views; without this, getChildAt(0) would be null.
        rcv.measure(android.view.View.MeasureSpec.makeMeasureSpec(400, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        rcv.layout(0, 0, 400, 2000);
        // Tapping the first row's r view starts the detail, carrying the cheque number in the tr
        // extra.
        rcv.getChildAt(0).findViewById(R.id.r).performClick();
        Intent detail = shadowOf(cheques).getNextStartedActivity();
        assertEquals("CHQ-7001", detail.getStringExtra("tr"));
        ChecqueDetails one = Robolectric.buildActivity(ChecqueDetails.class, detail).setup().get();
        TextView net = one.findViewById(R.id.tvFinal);
        assertTrue(Harness.idleUntil(() -> "Rs.9,500".equals(net.getText().toString())));
        // The detail request sends the signed-in 92 form of the phone number.
        assertEquals("923001234567", StandInServer.last("single_cheque_detail").param("phone"));
        // Two seconds on, the account it paid into and what it settled (all of it: no loan taken).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The settled figure is shown without a thousands separator, unlike tvFinal's Rs.9,500.
        TextView settled = one.findViewById(R.id.tvActual);
        assertTrue(Harness.idleUntil(() -> "Rs.9500".equals(settled.getText().toString())));
        // The cheque's PDF goes to the printer, and its "Generating PDF" dialog closes.
        one.findViewById(R.id.down).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second page belongs to the detail, and the list's page stays at index 0.
        assertEquals(2, Printer.pages.size());
        assertTrue(Printer.pages.get(1).contains("<td>CHQ-7001</td>"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Here only the chooser action is checked, whereas the list's chooser was opened up to
        // read its PDF intent.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(one).getNextStartedActivity().getAction());
    }

    @Test
    public void aChequeShowsTheAccountItPaidInto() {
        PaymentsApi.addCheque("923001234567", "CHQ-7001", "2024-02-10", 12000, 900, 100, 1500, 6, "Meezan Bank");
        // The detail is opened directly with only the tr extra, the same extra the list row sets.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChecqueDetails.class).putExtra("tr", "CHQ-7001");
        ChecqueDetails one = Robolectric.buildActivity(ChecqueDetails.class, open).setup().get();
        TextView net = one.findViewById(R.id.tvFinal);
        assertTrue(Harness.idleUntil(() -> "Rs.9,500".equals(net.getText().toString())));
        // The account arrives two seconds on, after the totals: its title and number are shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView number = one.findViewById(R.id.tvAcNum);
        // The account number and title arrive after the totals, which is why the test advances two
        // seconds and then waits again.
        assertTrue(Harness.idleUntil(() -> "PK36MEZN0001".equals(number.getText().toString())));
        assertEquals("Ali Store", ((TextView) one.findViewById(R.id.tvAcTitle)).getText().toString());
    }

    @Test
    public void aDateRangeListsItsChequesAlone() {
        PaymentsApi.addCheque("923001234567", "CHQ-8101", "2024-11-20", 8000, 500, 0, 0, 4, "Meezan Bank");
        PaymentsApi.addCheque("923001234567", "CHQ-8201", "2024-12-05", 6000, 400, 0, 0, 3, "HBL");
        ChequesDashboard cheques = Robolectric.buildActivity(ChequesDashboard.class).setup().get();
        RecyclerView rcv = cheques.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 2));

        // DatePickerDialog months are zero-based, so 10 is November: November 1 to 30 holds
        // CHQ-8101 of the 20th but not CHQ-8201 of December 5.
        pickDate(cheques, R.id.linearStart, 2024, 10, 1);
        pickDate(cheques, R.id.linearEnd, 2024, 10, 30);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter().getItemCount() == 1));
        assertEquals("Cheque - CHQ-8101", ((TextView) row(rcv, 0).findViewById(R.id.ordernumber)).getText().toString());
        // The net covers the range alone: 8,000 - 500 = 7,500.
        assertEquals("Rs.7,500", ((TextView) cheques.findViewById(R.id.tvNetAmount)).getText().toString());
    }

    @Test
    public void aRangeWithChequesAfterAnEmptyOneShowsThemAlone() {
        PaymentsApi.addCheque("923001234567", "CHQ-8101", "2024-11-20", 8000, 500, 0, 0, 4, "Meezan Bank");
        ChequesDashboard cheques = Robolectric.buildActivity(ChequesDashboard.class).setup().get();
        RecyclerView rcv = cheques.findViewById(R.id.rcv);
        // The list must actually be shown, not just have an adapter, because the steps below check
        // it swapping with the no-record view.
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.isShown()));
        // January has none: "no record found".
        pickDate(cheques, R.id.linearStart, 2024, 0, 1);
        pickDate(cheques, R.id.linearEnd, 2024, 0, 31);
        android.view.View none = cheques.findViewById(R.id.noOrderFoundRv);
        assertTrue(Harness.idleUntil(() -> none.isShown()));
        // Up to November: its cheque, and no "no record found" over it.
        pickDate(cheques, R.id.linearEnd, 2024, 10, 30);
        // Only the end date moves, so the range runs from January 1 to November 30 and takes in
        // the November 20 cheque; the list must reappear and the empty view hide.
        assertTrue(Harness.idleUntil(() -> rcv.isShown()));
        assertEquals("Cheque - CHQ-8101", ((TextView) row(rcv, 0).findViewById(R.id.ordernumber)).getText().toString());
        assertFalse(none.isShown());
    }

    /** Taps a date row and sets the date in the picker it opens. */
    private static void pickDate(Activity screen, int row, int year, int month, int day) {
        screen.findViewById(row).performClick();
        // The tap must open a DatePickerDialog as the latest dialog, otherwise the cast fails.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // Pressing the positive button delivers the set date as a user would, and the idle then
        // runs whatever reload that triggers.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
