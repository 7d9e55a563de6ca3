/*
 * An empty class with no fields or methods, so its instances carry no state.
 */
package com.eldetec.digidukaan.WalletNew.Zong;

public class SendMessageBottomSheet  {
}
