package com.eldetec.digidukaan.marketing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Test helpers: a list's row as its adapter makes it; waiting on delayed posts of the main looper. */
final class Rows {
    private Rows() {}

    /** Advances the main looper's clock 100 ms at a time (delayed posts run) until the condition holds; 10 s at most. */
    static boolean advanceUntil(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        return condition.getAsBoolean();
    }

    /**
     * Forgets the FileProvider's per-authority paths: it keeps them in a static map, and each test
     * of a JVM has its own temporary storage folders.
     */
    static void freshFileProviderPaths() {
        try {
            java.lang.reflect.Field f = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            f.setAccessible(true);
            ((java.util.Map<?, ?>) f.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
