/*
 * Hosts a tabbed screen whose ViewPager is fed by TrashViewPagerAdapter with two tab titles and a
 * single ContactsFragments page. It also runs an app-lock check across the activity's lifecycle.
 * onTrimMemory arms the Lock flag when the UI is hidden and the passcode preference is "true".
 * onResume then starts LockScreenActivty on a later resume, using the Minimize flag and lockCheck
 * to decide.
 */
package com.eldetec.digidukaan.WalletNew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eldetec.digidukaan.Adapters.TrashViewPagerAdapter;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.RequestMoney.ContactsFragments;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class RequestAndPaymentActivity extends ParentClass {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TrashViewPagerAdapter viewPagerAdapter;
    private String lan = "";
    /**
     * Created eagerly with the activity and placed in the pager's fragment list in onCreate.
     */
    private ContactsFragments contactsFragments = new ContactsFragments();

    /**
     * Starts false, so the first resume after creation only sets it; a lock screen needs at least
     * one earlier resume.
     */
    private boolean Minimize;
    private boolean Lock;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_and_payment);
        lan = loadLanguage();

        // Called for its side effect; the returned instance is discarded.
        SharedPreferenceClass.getInstance(getApplicationContext());

        ImageButton btnBack = findViewById(R.id.btnBack);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);


        ArrayList<String> tabNames = new ArrayList<>();
        tabNames.add("Receivable");
        tabNames.add("Payable");
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(contactsFragments);
        // Titles and fragments go to the adapter as parallel lists, with 0 as the adapter's second
        // argument.
        viewPagerAdapter = new TrashViewPagerAdapter(getSupportFragmentManager(), 0, tabNames, fragments);
        viewPager.setAdapter(viewPagerAdapter);
        // Keeps up to two pages on each side of the current one alive instead of recreating them
        // on swipe.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI has left the screen, which is the
        // moment the lock gets armed.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            String lock = EnablePassCodeActivty.getPREF_PassCodeEnabled(this);
            SharedPreferenceClass.getBooleanValue("fingerprint", false);
            // The preference is compared as the string "true", so any other stored text leaves the
            // lock disarmed.
            if (lock.equals("true"))
                Lock = true;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A resume with no lock armed sets Minimize. The lock screen opens on a resume after
        // arming while Minimize is set and lockCheck is false, and then both flags reset. Setting
        // MyApplication.lockCheck records that a lock screen was started.
        if (Lock) {
            // Trace: onCreate and the first resume set Minimize; the user leaves, and the trim
            // with passcode "true" sets Lock; on return, Lock and Minimize are true and, if
            // lockCheck is false, the lock screen opens. If lockCheck is true instead, only
            // Minimize is set and Lock stays armed.
            if (Minimize && !lockCheck) {
                Intent intent = new Intent(this, LockScreenActivty.class);
                intent.putExtra("call", "other");
                startActivity(intent);
                MyApplication.lockCheck = true;
                Lock = false;
                Minimize = false;
            } else
                Minimize = true;
        } else {
            Minimize = true;
        }
    }

}
