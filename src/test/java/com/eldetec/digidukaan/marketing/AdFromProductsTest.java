package com.eldetec.digidukaan.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.Marketing;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.WalletDetailActivity;
import com.eldetec.digidukaan.facebookads.AdsHome;
import com.eldetec.digidukaan.facebookads.AdsMenu;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.firebase.firestore.FirebaseFirestore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.AdsApi;
import backend.WalletApi;
import backend.StandInServer;
import backend.State;

/**
 * Ads (Marketing -> AdsHome -> AdsMenu): an ad made from two products, each photographed, is confirmed on the
 * summary sheet; with an empty wallet the package is refused and nothing reaches the ad network; once funded,
 * the package is paid, the ad set, images, carousel and ad are made at the network and AdsHome lists the ad;
 * AdsHome's balance and its statement (the wallet's) show the payment. Turning the phone with the summary sheet
 * open brings the form back without the sheet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class AdFromProductsTest {
    /**
     * Wallet number used for the signed-in merchant, for the Firestore Business path of the
     * products and for the wallet calls.
     */
    private static final String NUMBER = "923001234567";

    @Test
    public void adFromTwoProductsIsPaidFromTheWalletAndListed() throws Exception {
        // Both helpers return controllers rather than activities, so the test can later pause and
        // resume AdsHome.
        ActivityController<AdsHome> home = openAdsHome();
        AdsMenu form = photographedAd(home.get()).get();

        // The wallet has nothing in it yet, so this first confirm must be refused.
        confirm(form);
        assertTrue(Rows.advanceUntil(() -> "Insufficient balance in your wallet".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(StandInServer.last("adsets"));

        // Credits 4000 from a second number; 4000 covers the 3,150 package with 850 left.
        WalletApi.credit(NUMBER, 4000, "923451112222");
        // The same form is confirmed again; the sheet is opened afresh by confirm, so the first
        // refusal must leave the form usable.
        confirm(form);
        // The form finishing is the sign that the paid flow completed.
        assertTrue(Rows.advanceUntil(form::isFinishing));
        // Worked value: 4000 credited minus the 3,150 charge (3,000 package plus 150 service
        // charges) leaves 850; the delta of 0 demands an exact match.
        assertEquals(850, WalletApi.balance(NUMBER), 0);
        // The campaign id comes from the marketing_settings document seeded in openAdsHome.
        assertEquals("cmp-7", StandInServer.last("adsets").param("campaign_id"));
        assertEquals("300000", StandInServer.last("adsets").param("lifetime_budget"));
        // The creative's story spec arrives as a JSON string parameter and is parsed to check its
        // contents.
        JSONObject spec = new JSONObject(StandInServer.last("adcreatives").param("object_story_spec"));
        assertEquals("page-9", spec.getString("page_id"));
        JSONArray cards = spec.getJSONObject("link_data").getJSONArray("child_attachments");
        // One carousel card per picked product, so two.
        assertEquals(2, cards.length());
        // The test expects the second card to link to product p1.
        assertTrue(cards.getJSONObject(1).getString("link").endsWith("/product/p1"));
        // The id of the first ad held by AdsApi is kept to check the label shown in the list.
        String adId = (String) AdsApi.ads().get(0).get("id");

        // Pausing and resuming AdsHome makes it show the ad made while AdsMenu was open.
        home.pause().resume();
        RecyclerView rcv = home.get().findViewById(R.id.rcv);
        // The row's date view carries the ad's status, here PENDING REVIEW.
        assertTrue(Rows.advanceUntil(() -> rcv.getChildCount() == 1
                && "PENDING REVIEW".equals(((TextView) Harness.row(rcv, 0).findViewById(R.id.date)).getText().toString())));
        assertEquals("Rs.3,150", ((TextView) rcv.getChildAt(0).findViewById(R.id.orderAmount)).getText().toString());
        // The label is Ad# followed by the ad id from its tenth character on, as substring(9) cuts
        // it.
        assertEquals("Ad#" + adId.substring(9), ((TextView) rcv.getChildAt(0).findViewById(R.id.ordernumber)).getText().toString());
        TextView balance = home.get().findViewById(R.id.tvBalance);
        // The balance is written as Rs with a space, unlike the Rs.3,150 format of the row amount.
        assertTrue(Rows.advanceUntil(() -> "Rs 850".equals(balance.getText().toString())));

        // The statement from AdsHome is the wallet's: the package paid, after the money put in.
        home.get().findViewById(R.id.linearReport).performClick();
        // The statement screen is built from the intent AdsHome started when the report area was
        // clicked.
        WalletDetailActivity statement = Robolectric.buildActivity(WalletDetailActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        RecyclerView entries = statement.findViewById(R.id.reyclerView);
        // Two entries are expected: the package payment and the 4000 credit.
        assertTrue(Rows.advanceUntil(() -> entries.getAdapter() != null && entries.getAdapter().getItemCount() == 2));
        // Row 0 is the payment, row 1 the earlier credit, so the statement lists the newest entry
        // first.
        View paid = Harness.row(entries, 0);
        assertEquals("Facebook marketing package", ((TextView) paid.findViewById(R.id.tvCompanyName)).getText().toString());
        assertEquals("3,150", ((TextView) paid.findViewById(R.id.txtGave)).getText().toString());
        assertEquals("4,000", ((TextView) Harness.row(entries, 1).findViewById(R.id.txtGot)).getText().toString());
    }

    /** The phone is turned while the summary sheet is open: the ad form comes back, without the sheet. */
    @Test
    public void turningThePhoneWithTheSummaryOpen() throws Exception {
        // Only the form is needed here; nothing is paid, so the wallet stays empty.
        ActivityController<AdsMenu> form = photographedAd(openAdsHome().get());
        form.get().findViewById(R.id.save).performClick();
        // Waits until the sheet fragment exists and its view has been created before the phone is
        // turned.
        assertTrue(Rows.advanceUntil(() -> sheet(form.get()) != null && sheet(form.get()).getView() != null));

        Harness.turnPhoneClosesSheet(form, "adSummeryBottomSheet");
    }

    /** The wallet signed in, the ad settings and two products stored: Marketing opens AdsHome. */
    private static ActivityController<AdsHome> openAdsHome() {
        Harness.server();
        FirebaseFirestore.clearAll();
        Harness.freshFileProviderPaths();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceClass.getInstance(app);
        NewOTPActivity.setPREF_PhoneNumber(app, NUMBER);
        // Signed in to the wallet: its cash token and user id, as the login leaves them.
        State.User u = StandInServer.state().seedMerchant(NUMBER, "2580", "Ali Store");
        SharedPreferenceClass.setValue("atUserId", String.valueOf(u.cashId));
        SharedPreferenceClass.setValue("atToken", u.cashToken);
        SharedPreferenceClass.setBooleanValue("otpCheck", true);
        MyApplication.phone_without_plus = NUMBER;
        // Camera and storage permissions are granted in advance so the photo flow reaches the
        // capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Eight settings pairs; Map.of builds an immutable map, so it is copied into a HashMap
        // before being stored.
        db.document("Marketing/marketing_settings").set(new HashMap<>(Map.of("daily_display_rate", "1000",
                "daily_actual_rate", "800", "pkg_1_service_charges", "150", "pkg_2_service_charges", "250",
                "access_token", "page-token", "ad_account", "3141", "campaign_id", "cmp-7", "page_id", "page-9")));
        // Two products, p1 and p2, with the same prices; the digit of the id also sets the day in
        // created_at, so each has a distinct timestamp.
        for (String id : new String[]{"p1", "p2"}) {
            db.document("Business/" + NUMBER + "/products/" + id).set(new HashMap<>(Map.of("name", "Suit " + id,
                    "mrp", "3000", "srp", "2500", "status", "0", "created_at", "2024-01-0" + id.charAt(1) + " 10:00:00",
                    "urls", List.of("https://images.example/" + id + ".png"))));
        }
        // Clicking the ads entry on Marketing starts AdsHome, which is then built from that
        // started intent.
        Marketing marketing = Robolectric.buildActivity(Marketing.class).setup().get();
        marketing.findViewById(R.id.rvAds).performClick();
        return Robolectric.buildActivity(AdsHome.class, shadowOf(marketing).getNextStartedActivity()).setup();
    }

    /** From AdsHome, the ad form with its title, text and two products, each photographed. */
    private static ActivityController<AdsMenu> photographedAd(AdsHome home) throws Exception {
        // The addProduct1 button on AdsHome starts AdsMenu.
        home.findViewById(R.id.addProduct1).performClick();
        ActivityController<AdsMenu> controller = Robolectric.buildActivity(AdsMenu.class, shadowOf(home).getNextStartedActivity()).setup();
        AdsMenu form = controller.get();
        Application app = RuntimeEnvironment.getApplication();
        ((EditText) form.findViewById(R.id.title)).setText("Eid collection");
        ((EditText) form.findViewById(R.id.desc)).setText("Lawn suits at 20% off");
        // Both seeded products are picked; the strip then holds one row per product.
        Rows.pickTwoProducts(form);
        RecyclerView strip = form.findViewById(R.id.rcv);
        for (int i = 0; i < 2; i++) {
            // A copy of i that the lambda below can capture, since a loop counter that changes
            // cannot be used there.
            int row = i;
            // Scrolling first makes sure the row has a bound view holder, which may be null for a
            // row off the screen.
            strip.scrollToPosition(row);
            assertTrue(Rows.advanceUntil(() -> strip.findViewHolderForAdapterPosition(row) != null));
            strip.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.adImage).performClick();
            Intent capture = shadowOf(form).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
            // The camera writes the photo where the app's FileProvider link points (the app's own Pictures folder).
            Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = new FileOutputStream(new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), photo.getLastPathSegment()))) {
                // Sizes 40x40 and 40x41 give each product a different photo.
                Bitmap.createBitmap(40, 40 + i, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // RESULT_OK with an empty intent, because with EXTRA_OUTPUT the photo lives in the
            // file and not in the result data.
            shadowOf(form).receiveResult(capture, Activity.RESULT_OK, new Intent());
        }

        return controller;
    }

    /** Save opens the summary sheet (package Rs.3,000 and Rs.150 service charges); its terms ticked, confirm. */
    private static void confirm(AdsMenu form) {
        form.findViewById(R.id.save).performClick();
        // The sheet's view is needed before any of its fields can be read or clicked.
        assertTrue(Rows.advanceUntil(() -> sheet(form) != null && sheet(form).getView() != null));
        View v = sheet(form).getView();
        // Worked value: the 3,000 package plus 150 service charges gives Rs.3,150.
        assertEquals("Rs.3,150", ((TextView) v.findViewById(R.id.tvFamount)).getText().toString());
        ((CheckBox) v.findViewById(R.id.checkbox)).setChecked(true);
        // Clicking this button submits the sheet once the terms box is ticked.
        v.findViewById(R.id.btnAddYourBankAccount).performClick();
    }

    /**
     * Returns null while no sheet is shown under that tag.
     */
    private static DialogFragment sheet(AdsMenu form) {
        return (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("adSummeryBottomSheet");
    }
}
