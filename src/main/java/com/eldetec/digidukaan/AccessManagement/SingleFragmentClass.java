package com.eldetec.digidukaan.AccessManagement;

import android.os.Bundle;

import com.eldetec.digidukaan.Fragments.CashReportFragment;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.ParentClass;

/**
 * The sub-user's cash report on a screen of its own: it holds CashReportFragment, which calls
 * back into this activity for the ParentClass helpers (dates, language, PDF, PIN).
 */
public class SingleFragmentClass extends ParentClass {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment_class);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, CashReportFragment.newInstance("", "")).commit();
        }
    }
}
