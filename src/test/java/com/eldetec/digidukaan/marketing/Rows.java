package com.eldetec.digidukaan.marketing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Test helpers: a list's row as its adapter makes it; waiting on delayed posts of the main looper. */
final class Rows {
    private Rows() {}

    /**
     * Advances the main looper's clock 100 ms at a time (delayed posts run) until the condition holds, giving
     * the server's answers real time to arrive too; 10 s at most.
     */
    static boolean advanceUntil(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException e) { break; }
        }
        return condition.getAsBoolean();
    }

    /** Row i of a list as its adapter makes and binds it (independent of the screen's size). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View row(RecyclerView rcv, int i) {
        RecyclerView.Adapter a = rcv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rcv, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }
}
