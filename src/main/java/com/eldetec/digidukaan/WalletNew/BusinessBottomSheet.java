/*
 * Declares a constructor that accepts a Context and does nothing with it.
 */
package com.eldetec.digidukaan.WalletNew;

import android.content.Context;

public class BusinessBottomSheet {

    public BusinessBottomSheet(Context context){
    }

}
