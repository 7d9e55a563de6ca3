/*
 * Settings screen for the app lock. When the stored enabled flag contains "true" it shows buttons
 * to remove or change the PIN, each opening CreatePassCodeCustomKeyActivty in that mode; otherwise
 * it forwards straight to that activity to create a PIN and closes. It also holds the static
 * helpers that store the enabled flag and the PIN as strings in the default SharedPreferences,
 * which the PIN pad uses. If the UI was hidden while a PIN or fingerprint lock was on, coming back
 * to this screen opens LockScreenActivty first.
 */
package com.eldetec.digidukaan.applock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

public class EnablePassCodeActivty extends ParentClass {

    /**
     * Set by onTrimMemory when a lock is configured, and cleared by onRestart once the lock screen
     * is shown.
     */
    boolean Lock = false;
    /**
     * Lets onRestart show the lock screen; a back press clears it.
     */
    boolean Minimize = true;
    /**
     * Preference key for the enabled flag. It and PREF_PassCode name separate entries, shared by
     * the setters and getters below.
     */
    static final String PREF_PassCodeEnabled = "false";
    static final String PREF_PassCode = "";
    Button cancel, Disable, Enable, ChangePasscode;
    TextView Title, Close;
    String from, pay;
    Boolean first = false, CloseFirst = false;

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Level 20 is ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN, sent when the app's UI leaves the
        // screen; at that level an enabled PIN or the "fingerprint" setting arms the lock.
        if (level == 20) {
            String PasscodeEnabled = EnablePassCodeActivty.getPREF_PassCodeEnabled(EnablePassCodeActivty.this);
            boolean Biometric = SharedPreferenceClass.getBooleanValue("fingerprint", false);
            if (PasscodeEnabled.equals("true") || Biometric) {
                Lock = true;
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // With the lock armed and Minimize still true, the lock screen opens with call "More" and
        // NO_HISTORY, so it is not kept in the back stack, and the lock is disarmed. If Minimize
        // was false the lock stays armed and Minimize is reset for the next restart.
        if (Lock) {
            if (Minimize) {
                Intent intent00 = new Intent(EnablePassCodeActivty.this, LockScreenActivty.class);
                intent00.putExtra("call", "More");
                intent00.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent00);
                Lock = false;
            } else {
                Minimize = true;
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Marks the exit as a back press so onRestart skips the lock screen.
        Minimize = false;
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_enable_pass_code_activty);
        from = getIntent().getStringExtra("from");
        pay = getIntent().getStringExtra("pay");
        Disable = findViewById(R.id.disable);
        ImageButton AddEntry = findViewById(R.id.backEntry);
        AddEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (from != null && from.equals("airtime")) {
                    // Back is ignored when opened from airtime
                }else {
                    finish();
                }
            }
        });
        ChangePasscode = findViewById(R.id.ChangePassCode);
        ChangePasscode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (from != null && from.contains("airtime")) {
                    // Changing the PIN is not offered when opened from airtime
                } else {
                    Intent intent00 = new Intent(EnablePassCodeActivty.this, CreatePassCodeCustomKeyActivty.class);
                    intent00.putExtra("Change", "Change");
                    startActivity(intent00);
                    finish();
                }
            }
        });
        Disable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent00 = new Intent(EnablePassCodeActivty.this, CreatePassCodeCustomKeyActivty.class);
                intent00.putExtra("Disable", "Disable");
                finish();
                startActivity(intent00);
            }
        });
        // Uses contains, so a missing flag (the getter returns "") counts as disabled and sends
        // the user to create a PIN.
        String PREF_PassCodeEnabled = EnablePassCodeActivty.getPREF_PassCodeEnabled(EnablePassCodeActivty.this);
        if (PREF_PassCodeEnabled.contains("true")) {
            Disable.setVisibility(View.VISIBLE);
            ChangePasscode.setVisibility(View.VISIBLE);
        } else {
            // The "pay" or "airtime" value only fills the PIN pad's airtime field; the finish()
            // below keeps this screen out of the back stack under the new one.
            if (pay != null && pay.contains("pay")) {
                Intent intent00 = new Intent(EnablePassCodeActivty.this, CreatePassCodeCustomKeyActivty.class);
                intent00.putExtra("airtime", "pay");
                startActivity(intent00);
            } else {
                Intent intent00 = new Intent(EnablePassCodeActivty.this, CreatePassCodeCustomKeyActivty.class);
                intent00.putExtra("airtime", "airtime");
                startActivity(intent00);
            }
            finish();
        }
    }

    /**
     * The flag and the PIN both live in the app's default preferences file.
     */
    static SharedPreferences getSharedPreferences(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static void setPREF_PassCodeEnabled(Context ctx, String newValue) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_PassCodeEnabled, newValue);
        // apply() writes to disk in the background, but the getters see the new value at once.
        editor.apply();
    }

    // Get the stored value.
    public static String getPREF_PassCodeEnabled(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_PassCodeEnabled, "");
    }

    //Saved the actual passcode
    public static void setPREF_PassCode(Context ctx, String newValue) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_PassCode, newValue);
        editor.apply();
    }

    // GET the actual passcode
    public static String getPREF_PassCode(Context ctx) {
        // Returns "" when no PIN was ever saved; the PIN pad compares a four-digit entry with
        // this, so in that case no entry matches.
        return getSharedPreferences(ctx).getString(PREF_PassCode, "");
    }

}
