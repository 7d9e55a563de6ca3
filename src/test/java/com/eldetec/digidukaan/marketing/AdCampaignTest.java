/*
 * Drives the ads flow from Marketing into AdsHome and the screens it opens, against the backend
 * and Firestore. setUp clears Firestore and stores the shop number and a signed-in wallet: user id
 * 501, a token and otpCheck true. Tests then override those preferences and seed wallet credit, ad
 * package purchases, ad documents under Business/NUMBER/ads, and ad network status or insights.
 * They open screens through openAdsHome or through explicit intents to adDetails. Because the
 * screens load their data asynchronously, the assertions wait with Rows.advanceUntil before
 * reading views, toasts, dialogs or Firestore.
 */
package com.eldetec.digidukaan.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.Marketing;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.facebookads.AdsHome;
import com.eldetec.digidukaan.facebookads.AdsMenu;
import com.eldetec.digidukaan.facebookads.adDetails;
import com.eldetec.digidukaan.wallet.AirtimeAdressService;
import com.eldetec.digidukaan.wallet.CashInUserGUide;
import com.eldetec.digidukaan.wallet.CashOutActivits;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.MarketingApi;
import backend.StandInServer;
import backend.WalletApi;

/**
 * Ads (Marketing -> AdsHome): signing in to the wallet with the code sent; the ad form checks its fields and
 * products; an ad paid from the wallet is listed with the ad network's status, and a rejected ad's package is
 * refunded to the wallet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class AdCampaignTest {
    /**
     * The shop number as stored by setPREF_PhoneNumber and used as the Business document id; the
     * toasts and the OTP send show it with a leading +.
     */
    private static final String NUMBER = "923001234567";
    /**
     * setUp calls clearAll before each test, so the row counts taken from the ad list only see ad
     * documents written by that test.
     */
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();

    @Before
    public void setUp() {
        Harness.server();
        FirebaseFirestore.clearAll();
        SharedPreferenceClass.getInstance(RuntimeEnvironment.getApplication());
        NewOTPActivity.setPREF_PhoneNumber(RuntimeEnvironment.getApplication(), NUMBER);
        SharedPreferenceClass.setValue("atUserId", "501");
        SharedPreferenceClass.setValue("atToken", "wallet-token");
        // A user id, a token and otpCheck true together make the wallet count as signed in; the
        // sign-in and sign-up tests reset all three.
        SharedPreferenceClass.setBooleanValue("otpCheck", true);
    }

    /**
     * Reaches AdsHome through the Marketing rvAds entry, as a user would, and builds it from the
     * captured intent so that any extras Marketing puts are carried over; fails if the click
     * starts another screen.
     */
    private AdsHome openAdsHome() {
        Marketing marketing = Robolectric.buildActivity(Marketing.class).setup().get();
        marketing.findViewById(R.id.rvAds).performClick();
        Intent open = shadowOf(marketing).getNextStartedActivity();
        assertEquals(AdsHome.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(AdsHome.class, open).setup().get();
    }

    /**
     * Writes one ad document with a fixed title, description, three-day duration and a single
     * product. doc is the Firestore id. adId is the id that MarketingApi.adStatus is keyed on.
     * adSet is the id that MarketingApi.insights is keyed on. trx is the package purchase id,
     * which the refund sends back.
     */
    private void ad(String doc, String adId, String adSet, String cost, String createdAt, String trx) {
        Map<String, Object> m = new HashMap<>();
        m.put("title", "Eid collection");
        m.put("desc", "Lawn suits at 20% off");
        m.put("id", adSet);
        m.put("ad", adId);
        m.put("cost", cost);
        m.put("created_at", createdAt);
        m.put("duration", "3");
        // The stored status stays In Review, but the screens are expected to show the status set
        // through MarketingApi.adStatus, so they do not rely on this field.
        m.put("status", "In Review");
        // Stored as the string "0"; the refund test waits for the same field to read "1".
        m.put("isMoneyRefunded", "0");
        m.put("trxId", trx);
        m.put("products", List.of(new HashMap<>(Map.of("id", "p1", "name", "Lawn suit", "price", "2500",
                "imageUrl", "https://images.example/p1.png", "productUrl", "https://store.example/ali/product/p1"))));
        db.document("Business/" + NUMBER + "/ads/" + doc).set(m);
    }

    @Test
    public void walletSignInWithTheCodeSent() {
        Harness.deviceId();
        Harness.signApp();
        StandInServer.state().seedMerchant(NUMBER, "2580", "Ali Store");
        WalletApi.credit(NUMBER, 1200, "923451112222");
        // Signed in to the shop, whose login found its wallet account (user_already), but not to the wallet.
        SharedPreferenceClass.setValue("atUserId", "");
        SharedPreferenceClass.setValue("atToken", "");
        SharedPreferenceClass.setBooleanValue("otpCheck", false);
        SharedPreferenceClass.setBooleanValue("user_already", true);
        AdsHome home = openAdsHome();
        // Without a wallet token, the fund button reads Sign in instead of Add funds.
        assertEquals("Sign in", ((TextView) home.findViewById(R.id.tvAdFund)).getText().toString());

        home.findViewById(R.id.ivnext).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnsendotp).performClick();
        assertTrue(Rows.advanceUntil(() -> "A verification code was sent to +923001234567".equals(ShadowToast.getTextOfLatestToast())));
        String code = StandInServer.state().otpFor(NUMBER);
        // Types a wrong code by keeping the first five characters and changing the sixth to a
        // digit it cannot be: a 9 becomes 0 and anything else becomes 9, so 123456 is typed as
        // 123459 and 123459 as 123450.
        Harness.typeCode(dialog, code.substring(0, 5) + (code.charAt(5) == '9' ? '0' : '9'));
        assertTrue(Rows.advanceUntil(() -> "Invalid verification code".equals(ShadowToast.getTextOfLatestToast())));
        // A rejected code leaves AdsHome open; only the right code finishes it.
        assertFalse(home.isFinishing());

        Harness.typeCode(dialog, code);
        assertTrue(Rows.advanceUntil(home::isFinishing));
        // On success AdsHome finishes and starts another AdsHome, which is built from that intent
        // to see the signed-in state.
        AdsHome signedIn = Robolectric.buildActivity(AdsHome.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TextView balance = signedIn.findViewById(R.id.tvBalance);
        // The 1200 credited above is shown with digit grouping as Rs 1,200.
        assertTrue(Rows.advanceUntil(() -> "Rs 1,200".equals(balance.getText().toString())));
        assertEquals("Add funds", ((TextView) signedIn.findViewById(R.id.tvAdFund)).getText().toString());
        // The balance request carries the merchant's cash token as a bearer header, so the token
        // saved at sign-in is the one the wallet calls send.
        assertEquals("Bearer " + StandInServer.state().find(NUMBER).cashToken,
                StandInServer.last("getInfo").header("Authorization"));
    }

    @Test
    public void walletSignUpWithTheCodeSent() {
        Harness.deviceId();
        Harness.signApp();
        StandInServer.state().seedMerchant(NUMBER, "2580", "Ali Store");
        // Signed in to the shop, with no wallet account yet (the login found none: not user_already).
        SharedPreferenceClass.setValue("atUserId", "");
        SharedPreferenceClass.setValue("atToken", "");
        SharedPreferenceClass.setBooleanValue("otpCheck", false);
        SharedPreferenceClass.setBooleanValue("user_already", false);
        AdsHome home = openAdsHome();
        TextView fund = home.findViewById(R.id.tvAdFund);

        home.findViewById(R.id.ivnext).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnsendotp).performClick();
        assertTrue(Rows.advanceUntil(() -> "A verification code was sent to +923001234567".equals(ShadowToast.getTextOfLatestToast())));
        String code = StandInServer.state().otpFor(NUMBER);
        Harness.typeCode(dialog, code.substring(0, 5) + (code.charAt(5) == '9' ? '0' : '9'));
        assertTrue(Rows.advanceUntil(() -> "Invalid verification code".equals(ShadowToast.getTextOfLatestToast())));
        // A wrong code leaves both the button text and the stored token unchanged.
        assertEquals("Sign in", fund.getText().toString());
        assertEquals("", SharedPreferenceClass.getValue("atToken", ""));

        Harness.typeCode(dialog, code);
        TextView balance = home.findViewById(R.id.tvBalance);
        // A new wallet account starts at Rs 0, and unlike sign-in the same AdsHome updates in
        // place instead of being restarted.
        assertTrue(Rows.advanceUntil(() -> "Rs 0".equals(balance.getText().toString())));
        assertEquals("Add funds", fund.getText().toString());
        // The token is saved without the Bearer prefix, while the sign-in test sees the prefix on
        // the request header.
        assertEquals(StandInServer.state().find(NUMBER).cashToken, SharedPreferenceClass.getValue("atToken", ""));
    }

    @Test
    public void codeDialogClosesBeforeACodeIsSent() {
        // With otpCheck false, ivnext shows the code dialog even though setUp left a user id in
        // place.
        SharedPreferenceClass.setBooleanValue("otpCheck", false);
        AdsHome home = openAdsHome();
        home.findViewById(R.id.ivnext).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btncross).performClick();
        // Closing with the cross before asking for a code only dismisses the dialog; no code has
        // been sent.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void walletRegistrationGoesOnOnceLocationIsAllowed() {
        // otpCheck stays true from setUp, so with no user id ivnext asks for location permission
        // instead of showing the code dialog.
        SharedPreferenceClass.setValue("atUserId", "");
        AdsHome home = openAdsHome();
        home.findViewById(R.id.ivnext).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // Granting on the application before delivering the result means any permission check made
        // from the callback sees both location permissions granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.5497);
        here.setLongitude(74.3436);
        // A single GPS fix is pushed through the location manager's shadow.
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        Intent lookup = shadowOf(home).getNextStartedService();
        assertEquals(AirtimeAdressService.class.getName(), lookup.getComponent().getClassName());
        // One fix must start AirtimeAdressService exactly once; a null second service intent shows
        // it was not started again.
        assertNull(shadowOf(home).getNextStartedService());
    }

    @Test
    public void cashInCodeSentAbroadIsVerified() {
        // A number outside Pakistan gets its code from Firebase; the dialog closes once it is verified.
        NewOTPActivity.setPREF_PhoneNumber(RuntimeEnvironment.getApplication(), "447700900123");
        SharedPreferenceClass.setValue("atUserId", "");
        AdsHome home = openAdsHome();
        home.findViewById(R.id.linearReport).performClick();
        CashInUserGUide guide = Robolectric.buildActivity(CashInUserGUide.class, shadowOf(home).getNextStartedActivity()).setup().get();
        guide.findViewById(R.id.linearLock).performClick();
        // The code dialog is picked out of the shown dialogs by its checkbox view, because AdsHome
        // and the guide may have other dialogs showing.
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.checkbox) != null).findFirst().get();
        // Idling lets the code request run before lastSentTo is read; the number is sent in
        // international form with a leading +.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+447700900123", PhoneAuthProvider.lastSentTo());
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        Harness.typeCode(dialog, PhoneAuthProvider.lastSentCode());
        assertTrue(Rows.advanceUntil(() -> !dialog.isShowing()));
        // Success is recorded in the preference that Dashboard.get_Pref_Otp_verified reads,
        // checked here through the guide's context.
        assertTrue(Dashboard.get_Pref_Otp_verified(guide));
    }

    @Test
    public void cashInCodeSentHomeIsCheckedByTheServer() {
        // A Pakistani number gets its code from the OTP service, which checks the code typed.
        Harness.signApp();
        SharedPreferenceClass.setValue("atUserId", "");
        AdsHome home = openAdsHome();
        home.findViewById(R.id.linearReport).performClick();
        CashInUserGUide guide = Robolectric.buildActivity(CashInUserGUide.class, shadowOf(home).getNextStartedActivity()).setup().get();
        guide.findViewById(R.id.linearLock).performClick();
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.checkbox) != null).findFirst().get();
        // The server holds no code for the number until the send request arrives, so the test
        // waits for one to exist.
        assertTrue(Rows.advanceUntil(() -> StandInServer.state().otpFor(NUMBER) != null));
        String code = StandInServer.state().otpFor(NUMBER);
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        Harness.typeCode(dialog, code);
        assertTrue(Rows.advanceUntil(() -> !dialog.isShowing()));
        assertTrue(Dashboard.get_Pref_Otp_verified(guide));
        // The verify endpoint received the typed code as its otp parameter, so the check happens
        // on the server.
        assertEquals(code, StandInServer.last("api/otp/verify").param("otp"));
    }

    @Test
    public void paidAdsAreListedAndOneOpensWithItsResults() {
        // 8000 covers the 3000 and 5000 packages exactly, so the balance is left at 0.
        WalletApi.credit(NUMBER, 8000, "923451112222");
        String trx1 = MarketingApi.buyAdPackage(NUMBER, 3000);
        String trx2 = MarketingApi.buyAdPackage(NUMBER, 5000);
        // A third 3000 purchase with nothing left returns null instead of a purchase id.
        assertNull(MarketingApi.buyAdPackage(NUMBER, 3000));
        ad("AD-120000000000001", "120000000000001", "adset-1", "3000", "2024-03-01 10:00:00", trx1);
        ad("AD-120000000000002", "120000000000002", "adset-2", "5000", "2024-02-01 10:00:00", trx2);
        // The insights values for adset-1 are read on the details screen: 4200, 310 and 1.8 are
        // each shown there.
        MarketingApi.insights("adset-1", "12.5", "4200", "310", "1.8", "2024-03-02", "2024-03-04");
        MarketingApi.adStatus("120000000000001", "ACTIVE");
        MarketingApi.adStatus("120000000000002", "PENDING_REVIEW");

        AdsHome home = openAdsHome();
        RecyclerView rcv = home.findViewById(R.id.rcv);
        TextView balance = home.findViewById(R.id.tvBalance);
        // Both rows and the Rs 0 balance are awaited in one condition, since neither is ready when
        // the screen is built.
        assertTrue(Rows.advanceUntil(() -> rcv.getChildCount() == 2 && "Rs 0".equals(balance.getText().toString())));
        assertEquals("Rs.3,000", ((TextView) rcv.getChildAt(0).findViewById(R.id.orderAmount)).getText().toString());
        assertEquals("Rs.5,000", ((TextView) rcv.getChildAt(1).findViewById(R.id.orderAmount)).getText().toString());
        // The number shown matches the last six digits of the ad id 120000000000001.
        assertEquals("Ad#000001", ((TextView) rcv.getChildAt(0).findViewById(R.id.ordernumber)).getText().toString());
        // The second row's network status PENDING_REVIEW is shown with its underscore replaced by
        // a space, and it may arrive after the rows, so it is awaited on its own.
        assertTrue(Rows.advanceUntil(() -> "PENDING REVIEW".equals(((TextView) Harness.row(rcv, 1).findViewById(R.id.date)).getText().toString())));

        rcv.getChildAt(0).findViewById(R.id.details).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(adDetails.class.getName(), details.getComponent().getClassName());
        // The details intent carries the Firestore document id and the network status, not the
        // stored In Review.
        assertEquals("AD-120000000000001", details.getStringExtra("id"));
        assertEquals("ACTIVE", details.getStringExtra("status"));
        adDetails screen = Robolectric.buildActivity(adDetails.class, details).setup().get();
        TextView reach = screen.findViewById(R.id.address);
        // The address view shows 4200 from the insights only after they load, so it is awaited
        // before the other fields are read.
        assertTrue(Rows.advanceUntil(() -> "4200".equals(reach.getText().toString())));
        assertEquals("Eid collection", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("310", ((TextView) screen.findViewById(R.id.payment)).getText().toString());
        // payment shows the insights value 310, and GrandTotal shows the ad's cost of 3000
        // formatted as Rs.3,000.
        assertEquals("Rs.3,000", ((TextView) screen.findViewById(R.id.GrandTotal)).getText().toString());
    }

    @Test
    public void adResultsShowTheClickRateAsAPercentage() {
        ad("AD-120000000000004", "120000000000004", "adset-4", "3000", "2024-03-01 10:00:00", "trx-4");
        MarketingApi.insights("adset-4", "12.5", "4200", "310", "1.8", "2024-03-02", "2024-03-04");
        // Opens adDetails directly with the same extras AdsHome passes, so no list or wallet setup
        // is needed.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), adDetails.class)
                .putExtra("id", "AD-120000000000004").putExtra("status", "ACTIVE").putExtra("amount", "3000");
        adDetails screen = Robolectric.buildActivity(adDetails.class, open).setup().get();
        TextView ctr = screen.findViewById(R.id.name);
        // The fourth insights value 1.8 is shown in the name view with a percent sign appended.
        assertTrue(Rows.advanceUntil(() -> "1.8%".equals(ctr.getText().toString())));
    }

    @Test
    public void anAdProductWithAPhotoFromThePhoneShowsIt() throws Exception {
        ad("AD-120000000000005", "120000000000005", "adset-5", "3000", "2024-03-01 10:00:00", "trx-5");
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The product's imageUrl is replaced by a content URI, so the picture has to be read
        // through the content resolver rather than from the web.
        db.document("Business/" + NUMBER + "/ads/AD-120000000000005").update(new HashMap<>(Map.of("products",
                List.of(new HashMap<>(Map.of("id", "p1", "name", "Lawn suit", "price", "2500",
                        "imageUrl", photo.toString(), "productUrl", "https://store.example/ali/product/p1"))))));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 40x20 PNG is encoded so that the bytes served for the URI decode as an image.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        // The size hint makes Robolectric's bitmap factory report 40x20 when it decodes this URI.
        ShadowBitmapFactory.provideWidthAndHeightHints(photo, 40, 20);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), adDetails.class)
                .putExtra("id", "AD-120000000000005").putExtra("status", "ACTIVE").putExtra("amount", "3000");
        adDetails screen = Robolectric.buildActivity(adDetails.class, open).setup().get();
        RecyclerView rcv = screen.findViewById(R.id.rcv);
        assertTrue(Rows.advanceUntil(() -> rcv.getChildCount() > 0));
        Bitmap shown = ((BitmapDrawable) ((ImageView) rcv.getChildAt(0).findViewById(R.id.image)).getDrawable()).getBitmap();
        // Width and height are compared together, so a bitmap of any other size fails the check.
        assertEquals("40x20", shown.getWidth() + "x" + shown.getHeight());
    }

    @Test
    public void adFormChecksTitleAndProducts() {
        // The three-day button is expected to start with Rs.3,000, which matches three days at the
        // daily_display_rate of 1000.
        db.document("Marketing/marketing_settings").set(new HashMap<>(Map.of("daily_display_rate", "1000",
                "daily_actual_rate", "800", "pkg_1_service_charges", "150", "pkg_2_service_charges", "250")));
        for (String id : new String[]{"p1", "p2"}) {
            // Each product's created_at takes the id's digit as the day of the month, so p1 and p2
            // get different creation times.
            db.document("Business/" + NUMBER + "/products/" + id).set(new HashMap<>(Map.of("name", "Suit " + id,
                    "mrp", "3000", "srp", "2500", "status", "0", "created_at", "2024-01-0" + id.charAt(1) + " 10:00:00",
                    "urls", List.of("https://images.example/" + id + ".png"))));
        }
        AdsHome home = openAdsHome();
        home.findViewById(R.id.addProduct1).performClick();
        Intent create = shadowOf(home).getNextStartedActivity();
        assertEquals(AdsMenu.class.getName(), create.getComponent().getClassName());
        AdsMenu form = Robolectric.buildActivity(AdsMenu.class, create).setup().get();
        Button threeDays = form.findViewById(R.id.btn3days);
        assertTrue(Rows.advanceUntil(() -> threeDays.getText().toString().startsWith("Rs.3,000")));

        form.findViewById(R.id.save).performClick();
        // Saving with every field empty stops at the title and marks it Required.
        assertEquals("Required", ((EditText) form.findViewById(R.id.title)).getError().toString());

        ((EditText) form.findViewById(R.id.title)).setText("Eid collection");
        ((EditText) form.findViewById(R.id.desc)).setText("Lawn suits at 20% off");
        form.findViewById(R.id.save).performClick();
        // With title and description filled, having fewer than two products stops the save with a
        // toast.
        assertEquals("You need to add at least 2 products to run Ad", ShadowToast.getTextOfLatestToast());

        Rows.pickTwoProducts(form);
        // Waits 100 ms so the work posted after picking the products runs before saving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        form.findViewById(R.id.save).performClick();
        // With two products picked, the save gets past the product count and stops at the image
        // quality check.
        assertEquals("Please upload high quality images for Ad", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void productPickerOpensOfflineAndListsEachProductOnceAfterAddingOne() {
        for (String id : new String[]{"p1", "p2"}) {
            db.document("Business/" + NUMBER + "/products/" + id).set(new HashMap<>(Map.of("name", "Suit " + id,
                    "mrp", "3000", "srp", "2500", "status", "0", "created_at", "2024-01-0" + id.charAt(1) + " 10:00:00",
                    "urls", List.of("https://images.example/" + id + ".png"))));
        }
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The active network is saved and then cleared so the device appears offline while the
        // picker opens; it is restored once the list is shown.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<AdsMenu> c = Robolectric.buildActivity(AdsMenu.class).setup();
        c.get().findViewById(R.id.btnAddImage).performClick();
        RecyclerView picker = c.get().findViewById(R.id.rcvpro);
        // Even offline, the picker lists both stored products.
        assertTrue(Rows.advanceUntil(() -> picker.getAdapter() != null && picker.getAdapter().getItemCount() == 2));
        shadowOf(cm).setActiveNetworkInfo(online);

        // Back from adding a product, the picker is loaded again.
        RecyclerView.Adapter<?> first = picker.getAdapter();
        c.get().findViewById(R.id.addNewPro).performClick();
        // Clicking addNewPro and then pausing and resuming simulates going to add a product and
        // coming back.
        c.pause().resume();
        // A new adapter instance shows the picker reloaded; a count of 2 then shows the reload did
        // not list any product twice.
        assertTrue(Rows.advanceUntil(() -> picker.getAdapter() != first));
        assertEquals(2, picker.getAdapter().getItemCount());
    }

    @Test
    public void adPackageIsPaidFromTheWalletOnlyWhenFunded() {
        AdsHome home = openAdsHome();
        home.findViewById(R.id.rvCashOut).performClick();
        Intent pay = shadowOf(home).getNextStartedActivity();
        assertEquals(CashOutActivits.class.getName(), pay.getComponent().getClassName());
        // The wallet from setUp holds nothing, so the purchase shows Insufficient balance and
        // takes nothing.
        Robolectric.buildActivity(CashOutActivits.class, pay).setup();
        assertTrue(Rows.advanceUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tverrorDiscription) != null));
        assertEquals("Insufficient balance in your wallet", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.tverrorDiscription)).getText().toString());
        assertEquals(0, WalletApi.balance(NUMBER), 0);

        WalletApi.credit(NUMBER, 500, "923451112222");
        // A new purchase screen built from the same intent retries after 500 is credited.
        Robolectric.buildActivity(CashOutActivits.class, pay).setup();
        assertTrue(Rows.advanceUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvdigiaccount) != null));
        assertEquals("Rs 200.00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvdigiaccount)).getText().toString());
        // 500 minus the package leaves 200, so this package costs 300, and the dialog shows the
        // remainder as Rs 200.00.
        assertEquals(200, WalletApi.balance(NUMBER), 0);
        // The purchase is authorised with the atToken from setUp, sent as a bearer header.
        assertEquals("Bearer wallet-token", backend.StandInServer.last("purchasePackage").header("Authorization"));
    }

    @Test
    public void adPackageIsPaidOnceWhenItsScreenIsRecreated() {
        WalletApi.credit(NUMBER, 600, "923451112222");
        // Recreating the screen runs its setup a second time, which must not charge the package
        // again.
        Robolectric.buildActivity(CashOutActivits.class).setup().recreate();
        assertTrue(Rows.advanceUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvdigiaccount) != null));
        // Waits until the server reports quiet, so that a second charge still in flight would also
        // be counted.
        Harness.idleUntil(StandInServer::quiet, 2_000);
        // 600 minus one 300 package leaves 300; a second charge would have left 0.
        assertEquals(300, WalletApi.balance(NUMBER), 0);
    }

    @Test
    public void rejectedAdsPackageIsRefundedOnce() {
        WalletApi.credit(NUMBER, 3000, "923451112222");
        String trx = MarketingApi.buyAdPackage(NUMBER, 3000);
        ad("AD-120000000000003", "120000000000003", "adset-3", "3000", "2024-03-01 10:00:00", trx);
        // The 3000 credited is spent on the package, leaving 0, and the ad network then marks the
        // ad DISAPPROVED.
        MarketingApi.adStatus("120000000000003", "DISAPPROVED");
        AdsHome home = openAdsHome();
        RecyclerView rcv = home.findViewById(R.id.rcv);
        assertTrue(Rows.advanceUntil(() -> rcv.getChildCount() == 1));
        rcv.getChildAt(0).findViewById(R.id.details).performClick();
        adDetails screen = Robolectric.buildActivity(adDetails.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // A disapproved ad offers its refund in a fragment tagged refundBottomSheet, which is
        // added only after the ad loads.
        assertTrue(Rows.advanceUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("refundBottomSheet") != null));
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("refundBottomSheet");
        // The sheet's view is created after the fragment is added, so the test waits for it before
        // clicking the request button.
        Rows.advanceUntil(() -> sheet.getView() != null);
        sheet.getView().findViewById(R.id.btnRequest).performClick();
        assertTrue(Rows.advanceUntil(() -> WalletApi.balance(NUMBER) == 3000));
        // The refund returns the full 3000 and is requested with the package's purchase id as
        // refundId.
        assertEquals(trx, backend.StandInServer.last("refundPurchasePackage").param("refundId"));
        assertTrue(Rows.advanceUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvamount) != null));
        // The confirmation dialog shows the refunded amount unformatted, as 3000.
        assertEquals("3000", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvamount)).getText().toString());
        // Firestore reads complete asynchronously, so the listener writes the field into a
        // one-slot array that the test then polls.
        String[] refunded = new String[1];
        db.document("Business/" + NUMBER + "/ads/AD-120000000000003").get()
                .addOnSuccessListener(d -> refunded[0] = (String) d.get("isMoneyRefunded"));
        // The ad document's isMoneyRefunded changes from "0" to "1" once the refund has been made.
        assertTrue(Rows.advanceUntil(() -> "1".equals(refunded[0])));
    }
}
