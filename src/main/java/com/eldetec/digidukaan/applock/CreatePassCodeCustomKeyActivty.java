/*
 * Runs a full-screen four-digit PIN pad in one of three modes picked by intent extras: remove the
 * PIN ("Disable"), check the old PIN before a change ("Change"), or create a new one. Each digit
 * button appends to EnterdNumber and calls CheckLength, which lights the matching box and acts on
 * the fourth digit, reading the stored PIN through EnablePassCodeActivty's preference helpers. In
 * create mode the first four digits are kept in confirmNumber and the pad is cleared for a second
 * entry, which confirm() must match before the PIN is saved and marked enabled. Wrong entries
 * shake the keypad, vibrate, and clear the pad after one second.
 */
package com.eldetec.digidukaan.applock;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

public class CreatePassCodeCustomKeyActivty extends ParentClass {

    /**
     * Both stay null unless their extras are present; confirm() checks splash for "splash" to
     * decide whether to open the dashboard after saving.
     */
    String airtime, splash;
    /**
     * Disable and Change start empty, so the length checks in CheckLength fail and the screen
     * falls through to create mode; EnablePassCodeActivty sends the words "Disable" and "Change",
     * both longer than three characters.
     */
    String Disable = "";
    String Change = "";
    EditText edPassword;
    Button digitButton0, digitButton1,
            digitButton2, digitButton3,
            digitButton4, digitButton5,
            digitButton6, digitButton7,
            digitButton8, digitButton9, backspaceButton, Reset;
    TextView box1, box2, box3, box4, submit, reset, topQuestion;
    /**
     * Digits typed so far, never more than four, because each digit handler appends only while the
     * length is at most 3.
     */
    String EnterdNumber = "";
    Animation animShake;
    GridLayout keypadGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loadLanguage();
        setContentView(R.layout.activity_create_pass_code_custom_key_activty);
        topQuestion = findViewById(R.id.topq);
        Intent intent = getIntent();
        // Either mode extra switches the prompt to ask for the current PIN; without them the
        // prompt stays as the layout set it.
        if (intent.hasExtra("Disable")) {
            Disable = intent.getStringExtra("Disable");
            topQuestion.setText(getResources().getString(R.string.PleaseEnterYourPIN));
        }
        if (intent.hasExtra("Change")) {
            Change = intent.getStringExtra("Change");
            topQuestion.setText(getResources().getString(R.string.PleaseEnterYourPIN));
        }
        if (intent.hasExtra("airtime")) {
            airtime = intent.getStringExtra("airtime");
        }
        if (intent.hasExtra("splash")) {
            splash = intent.getStringExtra("splash");
        }
        animShake = AnimationUtils.loadAnimation(this, R.anim.shake);
        box1 = findViewById(R.id.one);
        box2 = findViewById(R.id.two);
        box3 = findViewById(R.id.three);
        box4 = findViewById(R.id.four);
        digitButton1 = findViewById(R.id.b1);
        digitButton2 = findViewById(R.id.b2);
        backspaceButton = findViewById(R.id.bX);
        digitButton3 = findViewById(R.id.b3);
        digitButton4 = findViewById(R.id.b4);
        digitButton5 = findViewById(R.id.b5);
        digitButton6 = findViewById(R.id.b6);
        digitButton7 = findViewById(R.id.b7);
        digitButton8 = findViewById(R.id.b8);
        digitButton9 = findViewById(R.id.b9);
        digitButton0 = findViewById(R.id.b0);
        keypadGrid = findViewById(R.id.rv);
        // Backspace grays the box holding the last digit, chosen by the current length (length 2
        // grays box2), then drops that digit; on an empty entry nothing changes.
        // startConfirmPassode also clicks this button four times to wipe the pad.
        backspaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EnterdNumber.length() == 1) {
                    box1.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));
                }
                if (EnterdNumber.length() == 2) {
                    box2.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));
                }
                if (EnterdNumber.length() == 3) {
                    box3.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));
                }
                if (EnterdNumber.length() == 4) {
                    box4.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));
                }
                if (EnterdNumber.length() > 0) {
                    EnterdNumber = EnterdNumber.substring(0, EnterdNumber.length() - 1);
                }
            }
        });

        digitButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length guard caps the entry at four digits, and the same check in every
                // digit handler means taps are ignored while a rejected four-digit entry waits for
                // its one-second reset.
                if (EnterdNumber.length() <= 3) {
                    EnterdNumber = EnterdNumber.concat("1");
                    CheckLength();
                }
            }
        });

        digitButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EnterdNumber.length() <= 3) {
                    EnterdNumber = EnterdNumber.concat("2");
                    CheckLength();
                }
            }
        });

        digitButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EnterdNumber.length() <= 3) {
                    EnterdNumber = EnterdNumber.concat("3");
                    CheckLength();
                }
            }
        });

        digitButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EnterdNumber.length() <= 3) {
                    EnterdNumber = EnterdNumber.concat("4");
                    CheckLength();
                }
            }
        });

        digitButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EnterdNumber.length() <= 3) {
                    EnterdNumber = EnterdNumber.concat("5");
                    CheckLength();
                }
            }
        });

        digitButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EnterdNumber.length() <= 3) {
                    EnterdNumber = EnterdNumber.concat("6");
                    CheckLength();
                }
            }
        });

        digitButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EnterdNumber.length() <= 3) {
                    EnterdNumber = EnterdNumber.concat("7");
                    CheckLength();
                }
            }
        });

        digitButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EnterdNumber.length() <= 3) {
                    EnterdNumber = EnterdNumber.concat("8");
                    CheckLength();
                }
            }
        });

        digitButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EnterdNumber.length() <= 3) {
                    EnterdNumber = EnterdNumber.concat("9");
                    CheckLength();
                }
            }
        });

        digitButton0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EnterdNumber.length() <= 3) {
                    EnterdNumber = EnterdNumber.concat("0");
                    CheckLength();
                }
            }
        });
    }

    /**
     * Stored PIN, read again on each fourth-digit check in Disable and Change modes.
     */
    String PrevPass;

    /**
     * Called after every appended digit. For lengths 1 to 3 only the matching box is lit by the
     * checks at the end; at length 4 box4 is lit and the mode decides the result, with Disable
     * checked before Change and create mode used when neither is set.
     */
    private void CheckLength() {
        if (EnterdNumber.length() > 3) {
            box4.setBackground(getResources().getDrawable(R.drawable.whiteedge));
            if (Disable.length() > 3) {
                PrevPass = EnablePassCodeActivty.getPREF_PassCode(CreatePassCodeCustomKeyActivty.this);
                // A match sets the enabled flag to "false" but leaves the stored PIN in place,
                // then closes the activity.
                if (PrevPass.equals(EnterdNumber)) {
                    EnablePassCodeActivty.setPREF_PassCodeEnabled(CreatePassCodeCustomKeyActivty.this, "false");
                    Toast.makeText(CreatePassCodeCustomKeyActivty.this, "PIN Removed", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    // Mismatch feedback: shake the keypad, vibrate for 500 ms (VibrationEffect on
                    // API 26 and later), then after 1000 ms clear the entry and gray all four
                    // boxes.
                    keypadGrid.startAnimation(animShake);
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (v != null) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            //deprecated in API 26
                            v.vibrate(500);
                        }
                    }
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // This method will be executed once the timer is over
                            EnterdNumber = "";
                            box1.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));
                            box2.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));
                            box3.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));
                            box4.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));
                        }
                    }, 1000);
                }
            } else if (Change.length() > 3) {
                PrevPass = EnablePassCodeActivty.getPREF_PassCode(CreatePassCodeCustomKeyActivty.this);
                // Once the old PIN is verified, the activity restarts itself with an intent that
                // has no extras, so the new instance runs in create mode and collects the new PIN
                // twice.
                if (PrevPass.equals(EnterdNumber)) {
                    //Change Pincode

                    Change = "";
                    Disable = "";

                    Intent intent00 = new Intent(CreatePassCodeCustomKeyActivty.this, CreatePassCodeCustomKeyActivty.class);
                    finish();
                    startActivity(intent00);


                } else {
                    keypadGrid.startAnimation(animShake);
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (v != null) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            //deprecated in API 26
                            v.vibrate(500);
                        }
                    }
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // This method will be executed once the timer is over
                            EnterdNumber = "";
                            box1.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));
                            box2.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));
                            box3.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));
                            box4.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));
                        }
                    }, 1000);

                }

            } else {
                // In create mode the first full entry goes to startConfirmPassode and every later
                // full entry goes to confirm(), because confirm stays true once set.
                if (confirm) {
                    confirm();
                } else {
                    startConfirmPassode(EnterdNumber);
                }
            }
        }
        // After startConfirmPassode has wiped the entry its length is 0, so none of these checks
        // light a box.
        if (EnterdNumber.length() == 1) {
            box1.setBackground(getResources().getDrawable(R.drawable.whiteedge));
        }
        if (EnterdNumber.length() == 2) {
            box2.setBackground(getResources().getDrawable(R.drawable.whiteedge));
        }
        if (EnterdNumber.length() == 3) {
            box3.setBackground(getResources().getDrawable(R.drawable.whiteedge));
        }
    }

    /**
     * Compares the second entry with confirmNumber. Example: 1234 then 1234 saves "1234" and sets
     * the enabled flag to "true"; 1234 then 1243 shows "Not matched" and clears the pad after one
     * second, while confirmNumber keeps 1234 for the next try.
     */
    private void confirm() {
        if (EnterdNumber.equals(confirmNumber)) { //Confirm Passcode
            EnablePassCodeActivty.setPREF_PassCode(CreatePassCodeCustomKeyActivty.this, EnterdNumber);
            EnablePassCodeActivty.setPREF_PassCodeEnabled(CreatePassCodeCustomKeyActivty.this, "true");
            // Also writes "false" under the "LanguageChange" key through SharedPreferenceClass.
            SharedPreferenceClass.setValue("LanguageChange", "false");

            Toast.makeText(CreatePassCodeCustomKeyActivty.this, "PIN added successfully", Toast.LENGTH_LONG).show();

            // A caller that passed a splash extra containing "splash" is sent to Dashboard, with
            // the task cleared so back cannot return to the PIN screens; other successful creates
            // just finish.
            if (splash != null && splash.contains("splash")) {
                Intent intent = new Intent(CreatePassCodeCustomKeyActivty.this, Dashboard.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else if (airtime != null) {
                airtime.contains("pay");
            }
            finish();
        } else {
            Toast.makeText(CreatePassCodeCustomKeyActivty.this, "Not matched", Toast.LENGTH_LONG).show();
            EnterdNumber.equals("");
            keypadGrid.startAnimation(animShake);
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    //deprecated in API 26
                    v.vibrate(500);
                }
            }
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // This method will be executed once the timer is over
                    EnterdNumber = "";
                    box1.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));
                    box2.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));
                    box3.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));
                    box4.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));
                }
            }, 1000);
        }
    }

    /**
     * Set when the first entry of a new PIN is taken and never reset in this class, so all later
     * full entries go to confirm().
     */
    boolean confirm;
    /**
     * First entry of the new PIN, which confirm() compares against.
     */
    String confirmNumber = "";

    /**
     * Switches the prompt to the confirm text and keeps the first entry. It then clicks backspace
     * four times; each click grays the box for the current length and drops one digit, so the
     * entry goes from 4 digits to 0 and all boxes are gray again.
     */
    private void startConfirmPassode(String enterdNumber) {
        topQuestion.setText(getResources().getString(R.string.ConfirmNewPIN));
        confirm = true;
        confirmNumber = enterdNumber;
        backspaceButton.performClick();
        backspaceButton.performClick();
        backspaceButton.performClick();
        backspaceButton.performClick();
    }

    /**
     * Super is not called, so the system back action does not finish this activity.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }
}
