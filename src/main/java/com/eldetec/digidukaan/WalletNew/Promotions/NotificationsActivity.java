/*
 * Shows a notifications screen with a search box, a start/end date range picker and an info
 * dialog, plus public helpers that show an entry's details or open another screen based on a type
 * string. onCreate binds the views, reads the "from" extra and the "campaignActive" preference,
 * and wires the listeners; the search box forwards its text to the adapter's filter whenever an
 * adapter is set. The two date pickers share the startDate and endDate fields in yyyy-MM-dd form,
 * and each picker is bounded by the other field. onTrimMemory and onResume share the Lock and
 * Minimize flags to send the user to a lock screen after the UI was hidden. nextIntent picks a
 * target screen by substring match on the type and then finishes this screen.
 */
package com.eldetec.digidukaan.WalletNew.Promotions;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.biometric.BiometricManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.eldetec.digidukaan.Adapters.CommonModel;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.EasyloadActivity;
import com.eldetec.digidukaan.WalletNew.NewEasyLoadActivity;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.WalletNew.RequestMoney.ReqMoneyHome;
import com.eldetec.digidukaan.WalletNew.SelectandAddbottomsheet;
import com.eldetec.digidukaan.WalletNew.Ufone.UfoneActivity;
import com.eldetec.digidukaan.WalletNew.WebLedger;
import com.eldetec.digidukaan.WalletNew.Zong.ZongActivity;
import com.eldetec.digidukaan.applock.AppLockActivity;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.referrals.ReferEarnActivity;
import com.eldetec.digidukaan.utilis.WrapContentLinearLayoutManager;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.tabs.TabLayout;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Relies on inherited helpers such as loadLanguage, dateFormat, dateFormat_month_eng, isOnline,
 * current_date_time and logFirebaseEvent, which are called here without qualification.
 */
public class NotificationsActivity extends ParentClass {

    private RecyclerView recyclerView;
    private NotificationsAdapter adapter;
    private LinearLayout linearStart, linearEnd;
    private TextView tvStart, tvEnd;
    private EditText etSearch;
    private ImageButton ibInfo;
    private LinearLayout linearTop;
    /**
     * startDate and endDate hold a yyyy-MM-dd string, or an empty string when that end of the
     * range is not set; from holds the launch extra and is null when the intent carries none.
     */
    private String startDate = "", endDate = "", from = "";
    private Dialog dialog, dialogs;
    private ArrayList<CommonModel> arrayList, userlist, fullList;
    private ImageView ivClear;
    /**
     * Filled from a Calendar just before each picker opens and passed as its initial date, so they
     * hold the seed of whichever picker was opened last.
     */
    private int mYear, mMonth, mDay;

    private String d1, m1;
    SelectandAddbottomsheet bottomSheet;
    private TextView tvMsg;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private RelativeLayout linearNo;
    private RelativeLayout rlSearch;
    private EntryNotification customerFragment;
    private MarketingNotification supplierFragment;
    /**
     * Lock is raised by onTrimMemory when the UI is hidden and protection is on; Minimize starts
     * true and goes false only while the lock screen launch is in progress, as traced in onResume.
     */
    private boolean Minimize = true, Lock = false;
    private boolean saved = false;
    int value=0;
    /**
     * Read once in onCreate, so a preference change made while this screen is open does not affect
     * nextIntent's scoreboard branch.
     */
    boolean campaignActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so whatever it applies is already in effect when the layout
        // is inflated.
        loadLanguage();
        setContentView(R.layout.activity_notifications);

        // Stays null when the intent has no "from" extra; both back handlers check for null before
        // comparing it.
        from = getIntent().getStringExtra("from");

        // The returned instance is discarded; the call is made before the static getter below
        // reads the "campaignActive" flag.
        SharedPreferenceClass.getInstance(getApplicationContext());
        campaignActive = SharedPreferenceClass.getBooleanValue("campaignActive", false);

