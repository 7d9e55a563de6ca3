/*
 * Tests Telenor airtime bought from the wallet. Wallets.airtime opens EasyloadActivity on a
 * starting balance, and the fragment helper pulls the EasyLoad and BundelsActivity fragments out
 * of its fragment manager so each can be driven directly. The first test loads Rs. 100 and then
 * buys a Rs. 350 bundle from 500, leaving 50. The others cover the unpaid button's permission path
 * and the amount limits, which apply to the raw text.
 */
package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.EasyloadActivity;
import com.eldetec.digidukaan.WalletNew.TelenorBunddels.BundelsActivity;
import com.eldetec.digidukaan.WalletNew.TelenorBunddels.BuyPackageActivity;
import com.eldetec.digidukaan.WalletNew.TelenorBunddels.EasyLoad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.StandInServer;
import backend.WalletApi;

/** Telenor from the wallet: a load (its amount checked against the limits), then a bundle; the wallet pays both. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class TelenorAirtimeTest {

    @Test
    public void loadAndBuyTelenorBundle() {
        // Starts with 500 in the wallet. After the Rs. 100 load the receipt shows 400.00, and
        // after the Rs. 350 bundle the balance is 500 - 100 - 350 = 50.
        EasyloadActivity telenor = Wallets.airtime(500, R.id.linear_telenor, EasyloadActivity.class);

        View load = fragment(telenor, EasyLoad.class).getView();
        EditText number = load.findViewById(R.id.etNumber);
        EditText amount = load.findViewById(R.id.etamount);
        number.setText("03455550001");
        amount.setText("40");
        load.findViewById(R.id.btn_next).performClick();
        // 40 is under the minimum of 60, so the field error is set instead of the confirmation
        // opening.
        assertEquals("Amount must be greater than or equal to 60", amount.getError().toString());

        amount.setText("100");
        load.findViewById(R.id.btn_next).performClick();
        // The confirmation dialog echoes the typed amount with a "Rs. " prefix before anything is
        // sent.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Rs. 100", ((TextView) confirm.findViewById(R.id.txteamount)).getText().toString());
        confirm.findViewById(R.id.tvconfirm).performClick();
        // The receipt dialog appears only after the server answers. Its tvdigiaccount field marks
        // that the load went through.
        assertTrue(Harness.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvdigiaccount) != null));
        assertEquals("Rs 400.00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvdigiaccount)).getText().toString());
        // Telenor gets the number as typed, leading 0 included.
        assertEquals("03455550001", StandInServer.last("telenorEasyLoadApi").param("customerNumber"));

        // The bundles live in a second fragment of the same activity, found by type.
        RecyclerView list = fragment(telenor, BundelsActivity.class).getView().findViewById(R.id.recycler_view);
        assertTrue(Harness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        // Advancing the main looper's clock by 600 ms runs any tasks posted with a delay before
        // the list's visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, list.getVisibility());
        // Row 1 is "Monthly Calls 500", priced 350 with bundle ID 22, as the assertions below
        // confirm.
        Harness.row(list, 1).findViewById(R.id.btnbuy).performClick();
        BuyPackageActivity buy = Robolectric.buildActivity(BuyPackageActivity.class, shadowOf(telenor).getNextStartedActivity()).setup().get();
        assertEquals("Monthly Calls 500", ((TextView) buy.findViewById(R.id.tvnumber)).getText().toString());
        ((EditText) buy.findViewById(R.id.etMobile)).setText("03455550001");
        buy.findViewById(R.id.btn_next).performClick();
        // The confirmation dialog is posted with a delay, so the clock is moved on before it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Dialog bundle = ShadowDialog.getLatestDialog();
        assertEquals("Rs. 350", ((TextView) bundle.findViewById(R.id.txteamount)).getText().toString());
        bundle.findViewById(R.id.tvconfirm).performClick();
        assertTrue(Harness.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvPkg) != null));
        assertEquals("Monthly Calls 500", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvPkg)).getText().toString());
        // The bundle request carries the price and the bundle's ID from the list row.
        assertEquals("350", StandInServer.last("telenorRechargeBundle").param("requestedAmount"));
        assertEquals("22", StandInServer.last("telenorRechargeBundle").param("bundleID"));
        // 500 - 100 - 350 = 50, compared within 0.001 because the balance is a floating-point
        // value.
        assertEquals(50, WalletApi.balance(Wallets.PHONE), 0.001);
    }

    /** Unpaid without the contacts permission: the grant opens the party picker, not the contact picker. */
    @Test
    public void unpaidAsksForContactsThenOpensParties() {
        EasyloadActivity telenor = Wallets.airtime(100, R.id.linear_telenor, EasyloadActivity.class);
        // The fragment's button field is clicked directly. That asks for the contacts permission
        // rather than opening a picker.
        fragment(telenor, EasyLoad.class).btn_un_paid.performClick();
        // Keeps the request code and permissions the activity asked for, so the grant can be fed
        // back with the same values.
        ShadowActivity.PermissionsRequest asked = shadowOf(telenor).getLastRequestedPermission();
        // Clears queued intents so the null check below sees only what the grant itself started.
        shadowOf(telenor).clearNextStartedActivities();
        // The permission is granted on the application first, so a check inside the result handler
        // sees it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        telenor.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // No activity starts, so the contact picker was not opened. The parties picker is a
        // dialog, with rlAddNew to add a party.
        assertNull(shadowOf(telenor).getNextStartedActivity());
        Dialog parties = ShadowDialog.getLatestDialog();
        assertTrue(parties.isShowing() && parties.findViewById(R.id.rlAddNew) != null);
    }

    /** The limits are checked on the amount as typed: a lone point and an amount just over the maximum are refused. */
    @Test
    public void amountIsCheckedAsTyped() {
        EasyloadActivity telenor = Wallets.airtime(2000, R.id.linear_telenor, EasyloadActivity.class);
        View load = fragment(telenor, EasyLoad.class).getView();
        EditText amount = load.findViewById(R.id.etamount);
        ((EditText) load.findViewById(R.id.etNumber)).setText("03455550001");
        // A lone point is treated as no amount and gets "Enter amount" rather than a limit
        // message.
        amount.setText(".");
        load.findViewById(R.id.btn_next).performClick();
        assertEquals("Enter amount", amount.getError().toString());
        // 1000.0004 is over 1000 only by a fraction. Rounding to two places would give 1000.00 and
        // pass, so the refusal shows the typed value is what gets compared.
        amount.setText("1000.0004");
        load.findViewById(R.id.btn_next).performClick();
        assertEquals("Amount must be less than or equal to 1000", amount.getError().toString());
    }

    /**
     * Returns the first attached fragment of the type. If none is attached it throws an
     * AssertionError naming the type, so the test fails with that name rather than a null
     * dereference.
     */
    static <T extends Fragment> T fragment(androidx.fragment.app.FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
