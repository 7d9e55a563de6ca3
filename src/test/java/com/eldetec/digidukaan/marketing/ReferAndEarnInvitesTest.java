/*
 * Tests Refer and Earn against Firestore alone: setUp clears the data, stores three referrals
 * under the merchant 923001234567 and a store with a product for one invitee, and each test opens
 * ReferEarnActivity and waits for the pending and earned tabs to fill. list finds a tab's
 * RecyclerView through the fragment manager, so it only works once the tab fragments have views.
 */
package com.eldetec.digidukaan.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.referrals.InvitesActivity;
import com.eldetec.digidukaan.referrals.ReferEarnTermsActivity;
import com.eldetec.digidukaan.referrals.ReferEarnActivity;
import com.eldetec.digidukaan.referrals.fragments.EarnedFragment;
import com.eldetec.digidukaan.referrals.fragments.PendingInvitesFragment;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** Refer and earn (ReferEarnActivity): pending invites by progress, earned ones with the total, collecting a reward, the terms. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ReferAndEarnInvitesTest {
    /**
     * The same Firestore instance seeds the data and reads back the collected status.
     */
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();

    /**
     * Writes one referral under the signed-in merchant's referrals collection.
     */
    private void referral(String id, String name, String phone, String status, String at) {
        Map<String, Object> m = new HashMap<>();
        m.put("name", name);
        m.put("phone", phone);
        m.put("status", status);
        m.put("created_at", at);
        db.document("Business/923001234567/referrals/" + id).set(m);
    }

    @Before
    public void setUp() {
        FirebaseFirestore.clearAll();
        SharedPreferenceClass.getInstance(RuntimeEnvironment.getApplication());
        // The merchant number here must match the Business path used by referral.
        NewOTPActivity.setPREF_PhoneNumber(RuntimeEnvironment.getApplication(), "923001234567");
        // r1 has status 4 while r2 and r3 have status 1; the test expects r1 among the earned and
        // r2 and r3 pending.
        referral("r1", "Usman", "923011111111", "4", "2024-01-01 10:00:00");
        referral("r2", "Ayesha", "923022222222", "1", "2024-01-02 10:00:00");
        referral("r3", "Kamran", "923033333333", "1", "2024-01-03 10:00:00");
        // Ayesha has set up her store and added a product; Kamran has not joined yet.
        db.document("Business/923022222222").set(new HashMap<>(Map.of("business_name", "Ayesha Boutique")));
        db.document("Business/923022222222/products/p1").set(new HashMap<>(Map.of("name", "Shawl")));
    }

    /**
     * Returns the list of the first fragment of the given class, and fails the test when no such
     * tab is attached.
     */
    private static RecyclerView list(ReferEarnActivity screen, Class<? extends Fragment> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.rcv);
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    @Test
    public void showsPendingAndEarnedAndCollectsAReward() {
        ReferEarnActivity screen = Robolectric.buildActivity(ReferEarnActivity.class).setup().get();
        assertTrue(Rows.advanceUntil(() -> list(screen, PendingInvitesFragment.class).getAdapter() != null
                && list(screen, PendingInvitesFragment.class).getAdapter().getItemCount() == 2
                && list(screen, EarnedFragment.class).getAdapter() != null));
        assertEquals(1, list(screen, EarnedFragment.class).getAdapter().getItemCount());
        assertEquals("\u20A8.10", ((TextView) screen.findViewById(R.id.txtAmount)).getText().toString());

        RecyclerView pending = list(screen, PendingInvitesFragment.class);
        // The order of the pending rows is not assumed; Ayesha's row index is looked up.
        int ayesha = -1;
        for (int i = 0; i < 2; i++) {
            if (((TextView) Harness.row(pending, i).findViewById(R.id.tvName)).getText().toString().startsWith("Ayesha")) ayesha = i;
        }
        assertTrue(ayesha >= 0);
        assertEquals(android.view.View.VISIBLE, Harness.row(pending, ayesha).findViewById(R.id.rlCollect).getVisibility());
        // With two rows, 1 - ayesha is the other index: 0 gives 1 and 1 gives 0.
        assertEquals(android.view.View.GONE, Harness.row(pending, 1 - ayesha).findViewById(R.id.rlCollect).getVisibility());

        // The row's collect button opens a bottom sheet with its own collect button.
        Harness.row(pending, ayesha).findViewById(R.id.btnCollect).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btnCollect).performClick();
        // A one-element array lets the listener lambda hand back the status it read.
        String[] status = new String[1];
        db.document("Business/923001234567/referrals/r2").get().addOnSuccessListener(d -> status[0] = (String) d.get("status"));
        assertTrue(Harness.idleUntil(() -> status[0] != null));
        // Collecting moves r2's status from 1 to 6.
        assertEquals("6", status[0]);

        screen.findViewById(R.id.btnInvite).performClick();
        Intent invite = shadowOf(screen).getNextStartedActivity();
        assertEquals(InvitesActivity.class.getName(), invite.getComponent().getClassName());
        // Building the invites screen checks that it starts from the intent the button sends.
        Robolectric.buildActivity(InvitesActivity.class, invite).setup();

        screen.findViewById(R.id.ibInfo).performClick();
        Intent terms = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReferEarnTermsActivity.class.getName(), terms.getComponent().getClassName());
        android.app.Activity shown = Robolectric.buildActivity(ReferEarnTermsActivity.class, terms).setup().get();
        // The terms screen's text must include the phrase checked here.
        assertTrue(org.robolectric.shadows.ShadowView.innerText(shown.findViewById(android.R.id.content)).contains("sets up its store"));
    }

    @Test
    public void comingBackDuringALoadListsEachReferralOnce() {
        // The user leaves and comes back before the first load's answers have arrived.
        shadowOf(android.os.Looper.getMainLooper()).pause();
        ReferEarnActivity screen = Robolectric.buildActivity(ReferEarnActivity.class).create().start().resume().pause().resume().visible().get();
        // Running the queued work for a second delivers the answers of both loads.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Still two pending rows and a total of 10, so neither list nor total counts a referral
        // twice.
        assertEquals(2, list(screen, PendingInvitesFragment.class).getAdapter().getItemCount());
        assertEquals("\u20A8.10", ((TextView) screen.findViewById(R.id.txtAmount)).getText().toString());
    }
}