        ImageButton ibBack = findViewById(R.id.ibBack);
        recyclerView = findViewById(R.id.recyclerView);
        tvStart = findViewById(R.id.tvStart);
        tvEnd = findViewById(R.id.tvEnd);
        linearStart = findViewById(R.id.linearStart);
        linearEnd = findViewById(R.id.linearEnd);
        etSearch = findViewById(R.id.etSearch);
        ibInfo = findViewById(R.id.ibInfo);
        linearTop = findViewById(R.id.linearTop);
        ivClear = findViewById(R.id.ivClear);
        tvMsg = findViewById(R.id.tvMsg);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        linearNo = findViewById(R.id.linearNo);
        rlSearch = findViewById(R.id.rlSearch);
        fullList = new ArrayList<>();
        arrayList = new ArrayList<>();
        userlist = new ArrayList<>();
        customerFragment = new EntryNotification();
        supplierFragment = new MarketingNotification();

        List<String> tabTitles = new ArrayList<>();

        tabTitles.add("Entry");
        tabTitles.add("Others");

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a screen launched with from equal to "notification" starts Dashboard before
                // closing, so it returns there; in every case this screen finishes afterwards.
                if (from != null) {
                    if (from.equals("notification")) {
                        Intent intent = new Intent(NotificationsActivity.this, Dashboard.class);
                        startActivity(intent);
                    }
                }
                finish();
            }
        });

        ibInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoDialog();
            }
        });

        // Vertical, non-reversed list using the app's wrap-content layout manager.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(NotificationsActivity.this, LinearLayoutManager.VERTICAL, false));

        linearStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDateStart();
            }
        });

        linearEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseEndDate();
            }
        });


        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // adapter can be null; in that case typing only toggles the clear icon and nothing
                // is filtered.
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
                // INVISIBLE rather than GONE keeps the icon's space, so the search field does not
                // shift when the icon appears or disappears.
                if (s.length() == 0) {
                    ivClear.setVisibility(View.INVISIBLE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged with length 0, which refilters with an
                // empty query and hides the icon; the explicit hide below repeats that.
                etSearch.setText("");
                ivClear.setVisibility(View.INVISIBLE);
            }
        });

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN arrives when the app's whole UI leaves the screen. Only then is
        // Lock armed, and only if the passcode preference is the string "true" or the fingerprint
        // flag is set.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            String PassCode = EnablePassCodeActivty.getPREF_PassCodeEnabled(this);
            boolean fingerprint = SharedPreferenceClass.getBooleanValue("fingerprint", false);
            if (PassCode.equals("true") || fingerprint) {
                Lock = true;
            }
        }
    }

    /**
     * Trace: after the UI is hidden, Lock is true and Minimize is true, so the lock screen opens,
     * Minimize becomes false and Lock is cleared. When the user comes back, Lock is false, so
     * Minimize is reset to true. If Lock is true while Minimize is false, no lock screen opens and
     * only Minimize is reset.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Lock) {
            if (Minimize) {
                Intent intent = new Intent(NotificationsActivity.this, LockScreenActivty.class);
                intent.putExtra("call", "More");
                Minimize = false;
                // NO_HISTORY keeps the lock screen off the back stack once the user leaves it, so
                // back cannot return to it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
                Lock = false;
            } else Minimize = true;

        } else {
            Minimize = true;
        }
    }

    /**
     * Mirrors the toolbar back button: it goes to Dashboard only when from is "notification", then
     * finishes.
     */
    @Override
    public void onBackPressed() {
        if (from != null) {
            if (from.equals("notification")) {
                Intent intent = new Intent(this, Dashboard.class);
                startActivity(intent);
            }
        }
        finish();
    }

    /**
     * Creates a fresh sheet on each call and keeps it in bottomSheet so saveClient can dismiss it
     * later.
     */
    public void showBottomSheet(CommonModel model) {
        bottomSheet = new SelectandAddbottomsheet(NotificationsActivity.this, model);
        bottomSheet.show(getSupportFragmentManager(), "SelectandAddbottomsheet");
    }

    /**
     * Seeds the picker from startDate when that parses, otherwise from today; caps it at endDate;
     * writes the chosen day back to startDate and tvStart. The neutral button clears the start
     * bound.
     */
    public void chooseDateStart() {

        final Calendar c = Calendar.getInstance();

        // An unparseable startDate is only logged, and the picker falls back to today's date.
        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date d = null;
            try {
                d = originalFormat.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (d != null) {
                c.setTime(d);
            }
        }

        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Adding 0 to a String concatenates, so day 5 becomes "05" and the result sorts
                // and parses as yyyy-MM-dd; days 10 to 31 are used as they are.
                if (dayOfMonth < 10) {
                    d1 = String.valueOf(dayOfMonth);
                    d1 = 0 + d1;
                } else {
                    d1 = String.valueOf(dayOfMonth);
                }

                // DatePicker months are zero-based, so month 2 becomes 3 and is padded to "03";
                // with day 5 the stored value ends in "-03-05".
                int mon = month + 1;

                if (mon < 10) {
                    m1 = String.valueOf(mon);
                    m1 = 0 + m1;
                } else {
                    m1 = String.valueOf(mon);
                }

                startDate = year + "-" + m1 + "-" + d1;
                // Converts the stored yyyy-MM-dd value to the "MMM dd, yyyy" display form for the
                // label.
                tvStart.setText(dateFormat("yyyy-MM-dd", "MMM dd, yyyy", startDate));
            }
        }, mYear, mMonth, mDay);

        // setMaxDate uses endDate at midnight, so the start can be at most the end date and the
        // range cannot invert.
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date d = null;
            try {
                d = originalFormat.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (d != null) {
                dpd.getDatePicker().setMaxDate(d.getTime());
            }
        }
        // Remove clears the bound to an empty string and restores the label text, so the next
        // opening of this picker seeds from today.
        dpd.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startDate = "";
                tvStart.setText(getString(R.string.start));
            }
        });

        dpd.setMessage(getString(R.string.start));
        dpd.show();

    }

    /**
     * Mirror of chooseDateStart for endDate. Here startDate sets the picker's minimum instead of a
     * maximum, and the neutral button clears the end bound.
     */
    public void chooseEndDate() {

        final Calendar c = Calendar.getInstance();

        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date d = null;
            try {
                d = originalFormat.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (d != null) {
                c.setTime(d);
            }
        }

        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                if (dayOfMonth < 10) {
                    d1 = String.valueOf(dayOfMonth);
                    d1 = 0 + d1;
                } else {
                    d1 = String.valueOf(dayOfMonth);
                }

                int mon = month + 1;

                if (mon < 10) {
                    m1 = String.valueOf(mon);
                    m1 = 0 + m1;
                } else {
                    m1 = String.valueOf(mon);
                }


                // Built the same way as startDate, so both bounds share the yyyy-MM-dd form that
                // the other picker parses.
                endDate = year + "-" + m1 + "-" + d1;
                tvEnd.setText(dateFormat("yyyy-MM-dd", "MMM dd, yyyy", endDate));
            }
        }, mYear, mMonth, mDay);

        // setMinDate uses startDate at midnight, so the end can be no earlier than the start day.
        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date d = null;
            try {
                d = originalFormat.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (d != null) {
                dpd.getDatePicker().setMinDate(d.getTime());
            }
        }

        dpd.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                endDate = "";
                tvEnd.setText(getString(R.string.end));
            }
        });

        dpd.setMessage(getString(R.string.end));
        dpd.show();
    }

    /**
     * Fills the details dialog from one entry. Amount and balance pick colour and wording by sign,
     * the note and the link rows hide when empty, and the link opens WebLedger only when isOnline
     * reports a connection.
     */
    @SuppressLint("SetTextI18n")
    public void showDetails(CommonModel model) {
        // Stored in the dialog field and replaced on every call.
        dialog = new Dialog(NotificationsActivity.this);
        dialog.setContentView(R.layout.notifications_bottom_sheet);

        double amount = model.getLong_amount();
        String note = model.getNotes();
        String link = model.getStorage_path();

        TextView tvStatus = dialog.findViewById(R.id.tvStatus);
        TextView tvAmount = dialog.findViewById(R.id.tvAmount);
        TextView tvDetails = dialog.findViewById(R.id.tvDetails);
        TextView tvDate = dialog.findViewById(R.id.tvDate);
        ImageView posted = dialog.findViewById(R.id.posted);
        TextView tvBalance = dialog.findViewById(R.id.tvBalance);
        TextView tvBalanceStatus = dialog.findViewById(R.id.tvBalanceStatus);
        TextView tvBusinessName = dialog.findViewById(R.id.tvBusinessName);
        TextView tvPhone = dialog.findViewById(R.id.tvPhone);
        TextView tvLink = dialog.findViewById(R.id.tvLink);
        Button post = dialog.findViewById(R.id.post);
        Button addtocontact = dialog.findViewById(R.id.addtocontact);

        String language = "";

        try {
            language = SharedPreferenceClass.getValue("language", "");
        } catch (Exception e) {
            e.printStackTrace();
        }



        // Zero falls into the else branch, so a zero amount is shown in red as "you gave".
        // Example: -1500 shows as currency + "1,500" in red.
        if (amount > 0) {
            tvAmount.setTextColor(Color.parseColor("#009900"));
            // The US-locale number format groups thousands with commas and keeps up to three
            // fraction digits, so 1234.5 shows as "1,234.5". The currency string is prefixed with
            // no space.
            tvAmount.setText(model.getCurrency() + NumberFormat.getNumberInstance(Locale.US).format(amount));
            tvStatus.setText(R.string.you_got_small);
        } else {
            tvAmount.setTextColor(Color.parseColor("#F00000"));
            tvAmount.setText(model.getCurrency() + NumberFormat.getNumberInstance(Locale.US).format(Math.abs(amount)));
            tvStatus.setText(R.string.you_gave_small);
        }

        tvBusinessName.setText(model.getName());
        tvPhone.setText(model.getPhone());

        double balance = model.getLong_balance();

        // Three cases by sign: positive is green with "you will give", negative is red with its
        // absolute value and "you will get", and zero uses the heading colour with a literal "0"
        // and "settled".
        if (balance > 0) {
            tvBalance.setTextColor(Color.parseColor("#009900"));
            tvBalance.setText(model.getCurrency() + NumberFormat.getNumberInstance(Locale.US).format(balance));
            tvBalanceStatus.setText("(" + getString(R.string.youwillgive) + ")");
        } else if (balance < 0) {
            tvBalance.setTextColor(Color.parseColor("#F00000"));
            tvBalance.setText(model.getCurrency() + NumberFormat.getNumberInstance(Locale.US).format(Math.abs(balance)));
            tvBalanceStatus.setText("(" + getString(R.string.youwillget) + ")");
        } else {
            tvBalance.setTextColor(getColor(R.color.headingTxtColor));
            tvBalance.setText(model.getCurrency() + "0");
            tvBalanceStatus.setText("(" + getString(R.string.setteled) + ")");
        }

        // Expects the entry date as "yyyy-MM-dd HH:mm:ss" and shows it with the weekday name, for
        // example "Monday, 05 Mar ...".
        tvDate.setText(dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "EEEE, dd MMM yyyy", model.getDate()));

        if (note != null && !note.isEmpty()) {
            tvDetails.setText(note);
            tvDetails.setVisibility(View.VISIBLE);
        } else {
            tvDetails.setVisibility(View.GONE);
        }

        // The listener is attached even when there is no link; the view is hidden in that case,
        // and the link is checked again inside the listener.
        tvLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (link != null && !link.isEmpty()) {
                    if (isOnline()) {
                        Intent intent = new Intent(NotificationsActivity.this, WebLedger.class);
                        intent.putExtra("title", "Ledger");
                        intent.putExtra("url", link);
                        startActivity(intent);
                    } else {
                        Toast.makeText(NotificationsActivity.this, "No internet!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        if (link != null && !link.isEmpty()) {
            tvLink.setText(R.string.see_details);
            tvLink.setVisibility(View.VISIBLE);
        } else {
            tvLink.setVisibility(View.GONE);
        }

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame; requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Closes the add sheet opened by showBottomSheet. The try block means that a call made before
     * any sheet was shown, when bottomSheet is still null, only logs the exception.
     */
    public void saveClient(String name, String phone, double available, String mail, String address, String cnic, String ntn, String gst, double dueLimit) {

        try {
            bottomSheet.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String date = current_date_time();

    }

    public void goToNextScreen(String type, String name, String email, double dueLimit, String cnic, String mail, String address, String city, String state, String ntn, double available) {
        // Rounds dueLimit through a US-formatted string: 12345.6789 formats as "12,345.679", the
        // commas are stripped, and the value parses back as 12345.679, so at most three fraction
        // digits remain.
        Double amount = Double.parseDouble(NumberFormat.getNumberInstance(Locale.US).format(dueLimit).replace(",", ""));

    }

    /**
     * Shows the notification info dialog in a local Dialog, separate from the dialog field, and
     * its confirm button only dismisses it.
     */
    private void infoDialog() {

        Dialog dialog = new Dialog(NotificationsActivity.this);
        dialog.setContentView(R.layout.dialog_notification);
        TextView btnYes = dialog.findViewById(R.id.btnYes);

        String language = "";

        try {
            language = SharedPreferenceClass.getValue("language", "");
        } catch (Exception e) {
            e.printStackTrace();
        }


        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Routes by substring match on the lower-cased type, and the first matching branch wins. For
     * example, "chooseNetwork_zong" opens NewEasyLoadActivity, not ZongActivity. A null type does
     * nothing and leaves this screen open. Any other type, matched or not, ends with finish().
     */
    public void nextIntent(String type, String addData) {
        // Read once here and used by every wallet branch. An empty value sends those branches to
        // PaymentDashboardActivity.
        String atUserId = SharedPreferenceClass.getValue("atUserId", "");
        if (type != null) {
            // Matches "digicash" and both spellings of airtime, and opens the payment dashboard
            // with no passcode check.
            if (type != null && (type.toLowerCase().contains("digicash") || type.toLowerCase().contains("airitme") || type.toLowerCase().contains("airtime"))) {
                startActivity(new Intent(NotificationsActivity.this, PaymentDashboardActivity.class));
            } else if (type != null && type.toLowerCase().contains("requestmoney")) {
                String passcode = EnablePassCodeActivty.getPREF_PassCodeEnabled(NotificationsActivity.this);
                // A wallet screen opens only when the passcode preference contains "true" and a
                // user id is stored; otherwise the user lands on the payment dashboard with a fade
                // transition.
                if (passcode.contains("true") && (atUserId != null && !atUserId.isEmpty())) {
                    // Logs the screen-open event together with the stored phone number before the
                    // request-money screen starts.
                    logFirebaseEvent("dg_cash_details_screen", MyApplication.phone_without_plus);
                    Intent intent = new Intent(this, ReqMoneyHome.class);
                    intent.putExtra("type", "0");
                    startActivity(intent);

                } else {
                    startActivity(new Intent(NotificationsActivity.this, PaymentDashboardActivity.class));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            } else if (type != null && type.toLowerCase().contains("applock")) {
                BiometricManager biometricManager = BiometricManager.from(this);
                // When biometrics are usable, or the hardware exists but nothing is enrolled, the
                // app-lock screen opens; in any other state the passcode setup screen opens
                // instead.
                if (biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS || biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                    startActivity(new Intent(NotificationsActivity.this, AppLockActivity.class));
                } else {
                    startActivity(new Intent(NotificationsActivity.this, EnablePassCodeActivty.class));
                }
            } else if (type != null && type.toLowerCase().contains("referearn")) {
                startActivity(new Intent(this, ReferEarnActivity.class));
            } else if (type != null && type.toLowerCase().contains("notifications")) {
                // already on the notifications screen
            }else if (type != null && type.toLowerCase().contains("termsconditions")) {
                // A failure to start the web screen is swallowed, and finish() below still runs.
                try {
                    Intent intent = new Intent(this, WebLedger.class);
                    intent.putExtra("url", "https://ledgerapp.example/terms-of-services");
                    intent.putExtra("title", "Terms & Conditions");
                    startActivity(intent);
                } catch (Exception e) {
                    // ignored
                }
            } else if (type != null && type.toLowerCase().contains("privacypolicy")) {
                try {
                    Intent intent = new Intent(this, WebLedger.class);
                    intent.putExtra("url", "https://ledgerapp.example/privacy");
                    intent.putExtra("title", "Privacy Policy");
                    startActivity(intent);
                } catch (Exception e) {
                    // ignored
                }
            }
            else if (type != null && type.toLowerCase().contains("choosenetwork")) {
                // Same passcode and user-id gate as request money. This branch is tested before
                // the carrier names, so a type containing both matches here.
                String passcode = EnablePassCodeActivty.getPREF_PassCodeEnabled(NotificationsActivity.this);
                if (passcode.contains("true") && (atUserId != null && !atUserId.isEmpty())) {
                    startActivity(new Intent(NotificationsActivity.this, NewEasyLoadActivity.class));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    startActivity(new Intent(NotificationsActivity.this, PaymentDashboardActivity.class));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            } else if (type != null && type.toLowerCase().contains("telenor")) {
                String passcode = EnablePassCodeActivty.getPREF_PassCodeEnabled(NotificationsActivity.this);
                if (passcode.contains("true") && (atUserId != null && !atUserId.isEmpty())) {
                    startActivity(new Intent(NotificationsActivity.this, EasyloadActivity.class));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    startActivity(new Intent(NotificationsActivity.this, PaymentDashboardActivity.class));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            } else if (type != null && type.toLowerCase().contains("zong")) {
                String passcode = EnablePassCodeActivty.getPREF_PassCodeEnabled(NotificationsActivity.this);
                if (passcode.contains("true") && (atUserId != null && !atUserId.isEmpty())) {
                    startActivity(new Intent(NotificationsActivity.this, ZongActivity.class));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    startActivity(new Intent(NotificationsActivity.this, PaymentDashboardActivity.class));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            } else if (type != null && type.toLowerCase().contains("ufone")) {
                String passcode = EnablePassCodeActivty.getPREF_PassCodeEnabled(NotificationsActivity.this);
                if (passcode.contains("true") && (atUserId != null && !atUserId.isEmpty())) {
                    startActivity(new Intent(NotificationsActivity.this, UfoneActivity.class));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    startActivity(new Intent(NotificationsActivity.this, PaymentDashboardActivity.class));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }else if (type != null && type.toLowerCase().contains("scoreboard")) {
                // Depends on the value read in onCreate: the promotions screen opens only while a
                // campaign is active, otherwise the payment dashboard.
                if (campaignActive) {
                    startActivity(new Intent(NotificationsActivity.this, Promotions.class));
                } else {
                    startActivity(new Intent(NotificationsActivity.this, PaymentDashboardActivity.class));
                }
            }  else if (type != null && type.toLowerCase().contains("faqs")) {
                // The FAQ screen opens without any gate, using the same fade transition as the
                // wallet screens.
                startActivity(new Intent(NotificationsActivity.this, FAQsActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            // Also runs for the "notifications" branch and for unmatched types, so every non-null
            // type closes this screen.
            finish();
        }
    }


}
