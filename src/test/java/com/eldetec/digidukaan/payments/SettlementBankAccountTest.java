package com.eldetec.digidukaan.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

import java.util.HashMap;
import java.util.Map;

import backend.Req;
import backend.StandInServer;
import backend.State;

/**
 * The settlement bank account: a merchant without one is sent to add it, saves it, and sees it after; then adds
 * the CNIC's two sides from the camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp", shadows = SettlementBankAccountTest.PhotoCamera.class)
public class SettlementBankAccountTest {

    /** The camera hands back a small photo (the platform's stand-in camera gives empty pictures). */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    Application app;

    @Before
    public void setUp() {
        Harness.server();
        app = RuntimeEnvironment.getApplication();
        State.User merchant = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store");
        Harness.signIn(merchant.token, "923001234567");
        Dashboard.setPREF_NAME(app, "Ali Store");
        Map<String, Object> business = new HashMap<>();
        business.put("business_name", "Ali Store");
        FirebaseFirestore.getInstance().document("Business/923001234567").set(business);
    }

    @Test
    public void addBankAccountThenSeeIt() {
        // No account yet: the account screen sends the merchant on to the form.
        SeeBankDetails see = Robolectric.buildActivity(SeeBankDetails.class).setup().get();
        assertTrue(Harness.idleUntil(() -> shadowOf(see).peekNextStartedActivity() != null));
        assertFalse(see.findViewById(R.id.detailsRv).isShown());
        Intent form = shadowOf(see).getNextStartedActivity();
        assertEquals(BankDetails.class.getName(), form.getComponent().getClassName());

        BankDetails bank = Robolectric.buildActivity(BankDetails.class, form).setup().get();
        Harness.idleUntil(() -> false, 300);
        assertFalse(bank.findViewById(R.id.detailsRv).isShown());
        ((EditText) bank.findViewById(R.id.edBankName)).setText("Meezan Bank(MEZ)");
        ((EditText) bank.findViewById(R.id.edAccountNumber)).setText("PK36MEZN0001234567890123");
        ((TextView) bank.findViewById(R.id.txInput1)).setText("Lahore");
        // The account title is missing: the form says so and sends nothing.
        bank.findViewById(R.id.next).performClick();
        assertEquals("Required", ((EditText) bank.findViewById(R.id.edAccountTitle)).getError().toString());
        assertNull(StandInServer.last("outlet/new"));

        ((EditText) bank.findViewById(R.id.edAccountTitle)).setText("Ali Khan");
        // Nor without the address.
        bank.findViewById(R.id.next).performClick();
        assertEquals("Required", ((EditText) bank.findViewById(R.id.tvAddress)).getError().toString());
        assertNull(StandInServer.last("outlet/new"));
        ((EditText) bank.findViewById(R.id.tvAddress)).setText("12 Main Boulevard, Lahore");
        bank.findViewById(R.id.next).performClick();
        TextView shownBank = bank.findViewById(R.id.txBankName);
        assertTrue(Harness.idleUntil(() -> "Meezan Bank(MEZ)".equals(shownBank.getText().toString())));
        Req sent = StandInServer.last("outlet/new");
        assertEquals("923001234567", sent.param("phone"));
        assertEquals("Ali Khan", sent.param("account_title"));
        assertEquals("PK36MEZN0001234567890123", sent.param("account_number"));

        // The merchant is taken back to the account screen, which shows it.
        Intent shown = shadowOf(bank).getNextStartedActivity();
        assertEquals(SeeBankDetails.class.getName(), shown.getComponent().getClassName());
        SeeBankDetails savedDetails = Robolectric.buildActivity(SeeBankDetails.class, shown).setup().get();
        assertEquals("Meezan Bank(MEZ)", ((TextView) savedDetails.findViewById(R.id.txBankName)).getText().toString());
        assertTrue(savedDetails.findViewById(R.id.txBankName).isShown());
        assertFalse(savedDetails.findViewById(R.id.edAccountNumber).isShown());

        // On another device (nothing kept locally) the saved account is read back from the server.
        Dashboard.setPREF_BankInfoExists(app, "");
        Dashboard.setPREF_CnicInfoAdded(app, "");
        SeeBankDetails again = Robolectric.buildActivity(SeeBankDetails.class).setup().get();
        TextView title = again.findViewById(R.id.txAccountTitle);
        assertTrue(Harness.idleUntil(() -> "Ali Khan".equals(title.getText().toString())));
        assertEquals("PK36MEZN0001234567890123", ((TextView) again.findViewById(R.id.txAccountNumber)).getText().toString());
        assertNull(shadowOf(again).getNextStartedActivity());

        // The CNIC: the account's Change, then Add CNIC; each side taken with the camera, both sent with the account.
        InScreenCameraCNIC.capturedBitmapFront = null;
        InScreenCameraCNIC.capturedBitmapBack = null;
        again.findViewById(R.id.addBankDetailsbtn).performClick();
        BankDetails change = next(again, BankDetails.class);
        assertFalse(change.findViewById(R.id.rvNext).isShown());
        change.findViewById(R.id.addCNIC).performClick();
        CaptureCnicCardActivty capture = side(next(change, CaptureCnicCardActivty.class), R.id.frontImageView);
        assertNull(StandInServer.last("outlet/update"));
        CaptureCnicCardActivty both = side(capture, R.id.backImageView);
        assertTrue(Harness.idleUntil(() -> shadowOf(both).peekNextStartedActivity() != null));
        Req cnic = StandInServer.last("outlet/update");
        assertEquals("923001234567", cnic.param("phone"));
        assertTrue(cnic.files.get("cnic_front").length > 0 && cnic.files.get("cnic_back").length > 0);
        SeeBankDetails withCnic = next(both, SeeBankDetails.class);
        assertEquals(withCnic.getString(R.string.cnic), ((TextView) withCnic.findViewById(R.id.txtAddCnicImages)).getText().toString());
    }

    /** The phone is turned while the camera's card hint is open: the screen comes back with the hint. */
    @Test
    public void turningThePhoneWithTheCardHintOpen() {
        Intent open = new Intent(app, InScreenCameraCNIC.class).putExtra("source", "front");
        ActivityController<InScreenCameraCNIC> controller = Robolectric.buildActivity(InScreenCameraCNIC.class, open).setup();
        controller.get().findViewById(R.id.infoBtn).performClick();
        assertTrue(Harness.idleUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("bottomIdCardSheet") != null));

        controller.recreate();
        assertTrue(Harness.idleUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("bottomIdCardSheet") != null));
    }

    /** Taps a side of the card, takes its picture on the camera screen and keeps it: the capture screen after. */
    private static CaptureCnicCardActivty side(CaptureCnicCardActivty capture, int side) {
        capture.findViewById(side).performClick();
        InScreenCameraCNIC camera = next(capture, InScreenCameraCNIC.class);
        camera.surfaceCreated(null);
        assertEquals(View.GONE, camera.findViewById(R.id.imgRv).getVisibility());
        camera.findViewById(R.id.takepicture).performClick();
        camera.findViewById(R.id.btnTick).performClick();
        return next(camera, CaptureCnicCardActivty.class);
    }

    /** The screen the activity opened, checked to be the given one, started with its Intent. */
    private static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> screen) {
        Intent open = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(screen, open).setup().get();
    }
}
