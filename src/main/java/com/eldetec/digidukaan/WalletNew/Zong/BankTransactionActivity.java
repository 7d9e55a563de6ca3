/*
 * A plain class whose only member is an empty public no-argument constructor.
 */
package com.eldetec.digidukaan.WalletNew.Zong;

public class BankTransactionActivity {


    public BankTransactionActivity() {

    }

}
