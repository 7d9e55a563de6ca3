// Stand-in for the Places SDK (com.google.android.libraries.places:places), which the package
// registry does not serve. Nothing needs setting up: the key is taken and not used.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
    }
}
