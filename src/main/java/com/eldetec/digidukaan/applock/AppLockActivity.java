/*
 * Lets the user turn fingerprint unlock on or off and open passcode setup, and shows the lock
 * screen when the app comes back from the background. Tapping the fingerprint row on Android 10 or
 * later either warns that no fingerprint is enrolled or runs a biometric prompt, and each
 * successful prompt flips the stored "fingerprint" flag and the switch. onTrimMemory sets Lock
 * when the app's UI is hidden and a passcode or fingerprint is enabled. onResume then consumes
 * Lock unless Minimize was cleared by opening passcode setup. The "from" extra picks where back
 * navigation goes.
 */
package com.eldetec.digidukaan.applock;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.util.Objects;
import java.util.concurrent.Executor;

public class AppLockActivity extends ParentClass {

    boolean fingerprint;
    /**
     * True means the next resume counts as a return from the background. It is cleared just before
     * the passcode screen opens, so coming back from it is not treated as one.
     */
    private boolean Minimize = true;
    /**
     * Set in onTrimMemory and cleared in onResume once the lock screen is started.
     */
    private boolean Lock = false;
    private String from = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_app_lock);
        // getStringExtra gives null when the extra is absent, which is why every check on from
        // tests for null first.
        from = getIntent().getStringExtra("from");

        SharedPreferenceClass.getInstance(getApplicationContext());
        fingerprint = SharedPreferenceClass.getBooleanValue("fingerprint", false);
        ImageButton ibBack = findViewById(R.id.ibBack);
        Button btnPIN = findViewById(R.id.btnPIN);
        RelativeLayout rlFinger = findViewById(R.id.rlFinger);
        SwitchCompat switchFinger = findViewById(R.id.switchFinger);
        if (fingerprint) {
            switchFinger.setChecked(true);
        }

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coming from a notification starts Dashboard before finishing; any other source
                // only finishes.
                if (from != null && from.equals("notification")) {
                    Intent intent = new Intent(AppLockActivity.this, Dashboard.class);
                    startActivity(intent);
                } else if (from != null && from.equals("airtime")) {

                }
                finish();
            }
        });

        btnPIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no "from" value this screen stays under the passcode screen. Any non-empty
                // value, including "notification", closes this screen and passes "airtime" on.
                if (from == null || from.isEmpty()) {
                    Minimize = false;
                    Intent i = new Intent(AppLockActivity.this , EnablePassCodeActivty.class);
                    startActivity(i);
                } else {
                    Minimize = false;
                    Intent i = new Intent(AppLockActivity.this , EnablePassCodeActivty.class);
                    i.putExtra("from", "airtime");
                    finish();
                    startActivity(i);
                }
            }
        });

        // The main-thread executor makes the callbacks run on the UI thread, where the switch may
        // be changed.
        Executor executor = ContextCompat.getMainExecutor(this);
        BiometricPrompt biometricPrompt = new BiometricPrompt(AppLockActivity.this, executor,
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode,
                                                      @NonNull CharSequence errString) {
                        super.onAuthenticationError(errorCode, errString);
                        // Only lockout errors are shown; cancellation and other errors close the
                        // prompt silently.
                        if (errorCode == BiometricPrompt.ERROR_LOCKOUT) {
                            Toast.makeText(AppLockActivity.this, errString.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onAuthenticationSucceeded(
                            @NonNull BiometricPrompt.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);
                        // The same prompt both enables and disables: a stored true becomes false
                        // and the switch unchecks, and a stored false becomes true.
                        if (fingerprint) {
                            SharedPreferenceClass.setBooleanValue("fingerprint", false);
                            fingerprint = false;
                            switchFinger.setChecked(false);
                        } else {
                            SharedPreferenceClass.setBooleanValue("fingerprint", true);
                            fingerprint = true;
                            switchFinger.setChecked(true);
                        }
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        super.onAuthenticationFailed();

                    }
                });

        // The negative button text is required because device-credential fallback is not allowed;
        // build() rejects a prompt without it.
        final BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.secure_digikhata))
                .setDescription(getString(R.string.use_fingerprint))
                .setNegativeButtonText(getString(R.string.cancel))
                .build();

        rlFinger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BiometricManager biometricManager = BiometricManager.from(AppLockActivity.this);

                // Below Android 10 tapping the row does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    // Only the "none enrolled" result leads to the dialog; every other result
                    // still opens the prompt.
                    if (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                        fingerprintDialog();
                    } else {
                        biometricPrompt.authenticate(promptInfo);
                    }
                }
            }
        });
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN arrives when the whole app's UI leaves the screen, not when moving
        // between its own activities.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            String passCode = EnablePassCodeActivty.getPREF_PassCodeEnabled(AppLockActivity.this);
            boolean fingerPrint = SharedPreferenceClass.getBooleanValue("fingerprint", false);
            if (passCode.equals("true") || fingerPrint) {
                Lock = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Lock) {
            // NO_HISTORY keeps the lock screen off the back stack once it is left. When Minimize
            // is false this resume is skipped and Minimize reset, so only one return is skipped.
            if (Minimize) {
                Intent iLockScreen = new Intent(this, LockScreenActivty.class);
                iLockScreen.putExtra("call", "More");
                iLockScreen.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(iLockScreen);
                Lock = false;
            } else {
                Minimize = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Does the same as the back button in the toolbar.
        if (from != null && from.equals("notification")) {
            startActivity(new Intent(AppLockActivity.this, Dashboard.class));
        } else if (from != null && from.equals("airtime")) {

        }
        finish();
    }

    /**
     * Shown when no fingerprint is enrolled; its single button only closes it.
     */
    private void fingerprintDialog() {
        final Dialog dialog = new Dialog(AppLockActivity.this);
        dialog.setContentView(R.layout.dialog_popup_fingerprint);

        TextView tvYes = dialog.findViewById(R.id.btnYes);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The transparent window background removes the default dialog frame, leaving only the
        // layout's own drawing visible.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }
}
