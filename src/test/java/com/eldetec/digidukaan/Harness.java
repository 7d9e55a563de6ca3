package com.eldetec.digidukaan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import backend.StandInServer;

/** Shared set-up for the tests and the start: the backend stand-in, and waiting on the main looper. */
public final class Harness {
    private Harness() {}

    /** Brings the backend stand-in up (once a JVM) with its state cleared. */
    public static void server() {
        StandInServer.start();
        // Answers to an earlier test's requests still on their way reach this test's main looper; their
        // callbacks write the old session (atToken ...) over this test's or open a PIN screen (403) that
        // this test's started-activity checks see. Let them arrive and run before this test begins.
        // A request the earlier test's last callbacks queued may not have reached the server yet: wait at least 300 ms.
        long settled = System.currentTimeMillis() + 300;
        idleUntil(() -> StandInServer.quiet() && System.currentTimeMillis() > settled, 2_000);
        StandInServer.reset();
    }

    /** Runs the main looper until the condition holds (Volley answers arrive there); false after 10 s. */
    public static boolean idleUntil(BooleanSupplier condition) {
        return idleUntil(condition, 10_000);
    }

    /** The same, waiting at most the given milliseconds. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
        }
        return condition.getAsBoolean();
    }

    /** Row i of a list as its adapter makes and binds it (independent of the screen's size). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static android.view.View row(androidx.recyclerview.widget.RecyclerView rcv, int i) {
        androidx.recyclerview.widget.RecyclerView.Adapter a = rcv.getAdapter();
        androidx.recyclerview.widget.RecyclerView.ViewHolder h = a.createViewHolder(rcv, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    /** The words a user sees under the view: the texts of its shown text views, in order. */
    public static java.util.List<String> shownTexts(android.view.View root) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>(java.util.Collections.singleton(root));
        while (!views.isEmpty()) {
            android.view.View v = views.poll();
            if (v instanceof android.widget.TextView && v.isShown()) {
                texts.add(((android.widget.TextView) v).getText().toString());
            } else if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        return texts;
    }

    /**
     * Taps the one control under the view that shows the word, as a finger would: the touch goes
     * to the clickable view holding the shown text. Fails when no control, or more than one, shows it.
     */
    public static void tapWord(android.view.View root, String word) {
        java.util.List<android.view.View> controls = new java.util.ArrayList<>();
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>(java.util.Collections.singleton(root));
        while (!views.isEmpty()) {
            android.view.View v = views.poll();
            if (v instanceof android.widget.TextView && v.isShown() && word.contentEquals(((android.widget.TextView) v).getText())) {
                for (android.view.View up = v; up != null; up = up == root ? null : (android.view.View) up.getParent()) {
                    if (up.isClickable()) {
                        controls.add(up);
                        break;
                    }
                }
            } else if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        org.junit.Assert.assertEquals("controls showing \"" + word + "\"", 1, controls.size());
        controls.get(0).performClick();
    }

    /**
     * Forgets the FileProvider's per-authority paths: it keeps them in a static map, and each test
     * of a JVM has its own temporary storage folders.
     */
    public static void freshFileProviderPaths() {
        try {
            java.lang.reflect.Field f = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            f.setAccessible(true);
            ((java.util.Map<?, ?>) f.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs the app in as a stand-in user: its session token, and the number the login screens store. */
    public static void signIn(String token, String phone) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.eldetec.digidukaan.utils.SharedPreferenceClass.getInstance(app);
        com.eldetec.digidukaan.utils.SharedPreferenceClass.setValue("dokaanToken", "Bearer " + token);
        com.eldetec.digidukaan.Authentications.NewOTPActivity.setPREF_PhoneNumber(app, phone);
        // As the app takes it from the stored number when it starts (MyApplication, Splash).
        com.eldetec.digidukaan.utils.MyApplication.phone_without_plus = phone;
    }

    /** Gives the device an ANDROID_ID, as a phone has (the login screens send it as deviceId). */
    public static void deviceId() {
        android.provider.Settings.Secure.putString(
                org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    /** Types a code into the dialog's six boxes, one digit each (the last one sends it). */
    public static void typeCode(android.app.Dialog dialog, String code) {
        int[] boxes = {R.id.etone, R.id.ettwo, R.id.etthree, R.id.etfour, R.id.etfive, R.id.etsix};
        for (int i = 0; i < 6; i++) {
            ((android.widget.EditText) dialog.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
    }

    /** Turns the phone: the screen is rebuilt and stays open, without the sheet that was shown under tag. */
    public static void turnPhoneClosesSheet(org.robolectric.android.controller.ActivityController<? extends androidx.fragment.app.FragmentActivity> screen, String tag) {
        screen.recreate();
        idleUntil(() -> false, 300);
        org.junit.Assert.assertFalse(screen.get().isFinishing());
        org.junit.Assert.assertNull(screen.get().getSupportFragmentManager().findFragmentByTag(tag));
    }

    /**
     * Gives the installed app a signing certificate, as a device has (the OTP screens send its hash). The
     * package is installed again with its providers (the camera's FileProvider) and their meta-data.
     */
    public static void signApp() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        try {
            android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PROVIDERS | android.content.pm.PackageManager.GET_META_DATA);
            info.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("30820130a003020102")};
            shadowOf(app.getPackageManager()).installPackage(info);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
