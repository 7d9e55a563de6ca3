/*
 * Robolectric tests that drive the sub-user screens through their views, then check both what the
 * screens show and what the server recorded. Every test starts from setUp's seeded merchant and
 * its session token. Sub-users are created through the create screen or through addSubUser. Lists
 * and detail screens are built fresh afterwards, so they load from the server again. Sent requests
 * are read with StandInServer.last and stored records with find or subUsers, and the stored
 * records can be edited directly between lifecycle steps.
 */
package com.eldetec.digidukaan.AccessManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.StandInServer;
import backend.State;

/** Sub-users: add one with chosen roles, list them, change a sub-user's roles, deactivate one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SubUsersRolesTest {

    /**
     * The seeded merchant. Its phone keys the sub-user list that subUsers reads.
     */
    State.User merchant;

    @Before
    public void setUp() {
        Harness.server();
        merchant = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store");
        // getInstance binds the static preference store, and setValue cannot write before that.
        // Changing this token later, as one test does, makes the server reject the session.
        SharedPreferenceClass.getInstance(RuntimeEnvironment.getApplication());
        SharedPreferenceClass.setValue("dokaanToken", merchant.token);
    }

    private static RecyclerView laidOut(RecyclerView rcv, int items) {
        // The rows arrive only after the screen's request completes, so this waits for exactly the
        // given count. If the count never matches, the assertion fails.
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == items));
        // An exact 1000 by 4000 pixel measure and layout makes the list bind a holder for each
        // row, so lookups by position find them.
        rcv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rcv.layout(0, 0, 1000, 4000);
        return rcv;
    }

    private static CheckedTextView role(RecyclerView rcv, int position) {
        // Call laidOut first. An unbound position gives a null holder, and this call then throws.
        return rcv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.checkedTextView);
    }

    @Test
    public void addSubUserWithRolesThenListIt() {
        CreateSubUser create = Robolectric.buildActivity(CreateSubUser.class).setup().get();
        // Role positions 0 to 6 map to role ids 1 to 7, as the ids sent later show.
        RecyclerView roles = laidOut(create.findViewById(R.id.recyclerView), 7);
        assertEquals("Dashboard", role(roles, 0).getText().toString());

        // No name: the form asks for it and nothing is sent.
        create.findViewById(R.id.createSubUser).performClick();
        assertEquals("Required", ((TextInputEditText) create.findViewById(R.id.tieSubName)).getError().toString());
        // A null last request proves the validation stopped the form before any request went out.
        assertNull(StandInServer.last("seller/subuser/create"));

        // Every role starts granted: keep only Sale (2) and Payments (5).
        for (int p : new int[]{0, 2, 3, 5, 6}) {
            // Each click toggles a role off. Positions 1 and 4 stay checked, which are ids 2 and
            // 5.
            role(roles, p).performClick();
        }
        ((TextInputEditText) create.findViewById(R.id.tieSubName)).setText("Bilal");
        ((TextInputEditText) create.findViewById(R.id.tieNumber)).setText("03331234567");
        create.findViewById(R.id.createSubUser).performClick();
        // The GenericBottomSheet shows once creation succeeds, so waiting for it puts the request
        // check after the response.
        assertTrue(Harness.idleUntil(() -> create.getSupportFragmentManager().findFragmentByTag("GenericBottomSheet") != null));

        JsonObject sent = StandInServer.last("seller/subuser/create").json.getAsJsonObject();
        // The number typed as 03331234567 is sent with its leading 0 replaced by 92.
        assertEquals("923331234567", sent.get("phone").getAsString());
        String sentRoles = sent.get("roles").toString();
        // The order of ids in the sent array is not fixed, so both orders pass.
        assertTrue(sentRoles.equals("[2,5]") || sentRoles.equals("[5,2]"));

        // The dashboard lists the invited sub-user as pending.
        AccessManagmentDashboard list = Robolectric.buildActivity(AccessManagmentDashboard.class).setup().get();
        RecyclerView users = laidOut(list.findViewById(R.id.recyclerView), 1);
        View row = users.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Bilal", ((TextView) row.findViewById(R.id.nameTextView)).getText().toString());
        assertEquals("03331234567", ((TextView) row.findViewById(R.id.phoneTextView)).getText().toString());
        // The status is Pending because this sub-user has never signed in. The list shows the
        // phone in its local 0 form.
        assertEquals("Pending", ((TextView) row.findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void changeRolesThenDeactivate() {
        // Two sub-users; the second has signed in, so it is active and opens.
        addSubUser("Bilal", "923331234567", "[1]");
        addSubUser("Sana", "923451234567", "[2,5]");
        // Signing Sana in on the server makes her active, which is what lets her row open a detail
        // screen.
        StandInServer.state().login(StandInServer.state().find("923451234567"));

        AccessManagmentDashboard list = Robolectric.buildActivity(AccessManagmentDashboard.class).setup().get();
        RecyclerView users = laidOut(list.findViewById(R.id.recyclerView), 2);
        // Row 1 is expected to be Sana. The click's started intent is captured rather than
        // launched.
        users.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(UserDetailScreen.class.getName(), open.getComponent().getClassName());

        // The detail screen is built from the captured intent, so it opens on the sub-user the
        // click chose.
        UserDetailScreen detail = Robolectric.buildActivity(UserDetailScreen.class, open).setup().get();
        RecyclerView roles = laidOut(detail.findViewById(R.id.recyclerView), 7);
        assertEquals("Sana", ((TextView) detail.findViewById(R.id.tieSubName)).getText().toString());
        assertEquals("03451234567", ((TextView) detail.findViewById(R.id.tieNumber)).getText().toString());
        // Sana was added with ids 2 and 5, so position 1 (id 2) is checked and position 0 (id 1)
        // is not.
        assertTrue(role(roles, 1).isChecked());
        assertTrue(!role(roles, 0).isChecked());

        // Add Stock (3), drop Sale (2): the server keeps Payments and Stock.
        role(roles, 2).performClick();
        // Clicks toggle: position 2 (id 3) turns on and position 1 (id 2) turns off, which leaves
        // ids 3 and 5.
        role(roles, 1).performClick();
        detail.findViewById(R.id.update).performClick();
        assertTrue(Harness.idleUntil(() -> "Data Updated Successfully,".equals(ShadowToast.getTextOfLatestToast())));
        // The stored roles are records whose text form includes role_id=. A size of 2 plus both
        // ids shows that id 2 was removed.
        assertEquals(2, StandInServer.state().find("923451234567").roles.size());
        assertTrue(StandInServer.state().find("923451234567").roles.toString().contains("role_id=3"));
        assertTrue(StandInServer.state().find("923451234567").roles.toString().contains("role_id=5"));

        // A fresh detail screen built from the same intent loads the updated sub-user before
        // deactivating.
        UserDetailScreen again = Robolectric.buildActivity(UserDetailScreen.class, open).setup().get();
        laidOut(again.findViewById(R.id.recyclerView), 7);
        again.findViewById(R.id.deactivate).performClick();
        // The condition never holds, so this just runs pending work up to the given bound, letting
        // the confirmation sheet be added before the lookup below. Its result is ignored.
        Harness.idleUntil(() -> false, 200);
        DialogFragment sheet = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("GenericBottomSheet");
        // The sheet's acting control reads the caller's word: tap "Deactivate" where it shows.
        Harness.tapWord(sheet.getView(), "Deactivate");
        assertTrue(Harness.idleUntil(() -> "User Deactivated".equals(ShadowToast.getTextOfLatestToast())));

        AccessManagmentDashboard after = Robolectric.buildActivity(AccessManagmentDashboard.class).setup().get();
        // Only Bilal is left, so the deactivated sub-user drops out of the list.
        RecyclerView left = laidOut(after.findViewById(R.id.recyclerView), 1);
        assertEquals("Bilal", ((TextView) left.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nameTextView)).getText().toString());
    }

    @Test
    public void createWhenRolesDidNotLoadAsksForARole() {
        // The roles do not load (the server does not know the session): the form asks for a role and sends nothing.
        SharedPreferenceClass.setValue("dokaanToken", "expired");
        CreateSubUser create = Robolectric.buildActivity(CreateSubUser.class).setup().get();
        assertTrue(Harness.idleUntil(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast())));
        ((TextInputEditText) create.findViewById(R.id.tieSubName)).setText("Bilal");
        ((TextInputEditText) create.findViewById(R.id.tieNumber)).setText("03331234567");
        // The name and number are valid, so the only missing input is a role. With no roles loaded
        // the screen refuses and sends nothing.
        create.findViewById(R.id.createSubUser).performClick();
        assertEquals("Please Select Atleast One Access", ShadowToast.getTextOfLatestToast());
        assertNull(StandInServer.last("seller/subuser/create"));
    }

    @Test
    public void listShowsAnInvitationAtNoonAsPm() {
        addSubUser("Bilal", "923331234567", "[1]");
        // The server keeps the invitation time on the 24-hour clock.
        subUsers().get(0).put("requested_time", "2026-12-15 12:30:00");
        AccessManagmentDashboard list = Robolectric.buildActivity(AccessManagmentDashboard.class).setup().get();
        RecyclerView users = laidOut(list.findViewById(R.id.recyclerView), 1);
        // The 24-hour 12:30 must show as 12:30 PM. The date is rewritten as day, short month and
        // year.
        assertEquals("15 Dec, 2026 12:30 PM", ((TextView) users.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void listEmptiesWhenTheLastSubUserIsGone() {
        addSubUser("Bilal", "923331234567", "[1]");
        ActivityController<AccessManagmentDashboard> list = Robolectric.buildActivity(AccessManagmentDashboard.class).setup();
        laidOut(list.get().findViewById(R.id.recyclerView), 1);
        // The sub-user is removed while another screen is in front; back on the list it is no longer listed.
        list.pause();
        subUsers().clear();
        // Resume must reload the list. The server now holds no sub-users, so the empty panel
        // shows.
        list.resume();
        View none = list.get().findViewById(R.id.noRv);
        assertTrue(Harness.idleUntil(() -> none.getVisibility() == View.VISIBLE));
        RecyclerView users = list.get().findViewById(R.id.recyclerView);
        // A null adapter counts as zero rows, so the check holds whether the screen empties its
        // adapter or drops it.
        assertEquals(0, users.getAdapter() == null ? 0 : users.getAdapter().getItemCount());
    }

    /** The merchant's sub-users as the server keeps them. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> subUsers() {
        // Under payments.subusers the server data maps each merchant phone to that merchant's
        // sub-user records. Edits to this list change what the screens load next.
        return ((Map<String, List<Map<String, Object>>>) StandInServer.state().data.get("payments.subusers")).get(merchant.phone);
    }

    /** A sub-user added the way the create screen adds it. */
    private void addSubUser(String name, String phone, String roles) {
        CreateSubUser create = Robolectric.buildActivity(CreateSubUser.class).setup().get();
        RecyclerView rcv = laidOut(create.findViewById(R.id.recyclerView), 7);
        // Role ids are positions plus 1. A position is clicked off unless its id appears in roles,
        // so "[2,5]" keeps positions 1 and 4.
        for (int p = 0; p < 7; p++) {
            if (!roles.contains(String.valueOf(p + 1))) {
                role(rcv, p).performClick();
            }
        }
        ((TextInputEditText) create.findViewById(R.id.tieSubName)).setText(name);
        ((TextInputEditText) create.findViewById(R.id.tieNumber)).setText("0" + phone.substring(2));
        create.findViewById(R.id.createSubUser).performClick();
        // Waiting for the success sheet keeps the caller's next step from running before the
        // sub-user exists on the server.
        assertTrue(Harness.idleUntil(() -> create.getSupportFragmentManager().findFragmentByTag("GenericBottomSheet") != null));
    }
}
