package com.eldetec.digidukaan.AdvancePayment;

import android.view.View;

/**
 * Reloads the outer dashboard's data first, and only after that hides its linear progress bar.
 */
class AdvancePaymnetDashboard$18$1 implements Runnable {
    final  AdvancePaymnetDashboard$18 outer;

    AdvancePaymnetDashboard$18$1(final AdvancePaymnetDashboard$18 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.this$0.LoadData();
        this.outer.this$0.linearProgress.setVisibility(View.GONE);
    }
}
