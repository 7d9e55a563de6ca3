package com.eldetec.digidukaan.WalletNew.RequestMoney.Fragment;

import android.os.Bundle;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.ParentClass;

/**
 * Lists the pending money requests sent to this user: it hosts PayableFragment under a title.
 */
public class PendingRequestsActivity extends ParentClass
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_pending_requests);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new PayableFragment(this)).commit();
    }
}
