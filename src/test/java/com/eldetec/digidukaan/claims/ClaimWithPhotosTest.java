/*
 * Files claims through AddClaimRequest and checks what ClaimsApi and S3Api receive. setUp seeds a
 * merchant with one booked packet and grants storage permission. form opens the new-claim screen
 * from the claims tab and picks a claim type. attach feeds the form one JPEG per photo slot and
 * waits for each upload. One test also reopens the claims tab to check the filed claim is listed.
 * The other two tests find the photo the form asks for when one is missing.
 */
package com.eldetec.digidukaan.claims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eldetec.digidukaan.Claims.AddClaimRequest;
import com.eldetec.digidukaan.Claims.ClaimsDashboard;
import com.eldetec.digidukaan.Claims.Fragments.Claims;
import com.eldetec.digidukaan.Claims.bottomsheet.ClaimTypeBottomsheet;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.ClaimsApi;
import backend.CouriersApi;
import backend.S3Api;
import backend.StandInServer;

/** Claims tab: file a "Lost" claim on a booked packet with its three photos (uploaded to S3); it is listed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ClaimWithPhotosTest {
    /**
     * The order number of the packet booked in setUp; claims are filed against it.
     */
    private String orderNo;

    @Before
    public void setUp() {
        Harness.server();
        FirebaseFirestore.clearAll();
        String token = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store").token;
        Harness.signIn(token, "03001234567");
        // The booking's order number is kept so forms can be filled with it and the listed claim
        // can be matched against it.
        orderNo = CouriersApi.seedBooking("03001234567", "3", "Sara", 2, "2500").orderNo;
        // Granted up front, because attach expects the photo source dialog to open straight after
        // a slot is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void filesALostClaimWithItsPhotos() throws Exception {
        // The sheet position is one less than the request type sent: position 2 becomes type 3,
        // and likewise 4 becomes 5 and 1 becomes 2 in the tests below.
        AddClaimRequest form = form(2); // "Lost", request type 3
        ((EditText) form.findViewById(R.id.orderNumber)).setText(orderNo);
        ((EditText) form.findViewById(R.id.tvCost)).setText("2500");
        ((EditText) form.findViewById(R.id.description)).setText("Parcel never reached the buyer");
        form.findViewById(R.id.add).performClick();
        // With every text field filled but no photos, the form asks for the product image first
        // and stays open.
        assertEquals("Please add Product Image", ShadowToast.getTextOfLatestToast());

        // attach waits until S3 holds n objects in total, so n must count every upload made so far
        // in this test.
        int n = 0;
        for (int slot : new int[]{R.id.btnProductImage, R.id.btnInvoice, R.id.btnReceiving}) {
            attach(form, slot, ++n);
        }
        form.findViewById(R.id.add).performClick();
        assertTrue(Harness.idleUntil(form::isFinishing));
        assertEquals("Claim request submitted", ShadowToast.getTextOfLatestToast());

        // Only one claim has been filed, so it is the first one the server stores.
        Map<String, Object> claim = ClaimsApi.data().claims.get(0);
        assertEquals(3, claim.get("case_request_type_id"));
        assertEquals("2500", claim.get("claim_product_cost"));
        for (String picture : new String[]{"product_picture", "invoice_picture", "assigned_receiving_sheet_image"}) {
            // Each photo URL must start with the bucket URL, and its last path segment under
            // "claims-media/" must be an uploaded object. For example, a URL ending in "/x.jpg"
            // must match the key "claims-media/x.jpg".
            String url = (String) claim.get(picture);
            assertTrue(picture + "=" + url, url.startsWith("https://claims-media.s3.example/")
                    && S3Api.objects().containsKey("claims-media/" + url.substring(url.lastIndexOf('/') + 1)));
        }

        ClaimsDashboard back = Robolectric.buildActivity(ClaimsDashboard.class).setup().get();
        ((ViewPager) back.findViewById(R.id.viewPager)).setCurrentItem(1);
        RecyclerView rcv = ComplaintOnOrderTest.page(back, Claims.class).getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 1));
        // A RecyclerView creates no child rows until it is measured and laid out; without this,
        // getChildAt(0) would be null.
        rcv.measure(0, 0);
        rcv.layout(0, 0, 1000, 2000);
        View row = rcv.getChildAt(0);
        assertEquals(orderNo, ComplaintOnOrderTest.text(row, R.id.ordernumber));
        assertEquals("Lost", ComplaintOnOrderTest.text(row, R.id.tvTracking));
        // A new claim is listed with the status "Pending".
        assertEquals("Pending", ((TextView) row.findViewById(R.id.status)).getText().toString());
    }

    /** A "Shipment Damage" claim needs its damage photo (the slot the form shows for it) and sends it. */
    @Test
    public void filesAShipmentDamageClaimWithItsDamagePhoto() throws Exception {
        AddClaimRequest form = form(4); // "Shipment Damage", request type 5
        // For this claim type the missing-item slot is hidden, while the damage slot is used.
        assertEquals(View.GONE, form.findViewById(R.id.btnMissing).getVisibility());
        ((EditText) form.findViewById(R.id.orderNumber)).setText(orderNo);
        ((EditText) form.findViewById(R.id.tvCost)).setText("2500");
        ((EditText) form.findViewById(R.id.missingCost)).setText("1200");
        ((EditText) form.findViewById(R.id.description)).setText("Box crushed, screen cracked");

        int n = 0;
        for (int slot : new int[]{R.id.btnProductImage, R.id.btnInvoice, R.id.btnReceiving, R.id.btnActual, R.id.btnPacking, R.id.btnDamage}) {
            // Submitting just before the damage photo is added shows that the first five photos
            // are not enough for this type.
            if (slot == R.id.btnDamage) {
                form.findViewById(R.id.add).performClick();
                assertEquals("Please add Damage Image", ShadowToast.getTextOfLatestToast());
            }
            attach(form, slot, ++n);
        }
        form.findViewById(R.id.add).performClick();
        assertTrue(Harness.idleUntil(form::isFinishing));
        assertEquals("Claim request submitted", ShadowToast.getTextOfLatestToast());

        Map<String, Object> claim = ClaimsApi.data().claims.get(0);
        assertEquals(5, claim.get("case_request_type_id"));
        assertEquals("1200", claim.get("damage_claim_product_cost"));
        List<String> photos = new ArrayList<>(S3Api.objects().keySet()); // in the order picked: packing 5th, damage 6th
        for (String[] sent : new String[][]{{"product_packaging_picture", photos.get(4)}, {"damage_product_picture", photos.get(5)}}) {
            String url = (String) claim.get(sent[0]);
            // The key derived from the stored URL's last path segment must be the object uploaded
            // for that slot.
            assertEquals(sent[0], sent[1], "claims-media/" + url.substring(url.lastIndexOf('/') + 1));
        }
    }

    /** A "Content Short" claim with all but its packing photo asks for the packing photo. */
    @Test
    public void contentShortClaimAsksForItsPackingPhoto() throws Exception {
        AddClaimRequest form = form(1); // "Content Short", request type 2
        ((EditText) form.findViewById(R.id.orderNumber)).setText(orderNo);
        ((EditText) form.findViewById(R.id.tvCost)).setText("2500");
        ((EditText) form.findViewById(R.id.missingCost)).setText("800");
        ((EditText) form.findViewById(R.id.description)).setText("One of three items missing");
        int n = 0;
        // The packing slot is left out on purpose, so the form must ask for it by name.
        for (int slot : new int[]{R.id.btnProductImage, R.id.btnInvoice, R.id.btnReceiving, R.id.btnActual, R.id.btnMissing}) {
            attach(form, slot, ++n);
        }
        form.findViewById(R.id.add).performClick();
        assertEquals("Please add Packing Image", ShadowToast.getTextOfLatestToast());
    }

    /** The claims tab's new-claim form, with the claim type at this place of its sheet picked. */
    private static AddClaimRequest form(int type) {
        ClaimsDashboard dashboard = Robolectric.buildActivity(ClaimsDashboard.class).setup().get();
        ((ViewPager) dashboard.findViewById(R.id.viewPager)).setCurrentItem(1);
        ComplaintOnOrderTest.page(dashboard, Claims.class).getView().findViewById(R.id.recived).performClick();
        AddClaimRequest form = Robolectric.buildActivity(AddClaimRequest.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        form.findViewById(R.id.categoryrv).performClick();
        // The result is not checked. If the sheet never appears, sheet is null and the next line
        // fails with a NullPointerException.
        Harness.idleUntil(() -> form.getSupportFragmentManager().findFragmentByTag("ClaimTypeBottomsheet") != null);
        ClaimTypeBottomsheet sheet = (ClaimTypeBottomsheet) form.getSupportFragmentManager().findFragmentByTag("ClaimTypeBottomsheet");
        ComplaintOnOrderTest.pick(sheet.getView().findViewById(R.id.recyclerView), type);
        return form;
    }

    /** Taps a photo slot, picks the gallery, hands back a JPEG as the picker would and waits for its (n-th) upload. */
    private static void attach(AddClaimRequest form, int slot, int n) throws Exception {
        form.findViewById(slot).performClick();
        // Takes the most recent dialog, the one the slot tap opened, and chooses the gallery in
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryRv).performClick();
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + n + ".jpg");
        // Each photo is (40 + n) × 30 pixels, so every picked file differs. For example, the third
        // photo is 43 × 30.
        ImageIO.write(new BufferedImage(40 + n, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // Takes the picker intent the gallery choice started and answers it with RESULT_OK and the
        // JPEG's file URI.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        assertTrue(Harness.idleUntil(() -> S3Api.objects().size() == n));
        // The condition is never true, so the full 1000 ms is always idled.
        Harness.idleUntil(() -> false, 1000); // the transfer's "completed" reaches the screen before the next pick
    }
}
